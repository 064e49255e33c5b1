/*
 * Checks and uploads one local image described by a DynamicPublishImageBean through BizUpload, and
 * offers a companion helper that opens the media picker. uploadImage records the bean first. It
 * then rejects a null, empty, missing or non-file path by calling onUploadFailure right away.
 * Otherwise it starts an upload whose success and failure are forwarded to uploadListener, with
 * this manager as the source. Callers set uploadListener before uploading and read
 * publishImageBean inside a callback to tell which image finished. Progress is logged only when
 * debug is enabled and is never forwarded.
 */
package com.pelvevio.dynamic.manager

import android.app.Activity
import android.text.TextUtils
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.updownload.BizUpload
import com.fentavex.lib.gallery.MediaPrepareActivity
import com.fentavex.lib.utils.HLog
import com.zenredex.lib.net.file.UploadFile
import com.lidroid.xutils.util.NetworkUtils
import com.pelvevio.dynamic.bean.DynamicPublishImageBean
import java.io.File

/**
 *
 * 描述 动态图片上传管理者 (负责图片的打开选择图片、上传验证等业务)
 *
 */
class DynamicImageUploadManager {

    /**
     * This is replaced on every uploadImage call before validation, so it names the latest
     * request, including one that failed validation.
     */
    var publishImageBean: DynamicPublishImageBean? = null
        private set
    var uploadListener: UploadListener? = null


    /**
     * 上传图片
     */
    fun uploadImage(imageBean: DynamicPublishImageBean?) {
        publishImageBean = imageBean
        val path = imageBean?.localImagePath
        // Null and empty paths both report the image-address message. Without a listener the
        // failure is silently lost.
        if (path == null || TextUtils.isEmpty(path)) {
            uploadListener?.onUploadFailure(
                this,
                StringUtils.getString(R.string.image_address_empty)
            )
            return;
        }
        val file = File(path)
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
                        "ChooseImage:Upload:onSuccess: remoteUrl:${uploadFile.fileName}"
                    )
                }
                // fileName is passed on as the remote address, with null turned into an empty
                // string.
                uploadListener?.onUploadSuccess(
                    this@DynamicImageUploadManager,
                    uploadFile.fileName ?: ""
                );
            }

            override fun onProgress(uploadFile: UploadFile, total: Long, curr: Long) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "ChooseImage:Upload:onProgress: total:$total :$curr")
                }
            }

            override fun onStep(status: String?) {
            }

            override fun onFailure(uploadFile: UploadFile, errorMsg: String?) {
                uploadListener?.onUploadFailure(this@DynamicImageUploadManager, errorMsg)
            }
        })
        upload.uploadImage(UploadFile(path));
    }

    interface UploadListener {
        fun onUploadSuccess(uploadManager: DynamicImageUploadManager, url: String?)
        fun onUploadFailure(uploadManager: DynamicImageUploadManager, errMsg: String?)
    }

    companion object {
        private const val TAG = "DynamicImageUploadManager"

        /**
         * Does nothing for a null activity. With no network it shows a toast and does not open the
         * picker. needPictureSize becomes the picker's maximum selection count.
         */
        fun openPicker(activity: Activity?, needPictureSize: Int) {
            if (activity == null) return;
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
                return
            }
            MediaPrepareActivity.newBuilder()
                .setMediaType(1)
                .setMaxCount(needPictureSize)
                .start(activity)
        }
    }
}
