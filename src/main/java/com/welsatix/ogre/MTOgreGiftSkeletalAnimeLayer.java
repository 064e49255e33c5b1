/*
 * Connects a native skeletal-animation gift layer to Java. init, selectTrack and doSettings queue
 * native calls on the renderer with runAsyncTask, and stop runs the native teardown through
 * runSyncTask. The layer hands itself to native init as the MTOgreNativeListener, and it logs and
 * forwards notifications and message requests to m_Listener. Each public call returns 0 after
 * queuing, and init, stop and doSettings return -21 when no renderer is set. Native failures from
 * init and selectTrack reach the listener as error notifications, while doSettings and stop
 * failures are only logged.
 */
package com.welsatix.ogre;

import com.welsatix.ogre.base.MTOgreBaseLayer;
import com.welsatix.ogre.base.MTOgreBaseListener;
import com.welsatix.ogre.base.MTOgreNativeListener;
import com.welsatix.utils.MTLog;

public class MTOgreGiftSkeletalAnimeLayer extends MTOgreBaseLayer implements MTOgreNativeListener {
    private static final String TAG = "MTOgreGiftSkeletalAnimelJavaLayer";

    /**
     * The notification ids run from 0x4091 to 0x4096. 0x4096 is hexadecimal, so it equals 16534
     * and is a different value from the decimal 4096 that onNotifyError sends as its id.
     */
    public static final int MT_OGRE_SKELETALANIME_NOTIFY_INIT = 0x4091;         //初始化
    public static final int MT_OGRE_SKELETALANIME_NOTIFY_DONE = 0x4092;         //释放资源
    public static final int MT_OGRE_SKELETALANIME_NOTIFY_READY= 0x4093;         //加载结束
    public static final int MT_OGRE_SKELETALANIME_NOTIFY_STOP = 0x4094;         //停止
    public static final int MT_OGRE_SKELETALANIME_NOTIFY_ADDONE = 0x4095;       //加载一条资源
    public static final int MT_OGRE_SKELETALANIME_NOTIFY_TIPINFO = 0x4096;   //Tip信息


    public MTOgreGiftSkeletalAnimeLayer(MTOgreRender ogreRender) {

        super(ogreRender);
    }

    @Override
    public void release() {

        super.release();
    }

    @Override
    public int init(final String initInfo, MTOgreRenderWindow renderWindow,
                    final MTOgreBaseListener baseListener) {
        MTLog.i(TAG,"init entry");
        if(m_OgreRender == null) {
            return -21;
        }
        super.init(initInfo, renderWindow, baseListener);

        // The window id is captured as a final local so the queued Runnable can read it.
        final int wndId  = renderWindow.getWindowId();

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int result = vmNativeInit(m_LayerId, m_InitInfo, MTOgreGiftSkeletalAnimeLayer.this, wndId);
                if(result != 0) {
                    onNotifyError(result);
                }
            }
        });
        // The native init outcome is not returned here, because a nonzero code goes to the
        // listener through onNotifyError once the task runs.
        return 0;
    }

    @Override
    public int onNativeNotify(int id, int notifyValue, String notifyDesc) {
        MTLog.i(TAG,"native notify id:"+id+", value:"+notifyValue+", desc:"+notifyDesc);
        if(m_Listener != null) {

            // The listener's return value is discarded, so native code always gets 0.
            m_Listener.onNotify(id, notifyValue, notifyDesc);
        }
        return 0;
    }

    @Override
    public String onNativeRequireMessage(String msg, int reqCmd) {
        MTLog.i(TAG,"onNativeRequireMessage:"+msg+", flags:"+reqCmd);
        if(m_Listener != null) {
            return m_Listener.onRequireMessage(msg, reqCmd);
        }
        // Native code gets an empty string, not null, when no listener is set.
        return "";
    }

    /**
     * style and idx are final so the task can capture them. The method returns 0 whatever the
     * native result is.
     */
    public int selectTrack(final int style, final int idx) {
        MTLog.i(TAG,"selectTrack style " + style + " idx " + idx);
        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int result = vmNativeSelectTrack(style ,idx);
                if(result != 0) {
                    MTLog.e(TAG,"SelectTrack error!");
                    // A failed track selection is both logged and sent to the listener as an error
                    // notification.
                    onNotifyError(result);
                }
            }
        });
        return 0;
    }

    @Override
    public int stop() {
        MTLog.i(TAG,"stop entry");
        if(m_OgreRender == null) {
            return -21;
        }
        super.stop();

        // Teardown goes through runSyncTask. A nonzero result is only logged, and stop returns 0
        // regardless.
        m_OgreRender.runSyncTask(new Runnable() {
            @Override
            public void run() {
                int result = vmNativeDone();
                if(result != 0) {
                    MTLog.e(TAG,"stop err:"+result);
                }
            }
        });
        return 0;
    }

    @Override
    public int doSettings(final String settings) {
        MTLog.i(TAG,"setLayerInfo entry");
        if(m_OgreRender == null) {
            return -21;
        }
        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                // A nonzero settings result is logged only and never reaches the listener.
                int result = vmNativeDoSettings(settings);
                if(result != 0) {
                    MTLog.e(TAG,"stop err:"+result);
                }
            }
        });
        return 0;
    }

    private int onNotifyError(int errCode) {
        return onNotifyError(errCode, "");
    }

    /**
     * This returns the listener's onNotify result, or 0 when no listener is set. The
     * single-argument form sends an empty description.
     */
    private int onNotifyError(int errCode, String errDesc) {
        MTLog.e(TAG, "notify error, value:"+errCode+", desc:"+errDesc);
        if(m_Listener != null) {
            // 4096: layer error notification id
            return m_Listener.onNotify(4096,errCode,errDesc);
        }
        return 0;
    }

    //native methods
    //接口函数定义在c++中,实现在cpp文件中
    native public static int nativeInit(MTOgreGiftSkeletalAnimeLayer entityObj,
                                        int layerId,
                                        String initInfo,
                                        MTOgreNativeListener javaListener,
                                        int renderWinId);
    native public static int nativeDone(MTOgreGiftSkeletalAnimeLayer entityObj);
    native public static int nativeDoSettings(MTOgreGiftSkeletalAnimeLayer entityObj,
                                              String settings);
    native public static int nativeSelectTrack(MTOgreGiftSkeletalAnimeLayer entityObj,
                                        int style, int idx);

    public int vmNativeInit(int layerId,
                            String initInfo,
                            MTOgreNativeListener javaListener,
                            int renderWinId) {
        return nativeInit(this, layerId, initInfo, javaListener, renderWinId);
    }

    public int vmNativeDone() {
        return nativeDone(this);
    }

    public int vmNativeDoSettings(String settings) {
        return nativeDoSettings(this, settings);
    }

    /**
     * Like the other wrappers, this passes this as the explicit layer argument to the static
     * native.
     */
    public int vmNativeSelectTrack(int style, int idx) {
        return nativeSelectTrack(this, style, idx);
    }
}
