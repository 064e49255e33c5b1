/*
 * Drives a native magic-props layer from Java. Each public operation checks that a Cocos render is
 * attached, then hands a native call to that render: most as an asynchronous task, while the
 * touch-info read and stop use a synchronous one. Most operations return 0 at once, or -21 when
 * the render or a required argument is missing. A non-zero native result inside a task is reported
 * to the registered MTBaseGameListener through onNotifyError with stage 4096. Once setGameListener
 * has registered this object with the native side, native events come back through onNativeNotify.
 * Touch-info events are kept for getTouchInfos, and every other id is forwarded to the listener.
 */
package com.welsatix.cocos2dx;

import com.welsatix.cocos2dx.base.MTBaseGameLayer;
import com.welsatix.cocos2dx.base.MTBaseGameListener;
import com.welsatix.cocos2dx.base.MTCocosGameInfo;
import com.welsatix.cocos2dx.base.MTGameNativeListener;
import com.welsatix.cocos2dx.base.MTLayerResourceInfo;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.MTCocos2dxRender;

public class MTMagicPropsGameLayer extends MTBaseGameLayer implements MTGameNativeListener {
    private static final String TAG = "MTMagicPropsGameLayer";
    /**
     * Java-side record of every resource passed to addResInfo, in call order; it is only appended
     * to, so resetResInfo, cancel and cancelAll leave it unchanged.
     */
    private List<MTLayerResourceInfo> mResInfoList = new ArrayList<MTLayerResourceInfo>();
    /**
     * Written by onNativeNotify on a TOUCHINFO event and read back by getTouchInfos.
     */
    private String m_touchInfo = "";
    /**
     * Last valid string given to init, initially empty; an empty or invalid argument to init keeps
     * the previous value, which nativeInit then receives.
     */
    private String mInitInfo = "";

    /**
     * Ids are offsets from MT_MAGICPROPS_NOTIFY_DEFAULT (0x3000 + 0x10 = 0x3010), giving INIT
     * 0x3011, DONE 0x3012, ADDONE 0x3013 and TOUCHINFO 0x3014; only TOUCHINFO is handled in this
     * class, and the rest go to the listener.
     */
    public static final int MT_MAGICPROPS_NOTIFY_DONE = MT_MAGICPROPS_NOTIFY_DEFAULT + 2;
    public static final int MT_MAGICPROPS_NOTIFY_INIT = MT_MAGICPROPS_NOTIFY_DEFAULT +1;
    public static final int MT_MAGICPROPS_NOTIFY_ADDONE = MT_MAGICPROPS_NOTIFY_DEFAULT +3;
    public static final int MT_MAGICPROPS_NOTIFY_TOUCHINFO = MT_MAGICPROPS_NOTIFY_DEFAULT +4;

    /**
     * Builds a one-game startup description at 1080x1920, density 2.625 and 30 fps, with one layer
     * of type 2 (MT_LAYER_TYPE_MAGICPROPS) attached; the game and layer run ids are taken from
     * MTCocos2dxRender at the time of the call.
     */
    public static MTCocosGameInfo getMagicPropsDefaultStartupScript()
    {
        MTCocosGameInfo serverstartupInfo = new MTCocosGameInfo();
        serverstartupInfo.setVersion("1.2");//设置版本号
        serverstartupInfo.screen_desity = (float) 2.625;
        serverstartupInfo.screen_width = 1080;
        serverstartupInfo.screen_height = 1920;

        MTCocosGameInfo.GameListBean gameinfo = new MTCocosGameInfo.GameListBean();
        gameinfo.game_type = 1;
        gameinfo.game_subtype = 0;
        gameinfo.game_runid = MTCocos2dxRender.getGameIndex();
        gameinfo.game_id = "10000181";
        gameinfo.game_name = "magicrender";
        gameinfo.game_path = "";
        gameinfo.frameRate = 30; //默认帧率30
        gameinfo.game_interval = 0; //帧间隔
        MTCocosGameInfo.GameListBean.GameLayersBean layerinfo = new MTCocosGameInfo.GameListBean.GameLayersBean();
        layerinfo.game_layer_id = "LMagicProps";
        layerinfo.game_layer_name = "MagicProps";
        layerinfo.game_layer_runid = MTCocos2dxRender.getLayerIndex();
        layerinfo.game_layer_type = 2;//指定图层类型，这里是魔法道具层
        layerinfo.game_event_type = 0x003F;
        layerinfo.game_layer_attr = "";
        gameinfo.game_layers.add(layerinfo);

        serverstartupInfo.game_list.add(gameinfo);
        return serverstartupInfo;
    }

