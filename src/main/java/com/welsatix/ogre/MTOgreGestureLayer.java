/*
 * Drives a native gesture layer from Java and keeps a Java-side record of the resources given to
 * it. init, addResInfo, doSettings and cancelAll queue native calls on the renderer with
 * runAsyncTask and return 0 straight away, or -21 when no renderer is set. stop runs the native
 * teardown through runSyncTask. Resources reach native code only as serialized text: the holder
 * and single-entry overloads update m_ResHolder, serialize, and end in the String overload. The
 * layer passes itself to native init as the MTOgreNativeListener, and it relays notifications and
 * message requests to m_Listener.
 */
package com.welsatix.ogre;

import com.welsatix.ogre.base.MTOgreBaseLayer;
import com.welsatix.ogre.base.MTOgreBaseListener;
import com.welsatix.ogre.base.MTOgreNativeListener;
import com.welsatix.ogre.base.MTResourceInfo;
import com.welsatix.ogre.base.MTResourceInfoHolder;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;

public class MTOgreGestureLayer extends MTOgreBaseLayer implements MTOgreNativeListener {
    private static final String TAG = "MTOgreGestureLayer";

    /**
     * The public notification ids for this layer run from 0x4021 to 0x4026. A listener compares
     * them with the id forwarded by onNativeNotify.
     */
    public static final int MT_OGRE_GESTURE_NOTIFY_INIT = 0x4021;    //初始化资源及参数
    public static final int MT_OGRE_GESTURE_NOTIFY_READY = 0x4022;    //加载结束
    public static final int MT_OGRE_GESTURE_NOTIFY_STOP = 0x4023;    //停止
    public static final int MT_OGRE_GESTURE_NOTIFY_DONE = 0x4024;
    public static final int MT_OGRE_GESTURE_NOTIFY_ADDONE = 0x4025;//加载一条资源
    public static final int MT_OGRE_GESTURE_NOTIFY_TIPINFO = 0x4026;

    /**
     * The holder overload of addResInfo replaces this record's contents through set, and the
     * single-entry overload appends to it.
     */
    private MTResourceInfoHolder m_ResHolder = new MTResourceInfoHolder();

