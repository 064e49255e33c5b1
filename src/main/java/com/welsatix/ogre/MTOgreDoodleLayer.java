/*
 * Java side of a native doodle layer: lifecycle calls, resource adds and cancels are wrapped in
 * Runnables and run on m_OgreRender, asynchronously except for stop. Resources are kept in a
 * Java-side MTResourceInfoHolder and also serialized to the string that nativeAddResInfo receives.
 * A single resource is sent alone in a fresh holder, while a whole holder replaces the local copy.
 * Native failures from init, resource adds and cancels go to the listener as a 4096 notification,
 * settings and stop failures are only logged, and native code calls back through onNativeNotify
 * and onNativeRequireMessage.
 */
package com.welsatix.ogre;

import com.welsatix.ogre.base.MTOgreBaseLayer;
import com.welsatix.ogre.base.MTOgreBaseListener;
import com.welsatix.ogre.base.MTOgreNativeListener;
import com.welsatix.ogre.base.MTResourceInfo;
import com.welsatix.ogre.base.MTResourceInfoHolder;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;

public class MTOgreDoodleLayer extends MTOgreBaseLayer implements MTOgreNativeListener
{
    private static final String TAG = "MTOgreDoodleLayer";

    /**
     * Consecutive ids from 16433: READY 16434, STOP 16435, DONE 16436, ADDONE 16437, TIPINFO
     * 16438; here DONE follows STOP, whereas the cartoon layer puts DONE right after INIT.
     */
    public static final int MT_OGRE_DOODLE_NOTIFY_INIT                     = 16433;                // init
    public static final int MT_OGRE_DOODLE_NOTIFY_READY                    = MT_OGRE_DOODLE_NOTIFY_INIT + 1;      // play/record ready
    public static final int MT_OGRE_DOODLE_NOTIFY_STOP                     = MT_OGRE_DOODLE_NOTIFY_READY + 1;     // play/record stop
    public static final int MT_OGRE_DOODLE_NOTIFY_DONE                     = MT_OGRE_DOODLE_NOTIFY_STOP + 1;      // done
    public static final int MT_OGRE_DOODLE_NOTIFY_ADDONE                   = MT_OGRE_DOODLE_NOTIFY_DONE + 1;      // addone
    public static final int MT_OGRE_DOODLE_NOTIFY_TIPINFO                  = MT_OGRE_DOODLE_NOTIFY_ADDONE + 1;    // tip info

    /**
     * Local record of resources handed to native code; replaced by addResInfo with a holder and
     * appended to by addResInfo with a single resource.
     */
    private MTResourceInfoHolder m_ResHolder = new MTResourceInfoHolder();

    //--------------------------------------------
    public MTOgreDoodleLayer(MTOgreRender render)
    {
        super(render);
    }

    public void release()
    {
        super.release();
    }

