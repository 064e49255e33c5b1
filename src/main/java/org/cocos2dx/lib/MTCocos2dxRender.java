/*
 * Drives a cocos2d renderer on the thread started by MTThreadHandler.begin: initRender creates the
 * EGL context, the renderer and an executor, and runGamesWithSurfaces wraps each output
 * SurfaceTexture in an EGL window surface and starts a script. Public methods post work with
 * runSyncTask or queueEvent, and the private onHandle* methods do it on the render thread, reached
 * through the static invoke* helpers. Frames come either from MSG_DRAW_FRAME messages posted by a
 * periodic executor task or, in sync mode, only from drawFrame. Expected order is initRender,
 * runGames, pause/resume as needed, stopGames, then stopRender. Failures reach the listener as
 * run-status id 4096.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.welsatix.face.MTFaceInfo;
import com.welsatix.glesutils.EglSurfaceBase;
import com.welsatix.glesutils.MTGLESManager;
import com.welsatix.glesutils.WindowSurface;
import com.welsatix.thread.MTExecutor;
import com.welsatix.thread.MTThreadHandler;
import com.welsatix.utils.MTArea;
import com.welsatix.utils.MTAreaF;
import com.welsatix.utils.MTFileUtils;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTRunState;
import com.welsatix.utils.MTSize;
import com.welsatix.utils.MTStringUtils;
import com.welsatix.utils.MTSystemInfo;
import com.welsatix.utils.MTUtils;
import com.welsatix.view.MTSurfaceTextureEx;
import com.nativecore.utils.LogDebug;
import com.utils.base.SScaleProc;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the handle-message listener in initRender, so onHandleMessage receives the
 * messages sent to this thread's handler, including the periodic draw requests.
 */
@SuppressLint("NewApi")
public class MTCocos2dxRender extends MTThreadHandler implements MTThreadHandler.HandleMessageListener {
    // ===========================================================
    // Constants
    // ===========================================================
    private final static String TAG = "MTCocos2dxRender";
    /**
     * State values shared by m_RunState and m_GameState and tested through the MTRunState helpers.
     * MSG_DRAW_FRAME is the only message what that onHandleMessage acts on.
     */
    private static final int RENDER_STATE_NONE = 0;
    private static final int RENDER_STATE_STARTED = 1;
    private static final int RENDER_STATE_READY = 2;
    private static final int RENDER_STATE_SYNC_WAIT = 3;
    private static final int RENDER_STATE_RUNNING = 4;
    private static final int RENDER_STATE_PAUSED = 5;
    private static final int RENDER_STATE_STOPPED = 6;
    private static final int MSG_DRAW_FRAME = 7;
    private static final int MSG_RESERVED = 8;
    /**
     * Render-side state. initRender, runGamesWithSurfaces, resumeRender, pauseRenderWithFlag and
     * the init/stop handlers write it. onHandleDrawFrame refuses to draw unless it reads as
     * running.
     */
    private int m_RunState = RENDER_STATE_NONE;
    /**
     * Game-side state. The pause, resume and stop handlers write it, and so does run-status
     * message 3 from the renderer. doRunScript and resume decide on it.
     */
    private int m_GameState = RENDER_STATE_NONE;
    /**
     * Frame period in nanoseconds, since setAnimationIntervalSeconds multiplies seconds by 1e9;
     * 33333333 ns is about 1/30 s. It is static, so every instance shares it. It is only read when
     * the periodic draw task is scheduled, so a change applies at the next run or resume.
     */
    private static long animationInterval = 33333333L;
    public static final Object lock = new Object();
    /**
     * Process-wide counters handed out by getRenderIndex and getLayerIndex.
     */
    private static int m_RenderIndex;
    private static int m_LayerIndex;

    // ===========================================================
    // Fields
    // ===========================================================
    private MTGLESManager   m_GLESMgr;
    /**
     * Created in onHandleInitRender and set to null in onHandleStopRender. Every render-thread
     * handler null-checks it, so calls after stop turn into no-ops or error codes.
     */
    private Cocos2dxRenderer     m_Cocos2dRenderer;
    /**
     * One EGL window surface per output SurfaceTexture, drawn in list order each frame. It is null
     * before games run and after pause with window destruction or stop.
     */
    private ArrayList<WindowSurface> m_EglWindowSurfaceList;
    /**
     * Hand-off slot: the create task running on the render thread stores the new texture here, and
     * createInputSurface takes it out and clears it.
     */
    private MTSurfaceTextureEx   m_InputSurfaceTexture;
    /**
     * Held weakly so this renderer does not keep the Context alive. initRender fails with -16 if
     * the Context has already been collected.
     */
    private WeakReference<Context> m_pContext;
    /**
     * Render area set by initRender; onSurfaceChanged resizes it. Its size becomes the buffer size
     * of each new window surface and the image size used in touch mapping.
     */
    private MTArea m_Area;
    /**
     * Fallback window size for touch mapping in onTouchEvent when no render listener is set.
     */
    private MTSize m_Size;
    /**
     * Full game-list JSON from parseGameList; onHandleStopGames clears it.
     */
    private String m_GameJson ;
    /**
     * When true, run and resume post with runSyncTask and no periodic draw task is scheduled, so
     * frames appear only through drawFrame.
     */
    private boolean m_IsSync = false;
    private Object  m_SyncLock = new Object();
    private boolean m_IsHelperStarted = false;

    /**
     * Volatile because the executor's periodic task reads it as well as the thread that called
     * initRender.
     */
    private volatile Handler             m_Handler;

    private Object                m_RenderTarget;
    /**
     * Every input SurfaceTexture created through createInputSurface. Textures stay here until
     * destroyInputSurfaceTexture or stopRender releases them, and they are the source of the
     * texture list JSON (notify id 48).
     */
    private ArrayList<MTSurfaceTextureEx> m_SurfaceTextureList = new ArrayList<>();
    /**
     * Runs the periodic task that posts MSG_DRAW_FRAME when not in sync mode. Pause and stop
     * unschedule it, and stopRender releases it.
     */
    private MTExecutor m_Executor;
    /**
     * Counts successful runs of games; only logged.
     */
    private int         m_GamesIndex = 0;
    /**
     * Running counter passed to the renderer modulo the surface count. Run and resume reset it to
     * 0, and each drawn surface increments it.
     */
    private int         m_EglWindowSurfaceIndex = 0;
    /**
     * Mode handed to SScaleProc when touch points are mapped; setScaleMode changes it.
     */
    private int         m_ScaleMode = 2;

    /**
     * Passed to the renderer in onHandleInitRender, so renderer callbacks arrive here and are
     * forwarded to m_ListenerRef and m_Listeners.
     */
    private MTCocos2dxRenderListenerEx m_ListenerEx = new MTCocos2dxRenderListenerEx();
    // Empty until setRenderListener, so callbacks before it read a null listener.
    private WeakReference<MTCocos2dxRenderListener> m_ListenerRef = new WeakReference<>(null);
    /**
     * Extra listeners that receive only run-status events. Access is synchronized on the list
     * itself, and onHandleStopGames clears it.
     */
    private ArrayList<MTCocos2dxRenderListener> m_Listeners = new ArrayList<>();

    /**
     * Layer setup filled by loadLayerConfig and parseGameList and reset by onHandleStopGames.
     */
    private int m_LayerCount = 0 ;
    private ArrayList<MTCocos2dxLayerInfo> m_LayerInfos = new ArrayList<>();

    /**
     * One layer entry. The defaults are id 0 and mirrored, but every parse path sets mirror
     * explicitly.
     */
    public class MTCocos2dxLayerInfo
    {
        public int layerId = 0 ;
        public boolean mirror = true;
    }

