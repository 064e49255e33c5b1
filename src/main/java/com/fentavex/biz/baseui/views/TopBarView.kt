/*
 * Title bar with a back button, a title and a right-hand text, all looked up in initLayoutViews.
 * By default, tapping back passes the click to Tracker and finishes the hosting Activity. Callers
 * can replace the back and right click handlers and set the texts, colors, size, weight and
 * visibility. Each setter does nothing while its view is null.
 */
package com.fentavex.biz.baseui.views

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.R

class TopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr), View.OnClickListener {


    var backButton: ImageView? = null
    var titleText: TextView? = null
    private var rightText: TextView? = null


    override fun initLayoutViews() {
        backButton = findViewById(R.id.H4)
        // This view is the default back handler. setBackClickListener replaces it, which also
        // drops the Tracker call and the finish.
        backButton?.setOnClickListener(this)
        titleText = findViewById(R.id.lc)
        rightText = findViewById(R.id.kc)
    }

    fun alignTitle(){
        if(titleText == null){
            return
        }
        // The cast requires the title's parent to be a ConstraintLayout. The title's left edge is
        // anchored to the right of the back button, and its left-to-left and right-to-right
        // constraints are cleared with -1, meaning unset, along with its left margin.
        val params = titleText!!.layoutParams as ConstraintLayout.LayoutParams
        params.leftToLeft = -1
        params.leftToRight = R.id.H4
        params.rightToRight = -1
        params.leftMargin = 0
        titleText!!.layoutParams = params
    }

    override fun onClick(v: View) {
        Tracker.onClick(v)
        val context = getContext()
        if (v.id == R.id.H4) {
            // Only an Activity context can be finished. With any other context, such as a wrapper,
            // the click only reaches Tracker.
            if (context is Activity) {
                context.finish()
            }
        }
    }

    fun setRightText(text: String?) {
        rightText?.text = text
    }
    fun setTitle(title: String?) {
        titleText?.text = title
    }

    fun setRightText(@StringRes textRes: Int) {
        rightText?.setText(textRes)
    }

    fun setTitle(@StringRes textRes: Int) {
        titleText?.setText(textRes)
    }

    fun setTitleBold() {
        titleText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    fun setBackVisible(visible: Boolean) {
        // INVISIBLE rather than GONE, so the hidden view keeps its space in the layout.
        backButton?.visibility = if (visible) VISIBLE else View.INVISIBLE
    }

    fun setRightVisible(visible: Boolean) {
        rightText?.visibility = if (visible) VISIBLE else View.INVISIBLE
    }

    fun setTitleVisible(visible: Boolean) {
        titleText?.visibility = if (visible) VISIBLE else View.INVISIBLE
    }



    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.top_bar_view
    }
    fun getRightText(): TextView?{
        return rightText
    }
    fun setBackClickListener(listener: OnClickListener?) {
        backButton?.setOnClickListener(listener)
    }
    fun setRightClickListener(listener: OnClickListener?) {
        rightText?.setOnClickListener(listener)
    }

    fun setRightTextColor(@ColorInt textColor: Int) {
        rightText?.setTextColor(textColor)
    }

    fun setTitleTextColor(@ColorInt textColor: Int) {
        titleText?.setTextColor(textColor)
    }

    fun setTitleTextSize(textSize: Int) {
        // Assigning textSize sets the size in scaled pixels, so 18 becomes 18sp.
        titleText?.textSize = textSize.toFloat()
    }
}
