/*
 * Base class for a rendering layer tied to an MTOgreRender. It takes a layer id at construction
 * and stores the init string, render window and listener in init. Viewport changes are forwarded
 * to doSettings as a JSON MTLayerSettings string. In this class doSettings, start, stop and
 * release do no work. The notification constants give each feature its own numeric range above a
 * shared base.
 */
package com.welsatix.ogre.base;

import com.welsatix.ogre.MTOgreRender;
import com.welsatix.ogre.MTOgreRenderWindow;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;
import com.bribenor.EngineSurfaceTextureBaseSurface;

public class MTOgreBaseLayer {
    private static final String TAG = "MTOgreBaseLayer";

    public static final int MT_LAYER_TYPE_NONE=0;

    /**
     * Shared base 0x01 << 14, which is 16384; the feature bases below step by 16 up to cartoon at
     * 16576, then IBBALL at 16640 and XTRA at 16896.
     */
    public static final int MT_OGRE_NOTIFY_DEFAULT                   = (0x01 << 14);
    public static final int MT_OGREPU_NOTIFY_DEFAULT                 = MT_OGRE_NOTIFY_DEFAULT + 16;
    public static final int MT_OGRE_GESTURE_NOTIFY_DEFAULT           = MT_OGRE_NOTIFY_DEFAULT + 32;
    public static final int MT_OGRE_DOODLE_NOTIFY_DEFAULT            = MT_OGRE_NOTIFY_DEFAULT + 48;
    public static final int MT_OGRE_ENTITY_NOTIFY_DEFAULT            = MT_OGRE_NOTIFY_DEFAULT + 64;
    public static final int MT_OGRE_ARPACKET_NOTIFY_DEFAULT          = MT_OGRE_NOTIFY_DEFAULT + 80;
    public static final int MT_OGRE_RADARPACKET_NOTIFY_DEFAULT       = MT_OGRE_NOTIFY_DEFAULT + 96;
    public static final int MT_OGRE_PHYSIC_NOTIFY_DEFAULT            = MT_OGRE_NOTIFY_DEFAULT + 112;
    public static final int MT_OGRE_INTERACTION_NOTIFY_DEFAULT       = MT_OGRE_NOTIFY_DEFAULT + 128;
    public static final int MT_OGRE_SKELETALANIME_NOTIFY_DEFAULT     = MT_OGRE_NOTIFY_DEFAULT + 144;
    public static final int MT_OGRE_CUBEMAP_NOTIFY_DEFAULT           = MT_OGRE_NOTIFY_DEFAULT + 160;
    public static final int MT_OGRE_VOX_NOTIFY_DEFAULT               = MT_OGRE_NOTIFY_DEFAULT + 176;
    public static final int MT_OGRE_CARTOON_NOTIFY_DEFAULT           = MT_OGRE_NOTIFY_DEFAULT + 192;
    public static final int MT_OGRE_IBBALL_NOTIFY_DEFAULT            = MT_OGRE_NOTIFY_DEFAULT + 256;

    public static final int MT_OGRE_XTRA_NOTIFY_DEFAULT              = MT_OGRE_NOTIFY_DEFAULT + 512;

    /**
     * Placed at base + 0xF000, which is 16384 + 61440 = 77824, with MT_OGRE_RESOURCE_DONE at
     * 77825, well above the feature ranges.
     */
    public static final int MT_OGRE_RESOURCE_INIT			 = MT_OGRE_NOTIFY_DEFAULT + 0xF000;
    public static final int MT_OGRE_RESOURCE_DONE			 = MT_OGRE_RESOURCE_INIT + 1;

    public final int m_LayerId;
    public int m_LayerType=MT_LAYER_TYPE_NONE;
    public String m_InitInfo="";
    public MTOgreBaseListener m_Listener;
    public MTOgreRender m_OgreRender;
    public int m_RunState;
    public MTOgreRenderWindow m_RenderWindow;

    private EngineSurfaceTextureBaseSurface mEngineSurfaceTextureBaseSurface;

    /**
     * m_LayerId is read once from the static MTOgreRender.getLayerIndex() and stays fixed
     * afterwards; the run state starts at 0.
     */
    public MTOgreBaseLayer(MTOgreRender ogreRender)
    {
        m_RunState = 0;
        m_LayerId = MTOgreRender.getLayerIndex();
        this.m_OgreRender = ogreRender;

        MTLog.i(TAG, "ogre layer id:" + m_LayerId);
    }

    /**
     * Replaces m_InitInfo only when MTUtils.isValidString accepts info, so an invalid string keeps
     * the previous value, which starts empty. Window and listener are assigned in every case, null
     * included, and the method always returns 0.
     */
    public int init(String info, MTOgreRenderWindow window, MTOgreBaseListener listener){
        if (MTUtils.isValidString(info)) {
            m_InitInfo = info;
        }
        m_RenderWindow = window;

        m_Listener = listener;

        return 0;
    }

    /**
     * Builds a fresh MTLayerSettings with only the four view fields set, passes its JSON to
     * doSettings and returns that result; with this class's doSettings the result is -22.
     */
    public int setViewport(float x, float y, float width, float height) {
        MTLayerSettings settings = new MTLayerSettings();
        settings.viewX = x;
        settings.viewY = y;
        settings.viewWidth = width;
        settings.viewHeight = height;

        String strSettings = MTLayerSettings.serialInfo(settings);
        return doSettings(strSettings);
    }

    /**
     * Returns -22 here without reading the string.
     */
    public int doSettings(String settings){
        return -22;
    }

    public EngineSurfaceTextureBaseSurface getEngineSurfaceTextureBaseSurface() {
        return mEngineSurfaceTextureBaseSurface;
    }

    public void release(){

    }

    public void setEngineSurfaceTextureBaseSurface(EngineSurfaceTextureBaseSurface engineSurfaceTextureBaseSurface) {
        this.mEngineSurfaceTextureBaseSurface = engineSurfaceTextureBaseSurface;
    }

    public int setListener(MTOgreBaseListener listener){
        m_Listener = listener;
        return 0;
    }

    public int start(){
        return 0;
    }

    public int stop(){
        return 0;
    }
}
