/*
 * Wraps QHVCNet's local caching server so that playback URLs can be rewritten to cached ones, and
 * keeps the gift-level part of that cache under a size cap. On first access, the object starts the
 * server and posts a delayed cleanup on a handler bound to the render thread's looper. getPlayUrl
 * counts requests above Normal level and, after every requestThreshold of them, reposts that
 * cleanup. The cleanup moves the work onto JobWorker. There, removeExcessGiftCache sums the
 * gift-level files and asks selectGiftCachesToRemove for enough of them to cover the overage. The
 * tuning fields are plain mutable statics, read at the moment each step runs.
 */
package com.bralefen.video_render.player

import android.os.Handler
import android.util.Log
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.utils.MD5Util
import com.bralefen.video_render.utils.RenderConfig
import com.fentavex.lib.utils.JobWorker
import com.qihoo.videocloud.api.QHVCNet
import net.qihoo.videocloud.LocalServer
import java.io.File

/**
 * QHVC 播放缓存
 * */
object QHVCPlayerCache {
    /**
     * Entries are compared by ordinal against the level QHVCNet reports for each file, so Normal
     * is 0 and Gift is 1; reordering them changes which files count as gift cache.
     */
    enum class CACHE_LEVEL {
        Normal,
        Gift
    }

    const val LOG_TAG = "QHVCPlayerCache"
    @JvmField
    var requestCount = 0
    @JvmField
    var requestThreshold = 20
    @JvmField
    var cleanIntervalSeconds = 5L
    @JvmField
    var cacheSize = 500
    @JvmField
    var giftCacheSizeMb = 100 // 送礼动画缓存上限（MB）
    @JvmField
    val handler = Handler(VideoRenderEngine.getRenderThread().looper)

    init {
        QHVCNet.setLogLevel(2)
        val cacheDir = File(RenderConfig.cacheDir)
        cacheDir.mkdirs()
        val params = HashMap<String, Any>()
        // cacheSize reaches QHVCNet only here and in the QHVCNet.setCacheSize call below, both
        // during init, so changing it later through setCacheSize does not affect the running
        // server.
        params.put("qhvc_net_param_cache_size", cacheSize)
        val serverInfo = QHVCNet.startLocalServer(
            RenderConfig.getAppContext(),
            cacheDir.absolutePath, RenderConfig.getRenderDir(), "bralefen", params
        )
        if (!serverInfo) {
            Log.e("QHVCNet", "QHVCNet初始化失败！")
        }
        QHVCNet.setCacheSize(cacheSize)
        scheduleCleanup()
    }

    @JvmStatic
    fun removeExcessGiftCache() {
        // Returns without doing anything when QHVCNet reports no cache list.
        val fileCaches = QHVCNet.getALLCacheFileInfo() ?: return
        val giftCaches = ArrayList<LocalServer.FileCacheInfo>()
        for (fileCache in fileCaches) {
            if (fileCache.level == CACHE_LEVEL.Gift.ordinal) {
                giftCaches.add(fileCache)
            }
        }
        var giftSize = 0L
        for (giftCache in giftCaches) {
            giftSize += giftCache.fileSize
            LivingLog.logDebug(
                LOG_TAG,
                "cache level=" + giftCache.level + " id=" + giftCache.rid + " size=" + giftCache.fileSize
            )
        }
        // Example: with the default 100 MB cap, the limit is 104857600 bytes. 120 MB of gift files
        // leaves 20971520 bytes to remove, while any total at or under the cap gives zero or less
        // and removes nothing.
        val needRemoveGiftSize = giftSize - giftCacheSizeMb * 1024 * 1024
        LivingLog.logDebug(LOG_TAG, "giftSize =" + giftSize + "  needRemoveGiftSize=" + needRemoveGiftSize)
        if (needRemoveGiftSize > 0) {
            // Passes the full list, not giftCaches; the selection filters gift entries again
            // itself.
            val selectCache = selectGiftCachesToRemove(fileCaches, needRemoveGiftSize)
            QHVCNet.removeCacheFile(selectCache.toTypedArray())
        }
    }

