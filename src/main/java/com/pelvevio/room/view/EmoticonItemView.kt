/*
 * A grid cell for one emoticon: it shows the icon, an optional owned-quantity caption and the
 * name, and dims and deselects the cell when none are owned.
 */
package com.pelvevio.room.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.hualian.databinding.ItemRoomEmoticonBinding
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.room.data.EmoticonItem

class EmoticonItemView(
    context: Context?
) : RelativeLayout(context) {
    val viewBinding =
        ItemRoomEmoticonBinding.inflate(LayoutInflater.from(context), this, true)

    fun setModel(item: EmoticonItem) {
        val icon = item.icon
        if (!TextUtils.isEmpty(icon)) {
            viewBinding.emoticon.visibility = VISIBLE
            ImageLoader.load(viewBinding.emoticon, icon)
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so cells without an icon stay
            // aligned.
            viewBinding.emoticon.visibility = INVISIBLE
        }
        // A missing ownStatus counts as zero owned, which both the caption and the ownership check
        // below rely on.
        val quantity = item.ownStatus?.quantity ?: 0
        if (item.isDisplayQuantity) {
            viewBinding.description.visibility = VISIBLE
            viewBinding.description.setText(StringUtils.getString(R.string.emoticon_own, quantity))
        } else {
            viewBinding.description.visibility = INVISIBLE
        }
        val own = quantity > 0
        viewBinding.title.setText(
            if (item.isSpecial && !own) {
                "?"
            } else {
                item.name
            }
        )
        // Selection and opacity follow ownership: quantity 3 gives a selected cell at full
        // opacity, while quantity 0 gives an unselected cell at 0.2 alpha.
        isSelected = own
        alpha = if (isSelected) 1f else 0.2f
    }
}
