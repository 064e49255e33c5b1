/*
 * Checks a local audio file from a DynamicPublishAudioBean and uploads it through BizUpload,
 * reporting the outcome to uploadListener. A path that is null, empty, missing or not a regular
 * file is reported at once through onUploadFailure, and no upload starts. Otherwise success and
 * failure come back through the anonymous BizUpload listener, with this manager passed as the
 * source.
 */
package com.pelvevio.dynamic.manager

import android.text.TextUtils
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.updownload.BizUpload
import com.fentavex.lib.utils.HLog
import com.zenredex.lib.net.file.UploadFile
import com.pelvevio.dynamic.bean.DynamicPublishAudioBean
import java.io.File

/**
 *
 * 描述 动态音频上传管理者 (负责音频的上传)
 *
 */
class DynamicAudioUploadManager {

    /**
     * This is replaced at the start of every uploadAudio call, even one that then fails
     * validation. A callback from an earlier upload therefore sees the newest bean if another call
     * was made in between.
     */
    var publishAudioBean: DynamicPublishAudioBean? = null
        private set
    var uploadListener: UploadListener? = null

    /**
     * 上传音频
     */
    fun uploadAudio(audioBean: DynamicPublishAudioBean?) {
        publishAudioBean = audioBean
        val path = audioBean?.localAudioPath
        // Both null and empty paths take this branch. With no uploadListener set, the failure goes
        // unreported.
        if (path == null || TextUtils.isEmpty(path)) {
            uploadListener?.onUploadFailure(
                this,
                StringUtils.getString(R.string.file_address_empty)
            )
            return;
        }
        val file = File(path)
        // A path that points to a directory fails here as well.
        if (!file.exists() || !file.isFile) {
            uploadListener?.onUploadFailure(this, StringUtils.getString(R.string.file_not_exist))
            return;
        }
        //开始上传
        val upload = BizUpload()
        upload.setListener(object : BizUpload.BizUploadListener {
            override fun onSuccess(uploadFile: UploadFile) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(
                        TAG,
                        "upLoadAudio:Upload:onSuccess: remoteUrl:${uploadFile.fileName}"
                    )
                }
                // A null remote name becomes an empty string, so success never passes null even
                // though the parameter allows it.
                uploadListener?.onUploadSuccess(this@DynamicAudioUploadManager, uploadFile.fileName ?: "");
            }

            override fun onProgress(uploadFile: UploadFile, total: Long, curr: Long) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "upLoadAudio:Upload:onProgress: total:$total :$curr")
                }
            }

            override fun onStep(status: String?) {
            }

            override fun onFailure(uploadFile: UploadFile, errorMsg: String?) {
                uploadListener?.onUploadFailure(this@DynamicAudioUploadManager, errorMsg)
            }
        })
        // The audio file goes through the same uploadImage entry of BizUpload that images use.
        upload.uploadImage(UploadFile(path));
    }

    interface UploadListener {
        fun onUploadSuccess(uploadManager: DynamicAudioUploadManager, url: String?)
        fun onUploadFailure(uploadManager: DynamicAudioUploadManager, errMsg: String?)
    }

    companion object {
        private const val TAG = "DynamicAudioUploadManager"
    }
}
