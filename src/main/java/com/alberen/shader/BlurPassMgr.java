/*
 * Builds a chain of equal-sized blur passes and renders a texture through them in order, each pass
 * taking the previous one's output. Enable state and stride are stored here; the setters push them
 * to existing passes at once, and init gives them to passes it creates later.
 */
package com.alberen.shader;

import java.util.ArrayList;

/*
模糊参数管理
 */
public class BlurPassMgr {
    private ArrayList<BaseObj> m_blurList = new ArrayList<>();
    private static final String TAG="BlurPassMgr";
    private boolean m_bEnable = true;
    private int m_stride = 5;

    public int init(int passNum, int shaderMode, int width, int height) {

        int ret = 0;
        // If one pass fails to init, the passes already built stay in the list and the error is
        // returned. A passNum of 0 returns 0 with an empty chain, so render passes the input
        // through unchanged.
        for (int i = 0; i < passNum; i++) {
            BlurPass pass_x = new BlurPass();
            ret = pass_x.init(shaderMode, width, height);
            if (ret < 0)
                return ret;

            pass_x.setEnable(m_bEnable);
            pass_x.setStride(m_stride);
            m_blurList.add(pass_x);
        }

        return ret;
    }

    public int render(int inTxtId) {
        int tex_id = inTxtId;
        for (BaseObj blur: m_blurList) {
            tex_id = blur.render(tex_id);
        }

        return tex_id;
    }

    public void setEnable(boolean bEnable) {
        m_bEnable = bEnable;
        for (BaseObj blur: m_blurList) {
            blur.setEnable(m_bEnable);
        }
    }

    public void setStride(int stride) {
        m_stride = stride;

        for (BaseObj blur: m_blurList) {
            BlurPass blurPass = (BlurPass)blur;
            blurPass.setStride(stride);
        }
    }

    public boolean IsEnable() {
        return m_bEnable;
    }

    public ArrayList<BaseObj> getList() {
        return m_blurList;
    }

    public int release() {
      for (BaseObj blur: m_blurList) {
          blur.release();
      }
      m_blurList.clear();
      return 0;
    }
}
