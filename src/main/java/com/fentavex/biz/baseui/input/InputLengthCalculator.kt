/*
 * Abstracts how a possibly null text is turned into an integer length.
 */
package com.fentavex.biz.baseui.input

interface InputLengthCalculator {

    fun calculateLength(s: CharSequence?): Int
}
