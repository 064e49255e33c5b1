/*
 * Holds a single shared Agora RtcEngine for the process and routes its events to a replaceable
 * handler. initEngine creates the engine once, using a config whose event handler is the fixed
 * engineEventHandler. That handler forwards selected callbacks to whichever userEventHandler is
 * set at the moment, so listeners can change without recreating the engine. Later initEngine calls
 * reuse the engine after leaving its channel, and release destroys it so the next initEngine
 * builds a new one. Engine logs go to one file per day.
 */
package com.fentavex.biz.link

import android.annotation.SuppressLint
import android.content.Context
import com.fentavex.biz.base.utils.BizFileUtils
import com.fentavex.lib.log.Zlog
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineConfig
import java.text.SimpleDateFormat
import java.util.Date

/**
 * RtcEngine 单例，负责初始化，日志，事件通知
 */
class RtcEngineManager {
    /**
     * Volatile so that an engine assigned or cleared on one thread is seen by others.
     */
    @Volatile
    private var rtcEngine: RtcEngine? = null
    /**
     * Passed to the engine once, at creation; each override reads userEventHandler at call time
     * and skips forwarding when it is null.
     */
    private val engineEventHandler = object : IRtcEngineEventHandler() {
        override fun onAudioVolumeIndication(
            speakers: Array<AudioVolumeInfo?>?, totalVolume: Int
        ) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            userEventHandler?.onAudioVolumeIndication(speakers, totalVolume)
        }

        override fun onConnectionLost() {
            super.onConnectionLost()
            userEventHandler?.onConnectionLost()
        }

        override fun onError(err: Int) {
            super.onError(err)
            userEventHandler?.onError(err)
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            userEventHandler?.onJoinChannelSuccess(channel, uid, elapsed)
        }

        override fun onLeaveChannel(stats: RtcStats) {
            super.onLeaveChannel(stats)
            userEventHandler?.onLeaveChannel(stats)
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            userEventHandler?.onUserJoined(uid, elapsed)
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            userEventHandler?.onUserOffline(uid, reason)
        }

        // Unlike the other overrides, this one forwards without calling super.
        override fun onRtmpStreamingStateChanged(url: String, state: Int, errCode: Int) {
            userEventHandler?.onRtmpStreamingStateChanged(url, state, errCode)
        }

    }
    private var userEventHandler: IRtcEngineEventHandler? = null

    /**
     * The handler is cleared before the destroy so no further events are forwarded, and nulling
     * the field makes the next initEngine create a fresh engine.
     */
    fun release() {
        clearEventHandler()
        RtcEngine.destroy()
        rtcEngine = null
    }

    @SuppressLint("SimpleDateFormat")
    private val logDateFormat = SimpleDateFormat("yyyyMMdd")

    fun getLogFilePath(): String {
        val date = logDateFormat.format(Date())
        // No separator is inserted before "log/", so the path relies on getBaseDir ending with
        // one.
        return BizFileUtils.getBaseDir() + "log/" + "log_folder/agora_$date.log"
    }

    fun initEngine(context: Context): RtcEngine? {
        // An existing engine is returned after leaving its current channel, and the context
        // argument is unused in that case.
        if (rtcEngine != null) {
            rtcEngine?.leaveChannel()
            return rtcEngine
        }
        try {
            val rtcEngineConfig = RtcEngineConfig()
            //传context
            rtcEngineConfig.mContext = context
            rtcEngineConfig.mAppId = "YOUR_AGORA_APP_ID"
            //设置事件通知
            rtcEngineConfig.mEventHandler = engineEventHandler
            //启用日志文件
            val cfg: RtcEngineConfig.LogConfig = RtcEngineConfig.LogConfig()
            cfg.level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_INFO)
            cfg.filePath = getLogFilePath()
            // 2 * 1024 = 2048 is passed as the log file size.
            cfg.fileSize = 2 * 1024
            rtcEngineConfig.mLogConfig = cfg
            //创建
            rtcEngine = RtcEngine.create(rtcEngineConfig)
        } catch (e: Exception) {
            // Any failure leaves rtcEngine null and returns null, so callers must check the
            // result.
            e.printStackTrace()
            Zlog.info(TAG, "initLink:初始化RTC异常:$e")
            rtcEngine = null
        }
        return rtcEngine
    }


    /**
     * Only one handler is held at a time; setting a new one replaces the previous one.
     */
    fun setEventHandler(handler: IRtcEngineEventHandler) {
        this.userEventHandler = handler
    }

    fun clearEventHandler() {
        this.userEventHandler = null
    }

    companion object {
        const val TAG = "RtcEngineManager"
        /**
         * A synchronized lazy builds exactly one instance on the first getInstance, even if
         * several threads call it at once.
         */
        private val lazyInstance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { RtcEngineManager() }

        @JvmStatic
        fun getInstance(): RtcEngineManager {
            return lazyInstance.value
        }
    }
}
