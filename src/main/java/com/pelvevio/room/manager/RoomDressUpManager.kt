/*
 * Fetches a description of the room dress-up resources, stores it in the shared companion field
 * resourcesInfo, and for each of six resource items downloads a zip by its url and unpacks it into
 * a folder named after the item's hash. The existence of that hash folder marks an item as ready,
 * so later checks skip it. Extraction goes to a "<hash>tmp" folder first and is then renamed to
 * the hash name. The find methods and getSiteBoxImagePath build paths inside those folders from
 * resourcesInfo and return an empty string while it has no matching item.
 */
package com.pelvevio.room.manager

import android.text.TextUtils
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizFileUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.updownload.BizDownLoad
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.MD5Utils
import com.fentavex.lib.utils.ThreadUtils
import com.fentavex.lib.utils.ZipUtils
import com.zenredex.lib.net.file.DownloadFile
import com.pelvevio.room.data.RoomDressUpResourceItemInfo
import com.pelvevio.room.data.RoomDressUpResourcesInfo
import com.pelvevio.room.request.RoomDressUpResourcesRequest
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 直播间装扮使用的资源文件的管理类，负责资源文件的下载存储解压.
 */
class RoomDressUpManager {
    companion object {
        const val TAG = "RoomDressUpManager"

        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RoomDressUpManager()
        }

        @JvmStatic
        var resourcesInfo: RoomDressUpResourcesInfo? = null

        /**
         * Creates the directory on every call so callers can write into it directly; the result
         * ends with "dress_up/", which is why hashes are appended without a separator.
         */
        fun getDressUpFolder(): String {
            val dressUpFolder = StringBuilder()
            dressUpFolder.append(BizFileUtils.getBaseDir())
            dressUpFolder.append("dress_up/")
            BizFileUtils.makeDirs("$dressUpFolder")
            return "$dressUpFolder"
        }

