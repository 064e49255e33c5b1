/*
 * Keeps an ordered list of render objects and chains them. render feeds each object's output
 * texture into the next one and returns the last output, or the input id unchanged when the list
 * is empty. Objects handed to add are owned here and are released by remove or release.
 */
package com.alberen.shader;

import java.util.ArrayList;

/*
管理shaderItem 约定 add添加的接口 在使用时将使用 时释放接口
 */
public class BaseObjMgr {
    private static final String TAG = "BaseObjMgr";
    private ArrayList<BaseObj> m_list = new ArrayList<BaseObj>();

    // 释放并从list中删除
    private void priRemove(BaseObj shader) {
        if (shader != null) {
            shader.release();
            m_list.remove(shader);
        }
    }

    public void add(BaseObj shader) {
        if (shader != null) {
            m_list.add(shader);
        }
    }

    public void release() {
        for(BaseObj item: m_list)
        {
            item.release();
        }
        // Clearing after the release loop leaves the manager empty and reusable, with no released
        // objects still in it.
        m_list.clear();
    }

    public int render(int txtId) {
        int tex_id = txtId;

        for(BaseObj item: m_list)
        {
            tex_id = item.render(tex_id);
        }

        return tex_id;
    }

    public void add(ArrayList<BaseObj> shaders) {
        if (shaders != null) {
            for(BaseObj item: shaders)
            {
               m_list.add(item);
            }
        }
    }

    public void remove(BaseObj shader) {
        priRemove(shader);
    }


}
