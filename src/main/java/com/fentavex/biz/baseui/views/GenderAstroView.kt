/*
 * Shows a gender icon and an astro label, both filled in by updateGenderAstro. The gender string
 * picks one of two icons or hides the icon. The whole view turns invisible when neither a known
 * gender nor astro text is present.
 */
package com.fentavex.biz.baseui.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.R

class GenderAstroView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr) {

    private var genderIcon: ImageView? = null
    private var astroText: TextView? = null

    companion object{
        const val MALE = "M"
        const val FEMALE = "F"
    }


    /**
     * Null or empty text hides the label with GONE, so it takes no space.
     */
    private fun setAstro(astro: String?) {
        if (astroText != null) {
            astroText!!.setVisibility(if (TextUtils.isEmpty(astro)) View.GONE else View.VISIBLE)
            astroText!!.setText(astro)
        }
    }

    override fun initLayoutViews() {
        genderIcon = findViewById(R.id.C4)
        astroText = findViewById(R.id.gc)
    }

    fun updateGenderAstro(
        gender: String?,
        astro: String?
    ) {
        // Set when the gender matches neither MALE nor FEMALE.
        var astroNull = false
        if (genderIcon != null) {
            genderIcon!!.setVisibility(View.VISIBLE)
        }
        if (isMale(gender)) {
            genderIcon?.setImageResource(R.drawable.U2)
        } else if (isFemale(gender)) {
            genderIcon?.setImageResource(R.drawable.V2)
        } else {
            astroNull = true
            genderIcon?.setVisibility(View.GONE)
        }
        // INVISIBLE keeps the view's space. For example, gender "X" with astro "" makes the view
        // invisible, while gender "X" with astro "Leo" keeps it visible and shows only the label.
        this.visibility = if (astroNull && TextUtils.isEmpty(astro)) INVISIBLE else VISIBLE
        setAstro(astro)
    }

    /**
     * The match is exact and case-sensitive, so null gives false and "f" does not count as female.
     */
    fun isFemale(gender: String?): Boolean {
        return TextUtils.equals(FEMALE, gender)
    }

    fun isMale(gender: String?): Boolean {
        return TextUtils.equals(MALE, gender)
    }



    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.s0
    }
}