    //==================================
    //callBack
    //==================================
    public static int sendCallbackJson(String method, int errcode, String errmsg, String params, int timeout){
        // Builds an object with method, errcode and, only when non-empty, errmsg and params.
        // params goes in as a string value, not as a nested object. It returns -19 for an empty
        // method, -16 if building the JSON throws, and otherwise whatever Cocos2dxRenderer.d
        // returns for the string and timeout.
        if (!MTUtils.isValidString(method)) return -19;
        JSONObject json = null ;
        try {
            JSONObject json_ret = new JSONObject();
            json_ret.put("method", method);
            json_ret.put("errcode", errcode);
            if (MTUtils.isValidString(errmsg))  json_ret.put("errmsg", errmsg);
            if (MTUtils.isValidString(params)) json_ret.put("params", params);

            json = json_ret ;

        } catch (JSONException e) {
            e.printStackTrace();
            return -16;
        }
        return Cocos2dxRenderer.d(json != null? json.toString() : null, timeout);
    }

    // ===========================================================
    // Inner
    // ===========================================================
    public class MTCocos2dxRenderListenerEx implements MTCocos2dxRenderListener{
        // ===========================================================
        // Methods
        // ===========================================================
        public void setAnimationInterval(long per){
            // Writes the static frame period shared by all instances; the value is taken as
            // nanoseconds.
            animationInterval = per;
            MTLog.i(TAG, "listener setAnimationInterval:"+getAnimationInterval());
        }

        @Override
        public int a(String strMsgId, int value) {
            // Each forwarding callback reads the weak reference afresh. If setRenderListener was
            // never called or the listener was collected, it returns 0 or null instead of calling
            // anything.
            MTCocos2dxRenderListener renderListener = m_ListenerRef.get();
            return renderListener != null? renderListener.a(strMsgId, value) : 0;
        }

        //获取屏幕信息
        @Override
        public MTSize b() {
            MTCocos2dxRenderListener renderListener = m_ListenerRef.get();
            return renderListener != null? renderListener.b() : null;
        }

        @Override
        public float[] c(int facePointsFlag) {
            // Answered locally from Cocos2dxHelper rather than the listener. Flags 1, 2 and 8 each
            // pick one helper call; any other flag, including combined bits, returns null.
            float[] r = null;
            LogDebug.i(TAG, "onGetSensorValues flags:"+facePointsFlag);
            switch (facePointsFlag) {
                case 1:
                    r = Cocos2dxHelper.B();
                    break;
                case 2:
                    r = Cocos2dxHelper.n();
                    break;

                case 8:
                    r = Cocos2dxHelper.v();
                    break;
                    default: break;
            }
            return r;
        }

        @Override
        public float [] g(int facePointsFlag) {
            // Forwarded to the listener; returns null when there is none.
            MTCocos2dxRenderListener renderListener = m_ListenerRef.get();
            LogDebug.i(TAG, "onGetFacePoints flags:"+facePointsFlag);
            return renderListener != null? renderListener.g(facePointsFlag) : null;
        }

        @Override
        public MTFaceInfo d(int i) {
            // Forwarded to the listener with the same index; returns null when there is none.
            MTCocos2dxRenderListener renderListener = m_ListenerRef.get();
            LogDebug.i(TAG, "onGetFaceInfo flags:"+i);
            return renderListener != null? renderListener.d(i) : null;
        }

        private String buildTextureListJson() {
            // Produces {"texList":[...]} with texId, width and height for every texture that has
            // received its first frame. Any JSONException makes the whole result null.
            JSONObject jsonRet = null;
            try {
                jsonRet = new JSONObject();

                JSONArray textureArray = new JSONArray();
                MTSurfaceTextureEx surfaceTextureEx = null;

                for (int i = 0; i < m_SurfaceTextureList.size(); i++) {
                    surfaceTextureEx = m_SurfaceTextureList.get(i);

                    if (surfaceTextureEx != null && surfaceTextureEx.isFirstFrameAvailable()) {
                        JSONObject texture = new JSONObject();
                        texture.putOpt("texId", surfaceTextureEx.getTextureId());
                        texture.putOpt("width", surfaceTextureEx.getTextureSize().getWidth());
                        texture.putOpt("height", surfaceTextureEx.getTextureSize().getHeight());

                        // The array index follows the position in m_SurfaceTextureList, so a
                        // texture without a first frame leaves a null slot before later entries.
                        // For example, if only the texture at position 1 is ready, the array is
                        // [null, {...}].
                        textureArray.put(i, texture);
                    }
                }

                jsonRet.putOpt("texList", textureArray);
            } catch (JSONException e) {
                jsonRet = null;

                e.printStackTrace();
            }

            return jsonRet != null ? jsonRet.toString() : null;
        }

        private String buildSystemInfoJson() {
            String infoJson = null;

            try {
                // Works on a copy of the shared MTSystemInfo instance, so replacing the resolution
                // with the listener's b() value leaves the instance itself unchanged. Any
                // exception makes the result null.
                MTSystemInfo systemInfo = MTSystemInfo.getInstance(m_pContext.get());
                if (systemInfo != null) {
                    MTSystemInfo systemInfoCopy = new MTSystemInfo();
                    systemInfoCopy.set(systemInfo);

                    MTCocos2dxRenderListener renderListener = m_ListenerRef.get();
                    if (renderListener != null) {
                        MTSize rendererResolution = renderListener.b();

                        systemInfoCopy.resolution.set(rendererResolution);
                    }

                    infoJson = MTSystemInfo.serialInfo(systemInfoCopy);
                }
            } catch (Exception e) {
                infoJson = null;

                e.printStackTrace();
            }

            return infoJson;
        }

        @Override
        public String f(String strMsg, int notifyId) {
            MTCocos2dxRenderListener renderListener = m_ListenerRef.get();
            MTLog.i(TAG, "OnCommonNotify strMsg:"+strMsg+" , flags:"+notifyId);

            String notifyMsg =  null;
            // Id 48 answers with the input texture list and id 64 with the system info JSON, both
            // built here. Every other id goes to the listener, or returns null without one.
            switch (notifyId) {
                case 48: {
                    notifyMsg = buildTextureListJson();
                    break;
                }

                case 64: {
                    notifyMsg = buildSystemInfoJson();
                    break;
                }

                default: {
                    notifyMsg = renderListener != null? renderListener.f(strMsg, notifyId) : null;
                    break;
                }
            }

            return notifyMsg;
        }

        @Override
        public int e(int i, int i1, String s) {
            MTCocos2dxRenderListener renderListener = m_ListenerRef.get();
            MTLog.i(TAG, "onRunStatusNotify msgId:"+i+" , msgValue:"+i1+", msgDesc:"+s);
            // Message 3 is the only one that changes state: it marks the games as running, which
            // doRunScript requires. The primary listener's return value is the result, and the
            // extra listeners are called with the same arguments but their results are ignored.
            if (i == 3){
                m_GameState = RENDER_STATE_RUNNING;
            }
            int ret = renderListener != null? renderListener.e(i, i1, s) : 0;
            // Held on the same lock as addListener and removeListener, so the list cannot change
            // during the loop. Null entries are skipped.
            synchronized (m_Listeners) {
                for (int j = 0; j < m_Listeners.size(); j++) {
                    MTCocos2dxRenderListener temp = m_Listeners.get(j);
                    if (temp != null) {
                        temp.e(i, i1, s);
                    }
                }
            }
            return ret;
        }
    }

