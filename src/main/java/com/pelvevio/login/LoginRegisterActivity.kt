/*
 * Runs a chat-style sign-up flow in which each step is shown as messages in a RecyclerView above
 * one shared input field. A welcome text loads first, and 1800 ms later the phone step opens.
 * Requesting an SMS code starts a 60-tick countdown, and typing a 4-character code calls
 * activateMobile. Existing users go straight to MainActivity; new users set a nickname, an avatar
 * and a birthday, pick a portrait in another activity, then see a success card and reach
 * MainActivity after 4000 ms. The `step` field decides how typed text is read, and the show*
 * methods reconfigure the input, buttons and containers for each step.
 */
package com.pelvevio.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.utils.AdReportActiveManager
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.TimeUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.SimpleTextWatcher
import com.fentavex.biz.baseui.SoftKeyBoardListener
import com.fentavex.biz.baseui.input.CharLengthFilter
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.biz.user.BizUser
import com.fentavex.biz.user.BizUser.IRequestListener
import com.fentavex.biz.user.data.BizLoginInfo
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.CountDownWorker
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.Utils
import com.fentavex.lib.utils.WeakHandler
import com.fentavex.lib.utils.WeakHandler.IHandler
import com.lidroid.xutils.util.NetworkUtils
import com.pelvevio.login.LoginDialogueAdapter.DialogueAdapterListener
import com.pelvevio.login.LoginDialogueAvatarAdapter.AvatarAdapterListener
import com.pelvevio.login.LoginDialogueMsgBean.ImageBean
import com.pelvevio.login.bean.LoginDialogueAvatarBean
import com.pelvevio.login.view.LoginChooseBirthday
import com.pelvevio.login.view.LoginChooseBirthday.ChooseBirthDayListener
import com.pelvevio.login.view.LoginIdCard
import com.pelvevio.main.MainActivity
import com.pelvevio.main.my.GridLastRowSpaceDecoration
import com.pelvevio.virtual.PortraitPeopleSelectActivity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One activity handles every button click, the captcha countdown (onTick and onFinish) and the
 * delayed messages from its own handler.
 */
