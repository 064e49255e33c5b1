/*
 * Lets the user pick one cropped image, uploads it and sets the uploaded file as the cover of the
 * user's personal room. The host calls openCoverPicker, then forwards its activity result to
 * handleChooseResult. That method uploads the first picked image and, on upload success, sends the
 * returned file name with the room's live id in a room info update request. The outcome reaches
 * the caller only through listener, so a null listener drops every callback.
 */
package com.pelvevio.main.my

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.updownload.BizUpload
import com.fentavex.biz.user.BizUser
import com.fentavex.biz.user.request.bean.PersonalRoomAuthInfo
import com.fentavex.lib.gallery.MediaPrepareActivity
import com.fentavex.lib.gallery.data.LocalMediaData
import com.fentavex.lib.utils.HLog
import com.zenredex.lib.net.file.UploadFile
import com.lidroid.xutils.util.NetworkUtils
import com.pelvevio.room.request.RoomUpdateRoomInfoRequest
import java.io.File

class RoomCoverManager {
    /**
     * Receives onFailure with a message for each failed step, and onSuccess with the cover file
     * name once the room update succeeds.
     */
    var listener: RoomCoverListener? = null
    
    fun openCoverPicker(activity: Activity?) {
        if (activity == null) return
        // The network is checked before the picker opens. When offline, a toast is shown and the
        // listener is not called.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
            return
        }
        // Selection is limited to one cropped image, so only results[0] is used later.
        MediaPrepareActivity.newBuilder().setMediaType(1)
            .setCropEnabled(true)
            .setMaxCount(1)
            .setMultiSelect(false)
            .start(activity)
    }
    
    fun handleChooseResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) return
        val results: List<LocalMediaData?>? = MediaPrepareActivity.parseResult(requestCode, resultCode, data)
        if (BizUtils.isDebugEnabled()) {
            HLog.logInfo("MyFragment", "ChooseRoomCover:results:" + results)
        }
        // A null intent, a null result or an empty selection ends the flow silently, with no
        // listener call.
        if (results == null || results.isEmpty()) return
        val mediaData: LocalMediaData? = results.get(0)
        uploadImage(mediaData!!.path)
    }
    
    private fun uploadImage(imagePath: String?) {
        if (imagePath == null) {
            listener?.onFailure(StringUtils.getString(R.string.image_address_empty))
            return
        }
        val file: File = File(imagePath)
        // A path that no longer exists, or that points to a directory, is reported as a missing
        // file before any upload starts.
        if (!file.exists() || !file.isFile()) {
            listener?.onFailure(StringUtils.getString(R.string.file_not_exist))
            return
        }
        val upload: BizUpload = BizUpload()
        upload.setListener(object : BizUpload.BizUploadListener {

            override fun onSuccess(bizBaseFile: UploadFile) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "ChooseRoomCover:Upload:onSuccess: remoteUrl:" + bizBaseFile.fileName)
                }
                // The uploaded file's fileName is the value the room update sends as the cover.
                submitRoomCover(bizBaseFile.fileName)
            }

            override fun onProgress(bizBaseFile: UploadFile, total: Long, curr: Long) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "ChooseRoomCover:Upload:onProgress: total:" + total + " :" + curr)
                }
            }

            override fun onFailure(bizBaseFile: UploadFile, errorMsg: String?) {
                listener?.onFailure(errorMsg)
            }

            override fun onStep(curr: String?) {
            }
        })
        upload.uploadImage(UploadFile(imagePath))
    }
    
    private fun submitRoomCover(roomCoverUrl: String?) {
        // An empty or null name from the upload is reported as an upload failure and is not sent.
        if (TextUtils.isEmpty(roomCoverUrl)) {
            this.listener?.onFailure(StringUtils.getString(R.string.upload_file_failed))
            return
        }
        val requestListener: SimpleModelRequestListener<Any?> = object : SimpleModelRequestListener<Any?>() {
            override fun onComplete(response: BizInfo<Any?>) {
                if (BizUtils.debugEnabled) HLog.logInfo("LoginRegisterActivity", "ChooseRoomCover:onResponse:response" + response)
                this@RoomCoverManager.listener?.onSuccess(roomCoverUrl ?: "")
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any?>?) {
                if (BizUtils.debugEnabled) HLog.logInfo("LoginRegisterActivity", "ChooseRoomCover:onFailure:errCode" + errCode + " errMsg:" + errMsg)
                // The server message is preferred. When it is null, a fixed failure string is used
                // instead.
                this@RoomCoverManager.listener?.onFailure(errMsg ?: StringUtils.getString(R.string.modify_avatar_failed))
            }
        }
        val personalRoomAuthInfo: PersonalRoomAuthInfo? = BizUser.getInstance().getPersonalRoomAuth()
        // Without personal room auth info, the request is not sent and neither listener callback
        // runs. A null live_id is still passed through to withLiveId.
        if (personalRoomAuthInfo == null) return
        val liveId: String? = personalRoomAuthInfo.data?.live_id
        RoomUpdateRoomInfoRequest.create()
            .withLiveId(liveId)
            .withCover(roomCoverUrl)
            .setListener(requestListener)
            .executeString()
    }
    
    interface RoomCoverListener {
        fun onFailure(errMsg: String?)
        fun onSuccess(roomCoverUrl: String?)
    }
    
    companion object {
        const val TAG = "RoomCoverManager"
        const val REQUEST_CODE = 100
    }
}
