/*
 * Shows a start screen where a physics ball pool reacts to device tilt and collisions, and the
 * user must tick an agreement checkbox before continuing. In onCreate the views are found, the
 * agreement text is built with two clickable links, and one ball image per entry of ballDrawables
 * is added to the pool view. Accelerometer readings feed the ball view's gravity only between
 * onResume and onPause, while the simulation runs between onStart and onStop. Pressing start
 * without the agreement checked vibrates, shakes the agreement row and blinks a tip icon; with it
 * checked, the register screen opens and this one finishes.
 */
package com.pelvevio.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.lib.utils.FrequencyHelper
import com.pelvevio.gravityball.BallView
import com.pelvevio.gravityball.PoolBallView

import java.util.concurrent.atomic.AtomicBoolean

import org.jbox2d.dynamics.contacts.Contact

class LoginStartActivity : BizBaseActivity(), View.OnClickListener {
    private var poolBallView: PoolBallView? = null
    private var agreementContainer: ViewGroup? = null
    private var agreementCheckBox: ImageView? = null
    private var agreementTipView: TextView? = null
    private var agreementCheckTip: ImageView? = null
    /**
     * Built on the first blink, then reused by later blinks; cancelled in onDestroy.
     */
    private var tipAnimator: AnimatorSet? = null

    /**
     * Fetched on first use in vibrate() and cancelled in onDestroy.
     */
    private var vibrator: Vibrator? = null
    /**
     * Starts false, so each new instance of the screen begins unchecked; only setAgreementChecked
     * changes it.
     */
    private var agreementChecked = false
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    /**
     * Each entry becomes one ball ImageView in addBallViews; with this single entry, exactly one
     * ball is added.
     */
    private val ballDrawables = intArrayOf(
        R.drawable.login_start_ball
    )

