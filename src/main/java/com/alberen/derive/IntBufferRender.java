/*
 * Uploads pixel data passed as an IntBuffer into a GL texture of its own, then draws that texture
 * into the destination viewport with a CopyShader. update_buf stores the buffer, its size and a
 * texture matrix and sets two flags. The next drawSelf_child uploads the data once, and every
 * drawDst_child after that draws it. The buffer is stored by reference, so its contents must stay
 * valid until the upload runs.
 */
package com.alberen.derive;

import android.opengl.GLES20;

import com.alberen.base.RenderObj;
import com.alberen.utils.CopyShader;
import com.alberen.utils.ShaderUtils;

import java.nio.IntBuffer;

/**
 * 将传入的IntBuffer数据生成texture，再用texture将图像画到目标上
 */

public class IntBufferRender extends RenderObj{
    private static final String TAG = "IntBufferRender";
    private static final int SHADER_STYLE = 1;
    private int m_copy_style;
    private CopyShader m_copy_shader = null;
    private int[] m_texture_id = new int[1];
    /**
     * Sentinel value until create generates a texture; release deletes the texture only when the
     * id is positive.
     */
    private int mTextureID = -12345;
    private IntBuffer m_buf = null;
    private boolean m_bIsUpdate = false;
    private boolean m_bIsReady = false;
    private int m_buf_w = 0;
    private int m_buf_h = 0;
    private int m_coord_style = 1;
    private float[] mMat;

    public IntBufferRender(int copy_style) {
        m_copy_style = copy_style;
    }

    @Override
    public int create(int bAutoDrawDst) {
        int ret = super.create(bAutoDrawDst);
        if(ret>=0){
            m_copy_shader = new CopyShader(m_coord_style);
            ret = m_copy_shader.init(1, m_copy_style);
            if(ret>=0){
                mTextureID = ShaderUtils.s_genTexId(1, m_texture_id);
                // A failed texture generation turns create's result into -1; otherwise the texture
                // parameter setup decides the result.
                if(mTextureID<0){
                    ret = -1;
                }
                else{
                    ret = ShaderUtils.s_setTexParam(1);
                }
            }
        }
        return ret;
    }

    /**
     * 有新数据时将buffer上传到mTextureID
     */
    @Override
    public int drawSelf_child() {
        int ret = 0;
        if(m_bIsUpdate){
            // The flag is cleared before the upload, so a failed upload is not retried until the
            // next update_buf.
            m_bIsUpdate = false;
            ret = ShaderUtils.s_texImage2D(1, mTextureID, m_buf_w, m_buf_h, m_buf);
        }
        return ret;
    }

    @Override
    public int drawDst_child() {
        int ret = 0;
        if(m_bIsReady){
            GLES20.glViewport(m_dst_offx, m_dst_offy, m_dst_width, m_dst_height);
            // The matrix from the latest update_buf is applied on every draw.
            m_copy_shader.setTextureMat(mMat);
            ret = m_copy_shader.draw(mTextureID);
        }
        return ret;
    }

    @Override
    public void release_child() {
        //delete texture
        if(mTextureID>0){
            // m_texture_id holds the name generated in create.
            GLES20.glDeleteTextures(1, m_texture_id, 0);
        }
        //delete shader
        if(m_copy_shader != null){
            m_copy_shader.release();
            m_copy_shader = null;
        }
    }

    @Override
    public int getTextureId() {
        return mTextureID;
    }

    public void update_buf(IntBuffer buf, int width, int height, float[] mat){
        m_buf = buf;
        m_buf_w = width;
        m_buf_h = height;
        mMat = mat;
        m_bIsUpdate = true;
        // Marking ready here means drawing starts only after the first buffer has arrived.
        m_bIsReady = true;
    }

}
