/*
 * Renders a mask into an offscreen framebuffer. The fragment source comes from the inner listener
 * via setFragementShader; init builds the non-texture shader and setFBO allocates the target. Each
 * draw binds the framebuffer, sets the viewport to its size and lets the FaceDriftMaskCb issue
 * geometry through the shader. The filled texture is read back with getTextureId.
 */
package com.alberen.derive;

import android.opengl.GLES20;

import com.alberen.utils.FBOCtrl;
import com.alberen.utils.ShaderCb;
import com.alberen.utils.VBOShaderNonTexture;

/**
 * 描  述：生成漂移需要的mask
 */

public class FaceDriftMaskRender {
    private static final String TAG = "FaceDriftMaskRender";
    private int m_copy_style = 1;
    private int m_coord_style = 1;
    private VBOShaderNonTexture m_shader = null;
    private FBOCtrl m_tex_list = null;
    private int mTextureId = -1;
    private int mFBOW = 0;
    private int mFBOH = 0;

    /**
     * The callback does the actual drawing; a negative return leaves the framebuffer attached and
     * does not advance m_idx.
     */
    public interface FaceDriftMaskCb {
        int draw(VBOShaderNonTexture shader);
    }

    /**
     * The listener is created in the constructor, so setFragementShader works even before init.
     */
    private DriftMaskShaderListen m_shader_cb = null;
    private FaceDriftMaskCb m_mask_cb = null;
    private int m_idx = 0;

    public FaceDriftMaskRender(FaceDriftMaskCb cb) {
        m_shader_cb = new DriftMaskShaderListen();
        m_mask_cb = cb;
    }

    /**
     * Needs a successful init and setFBO first, because m_shader and m_tex_list are only assigned
     * there.
     */
    public int draw(){
        int ret;
        m_tex_list.attach(0);
        GLES20.glViewport(0, 0, mFBOW, mFBOH);
        ret = m_mask_cb.draw(m_shader);
        if(ret>=0){
            // m_idx counts successful draws; detach happens only on success.
            m_idx ++;
            m_tex_list.detach();
        }
        return ret;
    }

    public int getTextureId() {
        return mTextureId;
    }

    /**
     * draw_style is passed to the shader unchanged; the return is the shader's init result.
     */
    public int init(int draw_style){
        m_shader = new VBOShaderNonTexture(m_coord_style, draw_style);
        m_shader.setShaderListener(m_shader_cb);
        return m_shader.init(1, m_copy_style);
    }

    public void release(){
        if(m_tex_list != null){
            m_tex_list.release();
            m_tex_list = null;
        }

        if(m_shader != null){
            m_shader.release();
            m_shader = null;
        }
    }

    /**
     * Non-positive sizes return -1 and keep the current framebuffer. Otherwise any existing
     * framebuffer is released and a new one is made, even at the same size: calling setFBO(720,
     * 1280) twice frees the first one and allocates again.
     */
    public int setFBO(int width, int height){
        int ret = -1;
        if(width>0 && height>0){
            if(width != mFBOW || height != mFBOH || m_tex_list != null){
                if(m_tex_list != null){
                    m_tex_list.release();
                    m_tex_list = null;
                }
            }
            m_tex_list = new FBOCtrl(5);
            ret = m_tex_list.init(1, width, height);
            // Size and texture id are recorded only when the new framebuffer initialises.
            if(ret>=0){
                mFBOW = width;
                mFBOH = height;
                mTextureId = m_tex_list.get_fbo_texture(0);
            }

        }
        return ret;
    }

    public void setFragementShader(String shader){
        if(null != m_shader_cb) {
            m_shader_cb.setFragementShader(shader);
        }
    }

    /**
     * Returns the same fragment source for every paramId, defaults both sources to empty strings
     * and uploads no extra uniforms.
     */
    public class DriftMaskShaderListen implements ShaderCb {
        private static final String TAG = "DriftMaskShaderListen";
        private String m_vertexShader = "";
        private String m_fragmentShader = "";

        @Override
        public String getVertexShader() {
            return m_vertexShader;
        }

        @Override
        public String getFragmentShader(int paramId) {
            return m_fragmentShader;
        }

        public void setVertexShader(String vertexShader){
            m_vertexShader = vertexShader;
        }

        public void setFragementShader(String fragmentShader){
            m_fragmentShader = fragmentShader;
        }

        @Override
        public int set_additional_parame() {
            return 0;
        }

        @Override
        public int init_additional_parame(int handle) {
            return 0;
        }

        @Override
        public int draw_end() {
            return 0;
        }

    }


}
