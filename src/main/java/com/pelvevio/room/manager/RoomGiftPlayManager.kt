/*
 * Plays a room's animated WebM gift effects one at a time on a RenderTextureView through
 * BizGiftPlay. Gift messages are offered to a GiftProvider, and a GiftConsumer that holds this
 * instance as its view is told through onGiftDone whenever a gift ends, fails or cannot be shown.
 * If a gift's effect folder is missing, the zip is downloaded, unzipped on a background coroutine
 * into a temporary folder, renamed into place and then played. renderView must be assigned before
 * setRoomInfo, which builds the player and the queue.
 */
package com.pelvevio.room.manager

import android.text.TextUtils
import com.bralefen.video_render.IGiftInfo
import com.bralefen.video_render.IGiftShowListener
import com.bralefen.video_render.views.RenderTextureView
import com.fentavex.biz.base.utils.BizFileUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.gift.BizGiftPlay
import com.fentavex.biz.gift.data.BizGiftEffectInfo
import com.fentavex.biz.updownload.BizDownLoad
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.MD5Utils
import com.fentavex.lib.utils.ThreadUtils
import com.fentavex.lib.utils.ZipUtils
import com.zenredex.lib.net.file.DownloadFile
import com.pelvevio.room.data.RoomGiftMsgInfo
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.manager.giftconsumer.GiftConsumer
import com.pelvevio.room.manager.giftconsumer.GiftListener
import com.pelvevio.room.manager.giftconsumer.GiftProvider
import com.pelvevio.room.manager.giftconsumer.GiftViewInterface
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RoomGiftPlayManager : RoomBaseManager(), GiftViewInterface<RoomGiftMsgInfo> {

    private var giftPlay: BizGiftPlay? = null
    var renderView: RenderTextureView? = null
    private var giftProvider: GiftProvider<RoomGiftMsgInfo>? = null
    private var giftConsumer: GiftConsumer<RoomGiftMsgInfo>? = null

    /**
     * Set by show before any checks, so the error callback can delete the folder of the gift that
     * failed.
     */
    private var currentGift: RoomGiftMsgInfo? = null
    var playListener: GiftPlayListener? = null

    /**
     * True from onShowStart until success or error, and read by accepts, so no new gift is taken
     * while one is on screen.
     */
    private val isPlaying = AtomicBoolean(false)

    private val giftShowListener = object : IGiftShowListener {
        override fun onShowStart() {
            if (BizUtils.isDebugEnabled()) HLog.i(TAG, "giftListener:onShowStart")
            isPlaying.set(true)
        }

        override fun onShowSuccessed() {
            if (BizUtils.isDebugEnabled()) HLog.i(TAG, "giftListener:onShowSuccessed")
            isPlaying.set(false)
            currentGift = null
            giftConsumer?.onGiftDone()
        }

        // Deleting the effect folder means the next show of this gift finds no folder and
        // downloads the effect again instead of retrying the same files.
        override fun onShowGiftError(giftInfo: IGiftInfo?) {
            // 播放失败 执行本次队列
            if (BizUtils.isDebugEnabled()) HLog.i(TAG, "giftListener:onShowGiftError:giftInfo:$giftInfo")
            isPlaying.set(false)
            deleteGiftEffect(currentGift)
            currentGift = null
            giftConsumer?.onGiftDone()
        }

        override fun onGiftBestTime() {
            if (BizUtils.isDebugEnabled()) HLog.i(TAG, "giftListener:onGiftBestTime")
        }

        override fun onDownloadFailed(giftInfo: IGiftInfo?) {
            if (BizUtils.isDebugEnabled()) HLog.i(TAG, "giftListener:onDownloadFailed:giftInfo:$giftInfo")
        }
    }

    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)
        // After onDestroy no player, provider or consumer is created.
        if (getDestroyedFlag().get()) {
            return
        }
        // renderView is read only here, so it must be assigned before setRoomInfo. Inside apply a
        // bare renderView would be BizGiftPlay's own (still null) field.
        giftPlay  = BizGiftPlay().apply {
            setRenderView(this@RoomGiftPlayManager.renderView)
            setShowListener(giftShowListener)
        }
        giftProvider = GiftProvider()
        giftConsumer = GiftConsumer(this, giftProvider!!)
        // The consumer is both given the provider and made its listener, which links the queue in
        // both directions.
        giftProvider?.setListener(giftConsumer)
    }

    /**
     * Only a folder that resolves inside the effect folder is deleted. For ver "v3" that is
     * effect_gift/v3/, which also removes the nested v3/v3/ folder that show plays.
     */
    private fun deleteGiftEffect(curGift: RoomGiftMsgInfo?) {
        val effect = curGift?.giftinfo?.relativeInfo?.property?.property_android?.effectWebm ?: return
        val folderNamePath = getEffectFolderPath() + effect.ver + File.separator
        if (TextUtils.isEmpty(folderNamePath) || !isInEffectFolder(folderNamePath)) {
            return
        }
        BizFileUtils.deleteRecursive(File(folderNamePath))
    }

    /**
     * Both paths are made canonical, so ".." and links are resolved before comparing. The added
     * separator keeps the base folder itself and siblings such as effect_gift2 from matching. For
     * example effect_gift/../other resolves outside the base and gives false, and any exception
     * also gives false.
     */
    private fun isInEffectFolder(path: String): Boolean {
        return try {
            val base = File(getEffectFolderPath()).canonicalFile
            val target = File(path).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Runs inside a GlobalScope coroutine, not on the UI thread, so every listener call is posted
     * back to the UI thread.
     */
    private fun unzipResource(folderName: String, downloadFile: DownloadFile?, listener: GiftDownloadListener) {
        if (downloadFile == null) {
            ThreadUtils.runOnUiThread { listener.onDownloadFailed() }
            return
        }
        /**
         * 因为解压是在异步线程中
         * 所以解压到临时文件夹中 成功之后再赋值
         */
        val tmpFolder = "${getEffectFolderPath()}${folderName}tmp${File.separator}"
        val fileName = downloadFile.filepath
        try {
            ZipUtils.unzip(fileName, tmpFolder)
        } catch (e: Exception) {
            e.printStackTrace()
            BizFileUtils.deleteRecursive(File(tmpFolder))
            ThreadUtils.runOnUiThread { listener.onDownloadFailed() }
            // The downloaded zip is deleted on both the failure path and the rename path, leaving
            // only the unzipped folder.
            BizFileUtils.deleteRecursive(File(fileName))
            return
        }

        val tmpFolderDir = File(tmpFolder)
        val unzipFolderDir = File(getEffectFolderPath() + folderName)
        val renameResult = tmpFolderDir.renameTo(unzipFolderDir)
        if (BizUtils.isDebugEnabled()) HLog.i(TAG, "doUnZipResource:renameResult:$renameResult")
        if (!renameResult) {
            ThreadUtils.runOnUiThread { listener.onDownloadFailed() }
        } else {
            ThreadUtils.runOnUiThread { listener.onUnzipComplete(unzipFolderDir.absolutePath) }
        }
        BizFileUtils.deleteRecursive(File(fileName))
    }

    private fun downloadGift(effect: BizGiftEffectInfo, listener: GiftDownloadListener) {
        val folderName = effect.ver
        // A null or empty ver would make the target the effect folder itself, so it fails at once.
        if (folderName == null || TextUtils.isEmpty(folderName)) {
            listener.onDownloadFailed()
            return
        }
        // Both the final folder and the temporary folder must resolve inside the effect folder
        // before anything is downloaded.
        if (!isInEffectFolder(getEffectFolderPath() + folderName) ||
                !isInEffectFolder("${getEffectFolderPath()}${folderName}tmp${File.separator}")) {
            listener.onDownloadFailed()
            return
        }
        // The zip is named from the MD5 of the URL plus "zip", with no dot, and stored in the
        // effect folder.
        val maskName = MD5Utils.md5(effect.url)

        BizDownLoad.create().setUrl(effect.url)
                .setFileName("${getEffectFolderPath()}${maskName}zip")
                .setListener(object : BizDownLoad.SimpleDownloadListener() {
                    // Removes whatever file path the finished download reports.
                    override fun onFinish(downloadFile: DownloadFile?) {
                        super.onFinish(downloadFile)
                        if (BizUtils.isDebugEnabled()) HLog.i(TAG, "downloadGift:onDownloadFail:downloadFile:$downloadFile")
                        val fileName = downloadFile?.filepath ?: return
                        BizFileUtils.deleteRecursive(File(fileName))
                    }

                    override fun onProgress(downloadFile: DownloadFile?, progress: Int, fileSize: Long) {
                        super.onProgress(downloadFile, progress, fileSize)
                        if (BizUtils.isDebugEnabled()) HLog.i(TAG, "downloadGift:onProgress:progress:$progress fileSize:$fileSize")
                    }

                    override fun onSuccess(downloadFile: DownloadFile?) {
                        if (BizUtils.isDebugEnabled()) HLog.i(TAG, "downloadGift:onBizDownLoadComplete:downloadFile:$downloadFile")
                        if (downloadFile == null) {
                            listener.onDownloadFailed()
                            return
                        }
                        // Unzipping is moved off the download callback thread.
                        GlobalScope.launch {
                            unzipResource(folderName, downloadFile, listener)
                        }
                    }
                }).start()
    }

    /**
     * Ends with "/", so callers can append a folder name directly. The directories are created on
     * every call.
     */
    private fun getEffectFolderPath(): String {
        return StringBuilder().also { builder ->
            builder.append(BizFileUtils.getBaseDir())
            builder.append("effect_gift/")
            BizFileUtils.makeDirs(builder.toString())
        }.toString()
    }

    interface GiftDownloadListener {
        fun onUnzipComplete(unzipFolder: String)
        fun onDownloadFailed()
    }

    /**
     * Every branch that cannot play, such as a non-WebM or unavailable gift, an unusable path or a
     * failed download, calls onGiftDone so the queue does not stall.
     */
    override fun show(gift: RoomGiftMsgInfo?, listener: GiftListener?) {
        if (BizUtils.isDebugEnabled()) HLog.i(TAG, "playGift:giftMsgInfo:$gift")
        currentGift = gift
        val relation = gift?.giftinfo?.relativeInfo
        val property = relation?.property?.property_android
        val effect = property?.effectWebm
        if (property != null && effect != null && property.isWebmGift && property.isWebmGiftAvailable()) {
            // Plays from the nested folder, for example effect_gift/v3/v3/, which is the folder
            // inside the unzipped v3 folder that takes the version's name.
            val folderNamePath = getEffectFilePath(effect)
            if (TextUtils.isEmpty(folderNamePath)) {
                giftConsumer?.onGiftDone()
                return
            }
            val folder = File(folderNamePath)
            if (folder.exists()) {
                showWebmGift(folderNamePath)
            } else {
                downloadGift(effect, object : GiftDownloadListener {
                    override fun onUnzipComplete(unzipFolder: String) {
                        // Ignores the reported unzip folder and plays the nested path worked out
                        // before the download.
                        showWebmGift(folderNamePath)
                    }
                    override fun onDownloadFailed() {
                        giftConsumer?.onGiftDone()
                    }
                })
            }
        } else {
            giftConsumer?.onGiftDone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        giftProvider?.release()
        giftProvider = null
        // The listener is detached before release, so no show callback reaches the consumer after
        // destruction.
        giftPlay?.setShowListener(null)
        giftPlay?.release()
        giftPlay = null
        currentGift = null
        playListener = null
        renderView = null
    }

    private fun showWebmGift(filePath: String) {
        if (BizUtils.isDebugEnabled()) HLog.i(TAG, "showWebmGift:filePath:$filePath")
        giftPlay?.playVideoWebm(filePath, 1)
    }

    /**
     * Returns "" for a null effect or for a path that resolves outside the effect folder, and show
     * treats "" as a gift to skip.
     */
    private fun getEffectFilePath(effect: BizGiftEffectInfo?): String {
        if (effect == null) {
            return ""
        }
        val path = "${getEffectFolderPath()}${effect.ver}${File.separator}${effect.ver}${File.separator}"
        if (!isInEffectFolder(path) || !isInEffectFolder("${getEffectFolderPath()}${effect.ver}${File.separator}")) {
            return ""
        }
        return path
    }

    fun addGiftMsg(giftMsgInfo: RoomGiftMsgInfo?) {
        // Null messages are dropped. Before setRoomInfo the provider is null, so messages are
        // dropped then as well.
        if (giftMsgInfo == null) return
        giftProvider?.offer(giftMsgInfo)
    }

    /**
     * Refuses null gifts and any gift while isPlaying is set. isPlaying only becomes true at
     * onShowStart, not when show is called.
     */
    override fun accepts(gift: RoomGiftMsgInfo?): Boolean {
        if (gift == null) return false
        return !isPlaying.get()
    }

    interface GiftPlayListener {

    }

    companion object {
        const val TAG = "RoomGiftPlayManager"
        fun create() = RoomGiftPlayManager()
    }
}
