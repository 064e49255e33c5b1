/*
 * Lets the user pick one cropped image, uploads it and returns the uploaded file name as the new
 * avatar through listener. The host opens the picker with openAvatarPicker, then forwards its
 * activity result to handleChooseResult. That method checks the first picked path and hands it to
 * BizUpload, and no further server request is made. Every failure after the picker returns is
 * reported through onFailure, so a null listener drops it silently.
 */
package com.pelvevio.main.my

import android.app.Activity
import android.content.Intent
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.updownload.BizUpload
import com.fentavex.lib.gallery.MediaPrepareActivity
import com.fentavex.lib.gallery.data.LocalMediaData
import com.fentavex.lib.utils.HLog
import com.zenredex.lib.net.file.UploadFile
import com.lidroid.xutils.util.NetworkUtils
import java.io.File

class UserAvatarManager {
    var listener: AvatarListener? = null
    
    fun openAvatarPicker(activity: Activity?) {
        if (activity == null) return
        // When offline, a toast is shown and the picker is not opened.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
            return
        }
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
            HLog.logInfo("MyFragment", "ChooseAvatar:results:" + results)
        }
        // An empty or null selection is reported as a retrieve failure. Only a null intent returns
        // without any callback.
        if (results == null || results.isEmpty()) {
            listener?.onFailure(StringUtils.getString(R.string.image_retreive_failed))
            return
        }
        val mediaData = results[0]
        uploadAvatar(mediaData!!.path)
    }
    
    private fun uploadAvatar(imagePath: String?) {
        if (imagePath == null) {
            listener?.onFailure(StringUtils.getString(R.string.image_address_empty))
            return
        }
        val file = File(imagePath)
        // The path must exist and be a regular file. Otherwise the listener gets a missing-file
        // message and nothing is uploaded.
        if (!file.exists() || !file.isFile()) {
            listener?.onFailure(StringUtils.getString(R.string.file_not_exist))
            return
        }
        val upload = BizUpload()
        upload.setListener(object : BizUpload.BizUploadListener {
            override fun onSuccess(bizBaseFile: UploadFile) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "ChooseAvatar:Upload:onSuccess: remoteUrl:" + bizBaseFile.fileName)
                }
                // The file name from the upload result goes straight to the listener as the avatar
                // URL.
                listener?.onSuccess(bizBaseFile.fileName)
            }

            override fun onProgress(bizBaseFile: UploadFile, total: Long, curr: Long) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "ChooseAvatar:Upload:onProgress: total:" + total + " :" + curr)
                }
            }

            // Upload errors are passed to the listener with the uploader's own message.
            override fun onFailure(bizBaseFile: UploadFile, errorMsg: String) {
                listener?.onFailure(errorMsg)
            }

            override fun onStep(curr: String?) {
            }
        })
        upload.uploadImage(UploadFile(imagePath))
    }
    
    interface AvatarListener {
        fun onFailure(errMsg: String)
        fun onSuccess(avatarUrl: String)
    }
    
    companion object {
        const val TAG = "UserAvatarManager"
        const val REQUEST_CODE = 102
    }
}
