/*
 * Wraps a native live audio/video engine in one Java facade. Most public methods check and log
 * their arguments, then forward to the ZegoAVKitJNI singleton, and overloads without a channel
 * argument target channel 0. The same object implements the JNI callback interface: native events
 * come in here, go to whichever listener the app registered, and are re-posted to the main thread,
 * while the audio-frame hooks run at once and hand a frame back. Init, logging and channel-0 AV
 * settings are kept in fields so reInitAvKit can replay them in a fixed order, and unInit resets
 * them.
 */
package com.zego.zegoavkit2;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.zego.zegoavkit2.ZegoAVKitCommon.VideoCodecAvc;
import com.zego.zegoavkit2.ZegoAVKitCommon.VideoEncoderRateControlStrategy;
import com.zego.zegoavkit2.ZegoAVKitCommon.VideoStreamLayer;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoCameraCaptureRotation;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoFilter;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoVideoViewMode;
import com.zego.zegoavkit2.callback.IZegoAudioPostpCallback;
import com.zego.zegoavkit2.callback.IZegoAudioPrepCallback2;
import com.zego.zegoavkit2.callback.IZegoAudioProcCallback;
import com.zego.zegoavkit2.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoavkit2.callback.ZegoAVEngineCallback;
import com.zego.zegoavkit2.callback.ZegoAudioRecordCallback;
import com.zego.zegoavkit2.callback.ZegoAudioRecordCallback2;
import com.zego.zegoavkit2.callback.ZegoAudioRouteCallback;
import com.zego.zegoavkit2.callback.ZegoDeviceEventCallback;
import com.zego.zegoavkit2.callback.ZegoExternalRenderCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback2;
import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.callback.ZegoNetTypeCallback;
import com.zego.zegoavkit2.callback.ZegoRealtimeSequentialDataCallback;
import com.zego.zegoavkit2.entities.ZegoPlayStats;
import com.zego.zegoavkit2.entities.ZegoPlayStreamQuality;
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;
import com.zego.zegoavkit2.entity.ZegoAudioFrame;
import com.zego.zegoavkit2.entity.ZegoAudioRecordConfig;
import com.zego.zegoavkit2.entity.ZegoCodecCapabilityInfo;
import com.zego.zegoavkit2.entity.ZegoExtPrepSet;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.zego.zegoavkit2.utils.ZegoLogUtil;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.zego.zegoavkit2.ZegoAVKitJNI.logVNotice;

/**
 * Zego SDK 引擎类
 * 使用前需要先调用init，退出前需要unInit
 */
public class ZegoAVKit implements ZegoLiveCallback_jni {

    /**
     * Set by init and read again by reInitAvKit for logging and native init; unInit puts it back
     * to null.
     */
    private Context mContext = null;

    /**
     * These three hooks are volatile because app code sets them while onAudioPostp, onAudioPrepNew
     * and onAudioProc read them on the native calling thread. Each reader copies the field into a
     * local first, so a concurrent reset to null cannot land between the null check and the call.
     */
    private volatile IZegoAudioPostpCallback mZegoAudioPostpCB;
    private volatile IZegoAudioPrepCallback2 mAudioPrepCBNew;
    private volatile IZegoAudioProcCallback mAudioProcCB;

    /**
     * Log level values run from most severe (0) to most verbose (4).
     */
    public final static int LOG_LEVEL_GRIEVOUS = 0;
    public final static int LOG_LEVEL_ERROR = 1;
    public final static int LOG_LEVEL_WARNING = 2;
    public final static int LOG_LEVEL_GENERIC = 3;
    public final static int LOG_LEVEL_DEBUG = 4;

    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes. This is a separate constant from the 5 MB per-instance
     * default held in mLogSize.
     */
    public final static int LOG_FILE_MAX_SIZE = 3 * 1024 * 1024;

    /**
     * Mode values returned by getLiveMode. mLiveMode starts at LIVE_MODE_CAMERA and unInit resets
     * it to that value.
     */
    public  final  static  int  LIVE_MODE_CAMERA = 1;
    public  final  static  int  LIVE_MODE_SCREEN_CAPTURE = 2;

    /**
     * Two generations of live listener. When both are set, every live dispatch method below
     * prefers mZegoLiveCallback2. The legacy listener gets per-channel events only for channel 0.
     */
    private ZegoLiveCallback mZegoLiveCallback = null;
    private ZegoLiveCallback2 mZegoLiveCallback2 = null;
    private ZegoExternalRenderCallback mZegoExternalRenderCallback = null;
    @Deprecated
    private ZegoAudioRecordCallback mZegoAudioRecordCallback = null;
    private ZegoAudioRecordCallback2 mZegoAudioRecordCallback2 = null;
    private ZegoLiveEventCallback mZegoLiveEventCallback = null;
    private ZegoDeviceEventCallback mZegoDeviceEventCallback = null;
    /**
     * Volatile because onAVEngineStart and onAVEngineStop read it from the native callback thread.
     */
    private volatile ZegoAVEngineCallback mZegoAVEngineCallback = null;
    private ZegoAudioRouteCallback mZegoAudioRouteCallback = null;
    private ZegoNetTypeCallback mZegoNetTypeCallback = null;
    private ZegoRealtimeSequentialDataCallback mZegoRealtimeSequentialDataCallback = null;
    /**
     * Holds pending publish-target requests, keyed by the sequence number that the native
     * add/delete call returns. An entry leaves the map when onUpdatePublishTargetState reports
     * that sequence, or when unInit clears the map.
     */
    private Map<Integer, IZegoUpdatePublishTargetCallback> mMapUpdatePublishTargetCallback;

    private int mLiveMode = ZegoAVKit.LIVE_MODE_CAMERA;

    /**
     * Kept from init so reInitAvKit can repeat native init without the caller. A value of 0 means
     * nothing is stored, which is the state after construction or unInit.
     */
    private long mAppID = 0;
    private byte[] mAppSign = null;

    private String mLogDir = null;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. Used when init runs before any log setter, and restored
     * by unInit.
     */
    private int mLogSize = 5 * 1024 * 1024;//default: 5M
    /**
     * Subfolder last passed to a log setter. Null means none, and reInitAvKit passes it on
     * unchanged.
     */
    private String mLogSubFolder = null;
    /**
     * Last config applied to channel 0 only. reInitAvKit replays it after native init when it is
     * non-null.
     */
    private ZegoAvConfig mZegoAvConfig = null;

    /**
     * Used only through reflection in setMediaProjection. While it is null, that method returns
     * false.
     */
    private Object mZegoScreenCaptureFactory = null;

    /**
     * Cached by setTestEnv and setBusinessType so reInitAvKit can reapply both before native init.
     */
    private boolean mUseTestEnv = false;

    private int mBusinessType = 0;
    private int mCamType = -1;

    /**
     * 设置log等级
     *
     * @param context  上下文
     * @param logLevel 定义的log等级{@link #LOG_LEVEL_GRIEVOUS, #LOG_LEVEL_ERROR,
     *                 #LOG_LEVEL_WARNING, #LOG_LEVEL_GENERIC, #LOG_LEVEL_DEBUG}
     * @param logDir   SD卡上的log路径，如果为null，则为默认路径
     * @return 返回设置结果
     */
    @Deprecated
    public boolean setLogLevel(Context context, int logLevel, String logDir) {
        // The logLevel argument only reaches the log line. The call itself goes down the same path
        // as setLogDirAndSize, with a fixed 5 MB size and no subfolder.
        logVNotice("[Java_ZegoAVKit_setLogLevel], context:" + context + ", logLevel:" + logLevel + ", logDir:" + logDir);
        return setLogInfoInner(context, logDir, 5 * 1024 * 1024, null);
    }

    /**
     * 设置log目录以及大小
     *
     * @param context   上下文
     * @param logDir    SD卡上的log目录
     * @param logSize   log文件大小
     * @param subFolder 子文件夹
     * @return 返回设置结果
     */
    public boolean setLogDirAndSize(Context context, String logDir, int logSize, String subFolder) {
        // logSize and subFolder are not range-checked here. They are stored and handed to the
        // native logger as given.
        logVNotice("[Java_ZegoAVKit_setLogDirAndSize], context:" + context + ", logDir:" + logDir + ", logSize: " + logSize + ", subFolder: " + subFolder);
        return setLogInfoInner(context, logDir, logSize, subFolder);
    }

    /**
     * Shared entry point for the public log setters, init and reInitAvKit. A null context returns
     * false before any field is touched, so the previous directory, size and subfolder survive a
     * rejected call.
     */
    private boolean setLogInfoInner(Context context, String logDir, int logSize, String subFolder) {
        logVNotice("[Java_ZegoAVKit_setLogInfoInner], context:" + context + ", logDir:" + logDir + ", logSize: " + logSize + ", subFolder: " + subFolder);

        if (context == null) {
            logVNotice("[Java_ZegoAVKit_setLogInfoInner] invalid params, context is null");
            return false;
        }

        return createLog(context, logDir, logSize, subFolder);
    }

    /**
     * 创建或者复写SDK的运行日志文件
     *
     * @param context   上下文
     * @param logDir    SD卡上的log路径，如果为空，SDK会使用默认路径
     * @param logSize   日志大小
     * @param subFolder 子文件夹
     * @return 返回设置结果
     */
    private boolean createLog(Context context, String logDir, int logSize, String subFolder) {

        // A null or empty logDir falls back to a default path worked out from the context. The
        // resolved path, not the empty input, is stored, so a later replay passes the concrete
        // directory.
        if (!TextUtils.isEmpty(logDir)) {
            mLogDir = logDir;
        } else {
            mLogDir = ZegoLogUtil.getLogPath(context);
        }

        mLogSubFolder = subFolder;
        mLogSize = logSize;

        // The native result is returned as is. The Java fields above are updated even when this
        // call reports failure.
        return mZegoAVKitJNI.setLogLevel(mLogDir, logSize, subFolder, context);
    }

    /**
     * Static, so it can be toggled before any instance exists or init has run.
     */
    public static void enableCheckPoc(boolean enable) {
        ZegoAVKitJNI.enableCheckPoc(enable);
    }

    /**
     * 按之前保存的配置重新初始化SDK
     */
    private void reInitAvKit(boolean enableAEC) {
        // Replays cached state in a fixed order: business type and test environment first, then
        // logging, then native init with the cached AppID and sign. After that comes the channel-0
        // AV config, only if one was stored, and finally AEC from the argument. The native init
        // result is not checked, so later steps run even if it fails.
        setBusinessType(mBusinessType);
        setTestEnv(mUseTestEnv);
        setLogInfoInner(mContext, mLogDir, mLogSize, mLogSubFolder);
        mZegoAVKitJNI.initAVKit((int) mAppID, mAppSign, mContext, getClass().getClassLoader());
        // Copied to a local so the null check and the setAVConfig call see the same object.
        ZegoAvConfig config = mZegoAvConfig;
        if (config != null) {
            setAVConfig(config);
        }
        ZegoAVKitJNI.enableAEC(enableAEC);
    }

