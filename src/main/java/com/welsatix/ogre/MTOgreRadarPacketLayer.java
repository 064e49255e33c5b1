/*
 * Runs a native radar packet layer through the base layer lifecycle. init starts native setup on
 * the render's async runner with the layer id, init string and window id, doSettings pushes a
 * settings string on the same runner, and stop runs native teardown on the sync runner. Because
 * the class passes itself as the native listener, native notifications and message requests return
 * through onNativeNotify and onNativeRequireMessage, which forward them to the listener stored by
 * the base init. init, stop and doSettings return -21 when the render is null and 0 otherwise, so
 * native results show up only in logs or at the listener.
 */
package com.welsatix.ogre;

import com.welsatix.ogre.base.MTOgreBaseLayer;
import com.welsatix.ogre.base.MTOgreBaseListener;
import com.welsatix.ogre.base.MTOgreNativeListener;
import com.welsatix.utils.MTLog;

public class MTOgreRadarPacketLayer extends MTOgreBaseLayer implements MTOgreNativeListener {

	private static final String TAG = "MTOgreRadarPacketLayer";
	public static final int MT_OGRE_RADARPACKET_NOTIFY_INIT=16481;
	public static final int MT_OGRE_RADARPACKET_NOTIFY_DONE=16482;
	public static final int MT_OGRE_RADARPACKET_NOTIFY_READY=16483;
	public static final int MT_OGRE_RADARPACKET_NOTIFY_ADDONE=16484;
	public static final int MT_OGRE_RADARPACKET_NOTIFY_TIPINFO=16485;
	
	
	private int onNotifyError(int errcode)
	{
		return onNotifyError(errcode, "");
	}
	
	/**
	 * Error notifications go out with id 4096 and the native code as the value; the listener's
	 * return value is passed back, or 0 when there is no listener.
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

	public MTOgreRadarPacketLayer(MTOgreRender agent)
	{
		super(agent);
	}
	@Override
	public int doSettings(String layerInfo) {
		MTLog.i(TAG, "setLayerInfo entry");

		if (m_OgreRender == null) {
			return -21;
		}
		// The settings string is copied to a final local so the anonymous task can read it; unlike
		// init, a settings failure is only logged and the listener is not told.
		final String info = layerInfo;
		m_OgreRender.runAsyncTask(new Runnable() {
			
			@Override
			public void run() {
				int ret = vmNativeDoSettings(info);
				if (ret != 0) {
					MTLog.e(TAG, "stop err:"+ret);					
				}
			}
		});
		return 0;
	}
	@Override
	public int init(String initInfo, MTOgreRenderWindow renderWindow, MTOgreBaseListener listener) {
		MTLog.i(TAG, "init entry");
		
		if (m_OgreRender == null) {
			return -21;
		}
		
		super.init(initInfo, renderWindow, listener);
		
		final int wndId = renderWindow.getWindowId();
		m_OgreRender.runAsyncTask(new Runnable() {
			
			@Override
			public void run() {
				// m_LayerId and m_InitInfo are read when the task runs, after super.init has set
				// them, and a nonzero result goes to onNotifyError because init has already
				// returned 0.
				int ret = vmNativeInit(m_LayerId, m_InitInfo, MTOgreRadarPacketLayer.this, wndId);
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
		// Base stop runs before native teardown on the sync runner; a native error is only logged.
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
		// The listener's result is dropped, and native code always gets 0 back.
		if(null != m_Listener)
			m_Listener.onNotify(value, info1, info2);
		return 0;
	}

	@Override
	public String onNativeRequireMessage(String info, int info1) {
		MTLog.i(TAG, "onNativeRequireMessage:"+info+", flags:"+info1);
		if(null != m_Listener)
			return m_Listener.onRequireMessage(info, info1);
		// Without a listener, native code receives an empty string.
		return "";
	}

	public int vmNativeInit(int layerId, String initString, MTOgreNativeListener listener, int hWnd) {
		return nativeInit(this, layerId, initString, listener, hWnd);
	}

	public int vmNativeDone() {
		return nativeDone(this);
	}
	public int vmNativeDoSettings(String setstr) {
		return nativeDoSettings(this, setstr);
	}
	
	/**
	 * The static natives take the instance as self so native code can tell layers apart; the vm
	 * wrappers supply this.
	 */
	native public static int nativeInit(MTOgreRadarPacketLayer self, int layerId, String initString, MTOgreNativeListener listener, int hWnd);

	native public static int nativeDone(MTOgreRadarPacketLayer self);
	native public static int nativeDoSettings(MTOgreRadarPacketLayer self, String setstr);
}
