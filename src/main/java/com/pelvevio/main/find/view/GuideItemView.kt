/*
 * Shows one guide option: an icon chosen from the item's index and its title in a bold typeface.
 * Taps on the first icon are passed to a listener set from outside. Everything is bound once in
 * init from the constructor's item, and there is no method to rebind it later.
 */
package com.pelvevio.main.find.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.hualian.databinding.FindGuideOptionItemBinding
import com.pelvevio.biz.feed.data.FeedHomeGuideItemInfo

class GuideItemView(context: Context?, private val guideItem: FeedHomeGuideItemInfo) : RelativeLayout(context) {
    private val binding: FindGuideOptionItemBinding = FindGuideOptionItemBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: OnClickListener? = null

    init {
        updateView()
        // The listener is read at tap time, so it may be assigned after construction. Taps made
        // while it is null are tracked but go nowhere.
        binding.firstIcon.setOnClickListener { view: View ->
            Tracker.onClick(view)
            if (listener != null) {
                listener!!.onClick(view)
            }
        }
    }

    private fun updateView() {
        // Indexes 1 to 3 map to icons 2 to 4. Any other value, such as 0, a negative number or 4,
        // falls back to icon 1.
        val icon = when (guideItem.index) {
            1 -> R.drawable.guide_icon_2
            2 -> R.drawable.guide_icon_3
            3 -> R.drawable.guide_icon_4
            else -> R.drawable.guide_icon_1
        }
        binding.secondIcon.setImageResource(icon)
        binding.label.typeface = BizFontUtils.getBoldTypeface()
        binding.label.text = guideItem.title
    }
}
