/*
 * Holds a logging tag and an init() hook whose body is empty, so calling it has no effect.
 */
package com.pelvevio.payment.utils

object PaymentUtils {

    const val TAG = "PaymentUtils"

    @JvmStatic
    fun init() {

    }

}
