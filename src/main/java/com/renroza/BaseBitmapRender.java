/*
 * Draws one Bitmap through CopyShader using a single GL texture it owns. init builds the shader
 * and the texture, setBitmap uploads a bitmap into that texture and draw renders it into the
 * current viewport and target, so setBitmap must come before draw; release deletes both. Every
 * call needs a current GL context.
 */
package com.renroza;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.alberen.utils.CopyShader;
import com.alberen.utils.ShaderUtils;

public class BaseBitmapRender {
    private static final String TAG = "BaseBitmapRender";

    private CopyShader m_copy_shader = null;
    private int[] m_texture_id = new int[1];
    /**
     * Placeholder until init stores the generated id; release deletes the texture only when this
     * is positive.
     */
    private int mTextureID = -12345;

    private int m_copy_style = 10;
    private int m_coord_style = 2;
    private static final int SHADER_STYLE = 1;
    public BaseBitmapRender(){

    }

    public int init(){
        m_copy_shader = new CopyShader(m_coord_style);

        int ret = m_copy_shader.init(SHADER_STYLE,m_copy_style);
        if(ret < 0){
            return ret;
        }

        mTextureID = ShaderUtils.s_genTexId(SHADER_STYLE,m_texture_id);
        if(mTextureID < 0){
            return -1;
        }

        // Once shader and texture exist, init returns whatever the texture-parameter step returns.
        ret = ShaderUtils.s_setTexParam(SHADER_STYLE);

        return ret;
    }

    public void release(){
        if(mTextureID > 0){
            GLES20.glDeleteTextures(1,m_texture_id,0);
        }

        if(null != m_copy_shader){
            m_copy_shader.release();
            m_copy_shader = null;
        }
    }

    public int draw(){
        int ret = m_copy_shader.draw(mTextureID);
        return ret;
    }

    public int  setBitmap(Bitmap bitmap){
        if(null == bitmap){
            return -1;
        }
        // Each call uploads into the same texture id, so a layer is drawn with the most recently
        // set bitmap.
        int ret = ShaderUtils.s_texImage2D(SHADER_STYLE,mTextureID,bitmap);
        return ret;
    }
}
