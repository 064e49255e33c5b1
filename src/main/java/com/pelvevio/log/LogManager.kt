/*
 * Zips the log files and uploads the zip, then passes the uploaded file name to syncLog. Each
 * stage is reported as a status string through StatusListener. upload does the packing and
 * uploading on a new thread, so the listener can be called off the main thread. The AtomicBoolean
 * uploading lets only one run proceed at a time. It is set in upload and cleared in finish, which
 * each end path here calls: pack failure, upload failure, and sync success or failure. The zip is
 * deleted when the upload fails and when the sync reports either outcome.
 */
package com.pelvevio.log

import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizFileUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.updownload.BizUpload
import com.fentavex.lib.log.Zlog
import com.zenredex.lib.net.file.UploadFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 日志上传：刷新 xlog，把日志目录打成 zip 上传，再把文件地址同步到 /appLog/puts。
 * 每一步都通过 StatusListener 回报一段状态文字（可能在后台线程回调）
 */
class LogManager private constructor() {

    interface StatusListener {
        fun onStatusChanged(status: String)
    }

    private val uploading = AtomicBoolean(false)

    fun upload(uid: String?, listener: StatusListener?) {
        // compareAndSet flips false to true in one atomic step. A second call during a run
        // therefore only gets the running status and returns.
        if (!uploading.compareAndSet(false, true)) {
            listener?.onStatusChanged(StringUtils.getString(R.string.log_upload_running))
            return
        }
        listener?.onStatusChanged(StringUtils.getString(R.string.log_upload_packing))
        Thread {
            // An exception while packing ends in the same failed status as finding no logs.
            val zipFile = try {
                packLogs(uid)
            } catch (e: Exception) {
                Zlog.info(TAG, "packLogs failed: $e")
                null
            }
            if (zipFile == null) {
                finish(listener, R.string.log_upload_failed)
                return@Thread
            }
            listener?.onStatusChanged(StringUtils.getString(R.string.log_upload_uploading))
            uploadFile(zipFile, listener)
        }.start()
    }

    private fun packLogs(uid: String?): File? {
        // Flushed first so that log lines still held in the logger reach the files before they are
        // zipped.
        Zlog.flush()
        val logDir = File(Zlog.config?.logDir ?: (BizFileUtils.getBaseDir() + "log/log_folder/"))
        // Only regular files directly inside the directory are zipped, and subdirectories are
        // skipped. When listFiles returns null, for example because the directory is missing, this
        // returns null and upload reports failure.
        val logs = logDir.listFiles()?.filter { it.isFile } ?: return null
        if (logs.isEmpty()) {
            return null
        }
        val outDir = File(BizFileUtils.getBaseDir() + "log/upload/")
        outDir.mkdirs()
        // Example: uid "42" at millis 123456 gives log_42_123456.zip. A null uid gives
        // log__123456.zip.
        val zipFile = File(outDir, "log_" + (uid ?: "") + "_" + System.currentTimeMillis() + ".zip")
        // use closes the zip stream even when a copy throws, and the exception then reaches the
        // catch in upload.
        ZipOutputStream(FileOutputStream(zipFile)).use { zip ->
            for (log in logs) {
                zip.putNextEntry(ZipEntry(log.name))
                FileInputStream(log).use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        return zipFile
    }

    private fun uploadFile(zipFile: File, listener: StatusListener?) {
        val upload = BizUpload()
        upload.setLogSyncListener(object : BizUpload.BizLogUploadSyncListener {
            override fun onSuccess() {
                zipFile.delete()
                finish(listener, R.string.log_upload_success)
            }

            override fun onFailure() {
                zipFile.delete()
                finish(listener, R.string.log_upload_failed)
            }
        })
        upload.setListener(object : BizUpload.BizUploadListener {
            override fun onStep(step: String?) {
            }

            // BizUpload 把上传后的 CDN 地址写进 fileName
            override fun onSuccess(file: UploadFile?) {
                // The uploaded name is handed to syncLog. The run finishes only when the sync
                // listener set above reports back.
                upload.syncLog(file?.fileName)
            }

            override fun onFailure(response: UploadFile?, message: String?) {
                Zlog.info(TAG, "upload failed: $message")
                zipFile.delete()
                finish(listener, R.string.log_upload_failed)
            }

            override fun onProgress(uploadFile: UploadFile?, totalBytes: Long, uploadedBytes: Long) {
            }
        })
        // Both listeners are registered before this call starts the upload.
        upload.uploadVideo(UploadFile(zipFile.absolutePath))
    }

    private fun finish(listener: StatusListener?, statusRes: Int) {
        // Cleared before reporting, so a listener that starts a new upload from this callback is
        // not turned away as still running.
        uploading.set(false)
        listener?.onStatusChanged(StringUtils.getString(statusRes))
    }

    companion object {
        private const val TAG = "LogManager"
        private val instance = LogManager()

        @JvmStatic
        fun getInstance(): LogManager = instance
    }
}
