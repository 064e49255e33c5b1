/*
 * Callbacks for the comment keyboard dialog: panel item taps, text on close, and keyboard
 * visibility with height.
 */
package com.pelvevio.room.keybroaddialog

import android.view.View

interface RoomKeyboardCallBack {

    fun onViewSelected(view: View?)

    fun onInputChanged(content: String?)

    fun onKeyboardShown(isKeyboardShow: Boolean, height: Int)

    fun onKeyboardStateChanged(isKeyboardShow: Boolean, height: Int)

}