    /**
     * Queues nativeDoSettings; a nonzero result is only logged.
     */
    public int doSettings(final String info)
    {
        MTLog.i(TAG, "setLayerInfo entry");

        if (m_OgreRender == null) {
            return -21;
        }

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmNativeDoSettings(info);
                if (ret != 0) {
                    MTLog.e(TAG, "stop err:" + ret);
                }
            }
        });

        return 0;
    }

    /**
     * Calls super.init before queuing native init, which passes the inherited m_LayerId and
     * m_InitInfo and registers this layer as native listener; the window id is read on the calling
     * thread.
     */
    public int init(String info, MTOgreRenderWindow window, MTOgreBaseListener listener)
    {
        MTLog.i(TAG, "init entry");

        if (m_OgreRender == null) {
            return -21;
        }

        super.init(info, window, listener);

        final int wndId = window.getWindowId();
        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmNativeInit(m_LayerId, m_InitInfo, MTOgreDoodleLayer.this, wndId);
                if (ret != 0) {
                    onNotifyError(ret);
                }
            }
        });

        return 0;
    }

    /**
     * Runs super.stop, then waits on runSyncTask for nativeDone; 0 is returned even if native
     * teardown fails.
     */
    public int stop()
    {
        MTLog.i(TAG, "stop entry");

        if (m_OgreRender == null) {
            return -21;
        }

        super.stop();

        m_OgreRender.runSyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmNativeDone();
                if (ret != 0) {
                    MTLog.e(TAG, "stop err:" + ret);
                }
            }
        });

        return 0;
    }

    ///////////////////////////////////////////////////////////////////////////
    public int addResInfo(MTResourceInfoHolder infos)
    {
        MTLog.i(TAG, "addResInfos entry");

        if (m_OgreRender == null || infos == null) {
            return -21;
        }

        m_ResHolder.set(infos);

        String infoSerial = MTResourceInfoHolder.serialInfo(infos);

        return addResInfo(infoSerial);
    }

    /**
     * Queues nativeCancel; cancelAll differs only in calling nativeCancelAll, and both report a
     * failure to the listener.
     */
    public int cancel()
    {
        MTLog.i(TAG, "cancel entry");

        if (m_OgreRender == null) {
            return -21;
        }

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmNativeCancel();
                if (ret != 0) {
                    onNotifyError(ret);
                }
            }
        });

        return 0;
    }

    public int cancelAll()
    {
        MTLog.i(TAG, "cancelAll entry");

        if (m_OgreRender == null) {
            return -21;
        }

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmNativeCancelAll();
                if (ret != 0) {
                    onNotifyError(ret);
                }
            }
        });

        return 0;
    }

    ///////////////////////////////////////////////////////////////////////////
    //native callback
    public int onNativeNotify(int type, int value, String msg)
    {
        MTLog.i(TAG, "onNativeNotify id:" + type + ", value:" + value + ", desc:" + msg);

        if (m_Listener != null) {
            m_Listener.onNotify(type, value, msg);
        }

        return 0;
    }

    /**
     * Returns the listener's reply to native code, or an empty string without a listener.
     */
    public String onNativeRequireMessage(String msg, int flags)
    {
        MTLog.i(TAG, "onNativeRequireMessage:" + msg + ", flags:" + flags);

        if (m_Listener != null) {
            return m_Listener.onRequireMessage(msg, flags);
        }

        return "";
    }

    ///////////////////////////////////////////////////////////////////////////
    //over load
    private int onNotifyError(int errorId)
    {
        return onNotifyError(errorId, "");
    }

    /**
     * Reports errorId as the value of a 4096 notification; returns the listener's result, or 0
     * without a listener.
     */
    private int onNotifyError(int errorId, String errorMsg)
    {
        MTLog.e(TAG, "notify error, value:" + errorId + ", desc:" + errorMsg);

        if (m_Listener != null) {
            // 4096: error notification id
            return m_Listener.onNotify(4096, errorId, errorMsg);
        }

        return 0;
    }

    ///////////////////////////////////////////////////////////////////////////
    public int addResInfo(final MTResourceInfo info)
    {
        MTLog.i(TAG, "addResInfo entry");

        if (m_OgreRender == null || info == null) {
            return -21;
        }

        m_ResHolder.addResInfo(info);

        MTResourceInfoHolder holder = new MTResourceInfoHolder();
        holder.addResInfo(info);
        String inforSerial = MTResourceInfoHolder.serialInfo(holder);

        return addResInfo(inforSerial);
    }

    /**
     * Common end point of both overloads: returns -21 for a null render object or a string
     * MTUtils.isValidString refuses, otherwise queues nativeAddResInfo and returns 0 before the
     * native result is known.
     */
    public int addResInfo(final String infoSerial)
    {
        MTLog.i(TAG, "addResInfo entry, info:" + infoSerial);

        if (m_OgreRender == null || !MTUtils.isValidString(infoSerial)) {
            return -21;
        }

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmNativeAddResInfo(infoSerial);
                if (ret != 0) {
                    onNotifyError(ret);
                }
            }
        });

        MTLog.i(TAG, "addResInfo end");

        return 0;
    }

    /**
     * Static natives take the layer as first argument; the vm wrappers below supply this.
     */
    public native static int nativeInit(MTOgreDoodleLayer obj, int layerType, String info, MTOgreNativeListener listener, final int surfaceId);

    public native static int nativeDoSettings(MTOgreDoodleLayer obj, String info);

    public native static int nativeDone(MTOgreDoodleLayer obj);

    public native static int nativeAddResInfo(MTOgreDoodleLayer obj, String infoSerial);

    public native static int nativeCancelAll(MTOgreDoodleLayer obj);

    public native static int nativeCancel(MTOgreDoodleLayer obj);

    public int vmNativeInit(int layerId, String info, MTOgreNativeListener listener, final int surfaceId)
    {
        return nativeInit(this, layerId, info, listener, surfaceId);
    }

    public int vmNativeDoSettings(String info)
    {
        return nativeDoSettings(this, info);
    }

    public int vmNativeDone()
    {
        return nativeDone(this);
    }

    public int vmNativeAddResInfo(String infoSerial)
    {
        return nativeAddResInfo(this, infoSerial);
    }

    public int vmNativeCancel()
    {
        return nativeCancel(this);
    }

    public int vmNativeCancelAll()
    {
        return nativeCancelAll(this);
    }
}