    /**
     * Same game entry as getMagicPropsDefaultStartupScript, but at 16 fps and with no layer added
     * to game_layers.
     */
    public static MTCocosGameInfo getDefaultStartupScript()
    {
        MTCocosGameInfo serverstartupInfo = new MTCocosGameInfo();
        serverstartupInfo.setVersion("1.2");//设置版本号
        serverstartupInfo.screen_desity = (float) 2.625;
        serverstartupInfo.screen_width = 1080;
        serverstartupInfo.screen_height = 1920;

        MTCocosGameInfo.GameListBean gameinfo = new MTCocosGameInfo.GameListBean();
        gameinfo.game_type = 1;
        gameinfo.game_subtype = 0;
        gameinfo.game_runid = MTCocos2dxRender.getGameIndex();
        gameinfo.game_id = "10000181";
        gameinfo.game_name = "magicrender";
        gameinfo.game_path = "";
        gameinfo.frameRate = 16; //默认帧率16
        gameinfo.game_interval = 0; //帧间隔
        serverstartupInfo.game_list.add(gameinfo);

        return serverstartupInfo;
    }

    public MTMagicPropsGameLayer(MTCocos2dxRender render) {
        super(render);
    }

    /**
     * Logs a failed native call and passes the stage and code to the listener if one is set; every
     * caller in this class passes stage 4096, and the result is always 0.
     */
    private int onNotifyError(int stage, int err_code){
        MTLog.e(TAG, "notify error, id:" + stage + ", value:" + err_code);
        if(m_Listener!=null){
            m_Listener.onError(stage, err_code);
        }
        return 0;
    };

    /**
     * Records the resource, serialises it to JSON on the calling thread and queues the native add;
     * the 0 returned only means the task was queued, and a native failure arrives later through
     * onNotifyError.
     */
    public int addResInfo(final MTLayerResourceInfo resinfo) {
        MTLog.i(TAG, "addResInfo entry");
        if(m_MTCocosRender==null || resinfo==null ) return -21;

        // Added before the native call runs and not removed if that call fails.
        mResInfoList.add(resinfo);
        final String serialInfo = MTLayerResourceInfo.serialInfo(resinfo);
        m_MTCocosRender.runAsyncTask(new Runnable() {
            public void run() {
                int iret = nativeAddResInfo(MTMagicPropsGameLayer.this, serialInfo);
                if(iret!=0){
                    onNotifyError(4096, iret);
                }
            }
        });
        return 0;
    }

    /**
     * As with addResInfo, the return value reflects only queuing; a native error reaches the
     * listener through onNotifyError.
     */
    public int cancel() {
        MTLog.i(TAG, "cancel entry");
        if(m_MTCocosRender==null) return -21;
        m_MTCocosRender.runAsyncTask(new Runnable() {
            public void run() {
                int iret = nativeCancel(MTMagicPropsGameLayer.this);
                if(iret!=0){
                    onNotifyError(4096, iret);
                }
            }
        });
        return 0;
    }

