/*
 * Blends three textures (camera, mask and background) through a FabbyBlendShaderEx into the
 * destination viewport. create builds the base object first and then the shader. Callers pass
 * texture ids with setTextureId or setCameraId and must call setReady before drawDst_child draws
 * anything. drawSelf_child does no work. set_back_style, resetOutColorMask and setBasicFabbyConfig
 * pass their values to the shader and have effect only after create has built it.
 */
package com.alberen.derive;

import android.opengl.GLES20;

import com.welsatix.image.MTFabbyInfoBean;
import com.welsatix.utils.MTColor;
import com.alberen.base.RenderObj;
import com.alberen.utils.FabbyBlendShaderEx;

public class FabbyRender extends RenderObj{
    private static final String TAG = "FabbyRender";
    private FabbyBlendShaderEx m_fabby_shader = null;
    private int m_CameraId = 0;
    private int m_MaskId = 0;
    private int m_BackId = 0;
    private boolean m_bIsReady = false;
    private int m_coord_style = 1;
    private MTFabbyInfoBean.MTBasicFabbyConfigBean mBasicFabbyConfig;

    @Override
    public int create(int bAutoDrawDst) {
        int ret = super.create(bAutoDrawDst);
        if(ret>=0){
            // The shader is built only when the base create succeeded, and its init result becomes
            // the value create returns.
            m_fabby_shader = new  FabbyBlendShaderEx(m_coord_style);
            ret = m_fabby_shader.init();
        }
        return ret;
    }

    @Override
    public int drawSelf_child() {
        int ret = 0;
        return ret;
    }

    @Override
    public int drawDst_child() {
        int ret = 0;
        // Until setReady is called, nothing is drawn and 0 is returned, even after create has
        // succeeded.
        if(m_bIsReady){
            GLES20.glViewport(m_dst_offx, m_dst_offy, m_dst_width, m_dst_height);
            ret = m_fabby_shader.draw(m_CameraId, m_MaskId, m_BackId);
        }
        return ret;
    }

    @Override
    public void release_child() {
        if(m_fabby_shader != null){
            m_fabby_shader.release();
            // Nulling the field makes a second release harmless, and set_back_style then returns
            // -1.
            m_fabby_shader = null;
        }
    }

    public void setTextureId(int camera_id, int mask_id, int back_id){
        m_CameraId = camera_id;
        m_MaskId = mask_id;
        m_BackId = back_id;
    }

    public void setCameraId(int camera_id){
        m_CameraId = camera_id;
    }

    @Override
    public void setReady(){
        m_bIsReady = true;
    }

    /**
     * 设置动态背景样式,shader未创建时返回-1
     */
    public int set_back_style(int style){
        int ret = -1;
        if(m_fabby_shader!=null){
            ret = m_fabby_shader.set_back_style(style);
        }
        return ret;

    }

    /**
     * 重置mask的颜色值
     */
    public void resetOutColorMask() {
        if(null != m_fabby_shader) {
            m_fabby_shader.resetOutColorMask();
        }
    }

    /**
     * The config is stored even when the shader is absent, but it reaches the shader only inside
     * this call, so call this after create for it to take effect.
     */
    public int setBasicFabbyConfig(MTFabbyInfoBean.MTBasicFabbyConfigBean mBasicFabbyConfig) {
        this.mBasicFabbyConfig = mBasicFabbyConfig;
        if(mBasicFabbyConfig != null && m_fabby_shader != null){
            MTColor outlineColor = mBasicFabbyConfig.outline_color;
            // The outline is updated only when a colour is given; mask colour and stroke size are
            // always passed, and the method returns 0 in every case.
            boolean update_outline = outlineColor != null;
            m_fabby_shader.updateParams(mBasicFabbyConfig.mask_color, outlineColor, update_outline, mBasicFabbyConfig.stroke_size, true);
        }
        return 0;
    }
}
