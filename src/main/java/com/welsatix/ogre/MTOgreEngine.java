/*
 * Bridge to the native render engine library: the static block loads RenderEngine when the class
 * is first used, and the instance methods forward to static natives, passing window surfaces and
 * ids from MTOgreRenderWindow. init records the listener and a weak reference to the asset manager
 * and registers this object as native listener, after which native notifications and string
 * requests are relayed to that listener. Unlike the layers, calls run on the caller's thread and
 * return the native result directly.
 */
package com.welsatix.ogre;

import android.content.res.AssetManager;
import android.view.Surface;

import com.welsatix.base.MTWeakRef;
import com.welsatix.ogre.base.MTOgreBaseListener;
import com.welsatix.ogre.base.MTOgreNativeListener;
import com.welsatix.utils.MTLog;

public class MTOgreEngine implements MTOgreNativeListener 
{
	private static final String TAG = "MTOgreEngine";
	private MTOgreBaseListener m_Listener;
    /**
     * Held weakly, so the engine keeps no strong reference to the asset manager given to init.
     */
    private MTWeakRef<AssetManager> mWeakAssetManager;
    public static native String nativeVersion();
    public static native int nativeInit(String cnfPath,AssetManager manager,Surface surface,int windowId,MTOgreNativeListener listener,boolean enableGlow);
    public static native int nativeDone();
    public static native int nativeRenderOneFrame(long time);

    public static native int nativeCreateRenderWindow(Surface surface,int windowId);
    public static native int nativeResetRenderWindow(Surface surface,int windowId);
    public static native int nativeDisableRenderWindow(int windowId);
    public static native int nativeDestroyRenderWindow(Surface surface,int windowId);
    public static native int nativePause();
    public static native int nativeResume();

    public static native int handleAction(int action,int idx,float x,float y);
    public static native int handleActionMove(int ptCount,int[] ptIds,float[] xs,float[] ys);

	static {
        try {
            System.loadLibrary("RenderEngine");
        } catch (UnsatisfiedLinkError | Exception e) {
            MTLog.e(TAG, "loadLibrary failed");
        }
    }

	public void release() {
	}

    /**
     * Logs and reports errorId as the value of a 4096 notification; returns the listener's result,
     * or 0 without a listener.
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


	/**
	 * The listener is stored before nativeInit, so callbacks made during native init can already
	 * reach it; the asset manager goes both into the weak reference and directly to nativeInit.
	 */
	public int init(String cfgPath,AssetManager manager,MTOgreRenderWindow window, MTOgreBaseListener listener,boolean enableGlow)
    {
        mWeakAssetManager = new MTWeakRef<>(manager);
        m_Listener = listener;
        return nativeInit( cfgPath, manager, window.getSurface(),  window.getWindowId(), this,enableGlow);
    }

    public int done()
    {
        return nativeDone();
    }

    public int renderOneFrame(long time){
        return nativeRenderOneFrame(time);
    }

    public int createRenderWindow(MTOgreRenderWindow window){
        return nativeCreateRenderWindow(window.getSurface(),window.getWindowId());
    }
    public int resetRenderWindow(MTOgreRenderWindow   window){
        return nativeResetRenderWindow(window.getSurface(),window.getWindowId());
    }
    /**
     * Disabling needs only the window id, whereas create, reset and destroy also pass the surface.
     */
    public int disableRenderWindow(MTOgreRenderWindow   window){
        return nativeDisableRenderWindow(window.getWindowId());
    }
    public int destroyRenderWindow(MTOgreRenderWindow window) {
        return nativeDestroyRenderWindow(window.getSurface(),window.getWindowId());
    }
    public int pause(){
        return nativePause();
    }
    public int resume(){
        return nativeResume();
    }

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
     * Returns the listener's reply, or an empty string when no listener has been set by init.
     */
    public String onNativeRequireMessage(String msg, int flags)
    {
        if (m_Listener != null) {
            return m_Listener.onRequireMessage(msg, flags);
        }

        return "";
    }


    public static String getVersion()
    {
        return nativeVersion();
    }
}