    fun scheduleCleanup() {
        // Dropping every pending callback first keeps only one cleanup pending, due
        // cleanIntervalSeconds after the latest call. Nothing reposts once it runs, so each
        // schedule yields at most one cleanup.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ runScheduledCleanup() }, cleanIntervalSeconds * 1000L)
    }

    /**
     * 根据cache等级选择要删除的缓存
     * */
    fun selectGiftCachesToRemove(
        fileCaches: Array<LocalServer.FileCacheInfo>,
        needRemoveGiftSize: Long
    ): ArrayList<LocalServer.FileCacheInfo> {
        val remove = ArrayList<LocalServer.FileCacheInfo>()
        val giftCaches = mutableListOf<LocalServer.FileCacheInfo>()
        for (info in fileCaches.iterator()) {
            if (info.level == CACHE_LEVEL.Gift.ordinal) {
                giftCaches.add(info)
            }
        }
        var need = needRemoveGiftSize
        // Takes gift entries in the order QHVCNet returned them until the removed sizes cover the
        // need, so the last one taken can overshoot; for example, needing 30 bytes with sizes 20,
        // 15 and 40 removes the first two.
        for (cache in giftCaches) {
            remove.add(cache)
            need -= cache.fileSize
            LivingLog.logDebug(
                LOG_TAG,
                "remove cache needRemoveGiftSize=" + need + " level=" + cache.level + " id=" + cache.rid + " size=" + cache.fileSize
            )
            if (need <= 0) {
                break
            }
        }
        return remove
    }

    /**
     * 创建播放缓存
     * 会自适应使用经过缓存的播放地址
     */
    fun getPlayUrl(rid: String, originUrl: String, level: Int): String {
        // The MD5 of rid, not rid itself, is the cache key given to QHVCNet, so the same rid
        // always maps to the same key.
        val res = MD5Util.md5(rid)
        val newUrl = QHVCNet.getPlayUrl(res, originUrl, null, 0, null, level)
        LivingLog.logDebug(
            LOG_TAG,
            "getPlayUrl level=" + level + " rid=" + rid + " id=" + res + " url=" + originUrl + " new=" + newUrl
        )
        // Only non-Normal requests count toward the trigger; with the default threshold of 20, the
        // 20th such request resets the count and reposts the cleanup.
        if (level > CACHE_LEVEL.Normal.ordinal) {
            requestCount++
            if (requestCount >= requestThreshold) {
                requestCount = 0
                scheduleCleanup()
            }
        }
        return newUrl
    }

    @JvmStatic
    fun runScheduledCleanup() {
        submitCleanup()
    }

    fun submitCleanup() {
        // Moves the cache scan and removal off the render thread; the handler only triggers it.
        JobWorker.submit(Runnable {
            removeExcessGiftCache()
        })
    }

    fun getRequestThreshold(): Int {
        return requestThreshold
    }

    fun getCleanIntervalSeconds(): Long {
        return cleanIntervalSeconds
    }

    fun getCacheSize(): Int {
        return cacheSize
    }

    fun getGiftCacheSizeMb(): Int {
        return giftCacheSizeMb
    }

    fun setRequestThreshold(requestThreshold: Int) {
        QHVCPlayerCache.requestThreshold = requestThreshold
    }

    fun setCleanIntervalSeconds(cleanIntervalSeconds: Long) {
        QHVCPlayerCache.cleanIntervalSeconds = cleanIntervalSeconds
    }

    fun setCacheSize(cacheSize: Int) {
        QHVCPlayerCache.cacheSize = cacheSize
    }

    fun setGiftCacheSizeMb(giftCacheSizeMb: Int) {
        QHVCPlayerCache.giftCacheSizeMb = giftCacheSizeMb
    }
}