    /**
     * 初始化SDK
     *
     * @param appID   即创建的直播appID
     * @param appSign 即创建 Zego 直播之后的appSign, appSign为byte数组
     * @param context 上下文
     * @return 当返回true时初始化成功，当返回false时初始化失败
     */
    public boolean init(long appID, byte[] appSign, Context context) {
        logVNotice("[Java_ZegoAVKit_init], appID:" + appID + ", appSign:" + appSign + ", context:" + context);

        // Compares the native library's self-reported version with a string literal built into
        // this class. A mismatch throws a RuntimeException instead of returning false. The check
        // runs before argument validation, so a mismatched library is reported even when the
        // arguments are invalid too.
        boolean matchSO = "6.5.1.10341-stable-211101-183323-9cacb92b8e".equals(version());
        if (!matchSO) {
            throw new RuntimeException("the zegoavkit.jar can't match the libzegoavkit.so file");
        }

        // The AppID must fit in 32 unsigned bits. For example, 4,294,967,295 (0xFFFFFFFF) is
        // accepted and 4,294,967,296 is rejected. Values at or below zero are not rejected here. A
        // null appSign is not checked either.
        if (appID > 0xFFFFFFFFL || context == null) {
            logVNotice("[Java_ZegoAVKit_init] invalid params, context is null or appID overflow");
            return false;
        }

        // Stored before native init, so reInitAvKit can replay them even if initAVKit below
        // returns false.
        mContext = context;
        mAppID = appID;
        mAppSign = appSign;
        // Configures logging before native init, using whatever an earlier setLogDirAndSize
        // stored. With no earlier call, a null directory resolves to the default path and the size
        // is 5 MB. The result of this call is ignored.
        setLogInfoInner(context, mLogDir, mLogSize, mLogSubFolder);

        // The int cast keeps the low 32 bits. For example, 3,000,000,000 arrives at native code as
        // -1,294,967,296.
        return mZegoAVKitJNI.initAVKit((int) appID, appSign, context, getClass().getClassLoader());
    }


