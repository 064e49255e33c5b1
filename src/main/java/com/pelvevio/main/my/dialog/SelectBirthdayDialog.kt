/*
 * Wraps the birthday picker view in a bottom dialog. onInit finds the picker and registers the
 * dialog as its listener. setBirthday pre-fills the picker with a non-empty string, and each
 * choice the picker reports is passed on as the picker's selected birthday string to the
 * SelectBirthdayListener. Calling setBirthday before onInit has run does nothing, because
 * birthdayView is still null.
 */
package com.pelvevio.main.my.dialog

import android.app.Activity
import android.text.TextUtils
import com.jalmeren.umi.R
import com.fentavex.biz.baseui.dialog.BottomShowDialog
import com.pelvevio.login.view.LoginChooseBirthday

/**
 *
 *  选择生日弹框
 *
 */
class SelectBirthdayDialog(context: Activity) : BottomShowDialog(context), LoginChooseBirthday.ChooseBirthDayListener {

    private var listener: SelectBirthdayListener? = null
    private var birthdayView: LoginChooseBirthday? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_birthday
    }

    override fun onInit() {
        super.onInit()
        birthdayView = findViewById(R.id.choose_birthday)
        birthdayView?.listener = this
    }

    fun setBirthday(birthday: String?) {
        if (birthday == null) {
            return
        }
        // An empty string leaves the picker's current value unchanged.
        if (TextUtils.isEmpty(birthday)) {
            return
        }
        birthdayView?.setBirthday(birthday)
    }

    fun getListener(): SelectBirthdayListener? {
        return listener
    }

    fun setListener(listener: SelectBirthdayListener?) {
        this.listener = listener
    }

    /**
     * The selection is read from the picker when the callback fires. With no listener set, the
     * choice is dropped.
     */
    override fun onBirthdayChosen() {
        listener?.onBirthdaySelected(birthdayView?.getSelectedBirthday())
    }

    /////////////////////////////////////////////////////////////////////////
    //// interface
    /////////////////////////////////////////////////////////////////////////

    interface SelectBirthdayListener {

        fun onBirthdaySelected(birthday: String?)
    }
}
