/*
 * Wraps one named glTF scene whose lifetime is driven through an RDGdxRenderManager work queue.
 * load stores the manager and listener, then queues a task that tears down any previous
 * GLTFContext, builds and loads a new one, registers it with the manager and reports through the
 * listener. refresh and the setters queue small tasks that act on whatever context exists when
 * they run. release, refresh and the setters do nothing until load has stored a manager. state
 * stays -1 until a load succeeds, so isLoaded reflects only completed loads.
 */
package net.melraro.gdxImpl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SerializationException;

import net.melraro.gltf.loaders.exceptions.GLTFIllegalException;

public class RDGdxRender {
    public static final String TAG = "RDGdxRender";
    /**
     * 工作线程事件类型
     */
    public static final int EVENT_TEXTURE_PATH                          = RDGdxNotify.EVENT_TEXTURE_PATH;
    public static final int EVENT_LOAD                                  = RDGdxNotify.EVENT_LOAD;
    public static final int EVENT_RELEASE                               = RDGdxNotify.EVENT_RELEASE;
    public static final int EVENT_UPDATE                                = RDGdxNotify.EVENT_UPDATE;
    /**
     * Event id used only by setPixelSize; unlike the others it has no counterpart in RDGdxNotify.
     */
    public static final int EVENT_PIXEL_SIZE                            = 104;

    public String                      name = "";
    // 加载线程消息注册
    public  RDGdxNotify.LibGdxInstanceListen   instanceListener = null;

    /**
     * -1 means no loaded context; a successful load copies context.getState() here, and isLoaded
     * treats any positive value as loaded.
     */
    public int                  state = -1;

    public GLTFContext          context = null;

    /**
     * Set by load; the queued tasks reach the manager through this field.
     */
    public RDGdxRenderManager  manager = null;

    public RDGdxRender(String szName) {
        name = szName;
    }

    public int getState() {
        return state;
    }

    public boolean isLoaded() {
        return state > 0;
    }

    /**
     * 加载示例
     *
     * @param manager manager
     * @param szConfigFile 加载的json,资产描述文件
     * @param listener 通知回调
     * @return 0 成功
     */
    public int load(RDGdxRenderManager manager,
                   String szConfigFile,
                   RDGdxNotify.LibGdxInstanceListen listener) {
        // Both checks return -1 at once without queuing anything, so no listener callback follows.
        if (null == manager) {
            return -1;
        }

        if (null == listener) {
            return -1;
        }

        this.manager = manager;
        this.instanceListener = listener;

        // Returning 0 only means the task was submitted; the outcome arrives later through
        // instanceListener as EVENT_LOAD with CODE_NONE or CODE_ERROR.
        manager.AsyncQueueEvent(EVENT_LOAD, new Runnable() {

            @Override
            public void run() {
                // The loading flag stays set for the whole task, so immediate render requests on
                // the manager return false while the context is being swapped; it is cleared at
                // the end of the task.
                RDGdxRender.this.manager.setLoading(true);

                // On a reload the old context is released and unregistered first, so the manager's
                // list never holds a released context.
                if (context != null) {
                    context.release();
                    RDGdxRender.this.manager.removeContext(context);
                    context = null;
                    state = -1;
                }

                context = new GLTFContext();

                int result = -1;

                // The engine listener forwards detect-info requests to the manager's listener,
                // looking it up at call time rather than capturing it now.
                result = context.init(new RDEngineListen() {
                    @Override
                    public byte[] getDetectInfo(int nIndex) {
                        return RDGdxRender.this.manager.getListener().getDetectInfo(nIndex);
                    }
                }, true);

                // On init failure the context is dropped and result stays negative, so the shared
                // check below sends the Load Error message.
                if (result < 0) {
                    context.release();
                    context = null;
                    if (Gdx.app != null) {
                        Gdx.app.f(TAG, "init error");
                    }
                } else {
                    // The three caught exception types from scene loading become result -1 and
                    // take the same failure path; other exceptions are not caught here.
                    try {
                        result = context.loadSceneManager(szConfigFile);
                    } catch (SerializationException e) {
                        Gdx.app.f("error ", " SerializationException ");
                        result = -1;
                    } catch (GdxRuntimeException e) {
                        Gdx.app.f("error ", " GdxRuntimeException ");
                        result = -1;
                    } catch (GLTFIllegalException e) {
                        Gdx.app.f("error ", " GLTFIllegalException ");
                        result = -1;
                    }

                    if (result < 0) {
                        context.release();
                        context = null;
                        if (Gdx.app != null) {
                            Gdx.app.f(TAG, "loadSceneManager error");
                        }
                    } else {
                        // state is copied before the context is added to the manager; the listener
                        // then gets EVENT_LOAD with CODE_NONE, followed by EVENT_UPDATE whose
                        // result argument carries the detect style value instead of a status code.
                        state = context.getState();
                        instanceListener.notifyMsg(name, EVENT_LOAD, RDGdxNotify.CODE_NONE, "Load Success");
                        RDGdxRender.this.manager.addContext(context);
                        //通知检测样式
                        int nGroup = context.getDetectStyle();
                        instanceListener.notifyMsg(name, EVENT_UPDATE, nGroup, "detect style");
                    }

                }

                // One error report covers both the init failure and the scene-load failure.
                if (result < 0) {
                    instanceListener.notifyMsg(name, EVENT_LOAD, RDGdxNotify.CODE_ERROR, "Load Error");
                }

                RDGdxRender.this.manager.setLoading(false);
            }
        });

        return 0;
    }

