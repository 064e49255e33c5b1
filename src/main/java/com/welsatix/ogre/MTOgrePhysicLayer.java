/*
 * Runs a native physics layer through the base layer lifecycle. init hands the layer id, init
 * string and window id to native code on the render's async runner, and stop tears it down on the
 * sync runner. The class passes itself as the native listener, so native notifications and message
 * requests come back through onNativeNotify and onNativeRequireMessage and go on to the listener
 * stored by the base init.
 */
package com.welsatix.ogre;

import com.welsatix.ogre.base.MTOgreBaseLayer;
import com.welsatix.ogre.base.MTOgreBaseListener;
import com.welsatix.ogre.base.MTOgreNativeListener;
import com.welsatix.utils.MTLog;

public class MTOgrePhysicLayer extends MTOgreBaseLayer implements MTOgreNativeListener {

	private static final String TAG = "MTOgrePhysicLayer";	
	public static final int MT_OGRE_PHYSIC_NOTIFY_INIT		= 16497;
	public static final int MT_OGRE_PHYSIC_NOTIFY_READY		= 16499;
	public static final int MT_OGRE_PHYSIC_NOTIFY_DONE		= 16498;
	public static final int MT_OGRE_PHYSIC_NOTIFY_ADDONE		= 16500;
	public static final int MT_OGRE_PHYSIC_NOTIFY_TIPINFO	= 16501;
	
	private int onNotifyError(int errcode)
	{
		return onNotifyError(errcode, "");
	}
	
	/**
	 * Native failures reach the listener under notify id 4096, with the native code as the value;
	 * without a listener only the log records them.
	 */
	private int onNotifyError(int errcode, String errmsg)
	{		
		MTLog.e(TAG, "notify error, value:"+errcode+", desc:"+errmsg);
		if(null != m_Listener)
			return m_Listener.onNotify(4096, errcode, errmsg);
		return 0;
	}
	@Override
	public void release() {
		super.release();
	}

	public MTOgrePhysicLayer(MTOgreRender agent)
	{
		super(agent);
	}

	@Override
	public int init(String initInfo, MTOgreRenderWindow renderWindow, MTOgreBaseListener listener) {
		MTLog.i(TAG, "init entry");
		// The render check comes before super.init, so a -21 return leaves the base layer state
		// unset.
		if (m_OgreRender == null) {
			return -21;
		}
		
		super.init(initInfo, renderWindow, listener);

		final int wndId = renderWindow.getWindowId();
		m_OgreRender.runAsyncTask(new Runnable() {
			
			@Override
			public void run() {
				// m_LayerId and m_InitInfo are read when the task runs, after super.init has set
				// them; a nonzero result reaches the caller only through onNotifyError, since init
				// has already returned 0.
				int ret = vmNativeInit(m_LayerId, m_InitInfo, MTOgrePhysicLayer.this, wndId);
				if (ret != 0) {								
					onNotifyError(ret);					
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
		// Base stop runs before native teardown; a native error is logged, but stop still returns
		// 0.
		super.stop();
		m_OgreRender.runSyncTask(new Runnable() {
			
			@Override
			public void run() {
				int ret = vmNativeDone();
				if (ret != 0) {		
					MTLog.e(TAG, "stop err:"+ret);
				}
			}
		});

		return 0;
	}

	@Override
	public int onNativeNotify(int value, int info1, String info2) {
		MTLog.i(TAG, "native notify id:"+value+", value:"+info1+", desc:"+info2);
		if(null != m_Listener)
			m_Listener.onNotify(value, info1, info2);
		return 0;
	}

	@Override
	public String onNativeRequireMessage(String info, int info1) {
		MTLog.i(TAG, "onNativeRequireMessage:"+info+", flags:"+info1);
		if(null != m_Listener)
			return m_Listener.onRequireMessage(info, info1);
		return "";
	}

	public int vmNativeInit(int layerId, String initString, MTOgreNativeListener listener, int hWnd) {
		return nativeInit(this, layerId, initString, listener, hWnd);
	}

	public int vmNativeDone() {
		return nativeDone(this);
	}

	/**
	 * The static natives take the instance as self so native code can tell layers apart; the vm
	 * wrappers pass this.
	 */
	native public static int nativeInit(MTOgrePhysicLayer self, int layerId, String initString, MTOgreNativeListener listener, int hWnd);

	native public static int nativeDone(MTOgrePhysicLayer self);
}
