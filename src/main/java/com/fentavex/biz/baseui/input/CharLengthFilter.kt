package com.fentavex.biz.baseui.input

import android.text.InputFilter
import android.text.Spanned
import com.fentavex.biz.base.utils.StringUtils

/**
 * The space left is measured with StringUtils.displayWidth over dest without the replaced range, and
 * the cut on the source is measured with StringUtils.displayWidth as well.
 */
class CharLengthFilter(private val maxLength: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val existingText = dest?.toString()?.removeRange(dstart, dend).orEmpty()
        val remainingLength = maxLength - StringUtils.displayWidth(existingText)
        if (remainingLength <= 0) {
            return ""
        }

        // Returning null keeps the whole source unchanged.
        if (remainingLength >= StringUtils.displayWidth(source.subSequence(start, end).toString())) {
            return null
        }

        // For example, maxLength 10 and dest width 7 leave 3, so source 0..5 is cut to 0..3.
        var accepted = start
        while (accepted < end &&
            StringUtils.displayWidth(source.subSequence(start, accepted + 1).toString()) <= remainingLength
        ) {
            accepted++
        }
        if (accepted == start) {
            return ""
        }
        val lastChar = source[accepted - 1]
        // Do not cut a surrogate pair in half
        if (Character.isHighSurrogate(lastChar)) {
            accepted -= 1
            if (accepted == start) {
                return ""
            }
        }
        return source.subSequence(start, accepted)
    }
}
