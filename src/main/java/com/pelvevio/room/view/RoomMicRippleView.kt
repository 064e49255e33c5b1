/*
 * Plays a looping Lottie ripple on a mic seat while its user is allowed to speak and is speaking.
 * The animation JSON comes from lottieUrl. loadLottie either reuses a cached file named after the
 * URL's MD5 or downloads it, and loadLottieFile parses it, then sets the composition on the UI
 * thread and starts it if the view is shown. The ISpeakChange callbacks then switch play and stop.
 * This only works after bindVisibleListener has hooked up viewVisible; until then viewVisible
 * stays false and onSpeakChange returns early. Detaching sets destroyed, so compositions that
 * arrive later are dropped.
 */
package com.pelvevio.room.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.airbnb.lottie.LottieCompositionFactory
import com.fentavex.biz.base.utils.BizFileUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.views.ViewVisibleListener
import com.fentavex.biz.baseui.widget.VisibleLottieAnimationView
import com.fentavex.biz.updownload.BizDownLoad
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.MD5Utils
import com.fentavex.lib.utils.ThreadUtils
import com.zenredex.lib.net.file.DownloadFile
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class RoomMicRippleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VisibleLottieAnimationView(context, attrs), ISpeakChange {

    companion object {
        const val TAG = "RoomMicRippleView"
    }

    /**
     * Set once on detach and never cleared here; a composition parsed after that is discarded
     * instead of applied.
     */
    val destroyed = AtomicBoolean(false)
    var lottieUrl: String? = ""
    var viewVisible = false
    val lottieVisibleListener: ViewVisibleListener = object : ViewVisibleListener {
        override fun onVisibleChanged(visible: Boolean) {
            viewVisible = visible
        }
    }

    /**
     * 是否允许说话
     */
    var allowSpeak = false
    /**
     * Set when a load starts and cleared only when the download fails. While set, playOrLoad goes
     * straight to startAnim, even while the download is still running. An empty lottieUrl returns
     * before this is set, so later calls try again, as they do after a failed download.
     */
    private val loadPending = AtomicBoolean(false)
    /**
     * True from startAnim until stopAnim. startAnim refuses while either this or Lottie's
     * isAnimating is true, and stopAnim acts only when both are true.
     */
    private var animating = false

    /**
     * The cache path is the Lottie directory with the URL's MD5 appended, so the same URL always
     * maps to the same file; an empty or null URL gives an empty string.
     */
    fun getLocalPath(url: String?): String {
        if (TextUtils.isEmpty(url)) return ""
        val name = MD5Utils.md5(url)
        val parentPath = BizFileUtils.getLottieDir()
        return parentPath + name
    }

    fun loadLottie() {
        if (TextUtils.isEmpty(lottieUrl)) return
        loadPending.set(true)
        val localPath = getLocalPath(lottieUrl)
        if (!TextUtils.isEmpty(localPath)) {
            val f = File(localPath)
            // A file already downloaded for the same URL is reused without going to the network.
            if (f.exists() && f.isFile) {
                loadLottieFile(localPath)
                return
            }
        }
        BizDownLoad.create().setUrl(lottieUrl).setFileName(localPath)
            .setListener(object : BizDownLoad.SimpleDownloadListener() {
                override fun onFinish(downloadFile: DownloadFile?) {
                    if (BizUtils.debugEnabled) HLog.logInfo(
                        TAG, "loadLottie:onDownloadFail:"
                                + "downloadFile:" + downloadFile
                    )
                    // Clearing the flag makes the next playOrLoad call loadLottie again instead of
                    // only startAnim.
                    loadPending.set(false)
                    super.onFinish(downloadFile)
                }

                override fun onProgress(downloadFile: DownloadFile?, progress: Int, fileSize: Long) {
                    super.onProgress(downloadFile, progress, fileSize)
                    if (BizUtils.debugEnabled) HLog.logInfo(
                        TAG,
                        "loadLottie:onProgress:progress:" + progress + " fileSize:" + fileSize
                    )
                }

                override fun onSuccess(downloadFile: DownloadFile?) {
                    if (BizUtils.debugEnabled) HLog.logInfo(
                        TAG, "loadLottie:onBizDownLoadComplete:"
                                + "downloadFile:" + downloadFile
                    )
                    // A null result is treated like a failed download, so a later call can retry.
                    if (downloadFile == null) {
                        onFinish(downloadFile)
                        return
                    }
                    val f = File(downloadFile.filepath)
                    if (f.exists() && f.isFile) {
                        // The JSON is read back from localPath, the same name passed to
                        // setFileName above.
                        loadLottieFile(localPath)
                    }
                }
            }).start()
    }

    fun loadLottieFile(localFilePath: String) {
        val jsonStr = BizFileUtils.readTextFile(localFilePath)
        if (BizUtils.debugEnabled) HLog.logInfo(TAG, "loadLottie:jsonStr:$jsonStr")
        // An empty read ends loading here without any composition.
        if (TextUtils.isEmpty(jsonStr)) return
        // The key depends only on the JSON text, so identical animation files share one entry in
        // Lottie's composition cache even when they come from different URLs.
        val cacheKey = "lottie_cache_" + jsonStr.hashCode()
        LottieCompositionFactory.fromJsonString(jsonStr, cacheKey)
            .addListener { composition ->
                if (composition != null && !destroyed.get()) {
                    // View changes are posted to the UI thread. The animation starts only if the
                    // view is currently shown; otherwise a later playOrLoad starts it.
                    ThreadUtils.runOnUiThread {
                        setComposition(composition)
                        if (isShown) startAnim()
                    }
                }
            }
    }

    fun startAnim() {
        if (isAnimating || animating) return
        // Restarting from frame 0 and restoring alpha undoes the hidden state left by stopAnim.
        progress = 0f
        playAnimation()
        alpha = 1f
        loop(true)
        animating = true
        if (BizUtils.debugEnabled) HLog.logVerbose(TAG, "lottie startAnim")
    }

    fun playOrLoad() {
        if (loadPending.get()) {
            startAnim()
            return
        }
        loadLottie()
    }

    fun stopAnim() {
        if (animating && isAnimating) {
            // Rather than cancelling, stopAnim turns off looping and makes the view fully
            // transparent.
            loop(false)
            alpha = 0f
            animating = false
            if (BizUtils.debugEnabled) HLog.logVerbose(TAG, "lottie stop")
        }
    }

    fun bindVisibleListener() {
        setVisibleListener(lottieVisibleListener)
    }

    override fun onAllowSpeakChange(allow: Boolean) {
        allowSpeak = allow
        // INVISIBLE keeps the view's layout space while it is hidden.
        visibility = if (allowSpeak) VISIBLE else INVISIBLE
        // Losing permission acts as if the user stopped speaking, so a running ripple is stopped.
        if (!allowSpeak) onSpeakChange(allowSpeak)
    }

    override fun onSpeakChange(speak: Boolean) {
        if (BizUtils.debugEnabled) {
            HLog.logInfo(
                TAG,
                "onSpeak, allowSpeak=" + allowSpeak + ", speak=" + speak + ", isViewVisible=" + viewVisible
            )
        }
        // Until the visibility listener has reported the view as visible, every speak change is
        // ignored.
        if (!viewVisible) return
        if (speak && allowSpeak) {
            playOrLoad()
        } else {
            stopAnim()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyed.set(true)
        stopAnim()
    }
}
