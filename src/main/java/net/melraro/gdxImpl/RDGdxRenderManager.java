/*
 * Owns a worker thread, started in the constructor, that holds the EGL surface, the application
 * object and the list of GLTFContext instances drawn each frame. init queues creation of the EGL
 * and application objects and reports the result to the given listener. render queues renderFrame
 * through either SyncQueueEvent or AsyncQueueEvent. RDGdxRender adds and removes its contexts from
 * its own queued tasks. release queues teardown of every context and of the EGL object before
 * stopping the thread.
 */
package net.melraro.gdxImpl;

import android.content.Context;

import androidx.annotation.RequiresApi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.nativecore.utils.LogDebug;
import com.utils.thread.BaseThreadEx;

import java.util.ArrayList;

public class RDGdxRenderManager extends BaseThreadEx {
    public static final String TAG                      = "RDGdxRenderManager";
    /**
     * 初始化事件
     */
    public static final int  EVENT_INIT                 = 0;
    /**
     * 渲染事件
     */
    public static final int  EVENT_RENDER               = 1;
    /**
     * 释放事件
     */
    public static final int  EVENT_RELEASE              = 2;

    /**
     * Created in the init task and cleared on release; renderFrame draws nothing while it is null.
     */
    public AndroidEGLImpl eglImpl       = null;
    public AndroidApplicationImpl applicationImpl = null;

    // 管理的渲染实例.
    public ArrayList<GLTFContext>              contexts = new ArrayList<>();
    public RDGdxNotify.LibGdxManagerListen listener = null;

    /**
     * volatile so that a value written inside a queued load task is seen by callers of render on
     * other threads.
     */
    public volatile boolean                    loading = false;

    static {
        //静态加载so库
        try {
            // A missing library is only logged, and class initialization carries on.
            System.loadLibrary("RenderEngine"); //需要导入so库
        } catch (UnsatisfiedLinkError e) {
            LogDebug.e("error", "loadLibrary RenderEngine failed");
        }

    }

    /**
     * The thread is started here, so tasks queued by init can run as soon as they are submitted.
     */
    public RDGdxRenderManager() {
        // 直接开始运行.
        super.start();
    }

    public RDGdxNotify.LibGdxManagerListen getListener() {
        return listener;
    }

    /**
     * @param surface surface
     * @param context context
     * @param width surface width
     * @param height surface height
     * @return 0 已提交初始化, -1 参数错误
     */
    public int init(final Object surface, final Context context, final int width, final int height,
                 final RDGdxNotify.LibGdxManagerListen listen, final AndroidInput input) {
        // Validation runs at once; on -1 nothing is queued and listen is neither stored nor
        // called.
        if (width <= 0 || height <= 0) {
            return -1;
        }

        if (context == null) {
            return -1;
        }

        // 在工作线程中初始化 EGL 和 Application.
        AsyncQueueEvent(EVENT_INIT, new Runnable() {
            @Override
            @RequiresApi(api = 17)
            public void run() {
                // listener is assigned on the worker thread, so getListener can return null until
                // this task has run.
                listener = listen;

                int nResult = -1;

                eglImpl = new AndroidEGLImpl();

                // Application setup runs only if EGL init returned a value of 0 or more; either
                // failure gives one notifyMsg with what 1 and result -1, and success gives result
                // 0.
                nResult = eglImpl.init(surface, null);

                // EGL初始化成功
                if (nResult >= 0) {
                    applicationImpl = new AndroidApplicationImpl();

                    nResult = applicationImpl.init(context, width, height, input);
                }

                if (nResult < 0) {
                    listener.notifyMsg(1, -1, "gdx manager init error");
                } else {
                    listener.notifyMsg(1, 0, "gdx manager init success");
                }
            }
        });

        return 0;
    }


    @Override
    public void release() {

        SyncQueueEvent(EVENT_RELEASE, new Runnable() {
            @Override
            public void run() {
                // 清空所有的管理
                for (GLTFContext it : contexts) {
                    // Contexts are released before the EGL object they draw with.
                    it.release();
                }
                contexts.clear();
                LogDebug.i(TAG, "20210302 surfaceDestroyed m_gltfContext release");
                if (eglImpl != null) {
                    eglImpl.release();
                    eglImpl = null;
                }
            }
        });

        // 销毁线程
        super.release();
    }

    /**
     * makeCurrent comes before drawing and swapBuffers after every context, so one swap presents
     * all of them; each context's render receives what its own update returned for the same delta.
     */
    public final void renderFrame() {
        if (eglImpl != null) {
            eglImpl.makeCurrent();

            float deltaTime = Gdx.b.I();

            for (GLTFContext it : contexts) {
                it.render(it.update(deltaTime));
            }
            eglImpl.swapBuffers();
        }
    }

    public void addContext(GLTFContext context) {
        contexts.add(context);
    }

    /**
     * Removes only the first entry equal to context; breaking right after the removal keeps the
     * for-each from stepping on over the changed list.
     */
    public void removeContext(GLTFContext context) {
        for (GLTFContext it : contexts) {
            if (it.equals(context)) {
                contexts.remove(it);
                break;
            }
        }
    }

    /**
     * 如果存在于渲染线程中,需要同歩渲染,Render
     */
    public boolean render(boolean isImmediateExecute, final Object finishNotify) {
        // Immediate requests are refused with false while a load is running. The asynchronous path
        // ignores loading, always queues, and after drawing calls notifyRenderComplete with
        // finishNotify if a listener is set.
        if (isImmediateExecute) {
            if (loading) {
                Gdx.app.d(TAG, "isLoading not render");
                return false;
            }
            // 直接同步请求渲染.
            SyncQueueEvent(EVENT_RENDER, new Runnable() {
                @Override
                public void run() {
                    RDGdxRenderManager.this.renderFrame();
                }
            });
        } else {
            // 异步提交,
            AsyncQueueEvent(EVENT_RENDER, new Runnable() {
                @Override
                public void run() {
                    RDGdxRenderManager.this.renderFrame();
                    if (listener != null) {
                        listener.notifyRenderComplete(finishNotify);
                    }
                }
            });
        }
        return true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean bLoading) {
        this.loading = bLoading;
    }
}
