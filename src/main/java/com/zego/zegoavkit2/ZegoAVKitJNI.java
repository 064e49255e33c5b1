package com.zego.zegoavkit2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.entities.ZegoPlayStats;
import com.zego.zegoavkit2.entities.ZegoPlayStreamQuality;
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;
import com.zego.zegoavkit2.entity.ZegoAudioFrame;
import com.zego.zegoavkit2.entity.ZegoExtPrepSet;
import com.zego.zegoavkit2.utils.SoLoadUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;

@SuppressWarnings("ALL")
public class ZegoAVKitJNI {

    /**
     * Set by the static initializer and by ensureSoLoaded. It is volatile so a load done on one
     * thread is visible to ensureSoLoaded on another. While no library is bound, calling any
     * native method of this class throws UnsatisfiedLinkError.
     */
    private static volatile boolean hasInitSuccess = false;
    private static final String TAG = "Java_ZegoAVKit";

    static {
        // Runs once, when the class is first loaded. A failure is logged instead of rethrown, so
        // the class still loads and ensureSoLoaded can try other paths later.
        try {
            System.loadLibrary("zegoavkit");
            hasInitSuccess = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "load zegoavkit native library failed", e);
            hasInitSuccess = false;
        }
    }

    /**
     * 加载so
     *
     * @param context          上下文
     * @param cusomt_load_path 要加载的so绝对路径
     * @return 加载结果：<br>
     * 0：已加载，不需再加载 <br>
     * 1：成功加载自定义路径so<br>
     * 2：成功加载应用路径so<br>
     * -2：加载默认路径so也失败
     */
    public static int ensureSoLoaded(Context context, String cusomt_load_path) {

        // Starts at -1, but no path returns it. A failed custom-path load falls through to the
        // default load below, which replaces ret with 2 or -2.
        int ret = -1;
        if (!hasInitSuccess && !TextUtils.isEmpty(cusomt_load_path)) {
            try {
                // The boolean result is stored as is. A false return without an exception counts
                // as a failure, leaves ret at -1 and lets the default load run.
                hasInitSuccess = SoLoadUtil.loadSpecialLibrary(cusomt_load_path, context);
                if (hasInitSuccess) {
                    ret = 1;
                }
            } catch (UnsatisfiedLinkError ex) {
                Log.e(TAG, String.format("load %s failed", cusomt_load_path), ex);
            } catch (Exception e) {
                Log.e(TAG, String.format("load %s failed", cusomt_load_path), e);
            }
        } else {
            // Reached when a library is already loaded and also when no custom path was given. In
            // the second case the default load below replaces this 0 with 2 or -2, so 0 comes back
            // only when a load had already succeeded.
            ret = 0;
        }

        // This is the fallback when the static initializer failed and the custom path either
        // failed or was empty. For example, an empty path with nothing loaded yields 2 if
        // libzegoavkit.so loads, or -2 if it does not.
        if (!hasInitSuccess) {
            try {
                hasInitSuccess = SoLoadUtil.loadSoFile("libzegoavkit.so", context);
                if (hasInitSuccess) {
                    ret = 2;
                }
            } catch (UnsatisfiedLinkError ex) {
                Log.e(TAG, "load libzegoavkit.so failed", ex);
            }

            if (!hasInitSuccess) {
                ret = -2;
            }
        }

        return ret;
    }

    // 单例
    private static ZegoAVKitJNI sInstance = null;

    /**
     * 获得ZegoAVKitJNI对象，单例
     */
    public static ZegoAVKitJNI getInstance() {

        // Lazy singleton. The lock is taken only while no instance exists, and the second null
        // check inside it stops two threads that both saw null from each creating an instance.
        if (null == sInstance) {
            synchronized (ZegoAVKitJNI.class) {
                if (null == sInstance) {
                    sInstance = new ZegoAVKitJNI();
                }
            }
        }

        return sInstance;
    }

    /**
     * 音视频SDK的初始化
     *
     * @param appId      应用id
     * @param signKey    签名
     * @param context    应用的上下文
     * @param userLoader 类加载器
     * @return 是否成功
     */
    public native boolean initAVKit(int appId, byte[] signKey, Context context, ClassLoader userLoader);

    /**
     * 音视频SDK的反初始化
     *
     * @return 是否成功
     */
    public native boolean unInitAVKit();

    /**
     * 设置sdk的log输出路径
     *
     * @param logPath 输出路径
     * @param reserve 空间大小
     * @param prefix  输出文件的名字
     * @param context 应用的上下文
     * @return 是否成功
     */
    public native boolean setLogLevel(String logPath, int reserve, String prefix, Context context);

    /**
     * 设置视频分辨率
     *
     * @param width      视频宽
     * @param height     视频高
     * @return 是否成功
     */
    public native boolean setVideoResolution(int width, int height);

    /**
     * 设置视频帧率
     *
     * @param fps       视频帧率
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean setVideoFPS(int fps, int channelIndex);

    /**
     * 设置视频码率
     *
     * @param bitrate 视频码率
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean setVideoBitrate(int bitrate, int channelIndex);

    /**
     * 设置视频帧的来源
     *
     * @param source    视频来源
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean setVideoSource(int source, int channelIndex);

    /**
     * 设置采集视频分辨率
     *
     * @param width     宽度
     * @param height    高度
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean setVideoCaptureResolution(int width, int height, int channelIndex);

    /**
     * 设置视频编码分辨率
     *
     * @param width     宽度
     * @param height    高度
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean setVideoEncodeResolution(int width, int height, int channelIndex);

    /**
     * 设置音频码率
     *
     * @param bitrate   音频码率
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public static native boolean setAudioBitrate(int bitrate, int channelIndex);

    /**
     * 设置音频播放音量
     *
     * @param volume 音量大小
     */
    public static native void setPlayVolume(int volume);

    /**
     * 设置音频播放音量
     *
     * @param volume 音量大小
     * @param streamType 流类型
     */
    public static native void setPlayVolume2(int volume, int streamType);

    /**
     * 设置混音模式
     *
     * @param audio_mix_mode     混音模式
     * @param audio_focus_config 混音配置
     * @return 是否成功
     */
    public native boolean setAudioMixMode(int audio_mix_mode, int[] audio_focus_config);

    /**
     * 设置本地预览的视图
     *
     * @param view         本地预览的view
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean setLocalView(Object view, int channelIndex);

    /**
     * 启动视频预览
     *
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean startPreview(int channelIndex);

    /**
     * 停止视频预览
     *
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean stopPreview(int channelIndex);

    /**
     * 登录频道
     *
     * @param liveChannel 房间名字
     * @param user_id     用户id
     * @param user_name   用户名字
     * @param role          房间角色
     * @return 是否成功
     */
    public native boolean loginChannel(String liveChannel, String user_id, String user_name, int role);

    /**
     * 退出频道
     *
     * @return 是否成功
     */
    public native boolean logoutChannel();

    /**
     * 设置视频编码器
     *
     * @param codecId      编码器id
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean setVideoCodecId(int codecId, int channelIndex);

    /**
     * 开始推流
     *
     * @param streamID    流ID
     * @param title       标题
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean startPublishWithTitle(String streamID, String title, int channelIndex);

    /**
     * 推流目标更新回调
     *
     * @param errorCode 错误码
     * @param streamID  推流id
     * @param seq       序号
     */
    public void onUpdatePublishTargetState(int errorCode, String streamID, int seq) {

        // The event methods below all share this rule: with no callback set, the event is dropped
        // silently and nothing is reported back.
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onUpdatePublishTargetState(errorCode, streamID, seq);
        }
    }

    /**
     * 推流混流
     *
     * @param mix_stream_id 混流id
     * @param stream_id     推流id
     * @param custom_data   自定义数据
     * @param width         宽
     * @param height        高
     * @param channelIndex     通道号
     * @return 是否成功
     */
    public native boolean startPublishMixStream(String mix_stream_id, String stream_id, String custom_data, int width, int height, int channelIndex);

    /**
     * 停止推流
     *
     * @param channelIndex 通道号
     * @param streamID    推流id
     * @param reason 原因
     * @return 是否成功
     */
    public native boolean stopPublish(int channelIndex, String streamID, int reason);

    /**
     * 推流状态的回调
     *
     * @param state                推流的状态，0 为推流成功
     * @param stream_id            推流id
     * @param mixStreamID          混流id
     * @param rtmpPlayUrls         RTMP播放地址列表
     * @param flvList              FLV协议播放地址列表
     * @param hlsList              HLS协议播放地址列表
     * @param channelIndex         通道号
     */
    public void onPublishStateUpdate(int state, String stream_id, String mixStreamID, String[] rtmpPlayUrls, String[] flvList, String[] hlsList, int channelIndex) {

        if (null != mZegoLiveCallback_jni) {
            // State 0 means success and is delivered to onPublishSucc together with the info map.
            // Any other value goes to onPublishStop as the state code, and no map is built.
            if (0 == state) {
                HashMap<String, Object> info = new HashMap<String, Object>();
                info.put("streamID", stream_id);

                // The mixStreamID key is added only when it is non-empty, so receivers must treat
                // it as optional. The three URL arrays are always stored exactly as given, null
                // included.
                if(!TextUtils.isEmpty(mixStreamID)) {
                    info.put("mixStreamID", mixStreamID);
                }
                info.put("rtmpList", rtmpPlayUrls);
                info.put("flvList", flvList);
                info.put("hlsList", hlsList);
                mZegoLiveCallback_jni.onPublishSucc(stream_id, info, channelIndex);
            } else {
                mZegoLiveCallback_jni.onPublishStop(state, stream_id, channelIndex);
            }
        }
    }

    /**
     * 推流质量的回调
     *
     * @param stream_id 推流id
     * @param quality   推流质量信息
     * @param channelIndex 通道号
     */
    public void onPublishQualityUpdate(String stream_id, ZegoPublishStreamQuality quality, int channelIndex) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onPublishQualityUpdate(stream_id, quality, channelIndex);
        }
    }

    /**
     * 设置推流质量监控回调频率
     *
     * @param millisecond 时间间隔
     * @return 是否成功
     */
    public static native boolean setPublishQualityMonitorCycle(int millisecond);

    /**
     * 开始播放远端流
     *
     * @param stream_id 远端流名字
     * @param channelIndex 通道号
     * @param extraInfo 附加信息类
     * @return 成功与否
     */
    public native boolean startPlayStream(String stream_id, int channelIndex, ZegoStreamExtraPlayInfo extraInfo);


    /**
     * 停止播放远端流
     *
     * @param stream_id 远端流名字
     * @return 成功与否
     */
    public native boolean stopPlayStream(String stream_id);

    /**
     * 播放状态回调
     *
     * @param error       错误码，0 为播放成功
     * @param stream_id   流id
     * @param liveChannel 频道
     */
    public void onPlayStateUpdate(int error, String stream_id, String liveChannel) {

        if (null != mZegoLiveCallback_jni) {
            // Error 0 means playback started and is delivered to onPlaySucc. Any other value goes
            // to onPlayStop as the error code.
            if (0 == error) {
                mZegoLiveCallback_jni.onPlaySucc(stream_id, liveChannel);
            } else {
                mZegoLiveCallback_jni.onPlayStop(error, stream_id, liveChannel);
            }
        }
    }

    /**
     * 拉流质量的回调
     *
     * @param streamID 流id
     * @param quality  拉流质量信息
     */
    public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onPlayQualityUpdate(streamID, quality);
        }
    }

    /**
     * 设置播放质量监控
     *
     * @param millisecond 回调间隔时间
     * @return 是否成功
     */
    public static native boolean setPlayQualityMonitorCycle(int millisecond);

    /**
     * 事件回调
     *
     * @param error  事件
     * @param names  键列表
     * @param values 值列表，与键按位置一一对应
     */
    public void onLiveEvent(int error, String[] names, String[] values) {

        if (null != mZegoLiveCallback_jni) {
            final HashMap<String, String> info = new HashMap<String, String>();
            // When a callback is registered, both arrays must be non-null, because reading length
            // on null throws NullPointerException before any event is delivered.
            int nameLen = names.length;
            int valueLen = values.length;

            // Pairs names and values by position, up to the shorter array, and drops extra entries
            // on either side. For example, three names and two values give a map of two entries. A
            // repeated name keeps the value at its last position.
            int minLen = nameLen <= valueLen ? nameLen : valueLen;
            for (int i = 0; i < minLen; i++) {
                info.put(names[i], values[i]);
            }

            mZegoLiveCallback_jni.onLiveEvent(error, info);
        }
    }

    /**
     * 设置播放的视图
     *
     * @param channelIdx   通道号
     * @param view         视频播放区域
     * @return 是否成功
     */
    public native boolean setRemoteView(int channelIdx, Object view);


    /**
     * 设置音频推流静音
     *
     * @param state 是否静音
     * @param channelIndex 通道号
     * @return 结果
     */
    public native int muteAudioPublish(boolean state, int channelIndex);

    /**
     * 设置视频推流静音
     *
     * @param state 是否禁止推送视频流
     * @param channelIndex 通道号
     * @return 结果
     */
    public native int muteVideoPublish(boolean state, int channelIndex);

    /**
     * 接收对方视频信息的回调
     *
     * @param streamID 哪一路音频/视频流
     * @param width    视频帧宽
     * @param height   视频帧高
     */
    public void onVideoSizeChanged(String streamID, int width, int height) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onVideoSizeChanged(streamID, width, height);
        }
    }


    /**
     * 捕获视频第一帧
     *
     * @param channelIndex 通道号
     */
    public void onCaptureVideoFirstFrame(int channelIndex) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onCaptureVideoFirstFrame(channelIndex);
        }
    }

    /**
     * 捕获视频分辨率变化
     *
     * @param width     宽
     * @param height    高
     * @param channelIndex 通道号
     */
    public void onCaptureVideoSizeChanged(int width, int height, int channelIndex) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onCaptureVideoSizeChanged(width, height, channelIndex);
        }
    }

    /**
     * 远端流的视频首帧回调
     *
     * @param streamID 哪一路音频/视频流
     */
    public void onRecvRemoteVideoFirstFrame(String streamID) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRecvRemoteVideoFirstFrame(streamID);
        }

    }

    /**
     * 设置接收缓冲区等级限制
     *
     * @param minLevel   最小等级
     * @param maxLevel   最大等级
     * @param channelIdx 通道号
     * @return 是否成功
     */
    public native boolean setRecvBufferLevelLimit(int minLevel, int maxLevel, int channelIdx);

    /**
     * 拉流状态信息获取回调
     *
     * @param stats 拉流状态信息
     */
    public void onPlayStatsUpdate(ZegoPlayStats stats) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onPlayStatsUpdate(stats);
        }
    }

    /**
     * 视图渲染的视频首帧回调
     *
     * @param streamID 哪一路音频/视频流
     */
    public void onRenderRemoteVideoFirstFrame(String streamID) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRenderRemoteVideoFirstFrame(streamID);
        }
    }

    /**
     * 设置应用方向
     *
     * @param orientation 角度
     * @param channelIndex 通道号
     * @return 成功与否
     */
    public native boolean setAppOrientation(int orientation, int channelIndex);

    /**
     * 获取麦克风声音大小
     *
     * @return 声音大小
     */
    public native float getCaptureSoundLevel();

    /**
     * 获取远端声音大小
     *
     * @param channelIdx 通道号
     * @return 声音大小
     */
    public native float getRemoteSoundLevel(int channelIdx);

    /**
     * 网络状态变化通知
     *
     * @param is_connected 网络是否连接
     */
    public native void setNetworConnected(boolean is_connected);

    /**
     * 远端摄像头状态变化通知
     *
     * @param stream_id 哪一路音频/视频流
     */
    public void onRemoteCameraStatusUpdate(String stream_id, int status, int reason) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRemoteCameraStatusUpdate(stream_id, status, reason);
        }
    }

    /**
     * 远端麦克风状态变化通知
     *
     * @param stream_id 哪一路音频/视频流
     */
    public void onRemoteMicStatusUpdate(String stream_id, int status, int reason) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRemoteMicStatusUpdate(stream_id, status, reason);
        }
    }

    /**
     * 远端扬声器状态变化通知
     *
     * @param stream_id 哪一路音频/视频流
     */
    public void onRemoteSpeakerStatusUpdate(String stream_id, int status, int reason) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRemoteSpeakerStatusUpdate(stream_id, status, reason);
        }
    }

    public static native void enableCheckPoc(boolean checkpoc);

    /**
     * 用户获取版本号
     *
     * @return 版本号
     */
    public native String version();

    /**
     * 手动打印sdk调试信息
     */
    public static native void logVNotice(String message);

    /**
     * 将log日志上传至服务器
     */
    public native void uploadLog();

    /**
     * 启用测试环境
     */
    public native void setTestEnv(boolean env);

    /**
     * 设置是否启用verbose调试信息
     */
    public native void setVerbose(boolean verbose);

    /**
     * 设置使用的业务类型
     */
    public native void setBusinessType(int reserved);

    /**
     * 设置是否接收拉流声音
     *
     * @param bEnable true 拉流声音，false 不拉流声音
     * @return 结果
     */
    public native int activateAudioPlayStream(int channelIndex, boolean bEnable);

    /**
     * 设置是否接收拉流视频
     *
     * @param bEnable true 拉流视频，false 不拉流视频
     * @return 结果
     */
    public native int activateVideoPlayStream(int channelIndex, boolean bEnable);

    /**
     * 设置是否接收拉流视频
     *
     * @param bEnable true 拉流视频，false 不拉流视频
     * @param streamType 流类型
     * @return 结果
     */
    public native int activateVideoPlayStreamEx(int channelIndex, boolean bEnable, int streamType);


    /**
     * 设置所有流是否接收拉流声音
     *
     * @param bEnable true 拉流声音，false 不拉流声音
     * @return 结果
     */
    public native int activateAllAudioPlayStream(boolean bEnable);

    /**
     * 设置所有流是否接收拉流视频
     *
     * @param bEnable true 拉流视频，false 不拉流视频
     * @return 结果
     */
    public native int activateAllVideoPlayStream(boolean bEnable);

    /**
     * 在播放多路流的情况下，设定某路流为焦点
     *
     * @param channelIndex 通道号
     * @return 是否成功
     */
    public native boolean setPlayStreamFocus(int channelIndex);

    /**
     * 开启或关闭动态码率
     *
     * @param enableRateControl 开启或关闭标识
     * @param channelIndex         通道号
     * @return 是否成功
     */
    public native boolean enableRateControl(boolean enableRateControl, int channelIndex);

    /**
     * 设置视频镜像模式
     *
     * @param mode 镜像模式
     * @param channelIndex 通道号
     */
    public native boolean setVideoMirrorMode(int mode, int channelIndex);

    /**
     * 本地预览是否镜像
     *
     * @param mirrorEnable 是否镜像
     */
    public native boolean enablePreviewMirror(boolean mirrorEnable, int channelIndex);

    /**
     * 本地捕获是否镜像
     *
     * @param mirrorEnable    true镜像，false不镜像
     */
    public native boolean enableCaptureMirror(boolean mirrorEnable, int channelIndex);

    /**
     * 远端视图是否镜像
     *
     * @param mirrorEnable    true镜像，false不镜像
     */
    public native boolean enableRemoteViewMirror(boolean mirrorEnable, int channelIndex);

    /**
     * 设置采集帧旋转角度
     */
    public native boolean setCaptureFrameRotation(int rotation, int channelIndex);

    /**
     * 设置是否采集麦克风声音
     *
     * @param bEnable true 采集，false 不采集
     * @return 设置是否成功
     */
    public native boolean enableMic(boolean bEnable);

    /**
     * 设置是否开启噪音抑制
     *
     * @param bEnable true 开启，false 不开启
     * @return 设置是否成功
     */
    public native boolean enableNoiseSuppress(boolean bEnable);

    /**
     * 设置噪音抑制的模式
     *
     * @param mode 模式
     * @return 设置是否成功
     */
    public native boolean setNoiseSuppressMode(int mode);

    /**
     * 设置是否接收对方声音
     *
     * @param bEnable true 播放，false 不播放
     * @return 设置是否成功
     */
    public native boolean enableSpeaker(boolean bEnable);

    /**
     * 设置虚拟立体声
     *
     * @param bEnable     true 开启，false 不开启
     * @param soundAngle  角度
     * @param channelIndex 通道号
     * @return 设置是否成功
     */
    public native boolean enablePlayVirtualStereo(boolean bEnable, int soundAngle, int channelIndex);

    /**
     * 启用或者关闭摄像头
     *
     * @param bEnable true 打开，false 关闭
     * @return 设置是否成功
     */
    public native boolean enableCamera(boolean bEnable, int channelIndex);

    /**
     * 启用或者关闭闪光灯
     *
     * @param bEnable true 打开，false 关闭
     * @return 设置是否成功
     */
    public native boolean enableTorch(boolean bEnable, int channelIndex);

    /**
     * 前置/后置摄像头切换
     *
     * @param front true 为前置， false 为后置
     * @return 设置是否成功
     */
    public native boolean setFrontCam(boolean front, int channelIndex);

    /**
     * 设置本地视图的填充模式
     *
     * @param nRenderFillMode 填充类型
     * @return 设置是否成功
     */
    public native boolean setLocalViewMode(int nRenderFillMode, int channelIndex);

    /**
     * 设置本地渲染View的背景颜色
     *
     * @param backgroundColor 背景颜色
     * @return 设置是否成功
     */
    public native boolean setLocalViewBackgroundColor(int backgroundColor, int channelIndex);

    /**
     * 设置预览view顺时针旋转角度
     *
     * @param rotation 旋转角度
     * @return 设置是否成功
     */
    public native boolean setLocalViewRotation(int rotation);

    /**
     * 设置远端视图的填充模式
     */
    public native boolean setRemoteViewMode(int nRenderFillMode, int channelIndex);

    /**
     * 设置远端渲染View的背景颜色
     */
    public native boolean setRemoteViewBackgroundColor(int backgroundColor, int channelIndex);

    /**
     * 设置远端view旋转角度
     */
    public native boolean setRemoteViewRotation(int rotation, int channelIndex);

    /**
     * 设置推流cdn地址
     *
     * @param cdn_url 推流cdn地址
     * @param channelIndex 通道号
     */
    public static native void setCDNPublishTarget(String cdn_url, int channelIndex);

    public static native int addPublishTarget(String cdn_url, String streamID);

    public static native int deletePublishTarget(String cdn_url, String streamID);

    /**
     * 设置全局配置项
     *
     * @param config 配置项
     */
    public native static void setConfig(String config);

    /**
     * 设置推流配置项
     *
     * @param config 配置项
     * @param channelIndex 通道号
     */
    public native static void setPublishConfig(String config, int channelIndex);

    /**
     * 设置通道附加参数
     *
     * @param config 配置项
     * @param channelIndex 通道号
     */
    public native static void setChannelExtraParam(String config, int channelIndex);

    /**
     * 设置音频采集后的回调处理
     *
     * @param bEnable true 添加回调，false 去除回调
     * @param format  处理的数据格式
     */
    public static native void setAudioPrepCallback(boolean bEnable, ZegoExtPrepSet format);

    /**
     * 设置音频loopback后的回调处理
     *
     * @param bEnable true 添加回调，false 去掉回调
     * @param format  处理的数据格式
     */
    public static native void setAudioPrepAfterLoopbackCallback(boolean bEnable, ZegoExtPrepSet format);

    /**
     * 设置音频后处理回调
     *
     * @param bEnable true 添加回调，false 去掉回调
     * @param format  处理的数据格式
     */
    public static native void setAudioPostpCallback(boolean bEnable, ZegoExtPrepSet format);

    /**
     * 音频后处理开启或关闭
     *
     * @param bEnable true 开启，false 关闭
     * @param streamID 要设置生效的流名字
     */
    public static native void enableAudioPostp(boolean bEnable, String streamID);

    /**
     * 设置音频设备模式
     *
     * @param audio_device_mode 设备模式
     */
    public static native void setAudioDeviceMode(int audio_device_mode);

    /**
     * 设置当前音频设备
     *
     * @param audio_device_type  设备类型
     * @param audio_device_id 设备id
     * @return 设置是否成功
     */
    public static native boolean setAudioDevice(int audio_device_type, String audio_device_id);

    /**
     * 设置流量控制最小视频码率
     *
     * @param minbps 码率
     * @param channelIndex 通道号
     * @param maxFPS 帧率
     */
    public native static void setMinVideoBitrateForTrafficControl(int minbps, int channelIndex, int maxFPS);

    /**
     * 设置混音时采集的时移
     *
     * @param len 时长
     */
    public native static void setAudioCaptureShiftOnMix(int len);

    public native static void setAudioChannelCount(int channel_count);

    public native static void setAudioChannelCountByChannel(int channel_count, int channelIndex);

    public native static void enableDTX(boolean enable);

    public native static void enableScreenCaptureEncodeOptimization(boolean enable, int reserved);

    /**
     * 是否启用麦克风设备
     *
     * @param enable 是否启用
     * @return true： 成功，false：失败。
     */
    public native static boolean enableMicDevice(boolean enable);

    public native void setVideoEncoderRateControlConfig(int flag, int value, int index);

    public native boolean setPolishStep(float step, int channelIdx);

    public native boolean setPolishFactor(float factor, int channelIdx);

    public native boolean setWhitenFactor(float factor, int channelIdx);

    public native boolean setSharpenFactor(float factor, int channelIdx);

    /**
     * 播放器开启截图
     *
     * @param channelIndex 流index
     * @return 截图是否成功
     */
    public native boolean takeRemoteViewSnapshot(int channelIndex);

    /**
     * 预览开启截图
     *
     * @param channelIndex 流index
     * @return 截图是否成功
     */
    public native boolean takeLocalViewSnapshot(int channelIndex);

    /**
     * 设置延时模式
     *
     * @param latencyMode 延时模式
     */
    public static native void setLatencyMode(int latencyMode);

    /**
     * 设置延时模式
     *
     * @param latencyMode 延时模式
     * @param channelIndex 通道号
     */
    public static native void setLatencyModeByChannel(int latencyMode, int channelIndex);

    /**
     * 硬编硬解开关
     */
    public native static boolean enableH265EncodeFallback(boolean result);

    public native static boolean requireHardwareEncoder(boolean result);

    public native static boolean requireHardwareDecoder(boolean result);

    public native static boolean requireHardwareEncoderByChannel(boolean result, int channelIndex);

    public native static boolean requireHardwareDecoderByChannel(boolean result, int channelIndex);

    public native static boolean isVideoDecoderSupported(int codec_id);

    public native static boolean isVideoEncoderSupported(int codec_id);

    public native String getVideoCodecCapabilityList();

    /** 音频路由变化回调开关 */
    public native static void enableAudioRouteCallback(boolean enable);

    /** 网络类型变化回调开关 */
    public native static void enableNetTypeCallback(boolean enable);

    private ZegoLiveCallback_jni mZegoLiveCallback_jni;
    /**
     * Replaces any earlier callback. Passing null makes every event method in this class drop its
     * event, and the buffer and audio hooks fall back to their defaults.
     */
    public void setZegoLiveCallback_jni(ZegoLiveCallback_jni liveCallback_jni) {
        mZegoLiveCallback_jni = liveCallback_jni;
    }

    /**
     * Returns null when no callback is registered.
     */
    public ByteBuffer getInputBuffer(int streamIndex) {

        if (null != mZegoLiveCallback_jni) {
            return mZegoLiveCallback_jni.getInputBuffer(streamIndex);
        }
        return null;
    }

    /**
     * With no callback registered, the queue request is ignored.
     */
    public void queueInputBuffer(int bufferIndex, int channelIdx, int width, int height, int stride) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.queueInputBuffer(bufferIndex, channelIdx, width, height, stride);
        }
    }

    /**
     * Returns -1 when no callback is registered.
     */
    public int dequeueInputBuffer(int width, int height, int stride) {

        if (null != mZegoLiveCallback_jni) {
            return mZegoLiveCallback_jni.dequeueInputBuffer(width, height, stride);
        }

        return -1;
    }

    /**
     * With no callback, the same frame object is returned unchanged, so the audio passes through
     * unprocessed.
     */
    public ZegoAudioFrame onAudioProc(ZegoAudioFrame audioFrame) {

        if (null != mZegoLiveCallback_jni) {
            return mZegoLiveCallback_jni.onAudioProc(audioFrame);
        }
        return audioFrame;
    }

    /**
     * With no callback, the same frame object is returned unchanged.
     */
    public ZegoAudioFrame onAudioPrepNew(ZegoAudioFrame audioFrame) {

        if (null != mZegoLiveCallback_jni) {
            return mZegoLiveCallback_jni.onAudioPrepNew(audioFrame);
        }
        return audioFrame;
    }

    public void onAudioRouteChange(int route) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onAudioRouteChange(route);
        }
    }

    public void onNetTypeChange(int netType) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onNetTypeChange(netType);
        }
    }

    /**
     * retCode is forwarded without inspection, so success and failure are both decided by the
     * receiver.
     */
    public void onLoginChannel(String channel, int retCode) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onLoginChannel(channel, retCode);
        }
    }

    /**
     * Every parameter is packed into the info map, and retCode and mixStreamID are also passed
     * separately.
     */
    public void onMixStreamConfigUpdate(int retCode, String mixStreamID, String[] rtmpList, String[] flvList, String[] hlsList) {

        if (null != mZegoLiveCallback_jni) {
            HashMap<String, Object> info = new HashMap<String, Object>();
            // Unlike onPublishStateUpdate, this stores mixStreamID even when it is null or empty.
            // retCode is not inspected here and is passed through for the receiver to judge.
            info.put("mixStreamID", mixStreamID);
            info.put("rtmpList", rtmpList);
            info.put("flvList", flvList);
            info.put("hlsList", hlsList);

            // mixStreamID appears both as an argument and inside the info map.
            mZegoLiveCallback_jni.onMixStreamConfigUpdate(retCode, mixStreamID, info);
        }
    }

    public void onSendLocalVideoFirstFrame(int channelIndex) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onSendLocalVideoFirstFrame(channelIndex);
        }
    }

    public void onSendLocalAudioFirstFrame(int channelIndex) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onSendLocalAudioFirstFrame(channelIndex);
        }
    }

    public void onRecvRemoteAudioFirstFrame(String streamID) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRecvRemoteAudioFirstFrame(streamID);
        }
    }

    /**
     * The same ByteBuffer object is passed along, so its position and limit are exactly as they
     * were received.
     */
    public void onRecvRealtimeSequentialData(ByteBuffer buf, String streamID) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onRecvRealtimeSequentialData(buf, streamID);
        }
    }

    public void onSendRealtimeSequentialData(int seq, int errorCode) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onSendRealtimeSequentialData(seq, errorCode);
        }
    }

    public native static boolean enableSelectedAudioRecord(int framePerSecond, int sampleRate, int channelCount);

    /**
     * The same byte array reference is handed on. The sample rate, channel count and bit depth
     * travel with it, so the receiver can size the samples without extra state.
     */
    public void onAudioRecordCallback(byte[] data, int sampleRate, int channelCount, int bitDepth, int type) {

        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onAudioRecordCallback(data, sampleRate, channelCount, bitDepth, type);
        }
    }

    /**
     * With no callback, the same frame object is returned unchanged, and stream_id is ignored.
     */
    public ZegoAudioFrame onAudioPostp(ZegoAudioFrame audioFrame, String stream_id) {

        if (null != mZegoLiveCallback_jni) {
            return mZegoLiveCallback_jni.onAudioPostp(audioFrame, stream_id);
        }

        return audioFrame;
    }

    /**
     * Encoder errors are forwarded per channel index. Decoder errors, by contrast, are keyed by
     * stream id.
     */
    public void onVideoEncoderError(int err_code, int err_flag, int channelIndex) {
        if (null != mZegoLiveCallback_jni)
            mZegoLiveCallback_jni.onVideoEncoderError(err_code, err_flag, channelIndex);
    }

    public void onVideoEncoderChanged(int from_codec_id, int to_codec_id, int channelIndex) {
        if (null != mZegoLiveCallback_jni)
            mZegoLiveCallback_jni.onVideoEncoderChanged(from_codec_id, to_codec_id, channelIndex);
    }

    /**
     * Keyed by stream id rather than channel index, unlike encoder errors.
     */
    public void onVideoDecoderError(int err_code, int err_flag, String stream_id) {
        if (null != mZegoLiveCallback_jni)
            mZegoLiveCallback_jni.onVideoDecoderError(err_code, err_flag, stream_id);
    }

    public void onPreviewVideoFirstFrame(int channel) {
        if (null != mZegoLiveCallback_jni) {
            mZegoLiveCallback_jni.onPreviewVideoFirstFrame(channel);
        }
    }

    public void onAVEngineStart() {
        if(null !=mZegoLiveCallback_jni)
        mZegoLiveCallback_jni.onAVEngineStart();
    }

    public void onAVEngineStop(){
        if(null != mZegoLiveCallback_jni)
        mZegoLiveCallback_jni.onAVEngineStop();
    }

    public void onDeviceError(String deviceName, int errorCode){
        if(null != mZegoLiveCallback_jni)
        mZegoLiveCallback_jni.onDeviceError(deviceName, errorCode);
    }

    /**
     * Remote-view snapshot results are delivered to onTakeRemoteViewSnapshot, whose name differs
     * from this method's.
     */
    public void onRenderSnapshot(Bitmap img, int frameNb){
        if(null != mZegoLiveCallback_jni)
        mZegoLiveCallback_jni.onTakeRemoteViewSnapshot(img, frameNb);
    }

    public void onLogWillOverwrite()
    {
        if(null != mZegoLiveCallback_jni)
        mZegoLiveCallback_jni.onLogWillOverwrite();
    }

    /**
     * Preview snapshot results are delivered to onTakeLocalViewSnapshot, whose name differs from
     * this method's.
     */
    public void onPreviewSnapshot(Bitmap img, int frameNb)
    {
        if(null != mZegoLiveCallback_jni)
        mZegoLiveCallback_jni.onTakeLocalViewSnapshot(img, frameNb);
    }

    public static native boolean enableAGC(boolean agc);

    public static native void enableAEC(boolean aec);

    public static native void setAECMode(int mode);

    public static native void enableAECWhenHeadsetDetected(boolean aec);

    public static native void pauseModule(int reserve);

    public static native void resumeModule(int reserve);

    public static native void enableRealtimeSequentialDataCallback(boolean enable);

    public static native int sendRealtimeSequentialData(ByteBuffer buf, int almostEndFlag, int streamID);

    public static native void enableVAD(boolean enable);

    public static native int enablePublishStreamAlignment(boolean enable, int reserved);

    public static native void setPreviewWaterMarkRect(int x, int y, int width, int height, int reserved);

    public static native void setDummyCaptureImagePath(String path, int reserved);

    public static native void setWaterMarkImagePath(String path, int reserved);

    public static native void setPublishWaterMarkRect(int x, int y, int width, int height, int reserved);

    public static native void setCapturePipelineScaleMode(int mode);

    public static native void enableTrafficControl(int properties, boolean enable, int reserved);

    public static native void setTrafficControlFocusOn(int focusOn, int reserved);

    public native boolean setBuiltInSpeakerOn(boolean enable);

    public static native int getMaxPlayChannelCount();

    public static native boolean enableLoopback(boolean enable);

    public static native void setViewCropRect(int offset_x, int offset_y, int view_width, int view_height, int image_width, int image_height, int channel);

    public static native void setPreviewCropRect(int offset_x, int offset_y, int view_width, int view_height, int image_width, int image_height, int channel);

    public native boolean enableBeautifying(int feature, int channelIndex);

    public native boolean setFilter(int filter, int channelIndex);
}
