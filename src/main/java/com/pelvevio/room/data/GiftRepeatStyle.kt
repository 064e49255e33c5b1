/*
 * Carries styling values for repeated gift display: a starting number, font size, color list and
 * border settings.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

import java.util.ArrayList

/**
 * <pre>
 * Module:      GiftRepeatStyle
 * Desc:        GiftRepeatStyle
</pre> *
 */
@SuppressLint("ParcelCreator")
class GiftRepeatStyle : BizDataInfo() {
    var start_number: Long = 0
    var font_size: Int = 0
    /**
     * color stays null until assigned, while border_color starts as an empty string.
     */
    var color: ArrayList<String>? = null
    var border_color: String? = ""
    var border_width: Float = 0.0f

}
