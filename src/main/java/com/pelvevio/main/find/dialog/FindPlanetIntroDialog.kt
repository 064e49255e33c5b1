/*
 * Shows a full-screen centred dialog with a planet's guard text as its name and its describe text
 * as its introduction, plus a close button. Callers use create, which gives null without a
 * context, and then chain setPlanet before showing. This order matters because the text views are
 * filled only when the window attaches.
 */
package com.pelvevio.main.find.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalmeren.umi.R
import com.fentavex.biz.baseui.dialog.CenterShowDialog
import com.pelvevio.biz.feed.data.FeedHomeItemInfo

class FindPlanetIntroDialog private constructor(context: Context) : CenterShowDialog(context) {

    private var planet: FeedHomeItemInfo? = null
    private var planetNameView: TextView? = null
    private var planetIntroView: TextView? = null

    companion object {
        /**
         * Returns null instead of building a dialog when there is no context.
         */
        fun create(context: Context?): FindPlanetIntroDialog? {
            return if (context == null) null else FindPlanetIntroDialog(context)
        }
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override val layoutId: Int
        get() = R.layout.dialog_find_planet_intro

    override fun initViews() {
    }

    /**
     * The close view is looked up as optional; if the layout lacks it, no close listener is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val closeView: View? = this.findViewById(R.id.img_dialog_close)
        if (closeView != null) {
            closeView.setOnClickListener(this)
        }

        planetNameView = this.findViewById(R.id.tv_planet_name)
        planetIntroView = this.findViewById(R.id.tv_planet_intro)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.updateContent()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view returns before the id check.
        when (v?.id ?: return) {
            R.id.img_dialog_close -> this.dismiss()
        }
    }

    private fun updateContent() {
        // A null planet or a null field leaves the view empty.
        this.planetNameView?.let { it.text = this.planet?.guard }
        this.planetIntroView?.let { it.text = this.planet?.describe }
    }

    /**
     * Returns this for chaining. A planet set after the window is attached is not shown until the
     * window attaches again.
     */
    fun setPlanet(planet: FeedHomeItemInfo?): FindPlanetIntroDialog {
        this.planet = planet
        return this
    }

}
