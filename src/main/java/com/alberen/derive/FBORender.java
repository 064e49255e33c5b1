/*
 * Renders into an offscreen FBO and then copies the result to the screen. Between draw_bind_child
 * and draw_unbind_child, drawing goes into the FBO's texture, with the viewport set to the FBO
 * size. drawDst_child draws the texture captured at the last bind into the destination viewport
 * through a CopyShader. setFBOWH must be called before binding has any effect or getTextureId can
 * be used.
 */
package com.alberen.derive;

import android.opengl.GLES20;

import com.alberen.base.RenderObj;
import com.alberen.utils.CopyShader;
import com.alberen.utils.FBOCtrl;

public class FBORender extends RenderObj {
    private static final String TAG = "FBORender";
    private CopyShader m_copy_shader = null;
    private FBOCtrl m_tex_list = null;
    /**
     * The texture attached at the most recent bind; -1 until then.
     */
    private int mTextureId = -1;
    private int mFBOW = 0;
    private int mFBOH = 0;
    private int m_copy_style = 1;
    private int m_coord_style = 1;


    public FBORender() {
    }

    public FBORender(int copy_style) {
        m_copy_style = copy_style;
    }

    @Override
    public int create(int width) {

        int ret = super.create(width);
        if (ret < 0) return ret;
        m_copy_shader = new CopyShader(m_coord_style);
        ret = m_copy_shader.init(1, m_copy_style);
        return ret;
    }

    @Override
    public int drawSelf_child() {
        return 0;
    }

    @Override
    public int drawDst_child() {
        GLES20.glViewport(m_dst_offx, m_dst_offy, m_dst_width, m_dst_height);
        return m_copy_shader.draw(mTextureId);
    }

    @Override
    public int getTextureId() {
        return m_tex_list.get_tex_id(0);
    }

    @Override
    public void draw_bind_child() {
        // A disabled renderer skips attaching the FBO and leaves the viewport as it was.
        if (!super.is_enable()) return;
        if (m_tex_list != null) {
            mTextureId = m_tex_list.attach(0);
            GLES20.glViewport(0, 0, mFBOW, mFBOH);
        }
    }

    @Override
    public void draw_unbind_child() {
        if (!super.is_enable()) return;
        if (m_tex_list != null) {
            m_tex_list.detach();
        }
    }

    @Override
    public void release_child() {
        if (m_tex_list != null) {
            m_tex_list.release();
            m_tex_list = null;
        }

        if (m_copy_shader != null) {
            m_copy_shader.release();
            m_copy_shader = null;
        }
    }

    /**
     * A width or height of zero or less returns -1 and keeps the current FBO. Otherwise, the
     * existing FBO is released whether or not the size changed, and a new one is built. Example:
     * calling setFBOWH(640, 480) twice allocates two FBOs.
     */
    public int setFBOWH(int w, int h) {

        int ret = -1;
        if (w <= 0 || h <= 0) return ret;
        if (w != mFBOW || h != mFBOH) {
            if (m_tex_list != null) {
                m_tex_list.release();
                m_tex_list = null;
            }

        }
        if (m_tex_list != null) {
            m_tex_list.release();
        }
        m_tex_list = new FBOCtrl(5);
        ret = m_tex_list.init(1, w, h);
        // The stored size is updated only when init succeeds.
        if (ret >= 0) {
            mFBOW = w;
            mFBOH = h;
        }

        return ret;
    }
}
