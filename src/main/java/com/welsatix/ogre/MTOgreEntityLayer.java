/*
 * Connects a native entity layer to Java. init queues the native init on the renderer with
 * runAsyncTask, and it passes this layer as the MTOgreNativeListener. stop runs the native
 * teardown through runSyncTask. Notifications and message requests that arrive at the listener
 * methods are logged and passed on to m_Listener, a base-class field. init and stop return 0 once
 * the work is handed off, or -21 when no renderer is set, so a native init failure reaches the
 * listener only as an error notification.
 */
package com.welsatix.ogre;

import com.welsatix.ogre.base.MTOgreBaseLayer;
import com.welsatix.ogre.base.MTOgreBaseListener;
import com.welsatix.ogre.base.MTOgreNativeListener;
import com.welsatix.utils.MTLog;

public class MTOgreEntityLayer extends MTOgreBaseLayer implements MTOgreNativeListener{
    private static final String TAG = "MTOgreEntityJavaLayer";

    /**
     * These public notification ids run from 0x4041 to 0x4045. A listener can compare them with
     * the id that onNativeNotify forwards unchanged.
     */
    public static final int MT_OGRE_ENTITY_NOTIFY_INIT = 0x4041;    //初始化资源及参数
    public static final int MT_OGRE_ENTITY_NOTIFY_DONE = 0x4042;    //释放资源
    public static final int MT_OGRE_ENTITY_NOTIFY_READY= 0x4043;    //加载结束
    public static final int MT_OGRE_ENTITY_NOTIFY_ADDONE= 0x4044;   //单条礼物信息加载
    public static final int MT_OGRE_ENTITY_NOTIFY_TIPINFO= 0x4045;

    public MTOgreEntityLayer(MTOgreRender ogreRender) {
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

        // The window id is read on the calling thread and held in a final local, because the
        // anonymous Runnable can only capture effectively final values.
        final int wndId  = renderWindow.getWindowId();

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int result = vmNativeInit(m_LayerId, m_InitInfo, MTOgreEntityLayer.this, wndId);
                if(result != 0) {
                    onNotifyError(result);
                }
            }
        });
        // This returns 0 even when the native init later fails, because that result stays inside
        // the task and reaches the listener only through onNotifyError.
        return 0;
    }

    @Override
    public int onNativeNotify(int id, int notifyValue, String notifyDesc) {
        MTLog.i(TAG,"native notify id:"+id+", value:"+notifyValue+", desc:"+notifyDesc);
        if(m_Listener != null) {
            // The listener's return value is dropped, and the native caller always gets 0.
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
        // With no listener, the native caller gets an empty string instead of null.
        return "";
    }

    @Override
    public int stop() {
        MTLog.i(TAG,"stop entry");
        if(m_OgreRender == null) {
            return -21;
        }
        super.stop();

        // Teardown uses runSyncTask, not runAsyncTask. A nonzero result is only logged and is not
        // sent to the listener, and stop still returns 0.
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

    private int onNotifyError(int errCode) {
        return onNotifyError(errCode, "");
    }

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
    public native static int nativeInit(MTOgreEntityLayer entityObj,
                                 int layerId,
                                 String initInfo,
                                 MTOgreNativeListener javaListener,
                                 int renderWinId);
    public native static int nativeDone(MTOgreEntityLayer entityObj);

    /**
     * The static natives take the layer object explicitly, and each vmNative wrapper passes this
     * for it.
     */
    public int vmNativeInit(int layerId,
                            String initInfo,
                            MTOgreNativeListener javaListener,
                            int renderWinId) {
        return nativeInit(this, layerId, initInfo, javaListener, renderWinId);
    }

    public int vmNativeDone() {
        return nativeDone(this);
    }
}
