/*
 * Measures nickname length as StringUtils.displayWidth of the text, and counts null as zero.
 */
package com.fentavex.biz.baseui.input

import com.fentavex.biz.base.utils.StringUtils

class NicknameInputLengthCalculator : InputLengthCalculator {

    override fun calculateLength(s: CharSequence?): Int {
        if (s == null) {
            return 0
        }
        return StringUtils.displayWidth(s.toString())
    }
}
