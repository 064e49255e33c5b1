/*
 * Inflates its word row layout directly into this RelativeLayout, and setModel then shows either
 * the given text or, when that text is empty, the icon in its place.
 */
package com.pelvevio.room.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.fentavex.hualian.databinding.ItemRoomWordBinding

class WordItemView(context: Context?) : RelativeLayout(context) {

    val binding = ItemRoomWordBinding.inflate(LayoutInflater.from(context), this, true)

    fun setModel(item: String) {
        binding.text.text = item
        binding.icon.visibility = if (TextUtils.isEmpty(item)) View.VISIBLE else View.GONE
        binding.text.visibility = if (TextUtils.isEmpty(item)) View.GONE else View.VISIBLE
    }
}