    /**
     * 反初始化SDK
     */
    public boolean unInit() {
        // Resets every Java-side field to its constructor default and drops all registered
        // listeners. Any exception is printed and swallowed, so the native uninit below always
        // runs. The three audio-frame hooks and mCamType are left as they are.
        try {
            mContext = null;
            mAppID = 0;
            mAppSign = null;

            mZegoScreenCaptureFactory = null;

            mZegoAvConfig = null;
            mLogDir = null;
            mLogSubFolder = null;
            mLogSize = 5 * 1024 * 1024;//default: 5M

            mLiveMode = LIVE_MODE_CAMERA;

            mUseTestEnv = false;
            mBusinessType = 0;

            mZegoLiveCallback = null;
            mZegoLiveCallback2 = null;
            mZegoExternalRenderCallback = null;
            mZegoAudioRecordCallback = null;
            mZegoAudioRecordCallback2 = null;
            mZegoLiveEventCallback = null;
            mZegoDeviceEventCallback = null;
            mZegoAVEngineCallback = null;
            mZegoAudioRouteCallback = null;
            mZegoNetTypeCallback = null;
            mZegoRealtimeSequentialDataCallback = null;

            // Clearing the map drops pending publish-target callbacks. Results that arrive later
            // for those sequences find no entry and are ignored.
            mMapUpdatePublishTargetCallback.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The return value comes only from the native uninit, whatever happened in the Java reset
        // above.
        return mZegoAVKitJNI.unInitAVKit();
    }

    /**
     * 上传log
     */
    public void uploadLog() {
        // Forwards to native with no argument. The log location it uses is the one set earlier
        // through the log setters or init.
        mZegoAVKitJNI.uploadLog();
    }

    /**
     * 暂停模块
     *
     * @param pause 指定要暂停的模块
     */
    public void pauseModule(int pause) {
        // The module selector is passed on unchanged. resumeModule takes the same kind of value to
        // undo a pause.
        ZegoAVKitJNI.pauseModule(pause);
    }

    /**
     * 恢复模块
     *
     * @param pause 指定要恢复的模块
     */
    public void resumeModule(int pause) {
        ZegoAVKitJNI.resumeModule(pause);
    }

    /**
     * 设置详细日志输出
     *
     * @param open 是否打开
     */
    public void setVerbose(boolean open) {
        mZegoAVKitJNI.setVerbose(open);
    }

    /**
     * 获取当前SDK版本号
     *
     * @return 版本号
     */
    public String version() {
        // Also called inside init, where its result must equal the expected build string or init
        // throws.
        return mZegoAVKitJNI.version();
    }

    public int getLiveMode() {
        // Returns LIVE_MODE_CAMERA after construction and after unInit.
        return mLiveMode;
    }

    /**
     * 设置SDK上下文并加载native库
     *
     * @return 小于0表示加载失败，大于0表示重新加载成功
     */
    public static int setSDKContext(SDKContext context) {
        // The context is stored statically before loading, so it stays stored even when loading
        // fails. A negative code is logged as an error, a positive code is logged as a successful
        // reload, and 0 is returned with nothing logged. The argument must be non-null, because
        // getAppContext is called on it.
        mSDKContext = context;
        int code = ZegoAVKitJNI.ensureSoLoaded(context.getAppContext(), context.getSoFullPath());
        if (code < 0) {
            Log.e("Java_ZegoAVKit", "load zegoavkit native library failed, errorCode: " + code);
        }

        if (code > 0) {
            Log.v("Java_ZegoAVKit", "Reload zegoavkit native library success with code: " + code);
        }
        return code;
    }

    public boolean setVideoCodecId(VideoCodecAvc codecID){
        // The enum's code value is what crosses to native code. This overload always targets
        // channel 0.
        return mZegoAVKitJNI.setVideoCodecId(codecID.code, 0);
    }

    public boolean setVideoCodecId(VideoCodecAvc codecID, int channelIdx){
        return mZegoAVKitJNI.setVideoCodecId(codecID.code, channelIdx);
    }

    public boolean isVideoEncoderSupported(VideoCodecAvc codecID) {
        // Static native query, so it can be called before init. Only the enum's code value is
        // passed.
        return ZegoAVKitJNI.isVideoEncoderSupported(codecID.code);
    }

    public boolean isVideoDecoderSupported(VideoCodecAvc codecID) {
        return ZegoAVKitJNI.isVideoDecoderSupported(codecID.code);
    }

    public static int getMaxPlayChannelCount(){
        // Static and takes no instance state, so it can be called before init.
        return ZegoAVKitJNI.getMaxPlayChannelCount();
    }

    public ZegoCodecCapabilityInfo[] getVideoCodecCapabilityList() {
        // The native side returns the whole list as one delimited string, which is split up here.
        String capabilityList = mZegoAVKitJNI.getVideoCodecCapabilityList();
        // A null or empty string gives an empty array, never null.
        if (capabilityList == null || capabilityList.length() == 0) {
            return new ZegoCodecCapabilityInfo[0];
        }

        // 格式为 "codecId,isHardware;codecId,isHardware;..."
        String[] items = capabilityList.split(";");
        // For example, "0,1;1,0" gives two entries: codecId 0 with isHardware 1, then codecId 1
        // with isHardware 0. Each item needs two comma-separated integers. Otherwise parseInt
        // throws NumberFormatException, or the missing field throws
        // ArrayIndexOutOfBoundsException, and the exception leaves this method.
        ZegoCodecCapabilityInfo[] infos = new ZegoCodecCapabilityInfo[items.length];
        for (int i = 0; i < items.length; i++) {
            String[] fields = items[i].split(",");
            infos[i] = new ZegoCodecCapabilityInfo();
            infos[i].codecId = Integer.parseInt(fields[0]);
            infos[i].isHardware = Integer.parseInt(fields[1]);
        }
        return infos;
    }

    public int activateAllAudioPlayStream(boolean active) {
        // Returns the native int status unchanged. activateAudioPlayStream and the video variants
        // below follow the same pattern, one channel or all at once.
        return mZegoAVKitJNI.activateAllAudioPlayStream(active);
    }

    public int activateAllVideoPlayStream(boolean active) {
        return mZegoAVKitJNI.activateAllVideoPlayStream(active);
    }

    public int activateAudioPlayStream(int channelIdx, boolean active) {
        return mZegoAVKitJNI.activateAudioPlayStream(channelIdx, active);
    }

    public int activateVideoPlayStream(int channelIdx, boolean active) {
        return mZegoAVKitJNI.activateVideoPlayStream(channelIdx, active);
    }

    public int activateVideoPlayStream(int channelIdx, boolean active, VideoStreamLayer videoLayer) {
        // The layer overload goes to a separate native entry point and passes the enum's code
        // value. A null videoLayer throws NullPointerException.
        return mZegoAVKitJNI.activateVideoPlayStreamEx(channelIdx, active, videoLayer.code);
    }

    /**
     * 启用本地摄像头
     *
     * @param enable 是否启用
     * @return true设置成功，false设置失败
     */
    public boolean enableCamera(boolean enable) {
        // Overloads without a channel argument throughout this class pass 0, so they act on the
        // primary channel.
        return mZegoAVKitJNI.enableCamera(enable, 0);
    }

    public boolean enableCamera(boolean enable, int channel) {
        return mZegoAVKitJNI.enableCamera(enable,  channel);
    }

    /**
     * 设置音视频配置，主通道的配置会被保存
     */
    public boolean setAVConfig(ZegoAvConfig config) {
        // Delegates with channel 0, which is the only channel whose config gets cached for
        // reInitAvKit.
        return setAVConfig(config, 0);
    }

    public boolean setAVConfig(ZegoAvConfig config, int channelIdx) {
        logVNotice("[Java_ZegoAVKit_setAVConfig], config:" + config + "; chn: " + channelIdx);
        // A null config returns false before any caching, so the previously cached channel-0
        // config is kept.
        if (config == null) {
            logVNotice("[Java_ZegoAVKit_setAVConfig] invalid params, config is null");
            return false;
        }

        // Only channel 0 is remembered. Configs for other channels are applied once and are not
        // replayed by reInitAvKit.
        if (channelIdx == 0) {
            mZegoAvConfig = config;
        }

        // Runs four native setters in order: encode resolution, capture resolution, FPS, then
        // bitrate. The && short-circuits, so if one returns false, the later ones are not applied.
        // The channel-0 config has already been cached by then.
        return mZegoAVKitJNI.setVideoEncodeResolution(config.getVideoEncodeResolutionWidth(), config.getVideoEncodeResolutionHeight(), channelIdx)
                && mZegoAVKitJNI.setVideoCaptureResolution(config.getVideoCaptureResolutionWidth(), config.getVideoCaptureResolutionHeight(), channelIdx)
                && mZegoAVKitJNI.setVideoFPS(config.getVideoFPS(), channelIdx)
                && mZegoAVKitJNI.setVideoBitrate(config.getVideoBitrate(), channelIdx);
    }

    /**
     * 设置音频的比特率
     */
    public boolean setAudioBitrate(int bitrate) {
        // Uses the static JNI entry with channel 0. setAudioBitrateByChannel reaches the same
        // native method with an explicit index.
        return ZegoAVKitJNI.setAudioBitrate(bitrate, 0);
    }

    /**
     * 设置指定通道音频的比特率
     */
    public boolean setAudioBitrateByChannel(int bitrate, int index) {
        return ZegoAVKitJNI.setAudioBitrate(bitrate, index);
    }

    /**
     * 设置音频的声道数
     */
    public void setAudioChannelCount(int channelCount) {
        // No channel argument reaches native here, unlike setAudioChannelCountByChannel below.
        ZegoAVKitJNI.setAudioChannelCount(channelCount);
    }

    /**
     * 设置指定通道音频的声道数
     */

    public void setAudioChannelCountByChannel(int channelCount , int index){
        ZegoAVKitJNI.setAudioChannelCountByChannel(channelCount,index);
    }

    /**
     * 设置发布质量监测周期
     *
     * @param microsecond 设置间隔时间
     * @return 返回设置结果
     */
    public static boolean setPublishQualityMonitorCycle(int microsecond) {
        // Static and passes the value unchanged. It can be set before an instance exists. The
        // play-side variant below works the same way.
        return ZegoAVKitJNI.setPublishQualityMonitorCycle(microsecond);
    }

    /**
     * 设置拉流质量监测周期
     *
     * @param microsecond 设置间隔时间
     * @return 返回设置结果
     */
    public static boolean setPlayQualityMonitorCycle(int microsecond) {
        return ZegoAVKitJNI.setPlayQualityMonitorCycle(microsecond);
    }

    /**
     * 登录直播频道
     *
     * @param user        登录用户
     * @param liveChannel 直播频道名
     * @return 返回设置结果
     */
    public boolean loginChannel(ZegoUser user, String liveChannel) {
        // Only a null user is rejected. liveChannel goes to native even when null or empty.
        logVNotice("[Java_ZegoAVKit_loginChannel], user:" + user + ", liveChannel:" + liveChannel);
        if (user == null) {
            logVNotice("[Java_ZegoAVKit_loginChannel] invalid params, user is null");
            return false;
        }
        // The user's id and name are taken from the ZegoUser. The last argument is a fixed 32 that
        // callers cannot change.
        return mZegoAVKitJNI.loginChannel(user.getUserId(), user.getUserName(), liveChannel, 32);
    }

    /**
     * 注销直播频道
     *
     * @return true注销成功，false注销失败
     */
    public boolean logoutChannel() {
        return mZegoAVKitJNI.logoutChannel();
    }

    /**
     * 指定是否使用内置扬声器播放
     */
    public boolean setBuiltInSpeakerOn(boolean onSpeaker) {
        // Returns the native result. enableSpeaker and enableMic below are separate native
        // switches from this route choice.
        return mZegoAVKitJNI.setBuiltInSpeakerOn(onSpeaker);
    }

    /**
     * 开启或者关闭扬声器
     */
    public boolean enableSpeaker(boolean enable) {
        return mZegoAVKitJNI.enableSpeaker(enable);
    }

    /**
     * 开启或者关闭麦克风
     */
    public boolean enableMic(boolean enable) {
        return mZegoAVKitJNI.enableMic(enable);
    }

    /**
     * 开启或者关闭麦克风设备
     *
     * @param enable 是否启用
     * @return true 设置成功，false设置失败
     */
    public boolean enableMicDevice(boolean enable) {
        // Static JNI entry, unlike enableMic, which goes through the instance.
        return ZegoAVKitJNI.enableMicDevice(enable);
    }

    /**
     * 推流静音
     *
     * @param bMute 是否静音
     * @return 调用结果
     */
    public int muteAudioPublish(boolean bMute) {
        // Returns the native int status. This overload targets channel 0.
        return muteAudioPublish(bMute, 0);
    }

    /**
     * 推流静音
     *
     * @param bMute 是否静音
     * @param channelIndex 推流通道
     * @return 调用结果
     */
    public int muteAudioPublish(boolean bMute, int channelIndex) {
        return mZegoAVKitJNI.muteAudioPublish(bMute,  channelIndex);
    }

    public int muteVideoPublish(boolean mute) {
        // Same pattern as muteAudioPublish: channel 0 here, an explicit channel in the overload.
        return muteVideoPublish(mute, 0);
    }

    public int muteVideoPublish(boolean mute, int channelIndex) {
        return mZegoAVKitJNI.muteVideoPublish(mute, channelIndex);
    }

    /**
     * 启用AEC
     *
     * @param enable 是否启用
     */
    public void enableAEC(boolean enable) {
        // AEC state is not cached here. reInitAvKit instead takes the AEC flag as its own
        // argument.
        ZegoAVKitJNI.enableAEC(enable);
    }

    /**
     * 检测到耳机时是否启用AEC
     *
     * @param enable 是否启用
     */
    public void enableAECWhenHeadsetDetected(boolean enable) {
        ZegoAVKitJNI.enableAECWhenHeadsetDetected(enable);
    }

    /**
     * 选择AEC模式
     *
     * @param mode AEC模式
     */
    public void setAECMode(int mode) {
        ZegoAVKitJNI.setAECMode(mode);
    }

    /**
     * 启用DTX
     *
     * @param enable 是否启用
     */
    public void enableDTX(boolean enable) {
        ZegoAVKitJNI.enableDTX(enable);
    }

    /**
     * 启用VAD
     *
     * @param enable 是否启用
     */
    public void enableVAD(boolean enable) {
        ZegoAVKitJNI.enableVAD(enable);
    }

    /**
     * 启用AGC
     *
     * @param enable 是否启用
     */
    public boolean enableAGC(boolean enable) {
        return ZegoAVKitJNI.enableAGC(enable);
    }

    public boolean enableLoopback(boolean enable) {
        return ZegoAVKitJNI.enableLoopback(enable);
    }

    public void enableAudioPostp(boolean enable, String streamId) {
        // streamId selects the stream whose played audio is post-processed. Frames then go through
        // onAudioPostp, and on to a hook set with setAudioPostpCallback.
        ZegoAVKitJNI.enableAudioPostp(enable, streamId);
    }

    /**
     * 设置美颜
     *
     * @param beauty 美颜选项
     * @return true 设置成功，false设置失败
     */
    public boolean enableBeautifying(int beauty) {
        // The beauty value is a flag value passed to native unchanged, on channel 0.
        return mZegoAVKitJNI.enableBeautifying(beauty, 0);
    }

    public boolean enableBeautifying(int beauty, int channel) {
        return mZegoAVKitJNI.enableBeautifying(beauty,  channel);
    }

    /**
     * 设置磨皮步长
     * @param polishStep 步长
     * @return true 设置成功，false设置失败
     */
    public boolean setPolishStep(float polishStep) {
        // The polish, sharpen and whiten setters below share one pattern: a float factor goes to
        // native for channel 0, or for the given channel in the overload.
        return mZegoAVKitJNI.setPolishStep(polishStep, 0);
    }

    public boolean setPolishStep(float polishStep, int channel) {
        return mZegoAVKitJNI.setPolishStep(polishStep, channel);
    }

    /**
     * 设置磨皮系数
     * @param polishFactor 系数
     * @return true 设置成功，false设置失败
     */
    public boolean setPolishFactor(float polishFactor) {
        return mZegoAVKitJNI.setPolishFactor(polishFactor, 0);
    }

    public boolean setPolishFactor(float polishFactor, int channel) {
        return mZegoAVKitJNI.setPolishFactor(polishFactor, channel);
    }

    /**
     * 设置锐化系数
     * @param sharpenFactor 系数
     * @return true 设置成功，false设置失败
     */
    public boolean setSharpenFactor(float sharpenFactor) {
        return mZegoAVKitJNI.setSharpenFactor(sharpenFactor, 0);
    }

    public boolean setSharpenFactor(float sharpenFactor, int channel) {
        return mZegoAVKitJNI.setSharpenFactor(sharpenFactor, channel);
    }

    /**
     * 设置美白系数
     * @param whitenFactor 系数
     * @return true 设置成功，false设置失败
     */
    public boolean setWhitenFactor(float whitenFactor) {
        return mZegoAVKitJNI.setWhitenFactor(whitenFactor, 0);
    }

    public boolean setWhitenFactor(float whitenFactor, int channel) {
        return mZegoAVKitJNI.setWhitenFactor(whitenFactor, channel);
    }

    /**
     * 关闭开启预览镜像
     *
     * @param enableMirror 启用镜像
     * @return true 设置成功，false设置失败
     */
    public boolean enablePreviewMirror(boolean enableMirror) {
        // Preview mirroring and capture mirroring below are separate native switches, each with a
        // channel-0 overload.
        return mZegoAVKitJNI.enablePreviewMirror(enableMirror, 0);
    }

    public boolean enablePreviewMirror(boolean enableMirror, int channel) {
        return mZegoAVKitJNI.enablePreviewMirror(enableMirror, channel);
    }

    /**
     * 关闭开启采集镜像
     *
     * @param enableMirror 启用镜像
     * @return true 设置成功，false设置失败
     */
    public boolean enableCaptureMirror(boolean enableMirror) {
        return mZegoAVKitJNI.enableCaptureMirror(enableMirror, 0);
    }

    public boolean enableCaptureMirror(boolean enableMirror, int channel) {
        return mZegoAVKitJNI.enableCaptureMirror(enableMirror, channel);
    }

    /**
     * 设置画面的镜像模式
     *
     * @param mirrorMode 镜像模式
     * @param index 推流通道
     * @return true 设置成功，false设置失败
     */
    public boolean setVideoMirrorMode(int mirrorMode, int index) {
        // No check on either argument; both are passed unchanged.
        return mZegoAVKitJNI.setVideoMirrorMode(mirrorMode, index);
    }

    public boolean enableRemoteViewMirror(boolean enable, int index) {
        logVNotice("[Java_ZegoAVKit_enableRemoteViewMirror],  enable:" + enable + ", index:" + index);
        // A negative index returns false before native code is reached. Other values are not
        // bounded here.
        if (index < 0) {
            logVNotice("[Java_ZegoAVKit_enableRemoteViewMirror] invalid params, index < 0");
            return false;
        }
        return mZegoAVKitJNI.enableRemoteViewMirror(enable, index);
    }

    /**
     * 启用/关闭码率控制
     *
     * @param enable 是否启用
     * @return true 设置成功，false设置失败
     */
    public boolean enableRateControl(boolean enable) {
        // Channel 0 overload. Traffic-control and rate-control setters below all share this
        // default-to-zero pattern.
        return mZegoAVKitJNI.enableRateControl(enable, 0);
    }

    public boolean enableRateControl(boolean enable, int channel) {
        return mZegoAVKitJNI.enableRateControl(enable, channel);
    }

    public int enablePublishStreamAlignment(boolean enable) {
        // Passes a fixed -1 as the channel argument instead of a channel index. The native int
        // result is returned.
        return ZegoAVKitJNI.enablePublishStreamAlignment(enable, -1);
    }

    public void enableScreenCaptureEncodeOptimization(boolean enable, int channelIndex) {
        ZegoAVKitJNI.enableScreenCaptureEncodeOptimization(enable, channelIndex);
    }

    public void enableTrafficControl(int properties, boolean enable) {
        // properties is passed through unchanged as an int. This overload targets channel 0.
        ZegoAVKitJNI.enableTrafficControl(properties, enable, 0);
    }

    public void enableTrafficControl(int properties, boolean enable, int channelIndex) {
        ZegoAVKitJNI.enableTrafficControl(properties, enable, channelIndex);
    }

    public void setMinVideoBitrateForTrafficControl(int bitrate, int mode) {
        // The bitrate and mode are sent as given, with channel 0.
        ZegoAVKitJNI.setMinVideoBitrateForTrafficControl(bitrate, mode, 0);
    }

    public void setMinVideoBitrateForTrafficControl(int bitrate, int mode, int channelIndex) {
        ZegoAVKitJNI.setMinVideoBitrateForTrafficControl(bitrate, mode, channelIndex);
    }

    public void setTrafficControlFocusOn(int focusOn) {
        ZegoAVKitJNI.setTrafficControlFocusOn(focusOn, 0);
    }

    public void setTrafficControlFocusOn(int focusOn, int channelIndex) {
        ZegoAVKitJNI.setTrafficControlFocusOn(focusOn, channelIndex);
    }

    /**
     * 设置编码码率控制模式
     *
     * @param strategy 码率控制策略
     * @param encoderCRF crf码率控制参考值
     */
    public void setVideoEncoderRateControlConfig(VideoEncoderRateControlStrategy strategy, int encoderCRF) {
        // Only the strategy's code value is sent. A null strategy throws NullPointerException.
        mZegoAVKitJNI.setVideoEncoderRateControlConfig(strategy.code, encoderCRF, 0);
    }

    public void setVideoEncoderRateControlConfig(VideoEncoderRateControlStrategy strategy, int encoderCRF, int channelIdx) {
        mZegoAVKitJNI.setVideoEncoderRateControlConfig(strategy.code, encoderCRF, channelIdx);
    }

    /**
     * 开启音频录制回调
     *
     * @param config 录制配置
     * @return true 设置成功，false设置失败
     */
    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        // A null config returns false. Otherwise its mask, sampleRate and channels go to native,
        // and the recorded audio comes back through onAudioRecordCallback.
        if (config == null) {
            return false;
        }
        return ZegoAVKitJNI.enableSelectedAudioRecord(config.mask, config.sampleRate, config.channels);
    }

