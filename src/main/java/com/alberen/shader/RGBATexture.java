/*
 * Uploads caller-supplied RGBA frames into one GL texture created by init, reusing a direct buffer
 * between frames of the same size.
 */
package com.alberen.shader;

import android.opengl.GLES20;

import com.alberen.utils.ShaderUtils;

import java.nio.ByteBuffer;

public class RGBATexture {

    private static final int SHADER_STYLE = 1;

    private static final String TAG = "RGBATexture";

    private ByteBuffer m_buffer;

    private int mTextureID = -12345;

    private int[] m_texture_id = new int[1];

    public int init() {
        int ret = 0;
        mTextureID = ShaderUtils.s_genTexId(SHADER_STYLE, m_texture_id);
        // A negative id means generation failed; otherwise the result of setting the texture
        // parameters is returned.
        if (mTextureID < 0) {
            ret = -1;
        } else {
            ret = ShaderUtils.s_setTexParam(SHADER_STYLE);
        }
        return ret;
    }

    public void release() {
        // Only an id above 0 is deleted, so a never-initialised object (id -12345) deletes
        // nothing.
        if (mTextureID > 0) {
            GLES20.glDeleteTextures(1, m_texture_id, 0);
        }
    }

    /**
     * The buffer is sized from w*h*4 (a 2x2 frame gives 16 bytes) and reallocated whenever the
     * frame size changes.
     */
    public int update(byte[] data, int w, int h) {
        int ret = 0;
        if (m_buffer == null || m_buffer.capacity() != w * h * 4) {
            m_buffer = ByteBuffer.allocateDirect(w * h * 4);
        }
        m_buffer.put(data);
        // Rewinding lets the upload read from the first byte and makes the next put start at 0;
        // data longer than the buffer throws BufferOverflowException.
        m_buffer.position(0);
        ret = ShaderUtils.s_texImage2D(SHADER_STYLE, mTextureID, w, h, m_buffer.asIntBuffer());
        return ret;
    }

    public int getTextureId() {
        return mTextureID;
    }

}