class LoginRegisterActivity : BizBaseActivity(), View.OnClickListener, CountDownWorker.CountDownListener,
    IHandler {
    private var titleView: TextView? = null
    private var dialogueRecyclerView: RecyclerView? = null
    private var dialogueLayoutManager: LinearLayoutManager? = null
    private var dialogueAdapter: LoginDialogueAdapter? = null
    
    private var inputContainer: ViewGroup? = null
    private var areaCodeView: TextView? = null
    private var inputEditText: EditText? = null
    private var clearInputButton: ImageView? = null
    
    private var buttonContainer: ViewGroup? = null
    private var randomNicknameButton: ImageView? = null
    private var changePhoneButton: Button? = null
    private var getCaptchaButton: Button? = null
    private var confirmNicknameButton: Button? = null
    
    private var avatarContainer: ViewGroup? = null
    private var avatarRecyclerView: RecyclerView? = null
    private var avatarAdapter: LoginDialogueAvatarAdapter? = null
    private var confirmAvatarButton: Button? = null
    
    private var birthdayPicker: LoginChooseBirthday? = null
    private var registerGroup: Group? = null
    private var idCardView: LoginIdCard? = null
    
    /**
     * Delivers the delayed MSG_WELCOME_DONE and MSG_FINISH_REGISTER messages back to handleMessage
     * in this activity.
     */
    private val handler: WeakHandler = WeakHandler(this)
    /**
     * The picker only signals a confirm; modifyBirthday reads the chosen date back from
     * birthdayPicker itself.
     */
    private val birthdayListener: ChooseBirthDayListener = object : ChooseBirthDayListener {
        override fun onBirthdayChosen() {
            EventAgentWrapper.trackEventWithData(BizUtils.getContext(), "click_birthday_yes")
            modifyBirthday()
        }
    }

    /**
     * Gives the avatar adapter this activity, sends avatar changes straight to modifyAvatar, and
     * shows the confirm button only while a model is selected.
     */
    private val avatarAdapterListener: AvatarAdapterListener = object : AvatarAdapterListener {
        override val activity: Activity
            get() = this@LoginRegisterActivity

        override fun onAvatarChanged(bean: LoginDialogueAvatarBean?) {
            modifyAvatar(bean)
        }

        override fun onItemSelected(position: Int, model: LoginDialogueAvatarBean?) {
            // The event name is plain concatenation: position 0 gives "click_avatar01", and
            // position 9 gives "click_avatar010".
            EventAgentWrapper.trackEventWithData(
                BizUtils.getContext(),
                "click_avatar0" + (position + 1)
            )
            confirmAvatarButton?.setVisibility(if (model == null) View.GONE else View.VISIBLE)
        }
    }

    /**
     * The same text change means different things per step: in the phone step it refreshes the
     * clear and captcha buttons, in the captcha step it submits the code, and in the nickname step
     * it caps the width.
     */
    private val inputTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            if (step == STEP_PHONE_INPUT) {
                val hasText = !TextUtils.isEmpty(s?.toString())
                clearInputButton?.setVisibility(if (hasText) View.VISIBLE else View.GONE)
                updateCaptchaButton()
            } else if (step == STEP_CAPTCHA_INPUT) {
                val text = s?.toString() ?: ""
                // Typing "1234" calls loginWithCaptcha("1234"). The setText("") that follows fires
                // this watcher again with empty text, which is under 4, so it does not submit
                // twice. The 11-character filter from showCaptchaInput is never reached because
                // submission happens at 4.
                if (text.length >= 4) {
                    loginWithCaptcha(text)
                    inputEditText?.setText("")
                }
            } else if (step == STEP_NICKNAME_INPUT) {
                updateNicknameButton()
                val text = s?.toString()
                // setInputText fires this watcher again with the truncated text; the recursion
                // ends once this width check fails.
                if (StringUtils.displayWidth(text) > MAX_NICKNAME_LENGTH) {
                    val truncated = StringUtils.truncateWidth(text, MAX_NICKNAME_LENGTH)
                    setInputText(truncated)
                }
            }
        }
    }

    private val dialogueAdapterListener: DialogueAdapterListener = object : DialogueAdapterListener {
    }
    /**
     * The current stage, one of the STEP_* constants. The text watcher and requestCaptcha branch
     * on it, and only the show* methods change it.
     */
    private var step = STEP_WELCOME
    /**
     * True from sending requestSmsCode until its callback. While it is set, requestCaptcha returns
     * early.
     */
    private val captchaRequesting = AtomicBoolean(false)
    /**
     * True while the resend countdown runs, which keeps the get-captcha button disabled. onFinish
     * clears it.
     */
    private val captchaSending = AtomicBoolean(false)
    /**
     * Reports each tick to onTick and the end to onFinish. requestCaptcha restarts it and
     * showPhoneNumberInput pauses it.
     */
    val countDownWorker = CountDownWorker(this)
    /**
     * The number used for both the SMS request and activateMobile. It survives clearing of the
     * input field, so getPhoneNumberInput can fall back to it.
     */
    private var phoneNumber: String = ""
    /**
     * Timestamps for the 500 ms tap throttles. -1 means no tap yet, so the first tap always
     * passes.
     */
    private var lastCaptchaClickTime: Long = -1
    private var lastBirthdayClickTime: Long = -1
    private var lastAvatarClickTime: Long = -1
    private var lastNicknameClickTime: Long = -1
    /**
     * Used as the title of user-side dialogue items. It stays empty until an avatar is submitted.
     */
    private var currentAvatar: String? = ""
    /**
     * Set only after the server accepts the nickname, and later shown on the ID card.
     */
    private var nickname: String? = ""

    /**
     * Throttles taps, checks the network, echoes the code as a user message, then activates
     * phoneNumber with it. Any error shows the same wrong-code message whatever the error code. A
     * null response is routed into onError. On success, is_new picks the path: false opens
     * MainActivity, true continues into the nickname step.
     */
    private fun loginWithCaptcha(captcha: String) {
        // The timestamp is set before the NetworkUtils.isNetworkAvailable check, so a tap that fails the check
        // still starts the 500 ms window.
        if (lastCaptchaClickTime != -1L && System.currentTimeMillis() - lastCaptchaClickTime < CLICK_THROTTLE_MS) {
            return
        }
        lastCaptchaClickTime = System.currentTimeMillis()
        
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(StringUtils.getString(R.string.network_unavailable))
            return
        }
        
        showUserMessage(captcha)
        BizUser.getInstance().activateMobile(phoneNumber, captcha, object : IRequestListener {
            override fun onError(errCode: Int, errMsg: String?, data: Any?) {
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "active:onFailure:errCode" + errCode + " errMsg:" + errMsg)
                }
                showMessage(StringUtils.getString(R.string.login_register_captcha_wrong))
                EventAgentWrapper.trackEventWithData(
                    this@LoginRegisterActivity, "register_fail"
                )
            }

            override fun onSuccess(response: Any?) {
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "active:onResponse:response:$response")
                }
                if (response == null) {
                    onError(-1, "", null)
                    return
                }
                AdReportActiveManager.reportActive()
                // Assumes a BizInfo wrapping BizLoginInfo; any other shape throws
                // ClassCastException inside the callback.
                val data = (response as BizInfo<*>).data as BizLoginInfo
                if (!data.is_new) {
                    goToMain()
                    return
                }
                showLoginSuccessTip(data.uid)
                showNicknameInput()
                reportRegisterSuccess()
            }
        })
    }

    /**
     * Runs in the SMS success callback after the field has been cleared, so getPhoneNumberInput
     * falls back to the stored phoneNumber, and the prompt shows the default prefix followed by
     * that number.
     */
    private fun sendCaptchaPrompt() {
        val phone = StringUtils.getString(R.string.login_phone_prefix_default) + getPhoneNumberInput()
        val messageBean = LoginDialogueMsgBean()
        messageBean.type = 0
        messageBean.content = (
            StringUtils.getString(
                R.string.login_register_captcha_send, phone
            )
        )
        addDialogueMessage(messageBean)
    }

    /**
     * Null beans are ignored. Each append scrolls the list so the newest item is visible.
     */
    private fun addDialogueMessage(dialogueMsgBean: LoginDialogueMsgBean?) {
        if (dialogueMsgBean == null) {
            return
        }
        dialogueAdapter?.addItem(dialogueMsgBean)
        scrollToBottom()
    }

    private fun showLoginSuccessTip(uid: String) {
        val messageBean = LoginDialogueMsgBean()
        messageBean.type = 0
        messageBean.content = (
            StringUtils.getString(
                R.string.login_register_login_success_tip, uid
            )
        )
        addDialogueMessage(messageBean)
    }

    /**
     * A plain type-0 text item without the selected flag or a title, unlike the user-side items
     * from showUserMessage.
     */
    private fun showMessage(content: String?) {
        val messageBean = LoginDialogueMsgBean()
        messageBean.type = 0
        messageBean.content = content
        addDialogueMessage(messageBean)
    }

    /**
     * Appends two items: a type-2 bean with no content, then a dismissible text item carrying the
     * message.
     */
    private fun showErrorWithRetry(content: String) {
        val errorBean = LoginDialogueMsgBean()
        errorBean.type = 2
        addDialogueMessage(errorBean)
        
        val messageBean = LoginDialogueMsgBean()
        messageBean.type = 0
        messageBean.dismissible = true
        messageBean.content = content
        addDialogueMessage(messageBean)
    }

    /**
     * A type-1 item holding the image URL, flagged selected and titled with currentAvatar like
     * other user-side items.
     */
    private fun showImageMessage(imageUrl: String?) {
        val messageBean = LoginDialogueMsgBean()
        messageBean.selected = true
        messageBean.type = 1
        val imageBean: ImageBean = ImageBean()
        imageBean.url = imageUrl
        messageBean.image = imageBean
        messageBean.title = currentAvatar
        addDialogueMessage(messageBean)
    }

    /**
     * Echoes what the user entered as a selected text item titled with the current avatar.
     */
    private fun showUserMessage(content: String?) {
        val messageBean = LoginDialogueMsgBean()
        messageBean.selected = true
        messageBean.type = 0
        messageBean.content = content
        messageBean.title = currentAvatar
        addDialogueMessage(messageBean)
    }

    /**
     * Enables the button only when no countdown runs and the number has at least 11 characters.
     * After onFinish the label reads as resend, and getPhoneNumberInput is used instead of the raw
     * field. In that case an empty field falls back to a stored 11-digit phoneNumber and enables
     * the button, while a field holding "12" gives length 2 and disables it.
     */
    private fun updateCaptchaButton() {
        val input = getInputText()
        val buttonText = getCaptchaButton?.getText()
        val isReSend = TextUtils.equals(
            buttonText,
            StringUtils.getString(R.string.login_register_get_smscode_re)
        )
        val phone = if (isReSend) getPhoneNumberInput() else input
        val isValidPhone = phone.length >= 11
        val isSending = captchaSending.get()
        getCaptchaButton?.setEnabled(!isSending && isValidPhone)
    }

    /**
     * Any non-empty nickname enables confirm; length limits are left to the filter and the
     * watcher.
     */
    private fun updateNicknameButton() {
        val input = getInputTextValue()
        val enabled = input.isNotEmpty()
        confirmNicknameButton?.setEnabled(enabled)
    }

    /**
     * In the captcha step the field holds a code, not a number, so the stored phoneNumber is
     * reused; otherwise the field is read. The echo, the field clear and the in-flight flag all
     * happen right after sending, before any reply arrives.
     */
    private fun requestCaptcha() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(StringUtils.getString(R.string.network_unavailable))
            return
        }
        if (captchaRequesting.get()) {
            return
        }
        phoneNumber = if (step == STEP_CAPTCHA_INPUT) phoneNumber else getPhoneNumberInput()
        BizUser.getInstance().requestSmsCode(
            phoneNumber,
            object : IRequestListener {
                override fun onError(errCode: Int, errMsg: String?, data: Any?) {
                    captchaRequesting.set(false)
                    // An error without a message clears the in-flight flag and shows nothing.
                    if (TextUtils.isEmpty(errMsg)) {
                        return
                    }
                    showMessage(errMsg)
                }

                // Pausing first keeps an earlier countdown from running alongside the new one: 60
                // ticks at 1000 ms each. The sending flag then disables the button before the
                // captcha step opens.
                override fun onSuccess(response: Any?) {
                    captchaRequesting.set(false)
                    countDownWorker.pause()
                    countDownWorker.start(60, 1000)
                    captchaSending.set(true)
                    updateCaptchaButton()
                    showCaptchaInput()
                    sendCaptchaPrompt()
                }
            }
        )
        showUserMessage(phoneNumber)
        inputEditText?.setText("")
        captchaRequesting.set(true)
        updateCaptchaButton()
    }

    /**
     * Raw field text, or an empty string when the view or its text is missing.
     */
    private fun getInputText(): String {
        return inputEditText?.text?.toString() ?: ""
    }

    /**
     * Returns "" when the view is missing. An empty field yields the stored phoneNumber, and
     * otherwise the field text is returned as typed.
     */
    private fun getPhoneNumberInput(): String {
        if (inputEditText == null) {
            return ""
        }
        val inputPhone = inputEditText?.text?.toString() ?: ""
        if (TextUtils.isEmpty(inputPhone)) {
            return phoneNumber
        }
        return inputPhone
    }

    /**
     * A null message returns early. Finishing opens MainActivity, and the welcome timeout opens
     * the phone step with the keyboard up.
     */
    override fun handleMessage(message: Message?) {
        when (message?.what ?: return) {
            MSG_FINISH_REGISTER -> goToMain()
            MSG_WELCOME_DONE -> {
                EventAgentWrapper.trackEventWithData(
                    BizUtils.getContext(),
                    "click_othernumber"
                )
                showPhoneNumberInput()
                Utils.showSoftInput(inputEditText)
            }
        }
    }

    /**
     * The result goes through setInputText, so the watcher applies the width cap and enables the
     * confirm button in the nickname step.
     */
    private fun requestRandomNickname() {
        BizUser.getInstance().requestRandomNickname(object : IRequestListener {
            override fun onError(errCode: Int, errMsg: String?, data: Any?) {
                if (BizUtils.debugEnabled) {
                    HLog.i(
                        TAG,
                        "getRandomNickname:onFailure:errCode" + errCode + " errMsg:" + errMsg
                    )
                }
                if (TextUtils.isEmpty(errMsg)) {
                    return
                }
                showMessage(errMsg)
            }

            override fun onSuccess(response: Any?) {
                if (BizUtils.debugEnabled) {
                    HLog.i(
                        TAG,
                        "getRandomNickname:onResponse:response$response"
                    )
                }
                if (response == null) {
                    onError(-1, "", null)
                    return
                }
                val nickname = (response as BizInfo<*>).data as String?
                if (TextUtils.isEmpty(nickname)) {
                    onError(-1, "", null)
                    return
                }
                setInputText(nickname)
            }
        })
    }

    /**
     * On success the dialogue list is replaced with this single message, and the phone step is
     * scheduled 1800 ms later. On failure only a toast is shown and MSG_WELCOME_DONE is not
     * scheduled.
     */
    private fun requestWelcomeWord() {
        BizUser.getInstance().requestGuideWord(object : IRequestListener {
            override fun onError(errCode: Int, errMsg: String?, data: Any?) {
                ToastUtils.showShortToastApp(
                    if (TextUtils.isEmpty(errMsg)) StringUtils.getString(
                        R.string.request_failure_retry
                    ) else errMsg
                )
            }

            override fun onSuccess(response: Any?) {
                HLog.i(
                    TAG,
                    "getWelcomeWord:onResponse:response$response"
                )
                if (response == null) {
                    onError(-1, "", null)
                    return
                }
                // 请求成功
                val welcome = (response as BizInfo<*>).data as String?
                val messages: MutableList<LoginDialogueMsgBean?> = ArrayList<LoginDialogueMsgBean?>()
                val messageBean = LoginDialogueMsgBean()
                messageBean.type = 0
                messageBean.content = welcome
                messages.add(messageBean)
                dialogueAdapter?.setItems(messages)
                handler.sendEmptyMessageDelayed(MSG_WELCOME_DONE, 1800)
            }
        })
    }

    /**
     * Finishing after the start removes this screen from the back stack, so Back does not return
     * to sign-up.
     */
    private fun goToMain() {
        IntentUtils.startActivityByClass(
            this,
            MainActivity::class.java
        )
        finish()
    }

    /**
     * Throttles taps, checks the network, then submits the avatar. The image echo and
     * currentAvatar change happen at once, not after the reply; only a successful reply moves on
     * to the birthday step.
     */
    private fun modifyAvatar(bean: LoginDialogueAvatarBean?) {
        // With a last tap at 1000 ms, a tap at 1400 ms is dropped (400 < 500), while one at 1500
        // ms passes (500 is not < 500).
        if (lastAvatarClickTime != -1L && System.currentTimeMillis() - lastAvatarClickTime < CLICK_THROTTLE_MS) {
            return
        }
        lastAvatarClickTime = System.currentTimeMillis()

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(StringUtils.getString(R.string.network_unavailable))
            return
        }
        // The throttle and the NetworkUtils.isNetworkAvailable check run before the null check, so a null bean
        // still starts the 500 ms window.
        if (bean == null) {
            return
        }

        BizUser.getInstance().updateProfileField(
            "avatar",
            bean.avatar,
            object : IRequestListener {
                override fun onError(errCode: Int, errMsg: String?, data: Any?) {
                    if (BizUtils.debugEnabled) {
                        HLog.i(
                            TAG,
                            "modifyUserAvatar:onFailure:errCode" + errCode + " errMsg:" + errMsg
                        )
                    }
                    if (TextUtils.isEmpty(errMsg)) {
                        return
                    }
                    showMessage(errMsg)
                }

                override fun onSuccess(response: Any?) {
                    if (BizUtils.debugEnabled) {
                        HLog.i(TAG, "modifyUserAvatar:onResponse:response$response")
                    }
                    showMessage(StringUtils.getString(R.string.login_register_set_birthday))
                    showBirthdaySelection()
                }
            })
        // Set before showImageMessage so the echoed item carries the new avatar as its title. It
        // stays changed even if the update request fails.
        currentAvatar = bean.avatar
        showImageMessage(bean.avatar)
    }

    /**
     * onActivityResult picks the result up by REQUEST_PORTRAIT_SELECT, whatever the result code.
     */
    private fun openPortraitSelect() {
        Zlog.info(TAG, "go to preSelectPortraitPeople")
        startActivityForResult(
            Intent(
                this,
                PortraitPeopleSelectActivity::class.java
            ),
            REQUEST_PORTRAIT_SELECT
        )
    }

    /**
     * Throttles taps, checks the network, then reads the picker's "yyyy-MM-dd" string and parses
     * it to milliseconds. A date later than now is rejected with a message, without sending
     * anything. A successful update opens portrait selection.
     */
    private fun modifyBirthday() {
        if (lastBirthdayClickTime != -1L && System.currentTimeMillis() - lastBirthdayClickTime < CLICK_THROTTLE_MS) {
            return
        }
        lastBirthdayClickTime = System.currentTimeMillis()

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(StringUtils.getString(R.string.network_unavailable))
            return
        }
        val birthday = birthdayPicker?.getSelectedBirthday()
        if (birthday == null) {
            return
        }
        val time = TimeUtils.parseGmt(birthday, "yyyy-MM-dd")
        if (time > System.currentTimeMillis()) {
            showMessage(
                StringUtils.getString(R.string.login_later_than_now)
            )
            return
        }
        if (BizUtils.debugEnabled) {
            HLog.i(TAG, "modifyUserBirthday:birthday:$birthday")
        }
        if (TextUtils.isEmpty(birthday)) {
            return
        }
        BizUser.getInstance().updateProfileField(
            "birthday",
            birthday,
            object : IRequestListener {
                override fun onError(errCode: Int, errMsg: String?, data: Any?) {
                    if (BizUtils.debugEnabled) {
                        HLog.i(
                            TAG,
                            "modifyUserBirthday:onFailure:errCode" + errCode + " errMsg:" + errMsg
                        )
                    }
                    if (TextUtils.isEmpty(errMsg)) {
                        return
                    }
                    showMessage(errMsg)
                }

                override fun onSuccess(response: Any?) {
                    if (BizUtils.debugEnabled) {
                        HLog.i(
                            TAG,
                            "modifyUserBirthday:onResponse:response$response"
                        )
                    }
                    openPortraitSelect()
                }
            })
    }

    /**
     * Throttles taps, checks the network, reads the field and sends it. The field clear and
     * confirmation echo happen at once; the stored nickname changes only on success.
     */
    private fun modifyNickname() {
        if (lastNicknameClickTime != -1L && System.currentTimeMillis() - lastNicknameClickTime < CLICK_THROTTLE_MS) {
            return
        }
        lastNicknameClickTime = System.currentTimeMillis()

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(StringUtils.getString(R.string.network_unavailable))
            return
        }
        // A missing view returns here, and empty text returns just below, so no request is sent.
        val nickname = inputEditText?.text?.toString() ?: return
        if (TextUtils.isEmpty(nickname)) {
            return
        }
        BizUser.getInstance().updateProfileField(
            "nickname",
            nickname,
            object : IRequestListener {
                override fun onError(errCode: Int, errMsg: String?, data: Any?) {
                    if (BizUtils.debugEnabled) {
                        HLog.i(
                            TAG,
                            "modifyUserNickname:onFailure:errCode" + errCode + " errMsg:" + errMsg
                        )
                    }
                    if (TextUtils.isEmpty(errMsg)) {
                        return
                    }
                    showMessage(errMsg)
                }

                override fun onSuccess(response: Any?) {
                    if (BizUtils.debugEnabled) {
                        HLog.i(
                            TAG,
                            "modifyUserNickname:onResponse:response$response"
                        )
                    }
                    // The local val shadows the field, so the qualified name is needed to store it
                    // on the activity.
                    this@LoginRegisterActivity.nickname = nickname
                    showMessage(StringUtils.getString(R.string.login_register_set_avatar))
                    showAvatarSelection()
                }
            })
        // Clearing fires the watcher in the nickname step, which disables the confirm button until
        // new text is typed.
        inputEditText?.setText("")
        showUserMessage(
            StringUtils.getString(
                R.string.login_nickname_success_tip, nickname
            )
        )
    }

    /**
     * Any result for the portrait request moves to the success page. Every other request code is
     * passed to avatarAdapter, which got this activity through avatarAdapterListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PORTRAIT_SELECT) {
            Zlog.info(TAG, "preSelectVirtualImage done, showRegisterSuccessPage")
            showRegisterSuccessPage()
        } else {
            avatarAdapter?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The click is reported to the tracker before the null check, and then dispatched by view id.
     */
    override fun onClick(view: View?) {
        Tracker.onClick(view)
        when (view?.getId() ?: return) {
            R.id.btn_get_captcha -> {
                EventAgentWrapper.trackEventWithData(
                    BizUtils.getContext(),
                    "click_getcode"
                )
                requestCaptcha()
            }

            R.id.btn_change_phonenum -> {
                EventAgentWrapper.trackEventWithData(
                    BizUtils.getContext(),
                    "click_othernumber"
                )
                showPhoneNumberInput()
            }

            // Null clears the field; the watcher then hides the clear button in the phone step.
            R.id.img_clear_input -> setInputText(null)
            R.id.img_random -> {
                EventAgentWrapper.trackEventWithData(
                    BizUtils.getContext(),
                    "click_nickname_random"
                )
                requestRandomNickname()
            }

            R.id.btn_confirm_nickname -> {
                EventAgentWrapper.trackEventWithData(
                    BizUtils.getContext(),
                    "click_nickname_yes"
                )
                modifyNickname()
            }

            R.id.btn_confirm_avatar -> {
                EventAgentWrapper.trackEventWithData(
                    BizUtils.getContext(),
                    "click_selectavatar_yes"
                )
                // The selected bean may be null. modifyAvatar then stops after its throttle and
                // NetworkUtils.isNetworkAvailable check.
                modifyAvatar(avatarAdapter?.selectedBean)
            }

            else -> {}
        }
    }

    /**
     * Binds views, wires listeners, and hides the step-specific controls. It then enters the
     * welcome step and requests its text, which leads on to the phone step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_register)
        AdReportActiveManager.reportActive()

        titleView = findViewById(R.id.tv_title)

        dialogueRecyclerView = findViewById(R.id.rv_login_dialogue)
        // Kept in a field so scrollToBottom can scroll to the newest item.
        dialogueLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        dialogueRecyclerView?.setLayoutManager(dialogueLayoutManager)
        // Only the bottom spacing is non-zero, which puts a gap below each dialogue item.
        dialogueRecyclerView?.addItemDecoration(
            GridItemDecoration(
                0, 0, 0,
                DisplayUtils.getDimensionPixelSize(this, R.dimen.login_dialogue_item_bottom_gap)
            )
        )
        dialogueAdapter = LoginDialogueAdapter()
        dialogueAdapter?.listener = dialogueAdapterListener
        dialogueRecyclerView?.setAdapter(dialogueAdapter)

        inputContainer = findViewById(R.id.input_container)
        areaCodeView = findViewById(R.id.tv_area_code)
        inputEditText = findViewById(R.id.edit_input)
        inputEditText?.addTextChangedListener(inputTextWatcher)
        clearInputButton = findViewById(R.id.img_clear_input)
        clearInputButton?.setOnClickListener(this)
        clearInputButton?.setVisibility(View.GONE)

        buttonContainer = findViewById(R.id.bts_container)
        randomNicknameButton = findViewById(R.id.img_random)
        randomNicknameButton?.setOnClickListener(this)
        changePhoneButton = findViewById(R.id.btn_change_phonenum)
        changePhoneButton?.setOnClickListener(this)
        getCaptchaButton = findViewById(R.id.btn_get_captcha)
        getCaptchaButton?.setOnClickListener(this)
        confirmNicknameButton = findViewById(R.id.btn_confirm_nickname)
        confirmNicknameButton?.setVisibility(View.GONE)
        confirmNicknameButton?.setOnClickListener(this)

        avatarContainer = findViewById(R.id.choose_avatar_container)
        avatarContainer?.setVisibility(View.GONE)
        avatarRecyclerView = findViewById(R.id.rv_avatars)
        // Avatars are laid out AVATAR_COLUMNS (4) per row.
        val avatarLayoutManager: GridLayoutManager = GridLayoutManager(this, AVATAR_COLUMNS)
        avatarRecyclerView?.setLayoutManager(avatarLayoutManager)
        avatarRecyclerView?.addItemDecoration(GridLastRowSpaceDecoration())
        avatarAdapter = LoginDialogueAvatarAdapter()
        avatarAdapter?.listener = avatarAdapterListener
        avatarRecyclerView?.setAdapter(avatarAdapter)
        confirmAvatarButton = findViewById(R.id.btn_confirm_avatar)
        confirmAvatarButton?.setOnClickListener(this)
        confirmAvatarButton?.setVisibility(View.GONE)

        birthdayPicker = findViewById(R.id.login_choose_birthday)
        birthdayPicker?.setVisibility(View.GONE)
        birthdayPicker?.listener = birthdayListener

        registerGroup = findViewById(R.id.group_1)
        idCardView = findViewById(R.id.login_id_card)
        registerGroup?.setVisibility(View.GONE)

        setupKeyboardListener()
        showPhoneInput()
        requestWelcomeWord()
    }

    /**
     * Null clears the field; otherwise the text is set and the cursor moved to the end. setText
     * runs the active filters, so with LengthFilter(11) a 12-character text is stored as 11.
     * setSelection(12) would then throw, which is why the exception is swallowed.
     */
    private fun setInputText(text: String?) {
        if (text == null) {
            inputEditText?.setText("")
            return
        }

        inputEditText?.setText(text)
        try {
            inputEditText?.setSelection(text.length)
        } catch (ignored: Exception) {
        }
    }

    /**
     * 监听键盘弹出和收起，滚动对话列表到底部。
     */
    private fun setupKeyboardListener() {
        SoftKeyBoardListener.attach(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun onKeyboardHidden(keyboardHeight: Int) {
                    scrollToBottom()
                }

                override fun onKeyboardShown(keyboardHeight: Int) {
                    scrollToBottom()
                }
            })
    }

    /**
     * Runs when the countdown ends and also directly from showPhoneNumberInput. The resend label
     * also switches updateCaptchaButton to getPhoneNumberInput.
     */
    override fun onFinish() {
        getCaptchaButton?.setText(
            StringUtils.getString(R.string.login_register_get_smscode_re)
        )
        captchaSending.set(false)
        updateCaptchaButton()
    }

    /**
     * Builds one bean per URL in avatarUrls. The keyboard and input are hidden because this step
     * uses only the grid.
     */
    private fun showAvatarSelection() {
        step = STEP_AVATAR_SELECT
        Utils.hideSoftInput(inputEditText)
        inputContainer?.setVisibility(View.GONE)
        avatarContainer?.setVisibility(View.VISIBLE)
        val beans: MutableList<LoginDialogueAvatarBean> = ArrayList<LoginDialogueAvatarBean>()
        for (url in LoginDialogueAvatarAdapter.Companion.avatarUrls) {
            val bean = LoginDialogueAvatarBean()
            bean.avatar = url
            beans.add(bean)
        }
        avatarAdapter?.setItems(beans)
    }

    /**
     * Hides the input and avatar grid so only the birthday picker is shown.
     */
    private fun showBirthdaySelection() {
        step = STEP_BIRTHDAY_SELECT
        inputContainer?.setVisibility(View.GONE)
        avatarContainer?.setVisibility(View.GONE)
        birthdayPicker?.setVisibility(View.VISIBLE)
    }

    /**
     * The numeric field keeps the 11-character cap, but the watcher submits at 4. Clearing the
     * text here fires the watcher in the captcha step with empty text, which does nothing.
     */
    private fun showCaptchaInput() {
        step = STEP_CAPTCHA_INPUT
        inputContainer?.setVisibility(View.VISIBLE)
        areaCodeView?.setVisibility(View.GONE)
        inputEditText?.setInputType(InputType.TYPE_CLASS_NUMBER)
        inputEditText?.setFilters(arrayOf<InputFilter>(LengthFilter(11)))
        inputEditText?.setHint(StringUtils.getString(R.string.login_captcha_hint))
        inputEditText?.setText("")
        randomNicknameButton?.setVisibility(View.GONE)
        changePhoneButton?.setVisibility(View.VISIBLE)
        getCaptchaButton?.setVisibility(View.VISIBLE)
        clearInputButton?.setVisibility(View.GONE)
        updateCaptchaButton()
    }

    /**
     * CharLengthFilter caps input at MAX_NICKNAME_LENGTH, and the watcher also truncates by
     * display width. Clearing the field disables the confirm button through the watcher.
     */
    private fun showNicknameInput() {
        step = STEP_NICKNAME_INPUT
        inputContainer?.setVisibility(View.VISIBLE)
        areaCodeView?.setVisibility(View.GONE)
        inputEditText?.setInputType(InputType.TYPE_CLASS_TEXT)
        inputEditText?.setFilters(arrayOf<InputFilter>(CharLengthFilter(MAX_NICKNAME_LENGTH)))
        inputEditText?.setHint(StringUtils.getString(R.string.login_nickname_hint))
        inputEditText?.setText("")
        randomNicknameButton?.setVisibility(View.VISIBLE)
        changePhoneButton?.setVisibility(View.GONE)
        getCaptchaButton?.setVisibility(View.GONE)
        clearInputButton?.setVisibility(View.GONE)
        confirmNicknameButton?.setVisibility(View.VISIBLE)
        updateCaptchaButton()
    }

    /**
     * The welcome step shows no input until MSG_WELCOME_DONE or a change-number click opens the
     * phone step.
     */
    private fun showPhoneInput() {
        step = STEP_WELCOME
        inputContainer?.setVisibility(View.GONE)
    }

    /**
     * Resets the captcha state: the countdown pauses, the stored number is dropped, and onFinish
     * clears the sending flag. The initial get-code label is set after onFinish on purpose, so
     * updateCaptchaButton reads the raw field, not the resend fallback.
     */
    private fun showPhoneNumberInput() {
        step = STEP_PHONE_INPUT
        inputContainer?.setVisibility(View.VISIBLE)
        areaCodeView?.setVisibility(View.VISIBLE)
        inputEditText?.setInputType(InputType.TYPE_CLASS_NUMBER)
        inputEditText?.setFilters(arrayOf<InputFilter>(LengthFilter(11)))
        inputEditText?.setHint(StringUtils.getString(R.string.login_phone_number_hint))
        inputEditText?.setText("")
        randomNicknameButton?.setVisibility(View.GONE)
        changePhoneButton?.setVisibility(View.GONE)
        getCaptchaButton?.setVisibility(View.VISIBLE)
        countDownWorker.pause()
        phoneNumber = ""
        onFinish()
        getCaptchaButton?.setText(
            StringUtils.getString(R.string.login_register_get_smscode)
        )
        updateCaptchaButton()
    }

    /**
     * Replaces the dialogue with the success card filled with the stored nickname, appends the
     * completion messages, and leaves for MainActivity after 4000 ms via MSG_FINISH_REGISTER.
     */
    private fun showRegisterSuccessPage() {
        dialogueAdapter?.clearItems()
        birthdayPicker?.setVisibility(View.GONE)
        idCardView?.setNickname(nickname)
        idCardView?.showCard()
        registerGroup?.setVisibility(View.VISIBLE)
        titleView?.setText("")

        showErrorWithRetry(
            StringUtils.getString(R.string.login_register_profile_created)
        )
        handler.sendEmptyMessageDelayed(MSG_FINISH_REGISTER, 4000)
    }

    private fun getInputTextValue(): String {
        return inputEditText?.text?.toString() ?: ""
    }

    private fun reportRegisterSuccess() {
        EventAgentWrapper.trackEventWithData(this, "register_success")
    }

    /**
     * Targets the last index: with 3 items this scrolls to position 2.
     */
    private fun scrollToBottom() {
        val itemCount = dialogueAdapter?.itemCount ?: 0
        dialogueLayoutManager?.scrollToPosition(itemCount - 1)
    }

    /**
     * Each tick puts the remaining count into the button label until onFinish restores the resend
     * text.
     */
    override fun onTick(count: Int) {
        getCaptchaButton?.setText(
            StringUtils.getString(R.string.login_register_captcha_time, count)
        )
    }

    /**
     * Step ids are only compared for equality, so gaps in their values have no effect; MSG_*
     * values are used as Message.what.
     */
    companion object {
        const val TAG: String = "LoginRegisterActivity"

        /**
         * Matched in onActivityResult to detect the return from portrait selection.
         */
        const val REQUEST_PORTRAIT_SELECT: Int = 10101
        const val AVATAR_COLUMNS = 4

        const val STEP_WELCOME = 1
        const val STEP_PHONE_INPUT = 2
        const val STEP_CAPTCHA_INPUT = 3
        const val STEP_NICKNAME_INPUT = 5
        const val STEP_AVATAR_SELECT = 6
        const val STEP_BIRTHDAY_SELECT = 8
        const val MSG_FINISH_REGISTER = 106
        const val MSG_COUNTDOWN_RESET = 108
        const val MSG_WELCOME_DONE = 109
        /**
         * Used both as the CharLengthFilter limit and as the display-width cap in the text
         * watcher.
         */
        const val MAX_NICKNAME_LENGTH = 16
        /**
         * Taps closer together than this many milliseconds are dropped by the captcha, avatar,
         * birthday and nickname actions.
         */
        const val CLICK_THROTTLE_MS = 500

        const val DISCLAIMER_URL =
            "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
        const val CONTRACT_URL = "https://wap.cmpassport.com/resources/html/contract.html"
        const val AGREEMENT_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
    }
}