    /**
     * 噪音抑制
     *
     * @param isEnable 是否启用
     * @return true 设置成功，false设置失败
     */
    public boolean enableNoiseSuppress(boolean isEnable) {
        // The enable switch and setNoiseSuppressMode below are independent native calls. The mode
        // value is not range-checked.
        return mZegoAVKitJNI.enableNoiseSuppress(isEnable);
    }

    /**
     * 设置噪音抑制模式
     *
     * @param mode 噪音抑制模式
     * @return true 设置成功，false设置失败
     */
    public boolean setNoiseSuppressMode(int mode) {
        return mZegoAVKitJNI.setNoiseSuppressMode(mode);
    }

    /**
     * 切换前后摄像头
     *
     * @param bFront 是否切换到前置摄像头
     * @return true 设置成功，false设置失败
     */
    public boolean setFrontCam(boolean bFront) {
        // Camera selection defaults to channel 0.
        return mZegoAVKitJNI.setFrontCam(bFront, 0);
    }

    public boolean setFrontCam(boolean bFront, int channel) {
        return mZegoAVKitJNI.setFrontCam(bFront, channel);
    }

    /**
     * 开关闪光灯
     *
     * @param isOn 是否开启
     * @return true 设置成功，false设置失败
     */
    public boolean enableTorch(boolean isOn) {
        return mZegoAVKitJNI.enableTorch(isOn, 0);
    }
    public boolean enableTorch(boolean isOn, int channel) {
        return mZegoAVKitJNI.enableTorch(isOn, channel);
    }

    /**
     * 是否使用测试环境
     *
     * @param testEnv 是否使用测试环境
     */
    public void setTestEnv(boolean testEnv) {
        // Cached before the native call so reInitAvKit replays the same environment.
        mUseTestEnv = testEnv;
        mZegoAVKitJNI.setTestEnv(testEnv);
    }

    /**
     * 设置SDK配置
     *
     * @param compatibleModel 配置字符串
     */
    public static void setConfig(final String compatibleModel) {
        // Static and forwards the string unchanged, so it works before an instance exists.
        ZegoAVKitJNI.setConfig(compatibleModel);
    }

    /**
     * 设置采集缩放模式
     *
     * @param level 缩放模式
     */
    public void setCapturePipelineScaleMode(int level) {
        ZegoAVKitJNI.setCapturePipelineScaleMode(level);
    }

    public void setAudioCaptureShiftOnMix(int shiftMS){
        ZegoAVKitJNI.setAudioCaptureShiftOnMix(shiftMS);
    }

    public boolean setAudioMixMode(int mixMode, int[] channels) {
        // A null channel array is replaced by an empty one, so native code always gets an array.
        int[] mixChannels = channels == null ? new int[0] : channels;
        return mZegoAVKitJNI.setAudioMixMode(mixMode, mixChannels);
    }

    /**
     * 指定通道的额外参数
     * @param param_config 参数配置
     * @param channel 输入的通道
     */
    public void setChannelExtraParam(String param_config, int channel) {
        // The config string and channel are passed through without checks.
        ZegoAVKitJNI.setChannelExtraParam(param_config, channel);
    }


    /**
     * Java runs instance field initializers before the constructor body, whatever their textual
     * position. This field is therefore already set when the constructor registers this object.
     */
    private ZegoAVKitJNI mZegoAVKitJNI = ZegoAVKitJNI.getInstance();
    /**
     * Static, so it is shared by all instances. Only setSDKContext assigns it.
     */
    private static SDKContext mSDKContext;
    /**
     * Bound to the main looper, so every listener call posted through it runs on the UI thread, in
     * the order the calls were posted.
     */
    private Handler mUIHandler;

    public ZegoAVKit()
    {
        // Registers this instance as the receiver of native callbacks. All on... methods below are
        // entered from native code through this registration.
        mZegoAVKitJNI.setZegoLiveCallback_jni(this);
        mUIHandler = new Handler(Looper.getMainLooper());
        // A synchronized wrapper, so each get, put and remove in addPublishTarget,
        // deletePublishTarget and onUpdatePublishTargetState is atomic on its own. unInit's clear
        // is atomic too.
        mMapUpdatePublishTargetCallback = Collections.synchronizedMap(new HashMap<Integer, IZegoUpdatePublishTargetCallback>());
    }