        /**
         * For example, hash "abc" and fileName "bg.png" give "<base>dress_up/abc/bg.png"; the path
         * is built whether or not the file is there yet.
         */
        fun getSiteBoxImagePath(fileName: String?):String {
            val info = resourcesInfo?.site_box_img ?: return ""
            return "${getDressUpFolder()}${info.hash}${File.separator}$fileName"
        }
    }

    /**
     * 检查装扮相关资源.
     */
    fun loadResourcesIfAbsent() {
        // Once a fetch has stored data, later calls do nothing; only a null field triggers a
        // request.
        if (resourcesInfo == null) {
            fetchResources()
        }
    }

    fun fetchResources() {
        val listener = object : SimpleModelRequestListener<RoomDressUpResourcesInfo>() {
            override fun onSuccess(response: BizInfo<RoomDressUpResourcesInfo>?) {
                super.onSuccess(response)
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "checkResources:onResponse:data:${response?.data}")
                }
                // Assigned before the null check, so a response without data clears any earlier
                // info.
                resourcesInfo = response?.data
                if (resourcesInfo == null) {
                    // The no-data case reuses onFailure, posted through ThreadUtils, with code -1
                    // and an empty message; onFailure only logs.
                    ThreadUtils.post { onFailure(-1, "", null) }
                    return
                }
                // Each item is checked on its own, so a missing or already present item does not
                // stop the others.
                resourcesInfo?.let {
                    checkResourceItem(it.site_box_img)
                    checkResourceItem(it.designation_card_img)
                    checkResourceItem(it.taillights)
                    checkResourceItem(it.mic_ripple)
                    checkResourceItem(it.join_room_streamer)
                    checkResourceItem(it.android_portraits)
                }
            }

            // Overridden with an empty body, so nothing runs here on completion.
            override fun onComplete(response: BizInfo<RoomDressUpResourcesInfo>?) {

            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<RoomDressUpResourcesInfo>?) {
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "checkDressUpResources:onFailure:errCode:$errCode errMsg:$errMsg")
                }
            }
        }
        RoomDressUpResourcesRequest
            .create()
            .setListener(listener).executeJson()
    }

    private fun checkResourceItem(resource: RoomDressUpResourceItemInfo?) {
        if (BizUtils.debugEnabled) {
            HLog.i(TAG, "checkResourceItem:resource:$resource")
        }
        resource ?: return
        val url = resource.url
        val hash = resource.hash
        // An item needs both values: the url to download from and the hash to name its folder.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(hash)) {
            return
        }
        // Only narrows the type; isEmpty above already returned on null.
        hash ?: return
        val folder = File(getDressUpFolder() + hash)
        val folderExists = folder.exists()
        if (BizUtils.debugEnabled) {
            HLog.i(TAG, "checkResourceItem:folderExists:$folderExists")
        }
        if (folderExists && folder.isDirectory) {// 该文件夹存在，说明该文件已经下载好，不需要从网络加载。
            return
        }
        val downLoadListener = object : BizDownLoad.SimpleDownloadListener() {
            override fun onFinish(downloadFile: DownloadFile?) {
                super.onFinish(downloadFile)
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "checkResourceItem:onDownloadFail:downloadFile:$downloadFile")
                }
                // 下载失败，删除临时文件
                val filePath = downloadFile?.filepath ?: return
                File(filePath).delete()
            }

            override fun onSuccess(downloadFile: DownloadFile?) {
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "checkResourceItem:onBizDownLoadComplete:downloadFile:$downloadFile")
                }
                // 解压zip文件
                downloadFile ?: return
                // Extraction runs in a coroutine on GlobalScope, off the download callback and not
                // tied to any screen.
                GlobalScope.launch {
                    unzipResource(hash, downloadFile)
                }
            }

            override fun onProgress(downloadFile: DownloadFile?, progress: Int, fileSize: Long) {
                super.onProgress(downloadFile, progress, fileSize)
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "checkResourceItem:onProgress:progress:$progress fileSize:$fileSize")
                }
            }
        }

        // The zip is saved in the dress_up folder under the md5 of the url followed by "zip", so
        // the same url always maps to the same zip path.
        BizDownLoad
            .create()
            .setUrl(url)
            .setFileName("${getDressUpFolder()}${MD5Utils.md5(url)}zip")
            .setListener(downLoadListener)
            .start()
    }

    private fun unzipResource(hash: String, downloadFile: DownloadFile?) {
        downloadFile ?: return
        // For example, hash "abc" extracts into "<base>dress_up/abctmp/".
        val tmpZipFolder = getDressUpFolder() + hash + "tmp" + File.separator
        val filePath = downloadFile.filepath
        try {
            ZipUtils.unzip(filePath, tmpZipFolder)
        } catch (e: Exception) {
            // Both the partial tmp folder and the zip are removed; the hash folder was never
            // created, so the next check downloads the item again.
            e.printStackTrace()
            File(tmpZipFolder).deleteRecursively()
            File(filePath).delete()
            return
        }
        // 解压到临时文件夹后，重命名为正式的文件夹名字
        val tmpFolder = File(tmpZipFolder)
        val newFolder = File(getDressUpFolder() + hash)
        // The result is only logged; if the rename does not happen, the hash folder is still
        // absent and the next check downloads again.
        val renameResult = tmpFolder.renameTo(newFolder)
        if (BizUtils.debugEnabled) {
            HLog.i(TAG, "checkResourceItem:onBizDownLoadComplete:renameResult:$renameResult")
        }
        // 删除zip文件
        File(filePath).delete()
    }

    /**
     * An empty name returns "" before resourcesInfo is read; otherwise the lookup is in the
     * designation-card hash folder.
     */
    fun findDesignationCardFile(fileName: String?): String {
        if (TextUtils.isEmpty(fileName)) return ""
        val designationCardImg = resourcesInfo?.designation_card_img
        return findFileInFolder(designationCardImg, fileName)
    }

    /**
     * Same lookup as above, in the join_room_streamer hash folder.
     */
    fun findJoinRoomStreamerFile(fileName: String?): String {
        if (TextUtils.isEmpty(fileName)) return ""
        val designationCardImg = resourcesInfo?.join_room_streamer
        return findFileInFolder(designationCardImg, fileName)
    }

    /**
     * Same lookup, in the android_portraits hash folder.
     */
    fun findAndroidPortraitFile(fileName: String?): String {
        if (TextUtils.isEmpty(fileName)) return ""
        val designationCardImg = resourcesInfo?.android_portraits
        return findFileInFolder(designationCardImg, fileName)
    }

    /**
     * Search is delegated to BizFileUtils.findFileInDir on "<dress_up>/<hash>/"; a missing item
     * gives "".
     */
    private fun findFileInFolder(resourceInfo: RoomDressUpResourceItemInfo?, fileName: String?): String {
        resourceInfo ?: return ""
        return BizFileUtils.findFileInDir(getDressUpFolder() + resourceInfo.hash + File.separator, fileName)
    }
}
