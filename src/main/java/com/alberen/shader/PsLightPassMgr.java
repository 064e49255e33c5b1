/*
 * Chains two blend-shader passes so a texture goes through both in order, with each pass's output
 * texture id feeding the next. init builds the passes. It sets the first to effect mode 2 and the
 * second to 0, and copies the shared enable flag into each. The setters then push mode, masks,
 * opacity and enable state into the passes. The indexed setters assume init succeeded and filled
 * both slots.
 */
package com.alberen.shader;

import java.util.ArrayList;

public class PsLightPassMgr {

    private static final String TAG = "PsLightPassMgr";

    /**
     * Holds the passes in render order; getList returns this same list object.
     */
    private ArrayList<BaseObj> m_psList = new ArrayList<BaseObj>();
    private static final int PS_VALUE = 2;
    private boolean m_bEnable = true;

    public int init(int with, int height, int rotate) {
        int ret = 0;
        for (int i = 0; i < PS_VALUE; i++) {
            PhotoShopBlendShader psObj = new PhotoShopBlendShader();
            ret = psObj.init(with, height, rotate);
            // A failing pass returns its error at once, and any passes added before it stay in the
            // list.
            if (ret < 0) {
                return ret;
            }
            if (i == 0) {
                psObj.setEffectMode(2);
            } else {
                psObj.setEffectMode(0);
            }
            psObj.setEnable(m_bEnable);
            m_psList.add(psObj);
        }
        return ret;
    }

    public int render(int input) {
        int renderId = input;
        for (BaseObj obj : m_psList) {
            // With input 5, the first pass renders from 5, and the id it returns is what the
            // second pass receives; the last id is the result.
            renderId = obj.render(renderId);
        }
        return renderId;
    }

    public void setEffectMode(int mode) {
        for (int i = 0; i < PS_VALUE; i++) {
            PhotoShopBlendShader ps_shader = (PhotoShopBlendShader) m_psList.get(i);
            // Only the first pass takes the new mode; the second keeps the 0 set in init.
            if (i == 0) {
                ps_shader.setEffectMode(mode);
            }
        }
    }

    public void setEnable(boolean bEnable) {
        m_bEnable = bEnable;
        for (BaseObj obj : m_psList) {
            obj.setEnable(m_bEnable);
        }
    }

    public void setMaskTexture(int texture_name1, int texture_name2) {
        for (int i = 0; i < PS_VALUE; i++) {
            PhotoShopBlendShader ps_shader = (PhotoShopBlendShader) m_psList.get(i);
            // texture_name1 goes to the first pass and texture_name2 to the second.
            ps_shader.setTextureName(i == 0 ? texture_name1 : texture_name2);
        }
    }

    public void setOpaque(float opaque) {
        for (int i = 0; i < PS_VALUE; i++) {
            PhotoShopBlendShader ps_shader = (PhotoShopBlendShader) m_psList.get(i);
            ps_shader.setOpaque(opaque);
        }
    }

    public boolean IsEnable() {
        return m_bEnable;
    }

    public ArrayList<BaseObj> getList() {
        return m_psList;
    }

    public int release() {
        int ret = 0;
        for (BaseObj obj : m_psList) {
            obj.release();
        }
        // Clearing the list makes render return its input unchanged until init runs again; release
        // always returns 0.
        m_psList.clear();
        return ret;
    }

}
