/*
 * Makes the list grow to fit all its items instead of scrolling within the height its parent
 * offers.
 */
package com.fentavex.biz.baseui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewShowAll @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // MeasureSpec keeps its mode in the top two bits, so shifting right by two gives the
        // largest size that still fits.
        val newHeightSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, newHeightSpec)
    }
}
