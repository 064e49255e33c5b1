/*
 * Adds a View extension that shows the view or hides it with GONE, never INVISIBLE; Java code
 * calls it as ExtKt.setVisible.
 */
@file:JvmName("ExtKt")

package com.fentavex.biz.base.utils

import android.view.View

fun View.setVisible(flag: Boolean) {
    visibility = if (flag) View.VISIBLE else View.GONE
}
