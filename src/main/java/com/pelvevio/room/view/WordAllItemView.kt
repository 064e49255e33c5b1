/*
 * Item view that inflates the room word layout into itself. It shows the item's text, or the icon
 * in its place when the string is empty.
 */
package com.pelvevio.room.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.fentavex.hualian.databinding.ItemRoomAllWordBinding

class WordAllItemView(context: Context?) : RelativeLayout(context) {
    var binding: ItemRoomAllWordBinding

    init {
        binding = ItemRoomAllWordBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setModel(item: String) {
        binding.text.text = item
        // Exactly one of icon and text is visible: an empty item gives icon VISIBLE and text GONE,
        // and a non-empty one gives the reverse.
        binding.icon.visibility = if (TextUtils.isEmpty(item)) VISIBLE else GONE
        binding.text.visibility = if (TextUtils.isEmpty(item)) GONE else VISIBLE
    }
}
