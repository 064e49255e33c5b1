/*
 * Shares one GL renderer across callers identified by integer ids, counting them in two sets.
 * activeIds holds every caller, and foregroundIds holds those currently in the foreground. The EGL
 * context is destroyed when foregroundIds empties and recreated when a caller returns to it. The
 * first caller initializes the renderer and the last one releases it, while the same object is
 * kept for reuse.
 */
package com.bralefen.video_render;

import com.bribenor.BaseGLRenderer;
import com.bribenor.BaseGLThread;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SingleBaseGlRenderer extends BaseGLRenderer  {
    public static SingleBaseGlRenderer instance = null;
    public static BaseGLThread.BaseGLThreadListener glThreadListener = new BaseGLThread.BaseGLThreadListener() {
        @Override
        public void onGLThreadExiting() { }
    };

    public Set<String> foregroundIdSet;
    public Set<String> foregroundIds = Collections.synchronizedSet(foregroundIdSet = new HashSet<String>());
    public Set<String> activeIdSet;
    public Set<String> activeIds = Collections.synchronizedSet(activeIdSet = new HashSet<String>());

    public static SingleBaseGlRenderer getInstance(int id) {
        if (instance == null) {
            instance = new SingleBaseGlRenderer();
        }

        //第一个负责创建绘制线程
        if (instance.activeIds.isEmpty()) {
            // If init fails, the instance is released and nulled, so the caller gets null.
            int ret = instance.init(true, glThreadListener, null);
            if(ret < 0){
                instance.release();
                instance = null;
            }else{
                instance.activeIds.add(String.valueOf(id));
                instance.foregroundIds.add(String.valueOf(id));
            }
        } else {
            // add returns false for an id already held, so a duplicate call leaves the foreground
            // set alone.
            if (instance.activeIds.add(String.valueOf(id))) {
                instance.onForeground(id);
            }
        }
        return instance;
    }

    public static void releaseInstance(int id) {
        if (instance != null) {
            instance.onBackground(id);
            // With ids 1 and 2 held, releasing 1 leaves both sets non-empty; releasing 2 then
            // destroys the EGL context and releases the renderer.
            if (instance.activeIds.remove(String.valueOf(id))) {
                if (instance.activeIds.isEmpty()) {
                    instance.foregroundIds.clear();
                    instance.release();
                }
            }
        }
    }

    public void onBackground(int id) {
        if (foregroundIds.remove(String.valueOf(id))) {
            if (foregroundIds.size() == 0) {
                onDestroyEglContext();
            }
        }
    }

    public void onForeground(int id) {
        if (foregroundIds.isEmpty()) {
            onCreateEglContext();
        }
        foregroundIds.add(String.valueOf(id));
    }
}