    // ===========================================================
    // Constructors
    // ===========================================================
    public MTCocos2dxRender(Context context) {
        // Only stores the context. initRender must run before any other call, because m_Area and
        // the thread handler are unset until then.
        m_pContext = new WeakReference<>(context);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public static long getAnimationInterval() {
        return animationInterval;
    }

    public static void setAnimationIntervalSeconds(float per){
        // Converts seconds to nanoseconds with a float multiply and truncation, e.g. 0.02 s
        // becomes 20000000.
        animationInterval = (long) (per * 1E09F);
        MTLog.i(TAG, "setAnimationInterval:"+animationInterval);
    }

    // ==============================================================
    // Method For/From SuperClass/Interface
    // ==============================================================
    @Override
    public int onHandleMessage(Message msg) {
        // Draw requests from the periodic task pass time -1, unlike drawFrame, which passes the
        // caller's time. The return value is always 0, whatever the draw returned.
        switch (msg.what) {
            case MSG_DRAW_FRAME: {
                onHandleDrawFrame(-1L);
                break;
            }
            default: {
                MTLog.i(TAG, "onHandleMessage unkown, msg.what:" + msg.what);
                break;
            }
        }
        return 0;
    }

    // ==========================================================
    // Static function
    // ==========================================================
    public static synchronized int getRenderIndex(){
        // Post-increment: the first call returns 0, the next 1, and so on. The static synchronized
        // method keeps concurrent callers from getting the same value.
        return m_RenderIndex ++;
    }

    public static synchronized int getLayerIndex(){
        return m_LayerIndex ++;
    }
    //==========================================================
    // Methods
    //==========================================================
    private ArrayList<WindowSurface> createWindowSurfaces(ArrayList<MTSurfaceTextureEx> surfaceTextureList) {
        // All or nothing. If any surface fails, those already built are released and null is
        // returned, so callers never hold a partial list. An empty input list yields an empty
        // list, not null.
        if (surfaceTextureList == null) return null;

        ArrayList<WindowSurface> eglSurfaceList = new ArrayList<>();
        WindowSurface eglSurface = null;
        for (int i = 0; i < surfaceTextureList.size(); i ++) {
            eglSurface = createWindowSurface(surfaceTextureList.get(i).getSurfaceTexture());
            if (eglSurface == null){
                MTLog.e(TAG, "creatEglSurfaceList create surface failed");
                destroyWindowSurfaces(eglSurfaceList);
                return null;
            }
            eglSurfaceList.add(eglSurface);
        }
        return eglSurfaceList;
    }

    private WindowSurface createWindowSurface(SurfaceTexture surfaceTexture){
        // A null texture yields null, which makes createWindowSurfaces undo the whole batch.
        if (surfaceTexture == null) {
            MTLog.e(TAG, "creatEglSurface aready surface texture");
            return null;
        }

        MTLog.i(TAG, "creatEglSurface entry");
        // The buffer takes the current render area size, so a resize through onSurfaceChanged only
        // affects surfaces created after it. The new surface is left current on the EGL context.
        surfaceTexture.setDefaultBufferSize(m_Area.getWidth(), m_Area.getHeight());

        Surface windowSurface = new Surface(surfaceTexture);
        WindowSurface eglSurface = new WindowSurface(m_GLESMgr.getEglCore(), windowSurface, true);
        eglSurface.makeCurrent();
        return eglSurface;
    }

    private int destroyWindowSurface(WindowSurface surface) {
        if (surface != null) {
            MTLog.i(TAG, "destroyEglSurface entry");
            surface.release();
        }

        return 0;
    }

    private int destroyWindowSurfaces(ArrayList<WindowSurface> surfaceList) {
        if (surfaceList != null) {
            // Releases each surface and then empties the list object itself. Callers that keep the
            // reference see it empty, and they also set their field to null.
            for (int k = 0; k < surfaceList.size(); k++) {
                WindowSurface eglSurface = surfaceList.get(k);
                if (eglSurface != null) destroyWindowSurface(eglSurface);
            }

            surfaceList.clear();
        }
        return 0;

    }

    public final MTSurfaceTextureEx createInputSurface() {
        MTLog.i(TAG, "createInputSurface entry");
        // Returns null before initRender has set a run state. Otherwise the texture is created on
        // the render thread.
        if(!MTRunState.isInit(m_RunState)) return null;
        runSyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = invokeCreateSurfaceTexture(MTCocos2dxRender.this);
                if (ret != 0) MTCocos2dxRender.invokeOnError(MTCocos2dxRender.this, ret, "onHandleCreateSurfaceTexture failed");
            }
        });

        // Reading the slot right after runSyncTask depends on the task having finished by then.
        // Clearing it means a failed later create cannot hand back this same texture again.
        if (m_InputSurfaceTexture != null) {
            MTSurfaceTextureEx texture = m_InputSurfaceTexture;
            m_InputSurfaceTexture = null;
            return texture;
        }

        return null;
    }

    public static int invokeCreateSurfaceTexture(MTCocos2dxRender render) {
        return render.onHandleCreateSurfaceTexture();
    }

    public static int invokeDestroySurfaceTexture(MTCocos2dxRender render, MTSurfaceTextureEx surfaceTexture) {
        return render.onHandleDestroySurfaceTexture(surfaceTexture);
    }

    private int onHandleCreateSurfaceTexture() {
        // The renderer check comes first, so after stopRender has cleared both the renderer and
        // the texture list this returns -21 before it touches the list.
        if (m_Cocos2dRenderer == null) return -21;
        if (!MTRunState.isInit(m_RunState)) return -21;

        // The frame-available callback is delivered on m_Handler and only logs.
        MTSurfaceTextureEx surfaceTexture = new MTSurfaceTextureEx(1);
        int ret = surfaceTexture.setOnFrameAvailableListener(new MTSurfaceTextureEx.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                MTLog.i(TAG, "Input SurfaceTexture onFrameAvailable");
            }

        }, m_Handler);
        // On success the texture is marked mirrorable and tracked for the texture list and for
        // release at stop. On failure it is released at once and nothing keeps it.
        if (ret == 0) {
            surfaceTexture.setIsCanMirror(true);
            m_SurfaceTextureList.add(surfaceTexture);
            m_InputSurfaceTexture = surfaceTexture;
        }

        if (ret != 0) surfaceTexture.release();

        return ret;
    }

    private int onHandleDestroySurfaceTexture(MTSurfaceTextureEx surfaceTexture) {
        if (m_Cocos2dRenderer == null) return -21;
        if (!MTRunState.isInit(m_RunState)) return -21;

        // A texture not in the list is still released, and a null one is ignored; either way the
        // result is 0.
        if (surfaceTexture != null) {
            m_SurfaceTextureList.remove(surfaceTexture);
            surfaceTexture.release();
        }

        return 0;
    }

    public int destroyInputSurfaceTexture(final MTSurfaceTextureEx surfaceTexture) {
        MTLog.i(TAG, "destroyInputSurfaceTexture entry");

        // Returns 0 once the task is posted. A failure inside it surfaces only through the
        // listener as error 4096.
        if(!MTRunState.isInit(m_RunState)) return -21;
        runSyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = invokeDestroySurfaceTexture(MTCocos2dxRender.this, surfaceTexture);
                if (ret != 0) MTCocos2dxRender.invokeOnError(MTCocos2dxRender.this, ret, "onHandleDestroySurfaceTexture failed");
            }
        });

        return 0;
    }

    public int doRunScript(final String script){
        // An empty script is rejected at once with -19. Otherwise the script runs later on the
        // render thread, and any failure goes to the listener.
        if (!MTUtils.isValidString(script)) {
            MTLog.e(TAG, "doRunScript invalid runScript");
            return -19;
        }

        MTLog.i(TAG, "doRunScript entry, runScript:" + script);

        queueEvent(new Runnable() {
            @Override
            public void run() {
                int ret = invokeDoRunScript(MTCocos2dxRender.this, script);
                if (ret != 0) MTCocos2dxRender.invokeOnError(MTCocos2dxRender.this, ret, "init stop games failed");
            }
        });

        return 0;
    }

    public static int invokeDoRunScript(MTCocos2dxRender render, String runScript) {
        return render.onHandleDoRunScript(runScript);
    }

    private int onHandleDoRunScript(String runScript) {
        // Runs the script only while the games are running, meaning message 3 or a resume has set
        // m_GameState. Otherwise, or without a renderer, it returns -19.
        if (MTUtils.isValidString(runScript) && m_Cocos2dRenderer != null
                && MTRunState.isRunning(m_GameState)) {
            MTLog.i(TAG, "onHandleDoRunScript entry");

            int ret = m_Cocos2dRenderer.u(runScript);
            if (ret != 0) {
                MTLog.e(TAG, "onHandleDoRunScript err:" + ret);
            }

            return ret;
        }

        return -19;
    }

    private int onHandleDrawFrame(long time) {
        // Needs window surfaces, a renderer and a running m_RunState; otherwise it returns -21.
        // pauseRenderWithFlag sets the paused state before posting, so a draw message already
        // queued then does nothing.
        if (m_EglWindowSurfaceList == null  || m_Cocos2dRenderer == null) return -21 ;
        if (!MTRunState.isRunning(m_RunState)) return -21;
        EglSurfaceBase eglSurface ;

        MTLog.i(TAG, "onHandleDrawFrame entry, mEglWindowSurfaceIndex:" + m_EglWindowSurfaceIndex );
        long startTime = System.currentTimeMillis();
        int size = m_EglWindowSurfaceList.size();
        // Each non-null surface is made current, drawn with the index m_EglWindowSurfaceIndex %
        // size, and swapped. For example, with two surfaces and the counter at 0, surface 0 draws
        // index 0 and surface 1 draws index 1. The next frame starts at 2, which again gives 0 and
        // 1. An empty list draws nothing, and the modulo is never evaluated.
        for (int j = 0; j < size; j++) {
            eglSurface = m_EglWindowSurfaceList.get(j);
            if (eglSurface != null) {
                eglSurface.makeCurrent();
                m_Cocos2dRenderer.a(m_EglWindowSurfaceIndex % size, time);
                eglSurface.swapBuffers();
                m_EglWindowSurfaceIndex ++;
            }
        }

        MTLog.i(TAG, "onHandleDrawFrame end: time:" + (System.currentTimeMillis() - startTime));
        return 0;
    }

    public int drawFrame(final long time) {
        MTLog.i(TAG, "drawFrame time:" + time);

        // Always returns 0; a refused draw (-21) is reported only to the listener as error 4096.
        runSyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = invokeDrawFrame(MTCocos2dxRender.this, time);
                if (ret != 0) MTCocos2dxRender.invokeOnError(MTCocos2dxRender.this, ret, "drawFrame games failed");
            }
        });

        return 0;
    }

    public static int invokeDrawFrame(MTCocos2dxRender render, long time) {
        return render.onHandleDrawFrame(time);
    }

    private int onHandleError(int errid, String errstr) {
        // Errors go only to the primary listener, as run-status 4096 with the error code as the
        // value, and not to the m_Listeners list. Without a listener the result is 0.
        MTCocos2dxRenderListener listener = m_ListenerRef!= null? m_ListenerRef.get() : null;
        return listener != null? listener.e(4096, errid, errstr) : 0;
    }

    public static int invokeOnError(MTCocos2dxRender render, int errid, String errstr) {
        return render.onHandleError(errid, errstr);
    }

    private int onHandleInitRender() {
        // -20 marks a second init. m_GLESMgr is non-null from the first call until stopRender.
        if (m_GLESMgr != null) return -20;

        MTLog.i(TAG, "onHandleInitRender entry");
        // The EGL context is created with the area size before the renderer is built, and the
        // renderer gets the area dimensions and m_ListenerEx before s() is called.
        m_GLESMgr = new MTGLESManager();
        m_GLESMgr.createEglContext(null, m_Area.getSize());
        m_Cocos2dRenderer = new Cocos2dxRenderer();
        m_Cocos2dRenderer.n(m_Area.getWidth(), m_Area.getHeight());
        m_Cocos2dRenderer.H(m_ListenerEx);
        m_Cocos2dRenderer.s();

        // Both states become READY only if the executor initializes. On failure the error code
        // goes back to initRender's task, which reports it to the listener.
        m_Executor = new MTExecutor(3, 1);
        int ret = m_Executor.init();
        if (ret != 0) {
            MTLog.e(TAG, "new MTExecutor err:" + ret);
        } else {
            m_RunState = RENDER_STATE_READY;
            m_GameState = RENDER_STATE_READY;
        }
        return ret;
    }

    public static int invokeInitRender(MTCocos2dxRender render) {
        return render.onHandleInitRender();
    }

    private int onHandleStopRender() {
        MTLog.i(TAG, "onHandleStopRender entry");
        // Games are stopped first, which unschedules draw tasks and releases the window surfaces.
        // The executor, renderer and input textures go next, and the GLES manager is released last
        // because the window surfaces were created on its EGL core.
        onHandleStopGames();
        if (m_Executor != null) {
            m_Executor.release();
            m_Executor = null;
        }

        if (m_Cocos2dRenderer != null) {
            m_Cocos2dRenderer.v();
            m_Cocos2dRenderer = null;
            m_ListenerEx = null;
        }

        // The list becomes null afterwards, so create and destroy of input textures then depend on
        // the renderer null-check that runs before the list is touched.
        if (m_SurfaceTextureList != null){
            MTSurfaceTextureEx texture ;
            for (int i = 0; i < m_SurfaceTextureList.size(); i ++) {
                texture = m_SurfaceTextureList.get(i);
                if (texture != null) texture.release();
            }
            m_SurfaceTextureList.clear();
            m_SurfaceTextureList = null ;
        }

        if (m_EglWindowSurfaceList != null) {
            destroyWindowSurfaces(m_EglWindowSurfaceList);
            m_EglWindowSurfaceList = null ;
        }
        if (m_GLESMgr != null) {
            m_GLESMgr.release();
            m_GLESMgr = null;
        }
        // STOPPED is what stopRender checks, so a second stopRender returns -21 without posting.
        m_RunState = RENDER_STATE_STOPPED;
        MTLog.i(TAG, "onHandleStopRender end");
        return 0;
    }

    /**
     * Starts the render thread and initializes the cocos renderer on it.
     * @param isSync    run games synchronously on the render thread and draw frames only on request,
     *                  without the periodic draw task.
     */
    public int initRender(MTArea area, boolean isSync, int flag) {
        // Takes the context before starting the thread. A collected context is only detected after
        // the thread has begun, and it yields -16.
        Context context = m_pContext.get();
        MTLog.i(TAG, "initRender entry, isSync:"+isSync+", version:1.0.5.015");
        // A non-zero result from starting the thread is returned unchanged, and nothing else is
        // set up.
        int ret = super.begin();  // create and start MTThreadHandler
        if (ret != 0) return ret;
        m_Area = area;
        m_Size = area.getSize();
        m_IsSync = isSync;

        m_Handler = getHandler();
        // The handler must exist before the listener is registered and before any task is posted.
        // Draw messages and frame callbacks are sent to it.
        if (m_Handler == null || context == null) return -16;

        super.setHandleMessageListener(this);

        long start = System.currentTimeMillis();

        // The helper is started on the calling thread with the context before the render-thread
        // init runs.
        Cocos2dxHelper.K(context);
        m_IsHelperStarted = true;

        // Init failures are only reported to the listener; initRender itself still returns 0.
        runSyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = MTCocos2dxRender.invokeInitRender(MTCocos2dxRender.this);
                if (ret != 0) MTCocos2dxRender.invokeOnError(MTCocos2dxRender.this, ret, "init cocos render failed");
            }
        });
        // Assigned after the init task, so it replaces the READY that a successful init sets.
        // createInputSurface and the texture handlers then test this value with isInit.
        m_RunState = RENDER_STATE_STARTED ;

        MTLog.i(TAG, "initRender end, time:" + (System.currentTimeMillis() - start));
        return 0;
    }

    public boolean isGamesPaused() {
        // True only when the games are paused and the renderer's h() is non-null; a paused state
        // alone is not enough.
        if (MTRunState.isPause(m_GameState)) {
            if (m_Cocos2dRenderer != null && m_Cocos2dRenderer.h() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isRenderRunning() {
        // Both the render side and the game side must read as running, so this is false until the
        // renderer's message 3 or a resume has set m_GameState.
        return MTRunState.isRunning(m_RunState) && MTRunState.isRunning(m_GameState);
    }

    public int runGamesWithSurface(String runScript, MTSurfaceTextureEx surface) {
        ArrayList<MTSurfaceTextureEx> surfaceList = new ArrayList<>();
        surfaceList.add(surface);
        return runGamesWithSurfaces(runScript, surfaceList);
    }

    public int runGamesWithSurfaces(final String runScript, final ArrayList<MTSurfaceTextureEx> surfaceTextureList) {
        // Only an empty script or a null list is rejected. Null entries inside the list fail
        // later, when their window surfaces are created.
        if (!MTUtils.isValidString(runScript) || surfaceTextureList == null) {
            MTLog.e(TAG, "runGames invalid surfacetexture or startupScirpt");
            return -19;
        }

        MTLog.i(TAG, "runGames entry, startupScript:"+runScript);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int ret = MTCocos2dxRender.invokeRunGames(MTCocos2dxRender.this, runScript, surfaceTextureList);
                if (ret != 0) MTCocos2dxRender.invokeOnError(MTCocos2dxRender.this, ret, "init run games failed");
            }
        };

        // In sync mode the run happens through runSyncTask; otherwise it is queued and this method
        // returns 0 before the games start.
        if (m_IsSync) {
            runSyncTask(runnable);
        } else {
            queueEvent(runnable);
        }
        // Set to running before the posted run has finished and whether or not it succeeds. A
        // failed run is visible only through the listener.
        m_RunState = RENDER_STATE_RUNNING ;
        return 0;
    }

    // 游戏开始
    private int onHandleRunGames(String runScript, ArrayList<MTSurfaceTextureEx> surfaceTextureList) {
        // Existing window surfaces mean games are already running, so they are stopped first. That
        // also clears layer info, the game JSON and the extra listeners before the new surfaces
        // are built.
        if (!MTUtils.isValidString(runScript) || m_Cocos2dRenderer == null) return -19;
        MTLog.i(TAG, "onHandleRunGames entry");
        int ret = 0;
        if (m_EglWindowSurfaceList != null) {
            onHandleStopGames();
        }
        // Window surface failure gives -16 without calling the renderer, and the field is left
        // null, so drawing stays refused.
        if ((m_EglWindowSurfaceList = createWindowSurfaces(surfaceTextureList)) == null){
            ret = -16;
            MTLog.e(TAG, "creatEglSurface err:" + ret);
        } else {
            ret = m_Cocos2dRenderer.t(runScript);
            if (ret != 0) {
                MTLog.e(TAG, "handleRunGames err:" + ret);
            } else {
                // Outside sync mode one periodic task is scheduled at animationInterval. Each tick
                // removes any draw message still pending before posting a new one, so slow frames
                // never build a queue of draws.
                if (!m_IsSync) {
                    m_Executor.setTaskPeriod(animationInterval);
                    m_Executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            if (m_Handler != null) {
                                m_Handler.removeMessages(MSG_DRAW_FRAME);
                                m_Handler.sendMessage(m_Handler.obtainMessage(MSG_DRAW_FRAME));
                            }
                        }
                    });
                }

                // The index is reset only after a successful start, so the first frame of new
                // games begins at surface index 0.
                m_EglWindowSurfaceIndex = 0;
                m_GamesIndex ++;
            }
        }
        MTLog.i(TAG, "onHandleRunGames end, mGamesIndex:" + m_GamesIndex);
        return ret;
    }


    public static int invokeRunGames(MTCocos2dxRender render, String runScript, ArrayList<MTSurfaceTextureEx> surfaceTextureList) {
        return render.onHandleRunGames(runScript, surfaceTextureList);
    }

    public int resumeRenderWithSurface(MTSurfaceTextureEx surface){
        ArrayList<MTSurfaceTextureEx> surfaceTextureList = new ArrayList<>();
        surfaceTextureList.add(surface);
        return resumeRender(surfaceTextureList, true);
    }
    public int resumeRenderWithSurfaces(final ArrayList<MTSurfaceTextureEx> surfaceTextureList) {
        return resumeRender(surfaceTextureList, true);
    }

    public int resumeRender(final ArrayList<MTSurfaceTextureEx> surfaceTextureList, final boolean isCreateSurface){
        MTLog.i(TAG, "resumeRender entry");
        if (surfaceTextureList == null){
            MTLog.e(TAG, "resumeRender invalid surfacetexture");
            return -19;
        }

        // The helper is notified on the calling thread before the resume is posted, and m_RunState
        // becomes running as soon as the task is posted.
        Cocos2dxHelper.Q();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int ret = MTCocos2dxRender.invokeResumeGames(MTCocos2dxRender.this, surfaceTextureList, isCreateSurface);
                if (ret != 0) MTCocos2dxRender.invokeOnError(MTCocos2dxRender.this, ret, "init resume games failed");
            }
        };
        if (m_IsSync){
            runSyncTask(runnable);
        } else {
            queueEvent(runnable);
        }
        m_RunState = RENDER_STATE_RUNNING;
        return 0;
    }

    public int pauseRenderWithFlag(final boolean isDestroyWindow){
        MTLog.i(TAG, "pauseRender entry");
        // Set before the pause task runs, so any draw that runs afterwards returns -21 while the
        // pause is still waiting to run.
        m_RunState = RENDER_STATE_PAUSED;
        Cocos2dxHelper.P();
        runSyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = MTCocos2dxRender.invokePauseGames(MTCocos2dxRender.this, isDestroyWindow);
                if (ret != 0) MTCocos2dxRender.invokeOnError(MTCocos2dxRender.this, ret, "init pause games failed");
            }
        });
        return 0;
    }

    public int pauseRender() {
        return pauseRenderWithFlag(true);
    }

    private int onHandlePauseGames(boolean isDestroyWindow) {
        // Marked paused first, so a later resume does not return early. The periodic task is
        // unscheduled and every pending message and callback on m_Handler is dropped, including a
        // queued MSG_DRAW_FRAME.
        m_GameState = RENDER_STATE_PAUSED;
        MTLog.i(TAG, "onHandlePauseGames entry");
        if (m_Executor != null) m_Executor.unScheduleAllTask();
        if (m_Handler != null) m_Handler.removeCallbacksAndMessages(null);
        if (m_Cocos2dRenderer != null) m_Cocos2dRenderer.r();
        // With isDestroyWindow false the window surfaces survive, so a following resumeRender with
        // isCreateSurface false can draw into them again. pauseRender always destroys them.
        if (isDestroyWindow && m_EglWindowSurfaceList != null) {
            destroyWindowSurfaces(m_EglWindowSurfaceList);
            m_EglWindowSurfaceList = null;
        }
        return 0;
    }

    // ==========================================================
    // Inner-Methods
    // ==========================================================
    private int onHandleResumeGames(ArrayList<MTSurfaceTextureEx> surfaceTextureList, boolean isCreateSurface) {
        // Resuming games that are already running does nothing and returns 0, even if the surface
        // list differs.
        if (MTRunState.isRunning(m_GameState)) return 0;

        MTLog.i(TAG, "onHandleResumeGames entry");
        // With isCreateSurface, the old surfaces are released and new ones built from the given
        // list; failure returns -16 and leaves the field null. Without it, the existing list is
        // reused, which may be null after a destroying pause.
        if (isCreateSurface && m_EglWindowSurfaceList != null) destroyWindowSurfaces(m_EglWindowSurfaceList);
        if (isCreateSurface && ((m_EglWindowSurfaceList = createWindowSurfaces(surfaceTextureList)) == null) ){
            MTLog.e(TAG, "onHandleResumeGames create surface err:" );
            return -16;
        }

        // The renderer is restarted before the periodic draw task, which works as in
        // onHandleRunGames. The surface index then resets and the games are marked running.
        if (m_Cocos2dRenderer != null) m_Cocos2dRenderer.s();
        if (!m_IsSync) {
            m_Executor.setTaskPeriod(animationInterval);
            m_Executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (m_Handler != null) {
                        m_Handler.removeMessages(MSG_DRAW_FRAME);
                        m_Handler.sendMessage(m_Handler.obtainMessage(MSG_DRAW_FRAME));
                    }
                }
            });
        }

        m_EglWindowSurfaceIndex = 0;
        m_GameState = RENDER_STATE_RUNNING;
        return 0;
    }

    public static int invokePauseGames(MTCocos2dxRender render, boolean isDeleteSurface) {
        return render.onHandlePauseGames(isDeleteSurface);
    }

    public static int invokeResumeGames(MTCocos2dxRender render, ArrayList surfaceTextureList, boolean isCreateSurface) {
        return render.onHandleResumeGames(surfaceTextureList, isCreateSurface);
    }

    // ==========================================================
    // Inner-Methods
    // ==========================================================
    public static int invokeStopRender(MTCocos2dxRender render) {
        return render.onHandleStopRender();
    }

    public static int invokeStopGames(MTCocos2dxRender render) {
        return render.onHandleStopGames();
    }

    public int stopGames() {
        MTLog.i(TAG, "stopGames entry");
        runSyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = MTCocos2dxRender.invokeStopGames(MTCocos2dxRender.this);
                if (ret != 0) MTCocos2dxRender.invokeOnError(MTCocos2dxRender.this, ret, "init stop games failed");
            }
        });

        MTLog.i(TAG, "stopGames end");
        return 0;
    }

    private int onHandleStopGames() {
        MTLog.i(TAG, "onHandleStopGames entry");
        // Clears everything tied to the current games: the draw task, pending messages and
        // callbacks, renderer games (w), window surfaces, layer configuration, game JSON and extra
        // listeners. It is also called from onHandleRunGames and onHandleStopRender.
        m_GameState = RENDER_STATE_STOPPED;
        if (m_Executor != null) m_Executor.unScheduleAllTask();
        if (m_Handler != null) m_Handler.removeCallbacksAndMessages(null);
        if (m_Cocos2dRenderer != null) m_Cocos2dRenderer.w();
        if (m_EglWindowSurfaceList != null) {
            destroyWindowSurfaces(m_EglWindowSurfaceList);
            m_EglWindowSurfaceList = null;
        }
        m_LayerCount = 0 ;
        if (m_LayerInfos != null) m_LayerInfos.clear();
        m_GameJson = null ;
        if (m_Listeners != null) m_Listeners.clear();
        MTLog.i(TAG, "onHandleStopGames end");
        return 0;
    }

    // ==========================================================
    // Outer-Methods
    // ==========================================================
    private int waitForState(int state){
        try {
            int temp = state ;
            // Polls every millisecond with no timeout until m_RunState equals the target; an
            // interrupt ends the wait with -131074.
            while (temp != m_RunState) {
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -131074;
        }
        return 0;
    }

    public int stopRender() {
        MTLog.i(TAG, "stopRender entry, m_RunState:" + m_RunState);
        // Already stopped returns -21; the helper calls g and l run on the calling thread before
        // the stop task is posted.
        if (MTRunState.isStop(m_RunState)) return -21;

        Cocos2dxHelper.g();
        Cocos2dxHelper.l();

        // The stop handler always returns 0, so no error reaches the listener from this path.
        runSyncTask(new Runnable() {
            @Override
            public void run() {
                invokeStopRender(MTCocos2dxRender.this);
            }
        });

        MTLog.i(TAG, "stopRender end");
        return 0;
    }

    public void queueAccelerometer(final float x, final float y, final float z, final long timestamp) {
        MTLog.i(TAG, "queueAccelerometer entry");
        // The sensor values are captured and passed to Cocos2dxCore.onSensorChanged on the render
        // thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxCore.onSensorChanged(x, y, z, timestamp);
            }
        });
    }

    public int setRenderTarget(Object object) {
        // Null is rejected with -19; any other object is kept in m_RenderTarget, and the result is
        // 0 whatever its type.
        if (object == null) return -19;
        m_RenderTarget = object;
        if (object instanceof SurfaceTexture) {

        } else if (object instanceof Surface) {

        } else {

        }
        return 0;
    }

    public void onSurfaceChanged(final int width, final int height) {
        // Without a renderer the area size is left unchanged. Otherwise the new size applies to
        // later window surfaces and touch mapping, and the renderer receives it through x.
        runSyncTask(new Runnable() {
            @Override
            public void run() {
                if (m_Cocos2dRenderer != null) {
                    m_Area.setSize(width, height);
                    m_Cocos2dRenderer.x(width, height);
                }
                MTLog.i(TAG, "onHandleSurfaceChange, width:" + width + " height " + height);
            }
        });
    }

    public boolean onKeyDown(final int i, KeyEvent keyEvent) {
        // Only these key codes are queued to the renderer and reported as handled (true); any
        // other key returns false so the caller can pass it on.
        switch (i) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (m_Cocos2dRenderer != null) {
                            m_Cocos2dRenderer.p(i);
                        }
                    }
                });

                return true;

            default:
                break;
        }

        return false;
    }

    public boolean onKeyUp(final int i, KeyEvent keyEvent) {
        // Same key set as onKeyDown, sent to the renderer's q on the render thread.
        switch (i) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (m_Cocos2dRenderer != null) {
                            m_Cocos2dRenderer.q(i);
                        }
                    }
                });

                return true;

            default:
                break;
        }
        return false;
    }

    public boolean onTouchEvent(final MotionEvent event, final MTMotionInfo motionInfo){
        // The arrays are sized by the event's pointer count and filled from motionInfo, whose c, d
        // and e arrays must hold at least that many entries.
        int pointerNumber = event.getPointerCount();
        final int[] ids = new int[pointerNumber];
        final float[] x = new float[pointerNumber];
        final float[] y = new float[pointerNumber];
        MTCocos2dxRenderListener listener = m_ListenerRef.get();
        // Touch positions are mapped against the listener's b() size when a listener exists, and
        // against m_Size otherwise.
        MTSize size = listener != null? listener.b() : this.m_Size;

        for (int i = 0; i < pointerNumber; i++) {
            ids[i] = motionInfo.c[i];
            PointF pointF = convertTouchPoint(motionInfo.d[i], motionInfo.e[i], size.mWidth, size.mHeight);
            x[i] = pointF.x;
            y[i] = pointF.y;
            MTLog.i(TAG, "onTouchEvent points x:" + x[i] + "y:" + y[i]);
        }

        MTLog.i(TAG, "onTouchEvent entry, id:" + (event.getAction() & MotionEvent.ACTION_MASK) + ", pointerNumber:" + pointerNumber);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // For DOWN and UP the id comes from the event's first pointer, while the
                // coordinates come from the mapped arrays at index 0.
                final int id = event.getPointerId(0);
                final float xValue = x[0];
                final float yValue = y[0];
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (m_Cocos2dRenderer != null) {
                            m_Cocos2dRenderer.j(id, xValue, yValue);
                        }
                    }
                });
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The pointer index sits above bit 8 of the action, e.g. action 0x0105
                // (ACTION_POINTER_DOWN with index 1) gives 1. When motionInfo.b is false, only
                // index 0 is forwarded.
                int pointerIndex = event.getAction() >> 8;
                if (motionInfo.b || 0 == pointerIndex) {
                    final int id = event.getPointerId(pointerIndex);
                    final float xValue = x[pointerIndex];
                    final float yValue = y[pointerIndex];
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (m_Cocos2dRenderer != null) {
                                m_Cocos2dRenderer.j(id, xValue, yValue);
                            }
                        }
                    });
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only the first entry whose id is 0 is sent, as one-element arrays, and nothing
                // is sent if no pointer has id 0. The queue call is skipped while m_Handler is
                // still null.
                if (!motionInfo.b) {
                    // single-touch mode: only the pointer with id 0 is forwarded
                    for (int i = 0; i < pointerNumber; i ++) {
                        if (ids[i] == 0) {
                            final int[] id = new int[1];
                            id[0] = 0;
                            final float[] xValue = new float[1];
                            xValue[0] = x[i];
                            final float[] yValue = new float[1];
                            yValue[0] = y[i];
                            if (m_Handler != null)
                                queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (m_Cocos2dRenderer != null) {
                                            m_Cocos2dRenderer.k(id, xValue, yValue);
                                        }
                                    }
                                });
                            break;
                        }
                    }
                } else {
                    // The full id and coordinate arrays go to the renderer. They are allocated
                    // afresh for each event, so the queued task never sees them overwritten.
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (m_Cocos2dRenderer != null) {
                                m_Cocos2dRenderer.k(ids, x, y);
                            }
                        }
                    });
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The release uses the renderer's l with the first pointer, mirroring ACTION_DOWN.
                final int id = event.getPointerId(0);
                final float xValue = x[0];
                final float yValue = y[0];
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (m_Cocos2dRenderer != null) {
                            m_Cocos2dRenderer.l(id, xValue, yValue);
                        }
                    }
                });
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = event.getAction() >> 8;
                if (motionInfo.b || 0 == pointerIndex) {
                    final int id = event.getPointerId(pointerIndex);
                    final float xValue = x[pointerIndex];
                    final float yValue = y[pointerIndex];
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (m_Cocos2dRenderer != null) {
                                m_Cocos2dRenderer.l(id, xValue, yValue);
                            }
                        }
                    });
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel follows the same selection as MOVE but calls the renderer's i: when
                // motionInfo.b is false, only the pointer with id 0 is sent.
                if (!motionInfo.b) {
                    for (int i = 0; i < pointerNumber; i ++) {
                        if (ids[i] == 0) {
                            final int[] id = new int[1];
                            id[0] = 0;
                            final float[] xValue = new float[1];
                            xValue[0] = x[i];
                            final float[] yValue = new float[1];
                            yValue[0] = y[i];
                            queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    if (m_Cocos2dRenderer != null) {
                                        m_Cocos2dRenderer.i(id, xValue, yValue);
                                    }
                                }
                            });
                            break;
                        }
                    }
                } else {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (m_Cocos2dRenderer != null) {
                                m_Cocos2dRenderer.i(ids, x, y);
                            }
                        }
                    });
                }
                break;
            }
        }

        return true;
    }

    public int parseGameList(String gameList){
        JSONObject root = null ;
        JSONArray  gameArray = null ;
        JSONObject gameObject = null ;
        MTCocos2dxLayerInfo layerInfo = null;

        // Only the first entry of game_list is used. Its game_path selects the layer config file,
        // and a missing or unreadable file leaves m_LayerInfos as it was.
        if (!MTUtils.isValidString(gameList)) return -19;

        try {
            root = new JSONObject(gameList);
            gameArray = root.optJSONArray("game_list");
            if (gameArray != null && gameArray.length() > 0 ){
                gameObject = gameArray.optJSONObject(0);
                if (gameObject != null ) {
                    loadLayerConfig(gameObject.optString("game_path"));
                    // If no layers were loaded, one unmirrored layer with id 0 is added, so
                    // callers of getLayerInfos see at least one entry.
                    if (m_LayerInfos != null && m_LayerInfos.size() <= 0) {
                        layerInfo = new MTCocos2dxLayerInfo();
                        layerInfo.layerId = 0;
                        layerInfo.mirror = false;
                        m_LayerInfos.add(layerInfo);
                    }
                }
            }
            // Stored even when game_list is missing or empty. If the text is not valid JSON the
            // exception is swallowed, m_GameJson is left unchanged, and the result is still 0.
            m_GameJson = gameList ;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int loadLayerConfig(String loadPath){
        if (!MTUtils.isValidString(loadPath)) return -19;
        // The file path is the game path joined with "config" by MTStringUtils.appendUrlString. A
        // missing file returns -23 and a read error returns -65537, in both cases before any layer
        // state changes.
        String jsonPath = MTStringUtils.appendUrlString(loadPath, "config");
        if (!MTFileUtils.isFileExists(jsonPath)) return -23;

        // Lines are joined without separators, so the file must parse as JSON with its line breaks
        // removed.
        StringBuilder content = new StringBuilder();

        try {
            InputStreamReader inStr = new InputStreamReader(new FileInputStream(jsonPath));
            BufferedReader buf = new BufferedReader(inStr);
            String str;
            while ((str = buf.readLine()) != null) {
                content.append(str);
            }
            buf.close();
            inStr.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -65537;
        }

        if (MTUtils.isValidString(content.toString())) {
            JSONObject root = null;
            JSONArray gameArray = null;
            JSONArray layerInfoArray = null;
            JSONObject gameInfoObject = null;
            MTCocos2dxLayerInfo layerInfo = null;
            JSONObject layerObject = null;
            // The old layer list is cleared only once the file has content, so an empty file keeps
            // the previous layers.
            if (m_LayerInfos != null) {
                m_LayerInfos.clear();
            } 
            try {
                root = new JSONObject(content.toString());
                gameArray = root.optJSONArray("game_list");
                if (gameArray != null && gameArray.length() > 0){
                    gameInfoObject = gameArray.optJSONObject(0);
                    if (gameInfoObject != null) {
                        // A missing layer_count keeps the previous m_LayerCount, which
                        // onHandleStopGames resets to 0.
                        if (gameInfoObject.has("layer_count"))
                            m_LayerCount = gameInfoObject.optInt("layer_count");
                        layerInfoArray = gameInfoObject.optJSONArray("layer_list");
                        if (layerInfoArray != null) {
                            for (int i = 0 ; i < layerInfoArray.length() ; i ++){
                                layerObject = layerInfoArray.optJSONObject(i);
                                layerInfo = new MTCocos2dxLayerInfo();
                                if (layerObject != null){
                                    layerInfo.layerId = layerObject.optInt("layer_id");
                                    layerInfo.mirror = layerObject.optBoolean("layer_mirror");
                                    m_LayerInfos.add(layerInfo);
                                }
                            }
                            // A present layer_list overrides layer_count with its length, counting
                            // entries that are not objects and were skipped. layer_mirror defaults
                            // to false when absent.
                            m_LayerCount = layerInfoArray.length();
                        }

                        // For example, layer_count 3 with no layer_list yields ids 0, 1 and 2. A
                        // count of 0 or less yields a single unmirrored layer 0.
                        if (m_LayerCount > 0 && m_LayerInfos.size() <= 0){
                            // default layers: only the first one is mirrored
                            for (int i = 0 ; i < m_LayerCount ; i ++) {
                                layerInfo = new MTCocos2dxLayerInfo();
                                layerInfo.layerId = i;
                                layerInfo.mirror = i == 0;
                                m_LayerInfos.add(layerInfo);
                            }
                        } else if (m_LayerCount <= 0) {
                            layerInfo = new MTCocos2dxLayerInfo();
                            layerInfo.layerId = 0;
                            layerInfo.mirror = false;
                            m_LayerInfos.add(layerInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public int getLayerCount() {
        return m_LayerCount ;
    }

    public ArrayList<MTCocos2dxLayerInfo> getLayerInfos() {
        // Returns the live list, which later parses and onHandleStopGames clear and refill in
        // place.
        return m_LayerInfos;
    }

    public void setScaleMode(int mode){
        m_ScaleMode = mode;
    }

    public Cocos2dxRenderer getCocos2dxRenderer()
    {
        return m_Cocos2dRenderer;
    }

    public MTArea getRenderArea(){return m_Area;}

    public String getGameJson(){
        return m_GameJson;
    }

    public void addListener(MTCocos2dxRenderListener listener) {
        // Duplicates are allowed, and each copy receives every run-status event.
        synchronized (m_Listeners) {
            m_Listeners.add(listener);
        }
    }

    public int removeListener(MTCocos2dxRenderListener listener) {
        synchronized (m_Listeners) {
            // ArrayList.remove drops only the first matching entry; the result is always 0.
            m_Listeners.remove(listener);
            return 0;
        }
    }

    public void setRenderListener(MTCocos2dxRenderListener listener){
        // Only a weak reference is kept, so the caller must hold the listener strongly, or
        // callbacks quietly fall back to 0 and null results.
        m_ListenerRef = new WeakReference<MTCocos2dxRenderListener>(listener);
    }

    public PointF convertTouchPoint(float x, float y, int windowWidth, int windowHeight){
        float coorX = 0;
        float coorY = 0;
        int prevImageWidth = m_Area.getWidth();
        int prevImageHeight = m_Area.getHeight();
        // Any non-positive window or area dimension gives (0, 0).
        if (windowWidth <= 0 || windowHeight <= 0 || prevImageWidth <= 0 || prevImageHeight <= 0 ) {
            MTLog.e(TAG, "computeMapXY param fail");
            return new PointF(0.f, 0.f);
        }

        // Scale factors come from SScaleProc for the current scale mode. A zero factor on either
        // axis leaves the point at (0, 0).
        PointF scaleValue = SScaleProc.s_sceen_img_scale(m_ScaleMode, windowWidth, windowHeight,
                prevImageWidth, prevImageHeight);
        float viewScaleX = scaleValue.x;
        float viewScaleY = scaleValue.y;
        if (viewScaleX != 0 && viewScaleY != 0) {
            // Half the overflow of the scaled image is added before dividing by the scale. For
            // example, with area 720x1280, window 1080x1920 and a scale of 2 on both axes,
            // cutWidth is (1440 - 1080) / 2 = 180, so window x 0 maps to (0 + 180) / 2 = 90.
            int cutWidth = (int) (prevImageWidth*viewScaleX) - windowWidth ;
            cutWidth = cutWidth / 2 ;
            int cutHeight = (int) (prevImageHeight * viewScaleY) - windowHeight;
            cutHeight = cutHeight / 2;
            coorX = (x + cutWidth) / viewScaleX;
            coorY = (y + cutHeight) / viewScaleY;
        }
        // The PointF returned by SScaleProc is reused to carry the result.
        scaleValue.set(coorX, coorY);
        return scaleValue;
    }

    public MTSize mapSize(MTSize srcSize) {
        int prevImageWidth = m_Area.getWidth();
        int prevImageHeight = m_Area.getHeight();
        // Uses scale mode 0 with the source size and the render area, independent of m_ScaleMode.
        Point point = SScaleProc.s_sceen_img_size(0,
                srcSize.getWidth(), srcSize.getHeight(),
                prevImageWidth, prevImageHeight);
        MTLog.i(TAG, "map physicalsize x " + point.x + " y " + point.y);
        return new MTSize(point.x,point.y);
    }

    /**
     * map point[0..1] to MTAreaF
     * @param points The original points[0..1], as x/y pairs
     * @param mappedArea The target area
     * @return the mapped points, the input itself for a full area, or null for no points
     */
    public float [] mapPointsToArea(float [] points, MTAreaF mappedArea){
        // mappedArea must be non-null even though points are checked.
        if (points == null || points.length <= 0) return null;
        // A full area returns the caller's own array, so later writes to the result also change
        // the input.
        if (mappedArea.isFullArea()) return points;

        float [] result = new float[points.length];
        // Each x/y pair is scaled and offset, e.g. (0.5, 0.5) into an area at (0.1, 0.2) sized
        // 0.5x0.4 becomes (0.35, 0.4). With an odd length, the last slot of the result stays 0.
        for(int i = 0; i < (points.length/2); i++){
            result[i*2+0] = mappedArea.getX() + points[i*2+0]*mappedArea.getWidth();
            result[i*2+1] = mappedArea.getY() + points[i*2+1]*mappedArea.getHeight();
        }
        return result;
    }

    /**
     * map point[0..1] to MTAreaF
     * @param points The original points[0..1]
     * @param mappedArea The target area
     * @return the mapped points as x/y pairs, or null for no points
     */
    public  float [] mapPointsToArea(PointF [] points, MTAreaF mappedArea){
        if (points == null || points.length <= 0) return null;
        // Always allocates a new array of two floats per point, with no full-area shortcut.
        float [] result = new float[points.length*2];
        for(int i = 0; i < points.length; i++){
            result[i*2+0] = mappedArea.getX() + points[i].x*mappedArea.getWidth();
            result[i*2+1] = mappedArea.getY() + points[i].y*mappedArea.getHeight();
        }
        return result;
    }

    public PointF mapPointToArea(PointF points, MTAreaF mappedArea){
        PointF result = null;
        float x = 0;
        float y = 0;
        // Same mapping as mapPointsToArea for one point, e.g. (1, 1) maps to the area's far corner
        // (x + width, y + height).
        x = mappedArea.getX() + points.x*mappedArea.getWidth();
        y = mappedArea.getY() + points.y*mappedArea.getHeight();
        result = new PointF(x,y);
        return result;
    }

    @Override
    public void release() {
        // Only delegates to MTThreadHandler.release; call stopRender first to free the renderer,
        // surfaces and EGL context on the render thread.
        super.release();
    }
}