    public int cancelAll() {
        MTLog.i(TAG, "cancelAll entry");
        if(m_MTCocosRender==null) return -21;
        m_MTCocosRender.runAsyncTask(new Runnable() {
            public void run() {
                int iret = nativeCancelAll(MTMagicPropsGameLayer.this);
                if(iret!=0){
                    onNotifyError(4096, iret);
                }
            }
        });
        return 0;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter this layer's record.
     */
    public List<MTLayerResourceInfo> getResInfoList() {
        return mResInfoList;
    }

    /**
     * Runs the native query through runSyncTask and returns whatever onNativeNotify stored for a
     * TOUCHINFO event by the time that call returns; with no render, or if no such event arrives,
     * the result is an empty string.
     */
    public String getTouchInfos() {
        MTLog.i(TAG, "getTouchInfos enter");
        if(m_MTCocosRender==null ) return "";
        // Cleared first so that a value from an earlier query cannot be returned.
        m_touchInfo = "";
        m_MTCocosRender.runSyncTask(new Runnable() {
            public void run() {
                int iret = nativeGetTouchInfos(MTMagicPropsGameLayer.this);
                if(iret!=0){
                    onNotifyError(4096, iret);
                }
            }
        });
        return m_touchInfo;
    }

    /**
     * Lets the base class run first, then queues nativeInit with this layer's id; mInitInfo is
     * read when the task runs, not when init is called.
     */
    @Override
    public int init(String initInfo) {
        MTLog.i(TAG, "init entry, info:" + initInfo);
        if(m_MTCocosRender==null ) return -21;
        super.init(initInfo);

        if(MTUtils.isValidString(initInfo))
            mInitInfo = initInfo;

        m_MTCocosRender.runAsyncTask(new Runnable() {
            public void run() {
                int iret = nativeInit(MTMagicPropsGameLayer.this, m_LayerId, mInitInfo);
                if(iret!=0){
                    onNotifyError(4096, iret);
                }

            }
        });
        return 0;
    }

    /**
     * A TOUCHINFO event only updates m_touchInfo and is not passed to the listener; every other id
     * is forwarded when a listener is set. Always returns 0.
     */
    @Override
    public int onNativeNotify(int id, int value, String str){
        MTLog.i(TAG, "native notify id:"+id+", value:" + value + ", desc:" + str);
        switch (id) {
            case MT_MAGICPROPS_NOTIFY_TOUCHINFO:
                m_touchInfo = str;
                break;
            default:
                if (m_Listener != null)
                    m_Listener.onNotify(id, value, str);
                break;
        }
        return 0;
    };

    /**
     * Queued like addResInfo; only the native side is reset.
     */
    public int resetResInfo() {
        MTLog.i(TAG, "resetResInfo entry");
        if(m_MTCocosRender==null) return -21;
        m_MTCocosRender.runAsyncTask(new Runnable() {
            public void run() {
                int iret = nativeResetResInfo(MTMagicPropsGameLayer.this);
                if(iret!=0){
                    onNotifyError(4096, iret);
                }
            }
        });
        return 0;
    }

    /**
     * Stores the listener in the base class, then registers this layer itself as the native
     * listener; onNativeNotify receives events only after this registration.
     */
    @Override
    public int setGameListener(final MTBaseGameListener listener) {
        MTLog.i(TAG, "setGameListener entry");
        if(m_MTCocosRender==null ) return -21;
        super.setGameListener(listener);
        m_MTCocosRender.runAsyncTask(new Runnable() {
            public void run() {
                int iret = nativeSetListener(MTMagicPropsGameLayer.this, MTMagicPropsGameLayer.this);
                if(iret!=0){
                    onNotifyError(4096, iret);
                }
            }
        });
        return 0;
    }

    /**
     * Runs nativeDone synchronously after the base stop; unlike the other calls, a failure here is
     * only logged and not reported to the listener.
     */
    @Override
    public int stop() {
        MTLog.i(TAG, "stop entry");
        if(m_MTCocosRender==null ) return -21;
        super.stop();
        m_MTCocosRender.runSyncTask(new Runnable() {
            public void run() {
                int iret = nativeDone(MTMagicPropsGameLayer.this);
                if(iret!=0){
                    MTLog.e(TAG, "stop err:"+iret);
                }
            }
        });
        return 0;
    }

    /**
     * Rejects a file name that MTUtils.isValidString refuses with -21, before anything is queued.
     */
    public int writehTouchInfos(final String fileName) {
        MTLog.i(TAG, "writehTouchInfos entry, fileName:" + fileName);
        if(m_MTCocosRender==null || !MTUtils.isValidString(fileName)) return -21;
        m_MTCocosRender.runAsyncTask(new Runnable() {
            public void run() {
                int iret = nativeWritehTouchInfos(MTMagicPropsGameLayer.this, fileName);
                if(iret!=0){
                    onNotifyError(4096, iret);
                }
            }
        });
        return 0;
    }

    @Override
    public void release() {
        super.release();
    }


    /**
     * Each native entry point takes the layer instance as its first argument; nativeSetListener
     * also receives the object that native events are delivered to.
     */
    public static native int nativeInit(MTMagicPropsGameLayer listener, int layerId, String initInfo);
    public static native int nativeDone(MTMagicPropsGameLayer that);
    public static native int nativeSetListener(MTMagicPropsGameLayer listener, MTGameNativeListener nativeListener);
    public static native int nativeAddResInfo(MTMagicPropsGameLayer listener, String resinfo);
    public static native int nativeResetResInfo(MTMagicPropsGameLayer listener);
    public static native int nativeCancelAll(MTMagicPropsGameLayer listener);
    public static native int nativeCancel(MTMagicPropsGameLayer listener);
    public static native int nativeGetTouchInfos(MTMagicPropsGameLayer listener);
    public static native int nativeWritehTouchInfos(MTMagicPropsGameLayer listener, String fileName);

}
