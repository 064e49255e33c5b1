/*
 * Supplies the background texture for each frame: the stored texture as is or, with blur switched
 * on, a blurred copy merged with the original by a cover-mask pass over the caller's input
 * texture. Blur on needs init to have run first, since that path uses the helpers created there.
 */
package com.alberen.shader;

/*
背景处理
 */
public class BackgroundProc {
    private int m_BgTexId = -1;
    private BlurPassMgr m_blurMgr;
    private CoverMaskShader m_coverMaskShader;
    private boolean m_bUseBlurBg = false;
    private static final String TAG = "BackgroundProc";

    public int init(int shaderMode, int w, int h, int texId) {
        int ret = 0;
        m_BgTexId = texId;

        // Blur and mask work at half size, so 1280x720 becomes 640x360, and the same factor 2 is
        // handed to the blur manager as its stride.
        int scale = 2;
        int new_w = w / scale;
        int new_h = h / scale;

        if (m_blurMgr == null) {

            m_blurMgr = new BlurPassMgr();
            ret = m_blurMgr.init(2, shaderMode, new_w, new_h);
            if (ret < 0) {
                return ret;
            }

            m_blurMgr.setStride(scale);
        }

        if (m_coverMaskShader == null) {
            m_coverMaskShader = new CoverMaskShader();
            ret = m_coverMaskShader.init(shaderMode, new_w, new_h);

        }

        return ret;
    }


    public int render(int inTxtId) {

        int tex_id = m_BgTexId;
        if (m_bUseBlurBg) {

            int blurTex = m_blurMgr.render(m_BgTexId);

            m_coverMaskShader.setTextureId(blurTex, m_BgTexId);

            tex_id = m_coverMaskShader.render(inTxtId);
        }

        return tex_id;
    }


    public int release() {
        return 0;
    }

    public void setUseBlurBg(boolean bBlur) {
        m_bUseBlurBg = bBlur;
    }

}
