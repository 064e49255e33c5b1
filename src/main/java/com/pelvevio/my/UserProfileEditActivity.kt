/*
 * Shows the signed-in user's nickname and birthday and lets them edit each one through a bottom
 * input dialog or a birthday picker. Both edits follow the same path: the dialog hands a value to
 * updateNickname or updateBirthday, which throttles, checks the network, skips empty values and
 * then sends one profile field through BizUser. The on-screen text changes only in the success
 * callback, and it shows the locally entered value rather than anything read from the response. On
 * a failed request the old text stays and the error is logged only in debug builds.
 */
package com.pelvevio.my

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BottomInputDialogBuilder
import com.fentavex.biz.baseui.dialog.SimpleBottomInputListener
import com.fentavex.biz.baseui.input.CharLengthFilter
import com.fentavex.biz.baseui.input.NicknameInputLengthCalculator
import com.fentavex.biz.baseui.views.TopBarView
import com.fentavex.biz.user.BizUser
import com.fentavex.lib.utils.FrequencyHelper
import com.fentavex.lib.utils.HLog
import com.lidroid.xutils.util.NetworkUtils
import com.pelvevio.main.my.dialog.SelectBirthdayDialog

class UserProfileEditActivity : BizBaseActivity(), View.OnClickListener {
    /**
     * Nullable and filled in onCreate; the setters use safe calls, so they do nothing if the
     * layout has no matching view.
     */
    private var nicknameView: TextView? = null

    private var birthdayView: TextView? = null

    /**
     * Each field has its own helper, so a nickname update never throttles a birthday update or the
     * reverse.
     */
    private val nicknameFrequency = FrequencyHelper.create()

    private val birthdayFrequency = FrequencyHelper.create()

    override fun onClick(v: View?) {
        // Tracking runs before the null check, so a null view is still passed to Tracker before
        // the method returns.
        Tracker.onClick(v)
        when (v?.id ?: return) {
            R.id.item_nickname -> {
                showNicknameInputDialog()
            }
            R.id.item_birthday -> {
                editBirthday()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_user_profile_edit)
        findViewById<TopBarView?>(R.id.top_bar)?.setTitle(R.string.profile_edit)

        findViewById<View?>(R.id.item_nickname)?.setOnClickListener(this)
        findViewById<View?>(R.id.item_birthday)?.setOnClickListener(this)

        nicknameView = findViewById(R.id.tv_nickname)
        birthdayView = findViewById(R.id.tv_birthday)
        // Must run after both views are looked up, or the initial values would be written to null
        // references and lost.
        showUserInfo()
    }

    private fun editBirthday() {
        // The listener refers to dialog so it can dismiss it. An empty selection returns before
        // dismiss, which leaves the picker open.
        lateinit var dialog: SelectBirthdayDialog
        dialog = SelectBirthdayDialog(this)
        dialog.setListener(object : SelectBirthdayDialog.SelectBirthdayListener {
            override fun onBirthdaySelected(birthday: String?) {
                if (birthday.isNullOrEmpty()) return

                dialog.dismiss()
                updateBirthday(birthday)
            }

        })
        // Opens the picker preset to the stored birthday, the same value showUserInfo displays.
        dialog.setBirthday(BizUtils.getBirthday())
        dialog.show()
    }

    private fun showNicknameInputDialog() {
        val listener = object : SimpleBottomInputListener() {

            // Calls super first and then sends the entered text. Empty text is discarded later in
            // updateNickname.
            override fun onInputConfirmed(input: String?, dialog: Dialog?) {
                super.onInputConfirmed(input, dialog)
                updateNickname(input)
            }
        }
        BottomInputDialogBuilder.create(this)
            .setTitleText(StringUtils.getString(R.string.login_nickname_hint))
            .setMaxInputCount(MAX_NICKNAME_LENGTH)
            .setInputFilters(arrayOf<InputFilter>(CharLengthFilter(MAX_NICKNAME_LENGTH)))
            .setLengthCalculator(NicknameInputLengthCalculator())
            .setInputContent(BizUtils.getNickname())
            .setShowSoftInput(true)
            .setInputHeight(DisplayUtils.getDimensionPixelSize(R.dimen.bottom_input_height))
            .setInputHint(StringUtils.getString(R.string.login_nickname_hint))
            .setConfirmButtonText(StringUtils.getString(R.string.tip_commit))
            .setInputListener(listener)
            .show()
    }

    private fun showUserInfo() {
        setNicknameText(BizUtils.getNickname())
        setBirthdayText(BizUtils.getBirthday())
    }

    private fun updateBirthday(birthday: String?) {
        // Checks run in this order: throttle, network, then empty value. An empty birthday while
        // offline therefore still shows the network toast.
        if (!birthdayFrequency.tryAcquire(500)) return

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
            return
        }
        if (TextUtils.isEmpty(birthday)) return

        val listener: BizUser.IRequestListener = object : BizUser.IRequestListener {
            override fun onError(errCode: Int, errMsg: String?, response: Any?) {
                if (BizUtils.isDebugEnabled()) HLog.i(
                    "LoginRegisterActivity", "modifyUserBirthday:onFailure:errCode" + errCode + " errMsg:" + errMsg
                )
            }

            override fun onSuccess(response: Any?) {
                if (BizUtils.isDebugEnabled()) HLog.i(
                    "LoginRegisterActivity", "modifyUserBirthday:onResponse:response$response"
                )
                // Shows the value that was sent, because the response is only logged and never
                // parsed.
                setBirthdayText(birthday)
            }
        }
        BizUser.getInstance().updateProfileField("birthday", birthday, listener)
    }

    private fun updateNickname(nickname: String?) {
        if (!nicknameFrequency.tryAcquire(500)) return

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
            return
        }

        // This runs after the network check. For example, clearing the nickname while offline
        // gives the toast, while clearing it online silently sends nothing.
        if (TextUtils.isEmpty(nickname)) return

        val listener: BizUser.IRequestListener = object : BizUser.IRequestListener {
            override fun onError(errCode: Int, errMsg: String?, response: Any?) {
                if (BizUtils.isDebugEnabled()) HLog.i(
                    "LoginRegisterActivity", "modifyUserNickname:onFailure:errCode" + errCode + " errMsg:" + errMsg
                )
            }

            override fun onSuccess(response: Any?) {
                if (BizUtils.isDebugEnabled()) HLog.i(
                    "LoginRegisterActivity", "modifyUserNickname:onResponse:response$response"
                )
                setNicknameText(nickname)
            }
        }
        BizUser.getInstance().updateProfileField("nickname", nickname, listener)
    }

    private fun setBirthdayText(birthday: String?) {
        birthdayView?.text = birthday
    }

    private fun setNicknameText(nickname: String?) {
        nicknameView?.text = nickname;
    }

    companion object {
        const val TAG = "UserProfileEditActivity"

        const val MAX_NICKNAME_LENGTH: Int = 16

        fun start(context: Context?) {
            // A null context falls back to BizUtils.getContext(), so callers without an Activity
            // can still open the screen.
            val context2 = context ?: BizUtils.getContext()
            IntentUtils.startActivitySafely(context2, Intent(context2, UserProfileEditActivity::class.java))
        }
    }
}
