/*
 * Gives the hosted web page bridge handlers for checking the record permission, recording audio,
 * uploading a recording, playing audio, and opening a room, a chat or the match screen. getHashMap
 * adds each handler under its bridge name on top of the base handlers. Recording and playback each
 * keep one lazily created instance, which is dropped again on stop. recordedPaths collects the
 * canonical path of every recording stopped here, and uploadAudioFile uploads only paths in that
 * set, so a page must stop a recording before it can upload it. Replies are sent with
 * invokeJsCallback and buildResponse(0, "", obj), and only when a non-empty callbackId was given.
 */
package com.pelvevio.shengjian.h5

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.jalmeren.umi.R
import com.bralefen.webview.bridge.IJSBridgeMethod
import com.fentavex.biz.base.jump.IMChatActivityBuilder
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.permission.PermissionManager
import com.fentavex.biz.h5.BizH5
import com.fentavex.biz.h5.JSBridgeUtil
import com.fentavex.biz.updownload.BizUpload
import com.fentavex.lib.utils.ThreadUtils
import com.zenredex.lib.net.file.UploadFile
import com.pelvevio.room.manager.RoomFloatManager
import com.pelvevio.shengjian.ShengjianActivity
import com.pelvevio.shengjian.manager.MineAudioPlayer
import com.pelvevio.shengjian.manager.MineRecordManager
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.HashMap

class ShengjianH5(context: Context?, containerView: ViewGroup?) : BizH5(context, containerView) {
    /**
     * Created by the first recordStarted and cleared by recordStopped, so one recorder exists at a
     * time.
     */
    private var recordManager: MineRecordManager? = null
    /**
     * Created by audioStarted; released and cleared by audioStopped, or by audioPaused when
     * nothing is playing.
     */
    private var audioPlayer: MineAudioPlayer? = null
    /**
     * Canonical paths of finished recordings; entries are only ever added in this class.
     */
    private val recordedPaths = mutableSetOf<String>()

