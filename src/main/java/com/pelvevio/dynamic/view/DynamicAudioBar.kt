/*
 * Shows a voice clip for a post as a play button, a looping ripple animation and a seconds label,
 * and starts or pauses the clip through the shared audioPlayerManager. A tap goes through
 * playAudio, which registers this bar as the manager's controller and play listener. The player's
 * onStart callback then starts the animations and the countdown worker. Each onTick reads the
 * player's duration and position to show the seconds left. The reset path, reached on completion,
 * error, detach or through the controller interface, stops the player, the worker and the
 * animations, and restores the full length in the label.
 */
package com.pelvevio.dynamic.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.lib.utils.CountDownWorker
import com.fentavex.lib.utils.HLog
import com.pelvevio.dynamic.bean.DynamicAudioBean
import com.pelvevio.dynamic.bean.DynamicBean
import com.pelvevio.dynamic.bean.DynamicPublishAudioBean
import com.pelvevio.dynamic.manager.DynamicAudioPlayerManager
import com.pelvevio.room.manager.RoomFloatManager
import com.pelvevio.shengjian.manager.MineAudioPlayer

class DynamicAudioBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CustomConstraint(context, attrs, defStyleAttr), AudioPlayController, MineAudioPlayer.OnMediaPlayListener,
    CountDownWorker.CountDownListener, View.OnClickListener {
    /**
     * Assigned from outside; while it is null, taps only check for an open room and change nothing
     * else.
     */
    var audioPlayerManager: DynamicAudioPlayerManager? = null

    private var playButton: LottieAnimationView? = null
    private var rippleView: LottieAnimationView? = null
    private var playTimeView: TextView? = null

    private var dynamic: DynamicBean? = null

    /**
     * 语音播放定时器
     */
    private val countDownWorker = CountDownWorker(this)
    /**
     * When playback is not running and the label returns to the clip's full length, the animations
     * are stopped as well, so an idle bar never keeps animating.
     */
    private fun setTime(time: Int) {
        if (audioPlayerManager?.isPlaying != true && time == getMaxTime()) {
            stopAnimation()
        }
        playTimeView?.text = StringUtils.getString(R.string.biz_audio_record_time, time)
    }

    override fun initLayoutViews() {
        playButton = findViewById(R.id.btn_play_audio)
        playButton?.setOnClickListener(this)
        rippleView = findViewById(R.id.lottie_audio_ripple)
        playTimeView = findViewById(R.id.tv_play_time)
        playTimeView?.typeface = BizFontUtils.getBoldTypeface()
    }

    /**
     * 播放或者暂停音频
     *
     * @param audioUrl     音频文件的地址
     * @param controller   中断控制接口
     * @param playListener 播放状态监听接口
     */
    private fun playAudio(
        audioUrl: String?,
        controller: AudioPlayController,
        playListener: MineAudioPlayer.OnMediaPlayListener
    ) {
        // Playback is refused with a toast while a room is shown on screen.
        if (RoomFloatManager.instance.hasRoomOnScreen()) {
            ToastUtils.showShortToastRes(context, R.string.return_tip_for_in_room)
            return
        }
        // The controller is set before the URL check, so the manager holds this bar even when the
        // clip has no URL.
        audioPlayerManager?.setController(controller)
        if (audioUrl == null || TextUtils.isEmpty(audioUrl)) {
            return
        }
        // The same tap toggles: pause while the manager reports playing, otherwise start.
        if (audioPlayerManager?.isPlaying == true) {
            // 暂停播放
            stopPlayback()
        } else {
            // 开始播放
            startPlayback(audioUrl)
        }
        // The play listener is attached after play is requested, so onStart, onCompletion and
        // onError reach this bar.
        audioPlayerManager?.setPlayListener(playListener)
    }

    /**
     * 开始声波动画播放
     */
    private fun startRippleAnimation() {
        if (BizUtils.debugEnabled) {
            HLog.logInfo("DynamicAudioPlayerManager", "startAni: $this")
        }
        startPlayAnimation()
        // Restarts the ripple only when it is not already running, so repeated calls do not reset
        // its progress.
        if (rippleView?.isAnimating != true) {
            rippleView?.loop(true)
            rippleView?.playAnimation()
        }
    }

    /**
     * 现实播放动画，开始播放音频
     *
     * @param audioUrl 音频文件的地址
     */
    private fun startPlayback(audioUrl: String) {
        audioPlayerManager?.play(audioUrl)
        startRippleAnimation()
    }

    /**
     * 开始播放动画
     */
    private fun startPlayAnimation() {
        if (BizUtils.debugEnabled) {
            HLog.logInfo("DynamicAudioPlayerManager", "startPlay: $this")
        }
        if (playButton?.isAnimating != true) {
            playButton?.loop(true)
            playButton?.playAnimation()
        }
    }

    /**
     * 中断动画播放
     */
    private fun stopAnimation() {
        if (BizUtils.debugEnabled) {
            HLog.logInfo("DynamicAudioPlayerManager", "stopPlay: $this")
        }
        // Progress is set to 0 after cancelling, so each animation returns to its first frame
        // instead of freezing mid-loop.
        playButton?.cancelAnimation()
        playButton?.progress = 0f

        rippleView?.cancelAnimation()
        rippleView?.progress = 0f
    }

    /**
     * 中断播放
     */
    private fun stopPlayback() {
        stopAnimation()
        // The worker is paused and the label reset only when the manager no longer reports
        // playing; togglePause is then called either way.
        if (audioPlayerManager?.isPlaying != true) {
            countDownWorker.pause()
            setTime(getMaxTime())
        }
        audioPlayerManager?.togglePause()
    }

    override fun onClick(v: View?) {
        val viewId = v?.id ?: return
        when (viewId) {
            R.id.btn_play_audio -> {
                val url = dynamic?.sound?.url
                playAudio(url, this, this)
                return
            }
        }
    }


    /**
     * Stops the player and the timer when the bar leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    override fun onStart() {
        startRippleAnimation()
        // The count of Int.MAX_VALUE keeps the worker ticking until reset or stopPlayback pauses
        // it. The seconds shown come from the player position in onTick, not from this count.
        countDownWorker.start(Int.MAX_VALUE, 100)
    }

    override fun onFinish() {

    }

    override fun reset() {
        stopAnimation()
        countDownWorker.pause()
        audioPlayerManager?.stop()
        setTime(getMaxTime())
    }

    override fun onCompletion() {
        reset()
    }

    override fun onError() {
        reset()
    }

    /**
     * Wraps a publish-side audio bean in a new DynamicBean, so the bar uses the same setModel path
     * for published posts.
     */
    fun setAudio(audioBean: DynamicPublishAudioBean?) {
        if (audioBean == null) {
            setModel(null)
            return
        }
        val tmpDynamic = DynamicBean()
        val tmpAudio = DynamicAudioBean()
        tmpAudio.second = audioBean.second
        tmpAudio.url = audioBean.url
        tmpDynamic.sound = tmpAudio
        setModel(tmpDynamic)
    }

    /**
     * 设置数据模型
     *
     * @param model 动态实体数据
     */
    fun setModel(model: DynamicBean?) {
        dynamic = model
        // A null model returns early, so visibility and the label keep their last values.
        if (dynamic == null) {
            return
        }
        // The bar is GONE when the post has no sound, and its label starts at the full length.
        visibility = if (dynamic?.sound != null) View.VISIBLE else View.GONE
        if (dynamic?.sound != null) {
            setTime(getMaxTime())
        }
    }

    override fun onTick(times: Int) {
        var maxTime = getMaxTime()
        val duration = audioPlayerManager?.duration ?: maxTime
        val currentPosition = audioPlayerManager?.currentPosition ?: 0
        // Milliseconds left are turned into whole seconds rounded up by one and clamped to the
        // range 1..maxTime. For example, duration 15000, position 4200 and a 15-second clip give
        // 10800/1000+1 = 11. A duration of 0 or less shows maxTime.
        var remainingTime = if (duration > 0) (duration - currentPosition) / 1000 + 1 else maxTime
        remainingTime = if (remainingTime <= 1) 1 else if (remainingTime < maxTime) remainingTime else maxTime
        setTime(remainingTime)
    }

    private fun getMaxTime(): Int {
        // Falls back to 60 seconds when there is no model or the sound has no length; the Long
        // value is narrowed to Int.
        var second = 60L
        if (dynamic != null) {
            second = dynamic?.sound?.second ?: 60L
        }
        return second.toInt()
    }

    override fun getLayoutId(): Int {
        return R.layout.dynamic_audio_bar
    }

    companion object {
        private const val TAG = "DynamicAudioBar"
    }
}
