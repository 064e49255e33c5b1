/*
 * Draws an input texture through a rectangle shader into its own off-screen framebuffer and
 * returns that framebuffer's texture. Callers can hook code in just before and after the draw and
 * can ask for one snapshot of the result to be saved to a file. init must succeed before render,
 * and the setters forward to the inner shader until release drops it.
 */
package com.alberen.shader;

import com.nativecore.utils.LogDebug;
import com.alberen.utils.FBOCtrl;
import com.alberen.utils.ShaderUtils;

/*
* 提供带fbo(带缩略图)的基础显示shader
* */
public class BaseRectShaderFBO extends BaseObj {
    private FBOCtrl m_fbo = new FBOCtrl(9);
    private BaseRectShader m_baseShader = new BaseRectShader(1);
    private static final String TAG = "BaseRectShaderFBO";
    private DrawCall m_listen;
    private String m_thumbUrl = "";

    public interface DrawCall {
        public void drawBefore();
        public void drawEnd();
    }

    /**
     * A snapshot request is used up by the first successful draw after setThumb: pixels are saved
     * at the framebuffer's size, then the path is cleared so later frames write nothing.
     */
    private void priWriteThumb() {
        if (m_thumbUrl.isEmpty())
            return;

        ShaderUtils.s_savebitmapNoFlip(m_thumbUrl, m_fbo.width(), m_fbo.height());
        m_thumbUrl = "";
    }

    public int init(int shaderModel, int w, int h) {
        int ret = m_baseShader.init(shaderModel);
        if (ret >= 0) {
            ret = m_fbo.init(1,w,h);
        }

        return ret;
    }

    public int release() {
        if (m_baseShader != null) {
            m_baseShader.release();
            m_baseShader = null;
        }
        if (m_fbo != null) {
            m_fbo.release();
            m_fbo = null;
        }


        return 0;
    }

    public int render(int inTex) {
        int ret = inTex;

        // When the object is disabled, or when the draw fails, the input texture id is returned
        // unchanged, so a chain built from these objects still gets a usable texture.
        if (super.IsEnable()) {
            m_fbo.attach(0);

            if (m_listen != null) {
                m_listen.drawBefore();
            }

            if (m_baseShader.draw(inTex) >= 0) {
                if (m_listen != null) {
                    m_listen.drawEnd();
                }

                // The thumbnail is written before detach, while this framebuffer is still
                // attached.
                priWriteThumb();
                m_fbo.detach();
                ret = m_fbo.get_tex_id(0);

            } else {
                LogDebug.e(TAG, "baseShader draw err name "+super.getName());
                m_fbo.detach();
            }
        }

        return ret;
    }

    public void setTextureMat(final float[] verMat) {
        if (m_baseShader != null) {
            m_baseShader.setTextureMat(verMat);
        }
    }
    public void setTextureStyle(int style) {
        if (m_baseShader != null) {
            m_baseShader.setTextureStyle(style);
        }
    }
    public void setVertexMat(final float[] verMat) {
        if (m_baseShader != null) {
            m_baseShader.setVertexMat(verMat);
        }
    }

    public BaseRectShader getBaseRectShader() {
        return m_baseShader;
    }

    public FBOCtrl getFBO() {
        return m_fbo;
    }

    public void setBaseShader(BaseRectShader baseShader) {
        m_baseShader = baseShader;
    }

    public void setDrawCall(DrawCall listen) {
        m_listen = listen;
    }
    public void setThumb(String file) {
        m_thumbUrl = file;
    }

}