    public MTOgreGestureLayer(MTOgreRender ogreRender) {
        super(ogreRender);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public int init(final String initInfo, MTOgreRenderWindow renderWindow,
                    final MTOgreBaseListener baseListener) {
        MTLog.i(TAG, "init entry");
        if (m_OgreRender == null) {
            return -21;
        }
        super.init(initInfo, renderWindow, baseListener);

        // The window id is captured as a final local so the queued Runnable can use it.
        final int wndId = renderWindow.getWindowId();

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int result = vmNativeInit(m_LayerId, m_InitInfo, MTOgreGestureLayer.this, wndId);
                if (result != 0) {
                    onNotifyError(result);
                }
            }
        });
        // The native init result never reaches this return value, and a nonzero code turns into an
        // error notification inside the task.
        return 0;
    }

    @Override
    public int onNativeNotify(int id, int notifyValue, String notifyDesc) {
        MTLog.i(TAG, "onNativeNotify id:" + id + ", value:" + notifyValue + ", desc:" + notifyDesc);
        if (m_Listener != null) {
            m_Listener.onNotify(id, notifyValue, notifyDesc);
        }
        return 0;
    }

    @Override
    public String onNativeRequireMessage(String msg, int reqCmd) {
        MTLog.i(TAG, "onNativeRequireMessage:" + msg + ", flags:" + reqCmd);
        if (m_Listener != null) {
            return m_Listener.onRequireMessage(msg, reqCmd);
        }
        return "";
    }

    public int addResInfo(final MTResourceInfoHolder holder) {
        MTLog.i(TAG, "addResInfos entry");
        // Both checks run before set, so a rejected call leaves m_ResHolder unchanged.
        if (m_OgreRender == null || holder == null) {
            return -21;
        }
        m_ResHolder.set(holder);
        // The whole given holder is serialized, so every entry in it is sent, including entries
        // that earlier calls already sent.
        return addResInfo(MTResourceInfoHolder.serialInfo(holder));
    }

    public int addResInfo(final MTResourceInfo fileInfo) {
        MTLog.i(TAG, "addResInfo entry");
        if (m_OgreRender == null || fileInfo == null) {
            return -21;
        }

        m_ResHolder.addResInfo(fileInfo);

        // Native code gets a fresh holder with one entry. For example, if m_ResHolder has two
        // entries, adding a third leaves three stored but serializes and sends only the new one.
        MTResourceInfoHolder holder = new MTResourceInfoHolder();
        holder.addResInfo(fileInfo);
        return this.addResInfo(MTResourceInfoHolder.serialInfo(holder));
    }

    public int addResInfo(final String resInfoSerial) {
        MTLog.i(TAG, "addResInfo entry, info:" + resInfoSerial);
        // Text that MTUtils.isValidString rejects returns -21 before any task is queued.
        if (m_OgreRender == null || !MTUtils.isValidString(resInfoSerial)) {
            return -21;
        }

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                // resInfoSerial is final so the task can capture it, and a nonzero native result
                // becomes an error notification.
                int result = vmNativeAddResInfo(resInfoSerial);
                if (result != 0) {
                    onNotifyError(result);
                }
            }
        });
        MTLog.i(TAG, "addResInfo end");
        return 0;
    }

    @Override
    public int doSettings(final String settings) {
        MTLog.i(TAG, "setLayerInfo entry");
        if (m_OgreRender == null) {
            return -21;
        }
        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                // Unlike addResInfo and cancelAll, a settings failure is only logged and never
                // reaches the listener.
                int result = vmNativeDoSettings(settings);
                if (result != 0) {
                    MTLog.e(TAG, "stop err:" + result);
                }
            }
        });
        return 0;
    }

    public int cancelAll() {
        MTLog.i(TAG, "cancelAll entry");
        if (m_OgreRender == null) {
            return -21;
        }

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                // This call does not change m_ResHolder.
                int result = vmNativeCancelAll();
                if (result != 0) {
                    onNotifyError(result);
                }
            }
        });
        return 0;
    }

    @Override
    public int stop() {
        MTLog.i(TAG, "stop entry");
        if (m_OgreRender == null) {
            return -21;
        }
        super.stop();

        // Teardown runs through runSyncTask. A failure is only logged, and stop returns 0 either
        // way.
        m_OgreRender.runSyncTask(new Runnable() {
            @Override
            public void run() {
                int result = vmNativeDone();
                if (result != 0) {
                    MTLog.e(TAG, "stop err:" + result);
                }
            }
        });
        return 0;
    }

    private int onNotifyError(int errCode) {
        return onNotifyError(errCode, "");
    }

    /**
     * This returns the listener's onNotify result, or 0 with no listener. The one-argument
     * overload passes an empty description.
     */
    private int onNotifyError(int errCode, String errDesc) {
        MTLog.e(TAG, "notify error, value:" + errCode + ", desc:" + errDesc);
        if (m_Listener != null) {
            // 4096: layer error notification id
            return m_Listener.onNotify(4096, errCode, errDesc);
        }
        return 0;
    }

    //native methods
    //接口函数定义在c++中,实现在cpp文件中
    public static native int nativeInit(MTOgreGestureLayer entityObj,
                                 int layerId,
                                 String initInfo,
                                 MTOgreNativeListener javaListener,
                                 int renderWinId);

    public static native int nativeAddResInfo(MTOgreGestureLayer entityObj,
                                       String resInfoSerial);

    public static native int nativeDelResInfos(MTOgreGestureLayer entityObj);

    public static native int nativeDoSettings(MTOgreGestureLayer entityObj,
                                       String setInfo);

    public static native int nativeDone(MTOgreGestureLayer entityObj);

    public int vmNativeInit(int layerId,
                     String initInfo,
                     MTOgreNativeListener javaListener,
                     int renderWinId) {
        return nativeInit(this, layerId, initInfo, javaListener, renderWinId);
    }

    public int vmNativeAddResInfo(String resInfoSerial) {
        return nativeAddResInfo(this, resInfoSerial);
    }

    /**
     * The cancel wrapper is backed by nativeDelResInfos, the one native whose name differs from
     * its wrapper.
     */
    public int vmNativeCancelAll() {
        return nativeDelResInfos(this);
    }

    public int vmNativeDoSettings(String settings) {
        return nativeDoSettings(this, settings);
    }

    public int vmNativeDone() {
        return nativeDone(this);
    }
}