    @Override
    public void onLiveEvent(final int event, final HashMap<String, String> info) {

        // The listener is copied to a final local before posting, so the queued Runnable calls the
        // listener seen at dispatch time. Clearing the listener afterwards does not cancel a call
        // already queued.
        final ZegoLiveEventCallback callback = mZegoLiveEventCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLiveEvent(event, info);
                }
            });
        }
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        // The external-render methods run synchronously on the calling thread, not through the
        // handler, because their return values go straight back to native code. With no listener
        // set, this returns null.
        ZegoExternalRenderCallback callback = mZegoExternalRenderCallback;
        if (callback != null) {
            return callback.getInputBuffer(index);
        }

        return null;
    }

    @Override
    public void queueInputBuffer(int bufferIndex, int channelIdx, int width, int height, int stride) {

        // Hands the filled buffer index and frame geometry to the external renderer at once. With
        // no listener set, the call is dropped.
        ZegoExternalRenderCallback callback = mZegoExternalRenderCallback;
        if (callback != null) {
            callback.queueInputBuffer(bufferIndex, channelIdx, width, height, stride);
        }
    }

    @Override
    public int dequeueInputBuffer(int width, int height, int stride) {

        ZegoExternalRenderCallback callback = mZegoExternalRenderCallback;
        if (callback != null) {
            return callback.dequeueInputBuffer(width, height, stride);
        }

        // Returns 0 when no external render listener is set.
        return  0;
    }


    @Override
    public void onAVEngineStop() {
        // Same snapshot-then-post pattern as onLiveEvent. onAVEngineStart below mirrors it.
        final ZegoAVEngineCallback callback = mZegoAVEngineCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAVEngineStop();
                }
            });
        }
    }

    @Override
    public void onAudioRecordCallback(final byte[] data, final int sampleRate, final int channelCount,
            final int bitDepth, final int type) {
        // The newer record listener wins and also gets the type argument. The deprecated listener
        // is used only when the newer one is null, and it gets the same data without the type. The
        // byte array is handed over by reference, not copied here.
        final ZegoAudioRecordCallback2 callback2 = mZegoAudioRecordCallback2;
        if (callback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback2.onAudioRecordCallback(data, sampleRate, channelCount, bitDepth, type);
                }
            });
        } else {
            final ZegoAudioRecordCallback callback = mZegoAudioRecordCallback;
            if (callback != null) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAudioRecordCallback(data, sampleRate, channelCount, bitDepth);
                    }
                });
            }
        }
    }

    @Override
    public void onNetTypeChange(final int nettype) {

        // The network-type, device-error and audio-route dispatchers all snapshot their listener
        // and post it to the main thread.
        final ZegoNetTypeCallback callback = mZegoNetTypeCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNetTypeChange(nettype);
                }
            });
        }
    }

    @Override
    public void onDeviceError(final String deviceName, final int errorCode) {

        final ZegoDeviceEventCallback callback = mZegoDeviceEventCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceError(deviceName, errorCode);
                }
            });
        }
    }

    @Override
    public void onAudioRouteChange(final int routetype) {

        final ZegoAudioRouteCallback callback = mZegoAudioRouteCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAudioRouteChange(routetype);
                }
            });
        }
    }

    @Override
    public void onLoginChannel(final String liveChannel, final int consumed_time) {
        // Unlike the snapshot dispatchers, the live dispatchers read the fields twice. The outer
        // check decides whether to post at all. The inner check picks a listener when the Runnable
        // runs, so a listener swapped in the meantime gets the event, and if both were cleared,
        // nothing is delivered.
        if ( mZegoLiveCallback2 != null || mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onLoginChannel(liveChannel, consumed_time);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onLoginChannel(liveChannel, consumed_time);
                    }
                }
            });
        }
    }

    @Override
    public void onPublishSucc(final String streamID, final HashMap<String, Object> info, final int channelIndex) {

        // Channel-aware dispatch: the newer listener gets every channel.
        if (mZegoLiveCallback2 != null || mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onPublishSucc(streamID, info, channelIndex);
                    } else if (mZegoLiveCallback != null && 0 == channelIndex) {
                        mZegoLiveCallback.onPublishSucc(streamID, info);
                    }
                }
            });
        }
    }

    @Override
    public void onPublishStop(final int stateCode, final String streamID, final int channelIndex) {

        // Same channel rule as onPublishSucc: other channels reach only the newer listener.
        if (mZegoLiveCallback2 != null || mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onPublishStop(stateCode, streamID, channelIndex);
                    } else if (mZegoLiveCallback != null && 0 == channelIndex) {
                        mZegoLiveCallback.onPublishStop(stateCode, streamID);
                    }
                }
            });
        }
    }

    @Override
    public void onPublishQualityUpdate(final String streamID, final ZegoPublishStreamQuality quality, final int channelIndex) {

        // Quality updates follow the same rule: the legacy method has no channel parameter and
        // only gets channel 0.
        if (mZegoLiveCallback2 != null || mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onPublishQualityUpdate(streamID, quality, channelIndex);
                    } else if (mZegoLiveCallback != null && 0 == channelIndex) {
                        mZegoLiveCallback.onPublishQualityUpdate(streamID, quality);
                    }
                }
            });
        }
    }

    @Override
    public void onCaptureVideoSizeChanged(final int nWidth, final int nHeight, final int channelIndex) {

        // Same channel-0 filter as onPublishSucc.
        if (mZegoLiveCallback2 != null || mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onCaptureVideoSizeChanged(nWidth, nHeight, channelIndex);
                    } else if (mZegoLiveCallback != null && 0 == channelIndex) {
                        // The legacy listener's method has a different name and no channel
                        // parameter.
                        mZegoLiveCallback.onCaptureVideoSize(nWidth, nHeight);
                    }
                }
            });
        }
    }

    @Override
    public void onRecvRemoteAudioFirstFrame(final String streamID) {

        // Stream-keyed events have no channel filter, so whichever listener is chosen at run time
        // gets every stream.
        if (mZegoLiveCallback2 != null || mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onRecvRemoteAudioFirstFrame(streamID);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onRecvRemoteAudioFirstFrame(streamID);
                    }
                }
            });
        }
    }

    @Override
    public void onRecvRemoteVideoFirstFrame(final String streamID) {

        if (mZegoLiveCallback2 != null || mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onRecvRemoteVideoFirstFrame(streamID);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onRecvRemoteVideoFirstFrame(streamID);
                    }
                }
            });
        }
    }

    @Override
    public void onRenderRemoteVideoFirstFrame(final String streamID) {

        if (mZegoLiveCallback2 != null || mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onRenderRemoteVideoFirstFrame(streamID);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onRenderRemoteVideoFirstFrame(streamID);
                    }
                }
            });
        }
    }

    @Override
    public void onCaptureVideoFirstFrame(final int channelIndex) {

        // Capture first-frame events use the same channel-0 filter for the legacy listener.
        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onCaptureVideoFirstFrame(channelIndex);
                    } else if (mZegoLiveCallback != null && 0 == channelIndex) {
                        mZegoLiveCallback.onCaptureVideoFirstFrame();
                    }
                }
            });
        }
    }

    @Override
    public void onRemoteCameraStatusUpdate(final String streamID, final int status, final int reason) {

        // Remote device status events pass the stream id, status and reason through unchanged to
        // whichever listener is chosen.
        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onRemoteCameraStatusUpdate(streamID, status, reason);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onRemoteCameraStatusUpdate(streamID, status, reason);
                    }
                }
            });
        }
    }

    @Override
    public void onRemoteMicStatusUpdate(final String streamID, final int status, final int reason) {

        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onRemoteMicStatusUpdate(streamID, status, reason);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onRemoteMicStatusUpdate(streamID, status, reason);
                    }
                }
            });
        }
    }

    @Override
    public void onRemoteSpeakerStatusUpdate(final String streamID, final int status, final int reason) {

        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onRemoteSpeakerStatusUpdate(streamID, status, reason);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onRemoteSpeakerStatusUpdate(streamID, status, reason);
                    }
                }
            });
        }
    }

    @Override
    public void onPlaySucc(final String streamID, final String channelID) {

        // Play events are keyed by stream and channel id strings, so both listener generations get
        // them all.
        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onPlaySucc(streamID, channelID);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onPlaySucc(streamID, channelID);
                    }
                }
            });
        }
    }

    @Override
    public void onPlayStop(final int stateCode, final String streamID, final String channelID) {

        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onPlayStop(stateCode, streamID, channelID);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onPlayStop(stateCode, streamID, channelID);
                    }
                }
            });
        }
    }

    @Override
    public void onPlayQualityUpdate(final String streamID, final ZegoPlayStreamQuality quality) {

        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onPlayQualityUpdate(streamID, quality);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onPlayQualityUpdate(streamID, quality);
                    }
                }
            });
        }
    }

    @Override
    public void onMixStreamConfigUpdate(final int stateCode, final String mixStreamID, final HashMap<String, Object> info) {

        // Mix-stream results are passed on with the info map by reference.
        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onMixStreamConfigUpdate(stateCode, mixStreamID, info);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onMixStreamConfigUpdate(stateCode, mixStreamID, info);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(final String streamID, final int width, final int height) {

        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onVideoSizeChanged(streamID, width, height);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onVideoSizeChanged(streamID, width, height);
                    }
                }
            });
        }
    }

    @Override
    public void onTakeLocalViewSnapshot(final Bitmap image, final int channelIndex) {

        // Local snapshots keep the channel-0 filter for the legacy listener. Remote snapshots
        // below, keyed by view index, go to either listener.
        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onTakeLocalViewSnapshot(image, channelIndex);
                    } else if (mZegoLiveCallback != null && 0 == channelIndex) {
                        mZegoLiveCallback.onTakeLocalViewSnapshot(image);
                    }
                }
            });
        }
    }

    @Override
    public void onTakeRemoteViewSnapshot(final Bitmap image, final int remoteViewIndex) {

        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onTakeRemoteViewSnapshot(image, remoteViewIndex);
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onTakeRemoteViewSnapshot(image, remoteViewIndex);
                    }
                }
            });
        }
    }

    @Override
    public void onPlayStatsUpdate(final ZegoPlayStats stats) {
        // Only the newer listener has this method. With only the legacy listener set, nothing is
        // posted.
        if (mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onPlayStatsUpdate(stats);
                    }
                }
            });
        }
    }

    @Override
    public void onLogWillOverwrite() {

        // Sent when the native logger is about to overwrite its file. Either listener generation
        // can receive it.
        if (mZegoLiveCallback != null || mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onLogWillOverwrite();
                    } else if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onLogWillOverwrite();
                    }
                }
            });
        }
    }

    @Override
    public void onPreviewVideoFirstFrame(final int channelIndex) {

        // The preview and send first-frame events go only to the newer listener and are re-checked
        // inside run().
        if (mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onPreviewVideoFirstFrame(channelIndex);
                    }
                }
            });
        }
    }

    @Override
    public void onSendLocalVideoFirstFrame(final int channelIndex) {

        if (mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onSendLocalVideoFirstFrame(channelIndex);
                    }
                }
            });
        }
    }

    @Override
    public void onSendLocalAudioFirstFrame(final int channelIndex) {

        if (mZegoLiveCallback2 != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback2 != null) {
                        mZegoLiveCallback2.onSendLocalAudioFirstFrame(channelIndex);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoEncoderError(final int codecID, final int errorCode, final int channel) {
        // The codec error and change events snapshot mZegoLiveCallback2 before posting, unlike the
        // earlier live dispatchers that re-read the field.
        final ZegoLiveCallback2 callback = mZegoLiveCallback2;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onVideoEncoderError(codecID, errorCode, channel);
                }
            });
        }
    }

    @Override
    public void onVideoDecoderError(final int codecID, final int errorCode, final String streamID) {
        final ZegoLiveCallback2 callback = mZegoLiveCallback2;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onVideoDecoderError(codecID, errorCode, streamID);
                }
            });
        }
    }

    @Override
    public void onVideoEncoderChanged(final int fromCodecID, final int toCodecID, final int channel) {
        final ZegoLiveCallback2 callback = mZegoLiveCallback2;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onVideoEncoderChanged(fromCodecID, toCodecID, channel);
                }
            });
        }
    }

    @Override
    public void onRecvRealtimeSequentialData(final ByteBuffer data, final String streamID) {
        // The ByteBuffer is posted as given. Its contents are read on the main thread after this
        // method has returned.
        final ZegoRealtimeSequentialDataCallback callback = mZegoRealtimeSequentialDataCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecvRealtimeSequentialData(data, streamID);
                }
            });
        }
    }

    @Override
    public void onSendRealtimeSequentialData(final int seq, final int errorCode) {
        // Reports the result of a send keyed by seq. Only the snapshotted sequential-data listener
        // is notified.
        final ZegoRealtimeSequentialDataCallback callback = mZegoRealtimeSequentialDataCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSendRealtimeSequentialData(seq, errorCode);
                }
            });
        }
    }

    @Override
    public ZegoAudioFrame onAudioPrepNew(ZegoAudioFrame audioFrame) {
        // Runs synchronously on the native calling thread and is never posted. Whatever frame the
        // hook returns goes back to native code, so it can replace the input. With no hook set,
        // the input frame is returned unchanged.
        ZegoAudioFrame ret = audioFrame;
        IZegoAudioPrepCallback2 tmp = mAudioPrepCBNew;
        if (tmp != null) {
            ret = tmp.onAudioPrep(audioFrame);
        }

        return ret;
    }
    @Override
    public ZegoAudioFrame onAudioProc(ZegoAudioFrame audioFrame) {
        // Same synchronous pass-through as onAudioPrepNew, for the hook set by
        // setAudioPrepAfterLoopbackCallback.
        ZegoAudioFrame ret = audioFrame;
        IZegoAudioProcCallback tmp = mAudioProcCB;
        if (tmp != null) {
            ret = tmp.onAudioProc(audioFrame);
        }

        return ret;
    }

    @Override
    public ZegoAudioFrame onAudioPostp(ZegoAudioFrame audioFrame, String streamId) {
        // Same pass-through as onAudioPrepNew, with the stream id forwarded so the hook knows
        // which played stream the frame belongs to.
        ZegoAudioFrame ret = audioFrame;
        IZegoAudioPostpCallback tmp = mZegoAudioPostpCB;
        if (tmp != null) {
            ret = tmp.onAudioPostp(audioFrame, streamId);
        }

        return ret;
    }

    @Override
    public void onUpdatePublishTargetState(final int errorCode, final String targetURL, final int seq) {
        // remove takes and clears the entry in one step, so each sequence's listener fires at most
        // once. A sequence with no pending entry is ignored.
        final IZegoUpdatePublishTargetCallback callback = mMapUpdatePublishTargetCallback.remove(seq);

        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUpdatePublishTargetState(errorCode, targetURL);
                }
            });
        }
    }

    @Override
    public void onAVEngineStart() {
        final ZegoAVEngineCallback callback = mZegoAVEngineCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAVEngineStart();
                }
            });
        }
    }

    @TargetApi(21)
    public boolean setMediaProjection(final MediaProjection mediaProjection) {
        // Needs both a projection and a factory object. MediaProjection exists from API 21, hence
        // the annotation.
        logVNotice("[Java_ZegoAVKit_setMediaProjection], mediaProjection:" + mediaProjection + ", mZegoScreenCaptureFactory:" + mZegoScreenCaptureFactory);

        if (mediaProjection == null || mZegoScreenCaptureFactory == null) {
            logVNotice("[Java_ZegoAVKit_setMediaProjection] invalid params, mediaProjection is null or mZegoScreenCaptureFactory is null");
            return false;
        }

        try {
            // Finds a public setMediaProjection(MediaProjection) method on the factory's runtime
            // class by reflection. A missing method or any invocation failure is logged, and the
            // method returns false.
            Method method = mZegoScreenCaptureFactory.getClass().getMethod("setMediaProjection", MediaProjection.class);
            method.invoke(mZegoScreenCaptureFactory, mediaProjection);
            return true;
        } catch (NoSuchMethodException e) {
            logVNotice("[Java_ZegoAVKit_setMediaProjection] failed, no setMediaProjection method");
        } catch (Exception e) {
            logVNotice("[Java_ZegoAVKit_setMediaProjection] failed, invoke setMediaProjection exception");
        }

        return false;
    }

    /**
     * 开始推流
     *
     * @param streamTitle 直播频道名
     * @param streamID    直播流ID
     * @return true 启动直播成功，false 启动直播失败
     */
    public boolean startPublish(String streamTitle, String streamID) {
        // The channel-0 overload; the title and stream id are passed unchanged.
        return mZegoAVKitJNI.startPublishWithTitle(streamTitle, streamID, 0);
    }

    public boolean startPublish(String streamTitle, String streamID, int channel) {
        return mZegoAVKitJNI.startPublishWithTitle(streamTitle, streamID, channel);
    }

    /**
     * 开始混流
     *
     * @param streamTitle 直播频道名
     * @param publishID   直播流ID
     * @param mixStreamID 合流直播流ID
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     * @param flag        直播标志
     * @return true 启动直播成功，false 启动直播失败
     */

    @Deprecated
    public boolean startPublishMixStream(String streamTitle, String publishID, String mixStreamID, int videoWidth, int videoHeight, int flag) {
        // Forwards all six arguments to native unchanged. There is no channel argument.
        return mZegoAVKitJNI.startPublishMixStream(streamTitle, publishID, mixStreamID, videoWidth, videoHeight, flag);
    }

    /**
     * 停止推流
     *
     * @return true 停止直播成功，false 停止直播失败
     */
    public boolean stopPublish() {
        // Plain stop passes flag 0 and a null message. The WithMsg variants pass the caller's flag
        // and message through.
        return mZegoAVKitJNI.stopPublish(0, null, 0);
    }

    public boolean stopPublish(int channel) {
        return mZegoAVKitJNI.stopPublish(0, null, channel);
    }

    public boolean stopPublishWithMsg(int flag, String msg) {
        return mZegoAVKitJNI.stopPublish(flag, msg, 0);
    }

    public boolean stopPublishWithMsg(int flag, String msg, int channel) {
        return mZegoAVKitJNI.stopPublish(flag, msg, channel);
    }

    public int sendRealtimeSequentialData(ByteBuffer data, int channelIndex) {
        // The length sent is data.limit(), not data.remaining(). For example, a buffer with
        // position 4 and limit 10 is reported as 10 bytes. A null buffer throws
        // NullPointerException before native code is reached.
        return ZegoAVKitJNI.sendRealtimeSequentialData(data, data.limit(), channelIndex);
    }

    /**
     * 设置水印图片
     *
     * @param imagePath 图片路径
     * @return true 设置水印成功，false 设置水印失败
     */
    public static boolean setWaterMarkImagePath(final String imagePath) {
        return setWaterMarkImagePath(imagePath, 0);
    }

    public static boolean setWaterMarkImagePath(final String imagePath , int channel) {
        logVNotice("[Java_ZegoAVKit_setWaterMarkImagePath], imagePath:" + imagePath + "; chn: " + channel);

        // Null or empty paths are rejected. A true return only means the native call was made,
        // because its own outcome is not reported back.
        if (TextUtils.isEmpty(imagePath)) {
            logVNotice("[Java_ZegoAVKit_setWaterMarkImagePath] invalid params, imagePath is null");
            return false;
        }
        ZegoAVKitJNI.setWaterMarkImagePath(imagePath, channel);
        return true;
    }

    @TargetApi(21)
    public static boolean setWaterMarkImagePath(final Uri imageUri) {
        if (imageUri == null) {
            logVNotice("[Java_ZegoAVKit_setWaterMarkImagePath] invalid params, imageUri is null");
            return false;
        }
        // The Uri is passed on as its string form. Both Uri overloads reach the same path-string
        // method, so native code receives a URI string in place of a file path.
        return setWaterMarkImagePath(imageUri.toString(), 0);
    }

    @TargetApi(21)
    public static boolean setWaterMarkImagePath(final Uri imageUri, int channel) {
        if (imageUri == null) {
            logVNotice("[Java_ZegoAVKit_setWaterMarkImagePath] invalid params, imageUri is null");
            return false;
        }
        return setWaterMarkImagePath(imageUri.toString(),channel);
    }

    /**
     * 设置推流画面的水印区域
     * @param rect        水印区域
     * @param channelIdx  推流的通道
     */
    public static boolean setPublishWaterMarkRect(Rect rect, int channelIdx) {
        logVNotice("[Java_ZegoAVKit_setPublishWaterMarkRect], rect:" + rect+ "; chn: " + channelIdx);
        if (rect == null) {
            logVNotice("[Java_ZegoAVKit_setPublishWaterMarkRect] invalid params, rect is null");
            return false;
        }
        // The rect's four edges are sent as left, top, right, bottom, not as width and height. The
        // true return does not reflect the native outcome.
        ZegoAVKitJNI.setPublishWaterMarkRect(rect.left, rect.top, rect.right, rect.bottom, channelIdx);
        return true;
    }
    public static boolean setPublishWaterMarkRect(Rect rect) {
       return setPublishWaterMarkRect(rect, 0);
    }

    /**
     * 设置预览画面的水印区域
     * @param rect        水印区域
     * @param channelIdx  推流的通道
     */
    public static boolean setPreviewWaterMarkRect(Rect rect, int channelIdx) {
        logVNotice("[Java_ZegoAVKit_setPreviewWaterMarkRect], rect:" + rect+ "; chn: " + channelIdx);
        if (rect == null) {
            logVNotice("[Java_ZegoAVKit_setPreviewWaterMarkRect] invalid params, rect is null");
            return false;
        }
        // Same edge order and same unconditional true as setPublishWaterMarkRect.
        ZegoAVKitJNI.setPreviewWaterMarkRect(rect.left, rect.top, rect.right, rect.bottom, channelIdx);
        return true;
    }
    public static boolean setPreviewWaterMarkRect(Rect rect) {
        return setPreviewWaterMarkRect(rect, 0);
    }


    /**
     * 设置替代采集画面的图片
     * @param imageUri 图片路径
     * @param channelIdx  推流的通道
     *
     * @return true 成功, false 失败
     *
     */
    @TargetApi(21)
    public static boolean setDummyCaptureImagePath(final Uri imageUri, final int channelIdx) {
        if (imageUri == null) {
            logVNotice("[Java_ZegoAVKit_setDummyCaptureImagePath] invalid params, imageUri is null");
            return false;
        }
        // The Uri goes down the same string path as setWaterMarkImagePath(Uri).
        return setDummyCaptureImagePath(imageUri.toString(),channelIdx);
    }
    public static boolean setDummyCaptureImagePath(final String imagePath , int channel) {
        logVNotice("[Java_ZegoAVKit_setDummyCaptureImagePath], imagePath:" + imagePath + "; chn: " + channel);

        // An empty path returns false. A non-empty path is forwarded and true is returned without
        // a native result.
        if (TextUtils.isEmpty(imagePath)) {
            logVNotice("[Java_ZegoAVKit_setDummyCaptureImagePath] invalid params, imagePath is null");
            return false;
        }
        ZegoAVKitJNI.setDummyCaptureImagePath(imagePath, channel);
        return true;
    }

    public boolean setLocalView(Object view) {
        // The view is typed Object and passed through unchanged. Native code decides which view
        // types it accepts.
        return mZegoAVKitJNI.setLocalView(view, 0);
    }

    public boolean setLocalView(Object view, int channelIdx) {
        return mZegoAVKitJNI.setLocalView(view, channelIdx);
    }

    /**
     * 启动预览
     *
     * @return true 启动预览成功，false 启动预览失败
     */
    public boolean startPreview() {
        // Preview start and stop default to channel 0. Each returns the native result.
        return mZegoAVKitJNI.startPreview(0);
    }

    public boolean startPreview(int channel) { return mZegoAVKitJNI.startPreview(channel); }

    /**
     * 停止预览
     *
     * @return true 停止预览成功，false 停止预览失败
     */
    public boolean stopPreview() {
        return mZegoAVKitJNI.stopPreview(0);
    }

    public boolean stopPreview(int channel) {
        return mZegoAVKitJNI.stopPreview(channel);
    }

    public boolean takeLocalViewSnapshot() {
        // The snapshot arrives later through onTakeLocalViewSnapshot, on the main thread.
        return mZegoAVKitJNI.takeLocalViewSnapshot(0);
    }

    public boolean takeLocalViewSnapshot(int channelIdx) {
        return mZegoAVKitJNI.takeLocalViewSnapshot(channelIdx);
    }

    public boolean takeRemoteViewSnapshot(int idx) {
        logVNotice("[Java_ZegoAVKit_takeRemoteViewSnapshot], idx:" + idx);
        // Negative view indexes are rejected. The result arrives later through
        // onTakeRemoteViewSnapshot.
        if (idx < 0) {
            logVNotice("[Java_ZegoAVKit_takeRemoteViewSnapshot] invalid params, viewIndex is null");
            return false;
        }
        return mZegoAVKitJNI.takeRemoteViewSnapshot(idx);
    }

    /**
     * 设置画面缩放模式
     *
     * @param mode 缩放模式
     * @return true 设置成功，false 设置失败
     */
    public boolean setLocalViewMode(ZegoVideoViewMode mode) {
        return setLocalViewMode(mode, 0);
    }

    public boolean setLocalViewMode(ZegoVideoViewMode mode, int channel) {
        logVNotice("[Java_ZegoAVKit_setLocalViewMode], mode:" + mode + "; chn: " + channel);
        // A null mode returns false. Otherwise only mode.code crosses to native code.
        if (mode == null) {
            logVNotice("[Java_ZegoAVKit_setLocalViewMode] invalid params, mode is null");
            return false;
        }
        return mZegoAVKitJNI.setLocalViewMode(mode.code, channel);
    }

    /**
     * 设置本地view的背景颜色
     *
     * @param backgroundColor 背景色
     * @return true 设置成功，false 设置失败
     */
    public boolean setLocalViewBackgroundColor(int backgroundColor) {

        // The color int is passed unchanged for channel 0.
        return mZegoAVKitJNI.setLocalViewBackgroundColor(backgroundColor, 0);
    }

    public boolean setLocalViewBackgroundColor(int backgroundColor, int channel) {

        return mZegoAVKitJNI.setLocalViewBackgroundColor(backgroundColor, channel);
    }
    /**
     * 设置本地view的旋转角度
     *
     * @param rotation ROTATION_0、ROTATION_90、ROTATION_180、ROTATION_270
     * @return true 设置成功，false 设置失败
     * @deprecated
     */
    @Deprecated
    public boolean setLocalViewRotation(ZegoCameraCaptureRotation rotation) {
        logVNotice("[Java_ZegoAVKit_setLocalViewRotation], rotation:" + rotation);
        // A null rotation returns false. There is no channel argument, unlike
        // setCaptureFrameRotation below.
        if (rotation == null) {
            logVNotice("[Java_ZegoAVKit_setLocalViewRotation] invalid params, rotation is null");
            return false;
        }
        return mZegoAVKitJNI.setLocalViewRotation(rotation.code);
    }

    public boolean setCaptureFrameRotation(ZegoCameraCaptureRotation rotation, int channelIdx) {
        // A null rotation returns false. The channel index is not checked here.
        if (rotation == null) {
            logVNotice("[Java_ZegoAVKit_setCaptureFrameRotation] invalid params, rotation is null");
            return false;
        }
        return mZegoAVKitJNI.setCaptureFrameRotation(rotation.code, channelIdx);
    }

    /**
     * 设置App的方向，这个将影响view 的方向
     *
     * @param orientaion Surface.ROTATION_0 ~ Surface.ROTATION_270
     * @return true 设置成功，false 设置失败
     */
    public boolean setAppOrientation(int orientaion,int channel) {
        logVNotice("[Java_ZegoAVKit_setAppOrientation], orientation:" + orientaion+ "; chn: " + channel);
        // Surface.ROTATION_0 through ROTATION_270 are 0 through 3. For example, 2 is accepted, and
        // 4 or -1 returns false before native code is reached.
        if (orientaion < Surface.ROTATION_0 || orientaion > Surface.ROTATION_270) {
            logVNotice("[Java_ZegoAVKit_setAppOrientation] invalid params,  orientation < Surface.ROTATION_0 or orientation > Surface.ROTATION_270");
            return false;
        }
        return mZegoAVKitJNI.setAppOrientation(orientaion,channel);
    }
    public boolean setAppOrientation(int orientaion){
        return  setAppOrientation(orientaion,0);
    }

    public boolean setFilter(ZegoFilter filter) {
        return setFilter(filter,0);
    }
    public boolean setFilter(ZegoFilter filter,int channel) {
        logVNotice("[Java_ZegoAVKit_setFilter], filter:" + filter+ "; chn: " + channel);
        // A null filter returns false. Otherwise filter.code is sent for the channel.
        if (filter == null) {
            logVNotice("[Java_ZegoAVKit_setFilter] invalid params, filter is null");
            return false;
        }
        return mZegoAVKitJNI.setFilter(filter.code,channel);
    }

    public boolean setRemoteView(int idx, Object view) {
        logVNotice("[Java_ZegoAVKit_setRemoteView], idx:" + idx + ", view:" + view);
        // Negative indexes are rejected. A null view is still forwarded.
        if (idx < 0) {
            logVNotice("[Java_ZegoAVKit_setRemoteView] invalid params, viewIndex < 0");
            return false;
        }
        return mZegoAVKitJNI.setRemoteView(idx, view);
    }

    public boolean setRemoteViewBackgroundColor(int idx, int color) {
        if (idx < 0) {
            logVNotice("[Java_ZegoAVKit_setRemoteViewBackgroundColor] invalid params, viewIndex is null");
            return false;
        }
        return mZegoAVKitJNI.setRemoteViewBackgroundColor(idx, color);
    }

    public boolean setRemoteViewMode(int idx, ZegoVideoViewMode mode) {
        logVNotice("[Java_ZegoAVKit_setRemoteViewMode], idx:" + idx + ", mode:" + mode);
        // Either a negative index or a null mode returns false.
        if (idx < 0 || mode == null) {
            logVNotice("[Java_ZegoAVKit_setRemoteViewMode] invalid params, viewIndex < 0 or mode is null");
            return false;
        }
        return mZegoAVKitJNI.setRemoteViewMode(idx, mode.code);
    }

    public boolean setRemoteViewRotation(ZegoCameraCaptureRotation rotation, int index) {
        logVNotice("[Java_ZegoAVKit_setRemoteViewRotation], rotation:" + rotation + ", index:" + index);
        // Either a null rotation or a negative index returns false.
        if (rotation == null || index < 0) {
            logVNotice("[Java_ZegoAVKit_setRemoteViewRotation] invalid params, rotation or index is null");
            return false;
        }
        return mZegoAVKitJNI.setRemoteViewRotation(rotation.code, index);
    }

    public boolean setRecvBufferLevelLimit(int minBufferLevel, int maxBufferLevel, int channelIdx) {
        // Min and max buffer levels are not compared here. Both go to native as given.
        return mZegoAVKitJNI.setRecvBufferLevelLimit(minBufferLevel, maxBufferLevel, channelIdx);
    }

    public void setPlayVolume(int volume) {
        // The single-argument form uses a separate native method with no validation.
        ZegoAVKitJNI.setPlayVolume(volume);
    }

    public boolean setPlayVolume(int volume, int viewIndex) {
        // A negative viewIndex returns false. Otherwise true is returned without a native result.
        if (viewIndex < 0) {
            logVNotice("[Java_ZegoAVKit_setPlayVolume] invalid params, viewIndex < 0");
            return false;
        }
        ZegoAVKitJNI.setPlayVolume2(volume, viewIndex);
        return true;
    }

    /**
     * 设置推流配置
     */
    public void setPublishConfig(Map<String, Object> config) {
        setPublishConfig(config,0);
    }


    public void setPublishConfig(Map<String, Object> config, int channelIdx) {

        // A null map returns early with a log entry and nothing applied.
        if(config == null)
        {
            logVNotice("[Java_ZegoAVKit_setPublishConfig] invalid params, config is null");
            return;
        }

        // Only two keys are read, and other keys are ignored. Each value must be a String, because
        // the cast throws ClassCastException otherwise. A missing or empty value is skipped, and
        // both targets can be applied in one call.
        final String rtmpTarget = (String)config.get("publish_custom_target");
        if(!TextUtils.isEmpty(rtmpTarget))
            ZegoAVKitJNI.setPublishConfig(rtmpTarget, channelIdx);

        final String cdnTarget = (String)config.get("publish_cdn_target");
        if(!TextUtils.isEmpty(cdnTarget))
            ZegoAVKitJNI.setCDNPublishTarget(cdnTarget,channelIdx);

    }

    /**
     * 停止指定流拉流
     *
     * @param streamID 拉流时传入的流ID
     * @return true 拉流停止成功，false 拉流停止失败
     */
    public boolean stopPlayStream(String streamID) {
        // The stream id is passed unchanged, with no null check.
        return mZegoAVKitJNI.stopPlayStream(streamID);
    }

    public void setLatencyMode(ZegoAVKitCommon.ZegoLatencyMode mode){
        // A null mode is logged and ignored. setLatencyModeByChannel below applies the same check
        // per channel.
        if(mode == null) {
            logVNotice("[Java_ZegoAVKit_setLatencyMode] invalid params, mode is null");
            return;
        }
        ZegoAVKitJNI.setLatencyMode(mode.code);
    }
    public void setLatencyModeByChannel(ZegoAVKitCommon.ZegoLatencyMode mode, int channel){
        if(mode == null) {
            logVNotice("[Java_ZegoAVKit_setLatencyModeByChannel] invalid params, mode is null");
            return;
        }
        ZegoAVKitJNI.setLatencyModeByChannel(mode.code, channel);
    }

    /**
     * 拉流虚拟立体声
     */
    public boolean enablePlayVirtualStereo(boolean enable, int angle , int index){
        // enable, angle and index are all forwarded as given.
        return mZegoAVKitJNI.enablePlayVirtualStereo(enable, angle,index);
    }

        public boolean setPlayStreamFocus(int viewIndex)
    {
        return mZegoAVKitJNI.setPlayStreamFocus(viewIndex);
    }

    public boolean startPlayStream(String streamID , int index){
        logVNotice("[Java_ZegoAVKit_startPlayStream], streamID:" + streamID + ", index:" + index);
        // Negative indexes are rejected. This overload sends a null extra-info object.
        if(index < 0) {
            logVNotice("[Java_ZegoAVKit_startPlayStream] invalid params, viewIndex < 0");
            return false;
        }
        return mZegoAVKitJNI.startPlayStream(streamID, index, null);
    }

    public boolean startPlayStream(String streamID , int index, ZegoStreamExtraPlayInfo extraPlayInfo)
    {
        logVNotice("[Java_ZegoAVKit_startPlayStream], streamID:" + streamID + ", index:" + index + " with extra info");
        // Same index check. The extra-info object is passed through even when null.
        if(index < 0) {
            logVNotice("[Java_ZegoAVKit_startPlayStream] invalid params, viewIndex < 0");
            return false;
        }
        return mZegoAVKitJNI.startPlayStream(streamID, index, extraPlayInfo);
    }

    /**
     * 设置外部视频滤镜工厂
     * @return true 设置成功，false设置失败
     */
    @Deprecated
    public boolean setVideoFilterFactory(Object filterFactory){
        try{
            // Both classes are looked up by name at run time. The static
            // setVideoFilterFactory(factoryClass, int) method is then called with channel 0.
            Class<?> filterFactoryCls = Class.forName("com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory");
            Class<?> filterCls = Class.forName("com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter");
            Method method = filterCls.getMethod("setVideoFilterFactory",filterFactoryCls, int.class);
            // The result is cast to Boolean. A missing class or method, a failed invocation or a
            // bad cast is logged, and the method returns false.
            return (Boolean) method.invoke(null, filterFactory, 0);
        } catch (ClassNotFoundException e) {
            logVNotice("[Java_ZegoAVKit_setVideoFilterFactory] failed, class not found exception");
        } catch (NoSuchMethodException e) {
            logVNotice("[Java_ZegoAVKit_setVideoFilterFactory] failed, no such method exception");
        } catch (Exception e) {
            logVNotice("[Java_ZegoAVKit_setVideoFilterFactory] failed, invoke method exception: " + e);
        }

        return false;
    }

    @TargetApi(23)
    public static boolean setAudioDevice(int deviceType, String deviceID) {
        // Only device types 0 and 1 are accepted. Any other value logs a warning through
        // android.util.Log and returns false.
        if(deviceType != 0 && deviceType != 1) {
            android.util.Log.w("ZEGO", String.format("deviceType: %d invalid when setAudioDevice", deviceType));
            return false;
        }
        return ZegoAVKitJNI.setAudioDevice(deviceType, deviceID);
    }

    public static void setAudioDeviceMode(final int mode) {
        // Static and forwards the mode unchanged, so it can run before an instance exists.
        ZegoAVKitJNI.setAudioDeviceMode(mode);
    }

    public float getCaptureSoundLevel(){
        // Returns the native level for local capture, with no argument checks.
        return mZegoAVKitJNI.getCaptureSoundLevel();
    }
    public float getRemoteSoundLevel(int nIndex){
        // A negative index returns 0, which looks the same as a silent stream to the caller.
        if(nIndex < 0) {
            logVNotice("[Java_ZegoAVKit_getRemoteSoundLevel] invalid params, index < 0");
            return 0;
        }
        return mZegoAVKitJNI.getRemoteSoundLevel(nIndex);
    }

    public boolean enableH265EncodeFallback(boolean enable) {
        return ZegoAVKitJNI.enableH265EncodeFallback(enable);
    }

    public static boolean requireHardwareEncoder(boolean enable){
        return ZegoAVKitJNI.requireHardwareEncoder(enable);
    }

    public static boolean requireHardwareDecoder(boolean enable){
        return ZegoAVKitJNI.requireHardwareDecoder(enable);
    }

    public boolean setVideoSource(int videoSourceType,int channelIndex){
        return mZegoAVKitJNI.setVideoSource(videoSourceType,channelIndex);
    }

    public boolean requireHardwareEncoderByChannel(boolean required, int channelIndex){
        return ZegoAVKitJNI.requireHardwareEncoderByChannel(required, channelIndex);
    }

    public boolean requireHardwareDecoderByChannel(boolean required, int viewIndex){
        return ZegoAVKitJNI.requireHardwareDecoderByChannel(required, viewIndex);
    }

    public boolean addPublishTarget(String url, String streamID, IZegoUpdatePublishTargetCallback callback) {
        if (callback == null) {
            logVNotice("[Java_ZegoAVKit_addPublishTarget] failed, callback is null");
            return false;
        }

        // -1 means native code refused the request. Any other value is the sequence that
        // onUpdatePublishTargetState will report.
        int seq = ZegoAVKitJNI.addPublishTarget(url, streamID);
        if (seq != -1){
            // A sequence already pending is logged and then overwritten. The earlier callback for
            // it never fires.
            if(mMapUpdatePublishTargetCallback.get(seq) != null) {
                logVNotice("[Java_ZegoAVKit_addPublishTarget], unfinished add publish target, seq:" +seq);
            }
            mMapUpdatePublishTargetCallback.put(seq, callback);
            return true;
        }
        else {
            logVNotice("[Java_ZegoAVKit_addPublishTarget] failed, seq:" + seq);
            return false;
        }
    }

    public boolean deletePublishTarget(String url, String streamID, IZegoUpdatePublishTargetCallback callback) {
        if (callback == null) {
            logVNotice("[Java_ZegoAVKit_deletePublishTarget] failed, callback is null");
            return false;
        }

        // Shares the map and sequence handling with addPublishTarget, so add and delete results
        // come back through the same callback path.
        int seq = ZegoAVKitJNI.deletePublishTarget(url, streamID);
        if (seq != -1){
            if(mMapUpdatePublishTargetCallback.get(seq) != null) {
                logVNotice("[Java_ZegoAVKit_deletePublishTarget], unfinished delete publish target, seq:" +seq);
            }
            mMapUpdatePublishTargetCallback.put(seq, callback);
            return true;
        }
        else {
            logVNotice("[Java_ZegoAVKit_deletePublishTarget] failed, seq:" + seq);
            return false;
        }
    }

    /**
     * 设置业务类型
     * @param type
     */
    public void setBusinessType(int type) {
        // Cached before the native call so reInitAvKit reapplies it first.
        mBusinessType = type;
        mZegoAVKitJNI.setBusinessType(type);
    }

    public void setAudioPostpCallback(IZegoAudioPostpCallback callback, ZegoExtPrepSet config) {
        // The hook is stored before native code is told whether to call it, so frames that arrive
        // right after enabling find it set. Passing null disables the native side. The other two
        // audio-hook setters follow the same order.
        mZegoAudioPostpCB = callback;
        ZegoAVKitJNI.setAudioPostpCallback(callback != null, config);
    }

    public void setAudioPrepAfterLoopbackCallback(IZegoAudioProcCallback callback, ZegoExtPrepSet config) {
        mAudioProcCB = callback;
        ZegoAVKitJNI.setAudioPrepAfterLoopbackCallback(callback != null, config);
    }

    public void setAudioPrepCallback(IZegoAudioPrepCallback2 callback, ZegoExtPrepSet config) {
        mAudioPrepCBNew = callback;
        ZegoAVKitJNI.setAudioPrepCallback(callback != null, config);
    }

    //设置回调
    public void setZegoAVEngineCallback(ZegoAVEngineCallback zegoAVEngineCallback){
        // Only stores the listener. The engine, record, device, render, live and live-event
        // setters do not toggle anything on the native side.
        mZegoAVEngineCallback = zegoAVEngineCallback;
    }

    @Deprecated
    public void setZegoAudioRecordCallback(ZegoAudioRecordCallback zegoAudioRecordCallback) {
        mZegoAudioRecordCallback = zegoAudioRecordCallback;
    }

    public void setZegoAudioRecordCallback(ZegoAudioRecordCallback2 zegoAudioRecordCallback2) {
        mZegoAudioRecordCallback2 = zegoAudioRecordCallback2;
    }

    public void setZegoAudioRouteCallback(ZegoAudioRouteCallback callback) {
        // The route, network-type and sequential-data setters also switch native callbacks on when
        // the listener is non-null and off when it is null.
        mZegoAudioRouteCallback = callback;
        ZegoAVKitJNI.enableAudioRouteCallback(callback != null);
    }

    public void setZegoDeviceEventCallback(ZegoDeviceEventCallback zegoDeviceEventCallback) {
        mZegoDeviceEventCallback = zegoDeviceEventCallback;
    }

    @Deprecated
    public void setZegoExternalRenderCallback(ZegoExternalRenderCallback zegoExternalRenderCallback) {
        mZegoExternalRenderCallback = zegoExternalRenderCallback;
    }

    /**
     * Overloaded on listener type, so a bare null argument does not compile. Callers clearing a
     * listener must cast the null to pick one overload.
     */
    public void setZegoLiveCallback(ZegoLiveCallback2 mZegoLiveCallback2){
        this.mZegoLiveCallback2 = mZegoLiveCallback2;
    }

    @Deprecated
    public void setZegoLiveCallback(ZegoLiveCallback zegoLiveCallback){
        mZegoLiveCallback = zegoLiveCallback;
    }

    public void setZegoLiveEventCallback(ZegoLiveEventCallback zegoLiveEventCallback) {
        mZegoLiveEventCallback = zegoLiveEventCallback;
    }

    public void setZegoNetTypeCallback(ZegoNetTypeCallback callback) {
        mZegoNetTypeCallback = callback;
        ZegoAVKitJNI.enableNetTypeCallback(callback != null);
    }

    public void setZegoRealtimeSequentialDataCallback(ZegoRealtimeSequentialDataCallback callback) {
        mZegoRealtimeSequentialDataCallback = callback;
        ZegoAVKitJNI.enableRealtimeSequentialDataCallback(callback != null);
    }

    /**
     * Supplies the Application and the full path of the native library to setSDKContext. Both are
     * read during loading.
     */
    public interface SDKContext {
        Application getAppContext();

        String getSoFullPath();
    }

}
