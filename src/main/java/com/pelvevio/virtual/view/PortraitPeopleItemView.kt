/*
 * Renders one selectable portrait row from a PortraitPeople. The binding inflates into this
 * RelativeLayout, and setModel sets the avatar, the title and the selection look each time the
 * adapter rebinds.
 */
package com.pelvevio.virtual.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.jalmeren.umi.R
import com.fentavex.hualian.databinding.ItemPortraitPeopleSelectBinding
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.virtual.bean.PortraitPeople

class PortraitPeopleItemView(context: Context?) : RelativeLayout(context) {

    private val binding =
        ItemPortraitPeopleSelectBinding.inflate(LayoutInflater.from(context), this, true)

    fun setModel(item: PortraitPeople) {
        val url = item.url

        if (!TextUtils.isEmpty(url)) {
            binding.avatar.setVisibility(VISIBLE)
            ImageLoader.load(binding.avatar, url)
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space in the layout.
            binding.avatar.setVisibility(INVISIBLE)
        }

        binding.label.setText(item.title)
        // Selected items draw at full opacity and others at 0.4, for both the avatar and the
        // label.
        binding.avatar.setAlpha(if (item.isSelected) 1.0f else 0.4f)
        binding.label.setAlpha(if (item.isSelected) 1.0f else 0.4f)
        binding.checkmark.setBackgroundResource(
            if (item.isSelected) R.drawable.round12_gray_1f222e_stroke_2ee691 else R.drawable.round12_gray_1f222e)
    }
}