    /**
     * Registered in onResume and unregistered in onPause, so tilt drives the balls only while the
     * screen is in the foreground.
     */
    private val sensorListener: SensorEventListener = object : SensorEventListener {
        private var lastX = 0f
        private var lastY = 0f
        private val frequencyHelper = FrequencyHelper()
        override fun onSensorChanged(event: SensorEvent?) {
            // The tryAcquire(100) gate runs before the null checks, so events it rejects are
            // dropped at once.
            if (!frequencyHelper.tryAcquire(100)) return
            val sensor = event?.sensor
            if (event == null || sensor == null) {
                return
            }
            if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
                // x is negated and y passed as is when mapping the sensor axes onto the ball
                // view's gravity; a reading of (3, 9) becomes setGravity(-3, 9).
                val x = event.values[0]
                val y = event.values[1]
                // Gravity is pushed only when a reading differs from the previous one; lastX and
                // lastY are updated either way.
                if (lastX != x || lastY != y) {
                    val boxBallView = poolBallView
                    if (boxBallView != null) {
                        val ballView = boxBallView.ballView
                        ballView?.setGravity(-x, y)
                    }
                }
                lastX = x
                lastY = y
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    /**
     * True from a shake's start until its end or cancel, so shakeAgreement ignores taps while a
     * shake is still playing.
     */
    private val shakeRunning = AtomicBoolean(false)
    private val shakeAnimListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            shakeRunning.set(true)
        }

        override fun onAnimationCancel(animation: Animator) {
            shakeRunning.set(false)
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            shakeRunning.set(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_start)
        poolBallView = findViewById(R.id.login_gravity_ball)
        // Ball collisions vibrate the device, gated by tryAcquire(180) so a burst of contacts does
        // not call vibrate for every one.
        poolBallView?.setContactListener(object : BallView.SimpleContactListener() {
            private val frequencyHelper = FrequencyHelper()

            override fun beginContact(contact: Contact?) {
                super.beginContact(contact)
                if (!frequencyHelper.tryAcquire(180)) return
                vibrate()
            }
        })
        val btnStart = findViewById<View>(R.id.btn_start)
        btnStart?.setOnClickListener(this)
        agreementContainer = findViewById(R.id.agreement_container)
        agreementCheckBox = findViewById(R.id.img_checkbox)
        agreementCheckBox?.setOnClickListener(this)
        agreementTipView = findViewById(R.id.tv_agreement_tip)
        // A transparent highlight means tapping a link span shows no colored selection background.
        agreementTipView?.highlightColor = DisplayUtils.getColor(R.color.color_transparent)
        agreementCheckTip = findViewById(R.id.img_agreement_checktip)
        // The tip starts invisible; startTipBlink fades it in and back out.
        agreementCheckTip?.alpha = 0f
        // Applies the initial unchecked state so the checkbox image matches agreementChecked.
        setAgreementChecked(agreementChecked)
        setupAgreementText()
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null on devices without an accelerometer.
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        addBallViews()
    }

    private fun setupAgreementText() {
        val agreementLinkColor = DisplayUtils.getColor(R.color.color_gray_81858f)
        val spannableStringBuilder = SpannableStringBuilder()
        val text1 = StringUtils.getString(R.string.login_start_agreement_text0)
        spannableStringBuilder.append(text1)

        val text2 = StringUtils.getString(R.string.privacy_policy_agreement)
        spannableStringBuilder.append(text2)

        // Span offsets follow the appended lengths: if text1 has 10 chars and text2 has 12, the
        // privacy link covers 10 to 22.
        var start = text1.length
        var end = start + text2.length
        spannableStringBuilder.setSpan(
            getPrivacyAgreementClickSpan(),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(agreementLinkColor),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val text3 = StringUtils.getString(R.string.privacy_policy_and)
        spannableStringBuilder.append(text3)
        val text4 = StringUtils.getString(R.string.privacy_policy_register_agreement)
        spannableStringBuilder.append(text4)
        // The second link starts after the connecting text3. Continuing the example, a 5-char
        // text3 puts the register link at 27 up to 27 plus the length of text4.
        start = end + text3.length
        end = start + text4.length
        spannableStringBuilder.setSpan(
            getRegisterAgreementClickSpan(),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(agreementLinkColor),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        agreementTipView?.movementMethod = LinkMovementMethod.getInstance()
        agreementTipView?.text = spannableStringBuilder
    }

    private fun addBallViews() {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        for (image in ballDrawables) {
            val imageView = ImageView(this)
            imageView.setImageResource(image)
            imageView.setTag(R.id.circle_tag, true)
            // Tapping a ball logs the click and applies random impulses to the balls in the pool.
            imageView.setOnClickListener { v ->
                Tracker.onClick(v)
                poolBallView?.ballView?.applyRandomImpulses()
            }
            poolBallView?.addView(imageView, layoutParams)
        }
    }

    /**
     * Keeps the flag and the checkbox image in step; every change to agreementChecked goes through
     * here.
     */
    private fun setAgreementChecked(checked: Boolean) {
        agreementChecked = checked
        agreementCheckBox?.setImageResource(
            if (checked) R.drawable.register_radiobox_sel
            else R.drawable.register_radiobox_dis
        )
    }

    private fun showAgreementRequired() {
        shakeAgreement()
        startTipBlink()
    }

    /**
     * Stops any ongoing vibration and the tip animation when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        vibrator?.cancel()
        tipAnimator?.cancel()
    }


    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(sensorListener)
    }

    override fun onResume() {
        super.onResume()
        sensorManager?.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    /**
     * The simulation runs only between onStart and onStop, a wider window than the sensor
     * listener's onResume to onPause.
     */
    override fun onStart() {
        super.onStart()
        poolBallView?.ballView?.enableSimulation()
    }

    override fun onStop() {
        super.onStop()
        poolBallView?.ballView?.disableSimulation()
    }

    /**
     * The checkbox toggles the agreement; the start button proceeds only once the agreement is
     * checked.
     */
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v?.id) {
            R.id.img_checkbox -> {
                setAgreementChecked(!agreementChecked)
            }

            R.id.btn_start -> {
                if (!agreementChecked) {
                    showAgreementRequired()
                    return
                }
                IntentUtils.startActivityByClass(this, LoginRegisterActivity::class.java)
                // Finishing here means going back from the register screen does not return to this
                // one.
                finish()
            }

            else -> {}
        }
    }

    /**
     * Cancelling first lets a repeated tap restart the blink from the beginning. Both animators
     * play together: the fade-in runs from 0 to 500 ms, and the fade-out starts at 3500 ms and
     * ends at 4000 ms, so the tip stays fully visible for about 3 seconds.
     */
    fun startTipBlink() {
        tipAnimator?.cancel()
        if (tipAnimator == null) {
            val showAnim = ObjectAnimator.ofFloat(agreementCheckTip, View.ALPHA, 0f, 1f)
            showAnim.duration = 500

            val hideAnim = ObjectAnimator.ofFloat(agreementCheckTip, View.ALPHA, 1f, 0f)
            hideAnim.startDelay = 3500
            hideAnim.duration = 500

            tipAnimator = AnimatorSet()
            tipAnimator?.play(showAnim)?.with(hideAnim)
        }
        tipAnimator?.start()
    }

    /**
     * Returns while a shake is running, so repeated taps neither vibrate again nor restart the
     * shake. CycleInterpolator(2f) swings the row around its start position twice over 200 ms,
     * with 10 px as the peak offset, and brings it back to the start.
     */
    private fun shakeAgreement() {
        if (shakeRunning.get()) return
        vibrate()
        agreementContainer?.animate()
            ?.translationX(10f)
            ?.setDuration(200)
            ?.setInterpolator(CycleInterpolator(2f))
            ?.setListener(shakeAnimListener)
            ?.start()
    }

    /**
     * The Vibrator is fetched once and cached. Each call is a 40 ms one-shot at amplitude 100 on
     * the 1 to 255 scale.
     */
    private fun vibrate() {
        if (vibrator == null) {
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
        }
        vibrator?.vibrate(VibrationEffect.createOneShot(40, 100))
    }

    /**
     * Opens the privacy policy URL from resources in an in-app page. Underline is turned off, so
     * the link is marked only by the ForegroundColorSpan color.
     */
    private fun getPrivacyAgreementClickSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.H5Inner.newInstance(StringUtils.getString(R.string.privacy_policy_agreement_url))
                    .jump()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * Same as the privacy span, but opens the register agreement URL.
     */
    private fun getRegisterAgreementClickSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.H5Inner.newInstance(StringUtils.getString(R.string.register_agreement_url))
                    .jump()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
    }
}
