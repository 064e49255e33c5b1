/*
 * Exposes native audio recording, playback, upload and a sound-match screen to a web page through
 * JS bridge methods registered under umi_ names. Each handler field forwards a bridge call to a
 * private method along with this instance, so all calls share the recorder, player and
 * recorded-path set held here. A page checks permission, starts and then stops a recording, gets
 * its path back, and may upload it. Uploads are refused for any path not returned by a stop in
 * this instance. Replies go back through cornerWebView.invokeJsCallback with a response built by
 * JSBridgeUtil.buildResponse, and release() shuts down the recorder and player.
 */
package com.fentavex.biz.h5

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.jalmeren.umi.R
import com.bralefen.webview.bridge.IJSBridgeMethod
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.permission.PermissionManager
import com.fentavex.biz.updownload.BizUpload
import com.fentavex.lib.utils.ThreadUtils
import com.zenredex.lib.net.file.UploadFile
import com.pelvevio.room.manager.RoomFloatManager
import com.pelvevio.shengjian.ShengjianActivity
import com.pelvevio.shengjian.manager.MineAudioPlayer
import com.pelvevio.shengjian.manager.MineRecordManager
import java.io.File
import java.io.IOException
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class H5Impl(context: Context?, containerView: ViewGroup?) : BizH5(context, containerView) {

    /**
     * Created on demand by startRecording and set back to null by stopRecording and release, so a
     * recording after a stop gets a new manager.
     */
    private var recordManager: MineRecordManager? = null
    /**
     * Created on the first playAudio, and set to null when stopped, when paused outside the
     * STARTED status, or on release.
     */
    private var audioPlayer: MineAudioPlayer? = null
    /**
     * Canonical paths of recordings returned by stopRecording. uploadAudioFile uploads only files
     * whose canonical path is in this set, and entries are never removed while this instance
     * lives.
     */
    private val recordedPaths = mutableSetOf<String>()

    /**
     * Resolves the path through File.canonicalPath, so dir/../a.m4a and a.m4a in the same
     * directory compare equal in recordedPaths. It returns null when resolution throws
     * IOException, and callers treat that as not recorded.
     */
    private fun canonicalPathOf(path: String): String? {
        return try {
            File(path).canonicalPath
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Each handler passes this instance as h5, so the called methods read and write the fields of
     * the same object.
     */
    private val checkAudioPermissionHandler = IJSBridgeMethod { methodName, callbackId, args -> checkAudioPermission(this, methodName, callbackId, args) }

    /**
     * Captures the constructor's context for the in-room toast that startRecording may show.
     */
    private val recordStartedHandler = IJSBridgeMethod { methodName, callbackId, args -> startRecording(context, this, methodName, callbackId, args) }
    private val recordStopedHandler = IJSBridgeMethod { methodName, callbackId, args -> stopRecording(this, methodName, callbackId, args) }
    private val uploadAudioFileHandler = IJSBridgeMethod { methodName, callbackId, args -> uploadAudioFile(this, methodName, callbackId, args) }

    private val audioStartedHandler = IJSBridgeMethod { methodName, callbackId, args -> playAudio(context, this, methodName, callbackId, args) }
    private val audioPausedHandler = IJSBridgeMethod { methodName, callbackId, args -> pauseAudio(this, methodName, callbackId, args) }
    private val audioStopedHandler = IJSBridgeMethod { methodName, callbackId, args -> stopAudio(this, methodName, callbackId, args) }

    private val soundMatchHandler = IJSBridgeMethod { methodName, callbackId, args -> openSoundMatch(this, methodName, callbackId, args) }

    private fun startRecording(context: Context?, h5: H5Impl, methodName: String, callbackId: String?, param: JSONObject) {
        // While a room is on screen, recording is refused with a toast and no JS callback is sent,
        // even when callbackId is set.
        if (RoomFloatManager.instance.hasRoomOnScreen()) {
            ToastUtils.showShortToastRes(context, R.string.return_tip_for_in_room)
            return
        }
        if (h5.recordManager == null) {
            h5.recordManager = MineRecordManager()
        }
        val fileName = param.optString("filename", "")
        // A missing or empty filename falls back to the current time in milliseconds, so 1234
        // gives 1234.m4a.
        val voicePath = if (fileName.isEmpty()) {
            "${System.currentTimeMillis()}.m4a"
        } else {
            fileName
        }
        val email = h5.recordManager!!.startRecording(voicePath)
        // A non-empty return from startRecording counts as success and is reported as the string
        // "1", otherwise "0". The permission replies use the numbers 1 and 0 instead.
        val success = if (!TextUtils.isEmpty(email)) "1" else "0"

        // Recording has already begun at this point; an empty callbackId only skips the reply.
        if (TextUtils.isEmpty(callbackId)) {
            return
        }
        val data = JSONObject()
        try {
            data.put("success", success)
            h5.cornerWebView.invokeJsCallback(callbackId, JSBridgeUtil.buildResponse(0, "", data))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun stopRecording(h5: H5Impl, methodName: String, callbackId: String?, param: JSONObject?) {
        // Stays empty when no recording manager exists, so a stop without a start still replies
        // with path "".
        var voicePath: String? = ""
        if (h5.recordManager != null) {
            voicePath = h5.recordManager!!.stopRecording()
            // Cleared before the result is checked, so after a failed stop the next start also
            // creates a fresh manager.
            h5.recordManager = null
            if (TextUtils.isEmpty(voicePath)) {
                voicePath = ""
            } else {
                // A returned path is registered for upload only when it is non-empty and its
                // canonical form can be resolved.
                canonicalPathOf(voicePath!!)?.let { h5.recordedPaths.add(it) }
            }
        }

        if (TextUtils.isEmpty(callbackId)) {
            return
        }
        val data = JSONObject()
        try {
            data.put("path", voicePath)
            h5.cornerWebView.invokeJsCallback(callbackId, JSBridgeUtil.buildResponse(0, "", data))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun uploadAudioFile(h5: H5Impl, methodName: String, callbackId: String?, param: JSONObject?) {
        // A null param or an empty path ends the call with no reply to the page.
        if (param == null || TextUtils.isEmpty(param.optString("path"))) {
            return
        }

        val canonicalPath = canonicalPathOf(param.optString("path"))
        // Only files whose canonical path was registered by stopRecording in this instance are
        // uploaded, again with no reply otherwise. The upload uses the resolved path, not the
        // string the page sent.
        if (canonicalPath == null || !h5.recordedPaths.contains(canonicalPath)) {
            return
        }
        val file = File(canonicalPath)
        // 上传
        BizUpload().apply {
            listener = object : BizUpload.BizUploadListener {
                override fun onSuccess(uploadFile: UploadFile?) {
                    // The reply url is the uploaded file's fileName, or "" when uploadFile is null
                    // or its fileName is empty.
                    val url = if (TextUtils.isEmpty(uploadFile?.fileName) || uploadFile == null) "" else
                        uploadFile?.fileName ?: ""

                    if (TextUtils.isEmpty(callbackId)) {
                        return
                    }
                    val data = JSONObject()
                    // The reply is handed to ThreadUtils.runOnUiThread instead of being invoked
                    // directly from the upload callback.
                    ThreadUtils.runOnUiThread() {
                        try {
                            data.put("url", url)
                            h5.cornerWebView?.invokeJsCallback(callbackId, JSBridgeUtil.buildResponse(0, "", data))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(uploadFile: UploadFile?, msg: String?) {
                    if (TextUtils.isEmpty(callbackId)) {
                        return
                    }
                    val data = JSONObject()
                    ThreadUtils.runOnUiThread() {
                        try {
                            // A failure answers with code 0 just like a success, so the page tells
                            // the two apart only by the empty url.
                            data.put("url", "")
                            h5?.cornerWebView?.invokeJsCallback(callbackId, JSBridgeUtil.buildResponse(0, "", data))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onStep(status: String?) {

                }
                override fun onProgress(uploadFile: UploadFile?, contentLength: Long, progress: Long) {

                }
            }
        }.uploadImage(UploadFile(file.absolutePath))
    }

    private fun playAudio(context: Context?, h5: H5Impl, methodName: String, callbackId: String?, param: JSONObject?) {
        if (RoomFloatManager.instance.hasRoomOnScreen()) {
            ToastUtils.showShortToastRes(context, R.string.return_tip_for_in_room)
            return
        }

        // Without param the path stays empty, and it is used only when a new play starts rather
        // than a resume.
        var url = ""
        if (param != null) {
            url = param.optString("path")
        }
        if (h5.audioPlayer == null) {
            h5.audioPlayer = MineAudioPlayer()
        }
        // A paused player resumes its current audio and ignores the path just sent. For example,
        // pausing on track A and then playing with track B resumes A.
        if (h5.audioPlayer?.status == MineAudioPlayer.Status.PAUSED) {
            h5.audioPlayer?.resume()
        } else {
            h5.audioPlayer?.play(url)
        }
    }

    private fun pauseAudio(h5: H5Impl, methodName: String, callbackId: String?, param: JSONObject?) {
        if (h5.audioPlayer == null) {
            return
        }
        // Only a STARTED player is paused. In any other status this call stops and releases the
        // player, so the next playAudio creates a new one and plays the given path.
        if (h5.audioPlayer?.status == MineAudioPlayer.Status.STARTED) {
            h5.audioPlayer?.pause()
        } else {
            h5.audioPlayer?.stop()
            h5.audioPlayer?.release()
            h5.audioPlayer = null
        }
    }

    private fun stopAudio(h5: H5Impl, methodName: String, callbackId: String?, param: JSONObject?) {
        if (h5.audioPlayer == null) {
            return
        }
        h5.audioPlayer?.stop()
        h5.audioPlayer?.release()
        h5.audioPlayer = null
    }

    /**
     * The page is closing: a running recording is stopped and the player released with the web view.
     */
    override fun release() {
        // The path returned by stopRecording is discarded here, so a recording cut short by
        // release is never added to recordedPaths.
        recordManager?.stopRecording()
        recordManager = null
        audioPlayer?.stop()
        audioPlayer?.release()
        audioPlayer = null
        super.release()
    }

    /**
     * 注册 H5 可调用的 umi_ 方法
     */
    override fun createJsMethodMap(): HashMap<String, IJSBridgeMethod> {
        // Entries are added to the superclass map, so a name already present there is replaced by
        // the handler put here, since HashMap.put keeps the last value.
        return (super.createJsMethodMap()).apply {
            put("umi_checkAudioPermission", checkAudioPermissionHandler)
            put("umi_recordStarted", recordStartedHandler)
            put("umi_recordStoped", recordStopedHandler)
            put("umi_uploadAudioFile", uploadAudioFileHandler)
            put("umi_audioStarted", audioStartedHandler)
            put("umi_audioPaused", audioPausedHandler)
            put("umi_audioStoped", audioStopedHandler)
            put("umi_soundMatch", soundMatchHandler)
        }
    }

    private fun checkAudioPermission(h5: H5Impl, methodName: String, callbackId: String, param: JSONObject) {
        // The activity comes from listener?.getActivity(), so it is null when no listener is set.
        // A denial answers success 0 and a grant answers 1, both with response code 0, and an
        // empty callbackId skips the reply.
        PermissionManager.requestRecordAudioPermission(listener?.getActivity(), object : PermissionManager.PermissionRequestCallBack {
            override fun onDenied() {
                if (TextUtils.isEmpty(callbackId)) {
                    return
                }
                val data = JSONObject()
                try {
                    data.put("success", 0)
                    h5.cornerWebView.invokeJsCallback(callbackId, JSBridgeUtil.buildResponse(0, "", data))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onSuccess() {
                if (TextUtils.isEmpty(callbackId)) {
                    return
                }
                val data = JSONObject()
                try {
                    data.put("success", 1)
                    h5.cornerWebView.invokeJsCallback(callbackId, JSBridgeUtil.buildResponse(0, "", data))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun openSoundMatch(h5: H5Impl, methodName: String, callbackId: String?, args: JSONObject?) {
        // Opens ShengjianActivity with the same activity lookup as the permission check; no reply
        // is sent to the page.
        ShengjianActivity.start(listener?.getActivity())
    }
}