    public void release() {
        if (manager != null) {
            // Teardown goes through SyncQueueEvent, while every other task in this class uses
            // AsyncQueueEvent.
            manager.SyncQueueEvent(EVENT_RELEASE, new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        context.release();
                        manager.removeContext(context);
                        context = null;
                        state = -1;
                    }
                }
            });
        }
    }

    public void refresh() {
        if (manager != null) {
            // Values are captured now and applied when the task runs; if no context exists by
            // then, because a load has not finished or has failed, the request is dropped without
            // notice.
            manager.AsyncQueueEvent(EVENT_UPDATE, new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        context.refresh();
                    }
                }
            });
        }
    }

    public void setSpeed(final float speed) {
        if (manager != null) {
            manager.AsyncQueueEvent(EVENT_UPDATE, new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        context.setSpeed(speed);
                    }
                }
            });
        }
    }

    public void setVolume(final float volume) {
        if (manager != null) {
            manager.AsyncQueueEvent(EVENT_UPDATE, new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        context.setVolume(volume);
                    }
                }
            });
        }
    }

    public void setPerform(final boolean bPerform) {
        if (manager != null) {
            manager.AsyncQueueEvent(EVENT_UPDATE, new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        context.setPerform(bPerform);
                    }
                }
            });
        }
    }

    public void setPixelSize(final int left, final float size) {
        if (manager != null) {
            manager.AsyncQueueEvent(EVENT_PIXEL_SIZE, new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        context.setPixelSize(left, size);
                    }
                }
            });
        }
    }

    public void setTexturePath(final String szTexturePath) {
        if (manager != null) {
            manager.AsyncQueueEvent(EVENT_TEXTURE_PATH, new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        context.setTexturePath(szTexturePath);
                    }
                }
            });
        }
    }

    public void setValue(final float nValue) {
        if (manager != null) {
            manager.AsyncQueueEvent(EVENT_UPDATE, new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        context.setValue(nValue);
                    }
                }
            });
        }
    }

    public void setSecondValue(final float nValue) {
        if (manager != null) {
            manager.AsyncQueueEvent(EVENT_UPDATE, new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        context.setSecondValue(nValue);
                    }
                }
            });
        }
    }
}