    /**
     * Resolves ".." segments and links so that equal files compare equal; any exception yields
     * null, which callers treat as an unknown path.
     */
    private fun canonicalPathOf(path: String): String? {
        return try {
            File(path).canonicalPath
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Asks for the record-audio permission and replies with success 1 when granted or 0 when
     * denied.
     */
    private val checkAudioPermission = IJSBridgeMethod { jsonObject: String?, callbackId: String?, data: JSONObject? ->
        PermissionManager.requestRecordAudioPermission(
            h5Listener?.activity,
            object : PermissionManager.PermissionRequestCallBack {
                override fun onDenied() {
                    // Without a callback id there is nobody to answer.
                    if (TextUtils.isEmpty(callbackId)) {
                        return
                    }
                    val obj = JSONObject()
                    try {
                        obj.put("success", 0)
                        cornerWebView.invokeJsCallback(
                            callbackId, JSBridgeUtil.buildResponse(
                                0, "", obj
                            )
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onSuccess() {
                    if (TextUtils.isEmpty(callbackId)) {
                        return
                    }
                    val obj = JSONObject()
                    try {
                        obj.put("success", 1)
                        cornerWebView.invokeJsCallback(
                            callbackId, JSBridgeUtil.buildResponse(
                                0, "", obj
                            )
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * While the user is in a room, shows a toast and returns without any reply to the page.
     */
    private val recordStarted = IJSBridgeMethod { jsonObject: String?, callbackId: String?, data: JSONObject? ->
        if (RoomFloatManager.instance.isInRoom()) {
            ToastUtils.showToast(context, R.string.return_tip_for_in_room)
            return@IJSBridgeMethod
        }
        // If start is called twice without a stop, the existing recorder is reused.
        if (recordManager == null) {
            recordManager = MineRecordManager()
        }
        var success = "0"
        // data must be non-null here, or the !! throws.
        val filename = data!!.optString("filename")
        // An empty filename falls back to the current time in milliseconds plus ".m4a".
        val realFilename = if (TextUtils.isEmpty(filename)) System.currentTimeMillis()
            .toString() + ".m4a" else filename
        // Reports success as the string "1" only when startRecord returns a non-empty value.
        if (!TextUtils.isEmpty(recordManager!!.startRecord(realFilename))) {
            success = "1"
        }
        if (TextUtils.isEmpty(callbackId)) {
            return@IJSBridgeMethod
        }
        val obj = JSONObject()
        try {
            obj.put("success", success)
            cornerWebView.invokeJsCallback(
                callbackId, JSBridgeUtil.buildResponse(
                    0, "", obj
                )
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the recorder, drops it, and returns its output path; with no recorder the reply is an
     * empty path.
     */
    private val recordStopped = IJSBridgeMethod { jsonObject: String?, callbackId: String?, data: JSONObject? ->
        var path: String? = ""
        if (recordManager != null) {
            path = recordManager!!.stopRecord()
            recordManager = null
            // A null or empty result from stopRecord is replied as "".
            if (TextUtils.isEmpty(path)) {
                path = ""
            } else {
                // Only paths that canonicalize are remembered; a path that fails here can never be
                // uploaded.
                canonicalPathOf(path!!)?.let { recordedPaths.add(it) }
            }
        }
        if (TextUtils.isEmpty(callbackId)) {
            return@IJSBridgeMethod
        }
        val obj = JSONObject()
        try {
            obj.put("path", path)
            cornerWebView.invokeJsCallback(
                callbackId, JSBridgeUtil.buildResponse(
                    0, "", obj
                )
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns silently with no callback when the path is missing or was not produced by
     * recordStopped.
     */
    private val uploadAudioFile = IJSBridgeMethod { jsonObject: String?, callbackId: String?, data: JSONObject? ->
        if (data == null || TextUtils.isEmpty(data.optString("path"))) {
            return@IJSBridgeMethod
        }
        // Compared in canonical form, so "dir/../x.m4a" matches a stored "x.m4a" in the same
        // folder.
        val canonicalPath = canonicalPathOf(data.optString("path"))
        if (canonicalPath == null || !recordedPaths.contains(canonicalPath)) {
            return@IJSBridgeMethod
        }
        val file = File(canonicalPath)
        val bizUpload = BizUpload()
        // Both result callbacks post to ThreadUtils before calling into the web view.
        bizUpload.setListener(
            object : BizUpload.BizUploadListener {
                override fun onSuccess(uploadFile: UploadFile?) {
                    var url = ""
                    // url becomes the uploaded file's fileName, or stays "" when that is missing.
                    if (!TextUtils.isEmpty(uploadFile?.fileName) && uploadFile != null) {
                        val fileUrl = uploadFile.fileName
                        if (fileUrl != null) {
                            url = fileUrl
                        }
                    }
                    if (TextUtils.isEmpty(callbackId)) {
                        return
                    }
                    val obj = JSONObject()
                    ThreadUtils.post(Runnable {
                        try {
                            obj.put("url", url)
                            cornerWebView?.invokeJsCallback(
                                callbackId, JSBridgeUtil.buildResponse(
                                    0, "", obj
                                )
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    })
                }

                // A failure replies with an empty url; the message s is not passed on.
                override fun onFailure(uploadFile: UploadFile?, s: String?) {
                    if (TextUtils.isEmpty(callbackId)) {
                        return
                    }
                    val obj = JSONObject()
                    ThreadUtils.post(Runnable {
                        try {
                            obj.put("url", "")
                            cornerWebView?.invokeJsCallback(
                                callbackId, JSBridgeUtil.buildResponse(
                                    0, "", obj
                                )
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    })
                }

                override fun onProgress(uploadFile: UploadFile?, s: Long, s1: Long) {}
                override fun onStep(s: String?) {}
            })
        // Uploads the canonical file's absolute path through uploadImage.
        bizUpload.uploadImage(UploadFile(file.absolutePath))
    }

    /**
     * Blocked with a toast while in a room; a missing data object leaves the url empty.
     */
    private val audioStarted: IJSBridgeMethod = IJSBridgeMethod { jsonObject: String?, callbackId: String?, data: JSONObject? ->
        if (RoomFloatManager.instance.isInRoom()) {
            ToastUtils.showToast(context, R.string.return_tip_for_in_room)
            return@IJSBridgeMethod
        }
        var url = ""
        if (data != null) {
            url = data.optString("path")
        }
        if (audioPlayer == null) {
            audioPlayer = MineAudioPlayer()
        }
        // A paused player resumes and ignores the new path; any other status plays the given path.
        if (audioPlayer?.status == MineAudioPlayer.Status.PAUSED) {
            audioPlayer?.resume()
        } else {
            audioPlayer?.play(url)
        }
    }
    private val audioPaused: IJSBridgeMethod = IJSBridgeMethod { jsonObject: String?, callbackId: String?, data: JSONObject? ->
        if (audioPlayer == null) {
            return@IJSBridgeMethod
        }
        // Pauses only while playing; in any other status the player is stopped, released and
        // dropped, so the next start creates a new one.
        if (audioPlayer?.status == MineAudioPlayer.Status.STARTED) {
            audioPlayer?.pause()
        } else {
            audioPlayer?.stop()
            audioPlayer?.release()
            audioPlayer = null
        }
    }
    private val audioStopped = IJSBridgeMethod { jsonObject: String?, callbackId: String?, data: JSONObject? ->
        if (audioPlayer == null) {
            return@IJSBridgeMethod
        }
        // Stops, releases and drops the player so the next audioStarted creates a fresh one.
        audioPlayer?.stop()
        audioPlayer?.release()
        audioPlayer = null
    }
    private val openChatOrRoom = IJSBridgeMethod { jsonObject: String?, callbackId: String?, data: JSONObject? ->
        if (data == null) {
            return@IJSBridgeMethod
        }
        val liveId = data.optString("liveid")
        val loveId = data.optString("uid")
        val nickname = data.optString("nickname")
        val avatar = data.optString("avatar")
        // uid is required; with a non-empty liveid the room opens, otherwise a chat with the
        // nickname and avatar.
        if (TextUtils.isEmpty(loveId)) {
            return@IJSBridgeMethod
        }
        if (!TextUtils.isEmpty(liveId)) {
            RoomJumpBuilder.create(liveId).jump()
        } else {
            IMChatActivityBuilder.create(loveId)
                .nickname(nickname)
                .avatar(avatar)
                .jump()
        }
    }

    /**
     * Opens ShengjianActivity from the host activity and ignores the data.
     */
    private val soundMatch = IJSBridgeMethod { jsonObject: String?, callbackId: String?, data: JSONObject? ->
        ShengjianActivity.start(h5Listener?.activity)
    }

    override fun getHashMap(): HashMap<String, IJSBridgeMethod> {
        // Names are added after the base map is filled, so a matching base key would be replaced;
        // the spellings, including "Stoped", must match what the page calls.
        val methods: HashMap<String, IJSBridgeMethod> = super.getHashMap()
        methods["umi_checkAudioPermission"] = checkAudioPermission
        methods["umi_recordStarted"] = recordStarted
        methods["umi_recordStoped"] = recordStopped
        methods["umi_uploadAudioFile"] = uploadAudioFile
        methods["umi_audioStarted"] = audioStarted
        methods["umi_audioPaused"] = audioPaused
        methods["umi_audioStoped"] = audioStopped
        methods["umi_enterRoomOrDialog"] = openChatOrRoom
        methods["umi_soundMatch"] = soundMatch
        return methods
    }
}
