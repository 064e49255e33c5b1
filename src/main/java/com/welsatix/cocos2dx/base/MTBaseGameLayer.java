/*
 * Holds what every game layer shares: the render it draws with, a layer id fixed at construction,
 * a layer type and the listener for callbacks. The lifecycle methods here are defaults that do
 * nothing and return 0. Subclasses override them and call through, so the listener is still
 * stored. The notify-id ranges for each layer family are also fixed here.
 */
package com.welsatix.cocos2dx.base;

import com.welsatix.ogre.MTOgreRender;
import com.welsatix.utils.MTLog;

import org.cocos2dx.lib.MTCocos2dxRender;

//游戏图层的基类
public abstract class MTBaseGameLayer  {
    private static final String TAG ="MTBaseGameLayer";
    public static final int MT_LAYER_TYPE_NONE = 0;
    public static final int MT_LAYER_TYPE_DOODLE = 1;
    public static final int MT_LAYER_TYPE_MAGICPROPS = 2;
    public static final int MT_LAYER_TYPE_GESTURE = 3; //手势图层

    /**
     * Each family gets a block of 0x10 ids above this base: doodle 0x3000, magic props 0x3010,
     * gesture 0x3020, finger game 0x3030, sensor 0x3040 and fruit cut 0x3050.
     */
    public static final int MT_BASEGAME_NOTIFY_DEFAULT = 0x3000; //这个字段要跟底层的对应

    //doodle
    public static final int MT_DOODLE_NOTIFY_DEFAULT = MT_BASEGAME_NOTIFY_DEFAULT + 0;

    //魔法道具
    public static final int MT_MAGICPROPS_NOTIFY_DEFAULT = MT_BASEGAME_NOTIFY_DEFAULT + 0x10;

    //手势
    public static final int MT_GESTURE_NOTIFY_DEFAULT = MT_BASEGAME_NOTIFY_DEFAULT + 0x20;

    //手指小游戏
    public static final int MT_FINGERGAME_NOTIFY_DEFAULT = MT_BASEGAME_NOTIFY_DEFAULT + 0x30;

    //Sensor
    public static final int MT_SENSOR_NOTIFY_DEFAULT = MT_BASEGAME_NOTIFY_DEFAULT + 0x40;

    //fruit cut
    public static final int MT_FRUITCUT_NOTIFY_DEFAULT = MT_BASEGAME_NOTIFY_DEFAULT + 0x50;

    /**
     * Same shape as the magic-props default script, at 16 fps and with no layers, but with its own
     * game id.
     */
    public static MTCocosGameInfo getStartupScript()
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
        gameinfo.game_id = "10000182";
        gameinfo.game_name = "magicrender";
        gameinfo.game_path = "";
        gameinfo.frameRate = 16; //默认帧率16
        gameinfo.game_interval = 0; //帧间隔

        serverstartupInfo.game_list.add(gameinfo);
        return serverstartupInfo;
    }

    public MTCocos2dxRender m_MTCocosRender = null;
    public MTOgreRender m_OgreRender = null;
    public int m_RunState = 0;
    /**
     * Assigned once in either constructor from MTCocos2dxRender.getLayerIndex(), even when an Ogre
     * render is used.
     */
    public final int m_LayerId;
    public int m_LayerType = MT_LAYER_TYPE_NONE;
    public MTBaseGameListener m_Listener;


    /**
     * Each constructor sets only one of m_MTCocosRender and m_OgreRender, and the other stays
     * null; the magic-props layer's methods return early when m_MTCocosRender is null.
     */
    public MTBaseGameLayer(MTCocos2dxRender render) {
        super();
        m_LayerId = MTCocos2dxRender.getLayerIndex();
        m_MTCocosRender = render;
        MTLog.i(TAG , "cocos layer id:"+m_LayerId);
    }

    public MTBaseGameLayer(MTOgreRender render) {
        super();
        m_LayerId = MTCocos2dxRender.getLayerIndex();
        m_OgreRender = render;
        MTLog.i(TAG, "ogre layer id:"+m_LayerId);
    }

    public int getLayerType(){
        return m_LayerType;
    }

    public void setLayerType(int type){
        m_LayerType =type;
    }

    public int start() {
        return 0;
    }

    public int stop() {
        return 0;
    }

    public void release() {
    }

    public int setGameListener(MTBaseGameListener listener) {
        m_Listener = listener;
        return 0;
    }

    //具体的游戏初始化参数
    public int init(String initInfo) {
        return 0;
    }

    /**
     * Stores the listener only; it does not call init(String).
     */
    public int init(String initInfo, MTBaseGameListener listener) {
        m_Listener = listener;
        return 0;
    }

}
