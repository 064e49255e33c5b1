/*
 * Binds a video render item to a SurfaceTexture-backed render surface and reports frame events to
 * a weakly held controller. init stores the item and its info, registers mSurfaceTextureListener
 * with the base surface and arms a 3000 ms first-frame timeout on a WeakHandler. When the texture
 * is created, the listener sizes it from the item's video size, then attaches and starts the item
 * unless attachment is skipped. Each frame cancels the timeout, reports the first frame once per
 * texture and forwards every frame to the controller. Per-target viewport and visibility settings
 * are kept in viewportInfos and also passed to the base class.
 */
package com.bralefen.video_render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bralefen.video_render.utils.LivingLog;
import com.bralefen.video_render.utils.WeakHandler;
import com.bribenor.BaseRender;
import com.bribenor.BaseSurface;
import com.bribenor.SurfaceTextureBaseSurface;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RenderItemBaseSurface extends SurfaceTextureBaseSurface implements WeakHandler.IHandler {
    public static final String TAG = "VideoRenderSurfaceView";

    /**
     * Both are set by init and cleared by clearItem; onSurfaceTextureCreated takes both being null
     * as the signal to release this surface.
     */
    public IVideoRenderItem mRenderItem;
    public RenderItemInfo mRenderItemInfo;

    /**
     * Passed to the controller with the first-frame report; mRenderIndex and mZorder are only
     * stored and returned here.
     */
    public int mRenderPos = 0;
    public int mRenderIndex = 0;
    public int mZorder = 0;

    public SurfaceTexture mSurfaceTexture;
    /**
     * Default buffer size, replaced by the item's video size when both of its dimensions are
     * positive, and by onVideoSizeChanged.
     */
    public int mWidth = 720;
    public int mHeight = 1280;

    /**
     * Thread for texture buffer-size updates and the item's size callbacks; it is also handed to
     * the base class in init.
     */
    public Handler mHandler;
    public boolean mSkipAttach = false;
    /**
     * Stays true until the first frame after init or after a new texture is created, so
     * onFirstFrameAvailable fires once per texture.
     */
    public boolean mFirstFramePending = true;

    /**
     * Held weakly, so this surface does not keep the controller alive; once it is collected,
     * findController returns null and the callbacks stop early.
     */
    public WeakReference<IRenderItemBaseControler> mControllerRef;

    // 阻塞状态超过此时常才算首帧超时
    public static final int FIRST_FRAME_TIMEOUT_MS = 3000;
    public static final int MSG_FIRST_FRAME_TIMEOUT = 6;
    /**
     * Set in init; checkFirstFrameTimeout compares against it, so a timeout message can warn only
     * once 3000 ms have passed since the latest init.
     */
    public long mStartTimeInMS = 0;

    public Handler mWeakHandler = new WeakHandler(this);

    //屏幕上的坐标,单位pix
    public int viewScreenX, viewScreenY, viewScreenWidth = -1, viewScreenHeight = -1;

    /**
     * Keyed by target surface; an entry can hold only a visibility flag when setVisibleOnTarget
     * runs before setViewportOnTarget.
     */
    public HashMap<BaseSurface, TargetViewportInfo> viewportInfos = new HashMap<>(3);//存储目标surface
    /**
     * Optional extra listener, notified first on texture creation and destruction.
     */
    public SurfaceTextureListener mOutSurfaceTextureListener = null;

    public RenderItemBaseSurface(Handler handler, IRenderItemBaseControler controler) {
        super();
        mHandler = handler;
        mControllerRef = new WeakReference<>(controler);
        mSkipAttach = false;
    }

    //skipAttach为true时，onSurfaceTextureCreated中不绑定mRenderItem
    public RenderItemBaseSurface(Handler handler, IRenderItemBaseControler controler, boolean skipAttach) {
        super();
        mHandler = handler;
        mControllerRef = new WeakReference<>(controler);
        mSkipAttach = skipAttach;
    }

    /**
     * Returns -1 for a null item or info, or when the base init fails, and then no timeout is
     * armed; removing the pending message before resending restarts the 3000 ms window on a
     * repeated init.
     */
    public int init(IVideoRenderItem renderItem, RenderItemInfo renderItemInfo,int renderpos) {
        if (renderItem == null || renderItemInfo == null) {
            return -1;
        }
        mRenderPos = renderpos;
        mRenderItem = renderItem;
        mRenderItemInfo = renderItemInfo;
        mFirstFramePending = true;
        int ret = super.init(mHandler, mSurfaceTextureListener);
        LivingLog.logDebug(TAG, "init mSurfaceTextureListener=" + mSurfaceTextureListener + " this="+this+"  ret=" + ret);
        if (ret < 0) {
            return -1;
        }
        setSurfaceSize(mWidth, mHeight);
        mStartTimeInMS = System.currentTimeMillis();
        mWeakHandler.removeMessages(MSG_FIRST_FRAME_TIMEOUT);
        mWeakHandler.sendEmptyMessageDelayed(MSG_FIRST_FRAME_TIMEOUT, FIRST_FRAME_TIMEOUT_MS);
        return 0;
    }

    /**
     * Leaves the texture untouched; if the texture is created afterwards, the creation callback
     * releases this surface instead of attaching.
     */
    public void clearItem() {
        mRenderItemInfo = null;
        mRenderItem = null;
    }

    public SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Any frame, first or not, cancels the pending timeout.
            mWeakHandler.removeMessages(MSG_FIRST_FRAME_TIMEOUT);
            IRenderItemBaseControler controler = findController();
            if (controler == null) {
                return;
            }
            // The info supplies the uid, sn and render type for the report; without info no
            // first-frame report is made, but frames are still forwarded.
            if (mFirstFramePending && mRenderItemInfo != null) {
                controler.onFirstFrameAvailable(mRenderItemInfo.uid, mRenderPos,mRenderItemInfo.sn,mRenderItemInfo.renderType);
                mFirstFramePending = false;
            }

            controler.onFrameAvailable();
        }

        @Override
        public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
            if (mOutSurfaceTextureListener != null) {
                mOutSurfaceTextureListener.onSurfaceTextureCreated(surfaceTexture);
            }

            LivingLog.logDebug(TAG, "onSurfaceTextureCreated mSurfaceTextureListener=" + mSurfaceTextureListener + " this="+RenderItemBaseSurface.this);
            IRenderItemBaseControler controler = findController();
            if (controler == null) {
                return;
            }

            // Both null, as after clearItem, makes the surface release itself on the render thread
            // and attach nothing.
            if (mRenderItem == null && mRenderItemInfo == null) {
                LivingLog.logDebug(TAG, "onSurfaceTextureCreated mRenderItem == null && mRenderItemInfo == null release. this="+RenderItemBaseSurface.this);
                controler.runInRunderThread(new Runnable() {
                    @Override
                    public void run() {
                        release();
                    }
                });
                return;
            }
            mFirstFramePending = true;
            mSurfaceTexture    = surfaceTexture;

            if (mRenderItem != null) {
                int width  = mRenderItem.getVideoWidth();
                int height = mRenderItem.getVideoHeight();
                // A zero or negative video size keeps the previous mWidth and mHeight, which start
                // at 720x1280.
                if (width > 0 && height > 0) {
                    mWidth  = width;
                    mHeight = height;
                }
            }

            // The buffer size and the item's size callback run on mHandler's thread, while the
            // render surface size is set on the render thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSurfaceTexture != null) {
                        mSurfaceTexture.setDefaultBufferSize(mWidth, mHeight);
                    }
                    if (mRenderItem != null) {
                        mRenderItem.onSurfaceTextureSizeChanged(mWidth, mHeight);
                    }
                }
            });

            controler.runInRunderThread(new Runnable() {
                @Override
                public void run() {
                    setSurfaceSize(mWidth, mHeight);
                }
            });

            // With attachment skipped, the texture is sized but the item is neither attached nor
            // started here.
            if (mSkipAttach) {
                return;
            }

            // Any exception while attaching or starting is printed and swallowed, so the callback
            // returns normally.
            try {
                if (mSurfaceTexture != null && mRenderItem != null) {
                    //绑定mSurfaceTexture
                    mRenderItem.attach(mSurfaceTexture, mWidth, mHeight);
                    mRenderItem.setRenderInfo(mRenderItemInfo);
                    // When the item has camera control, that control is handed to the controller
                    // and the controller's current mirror flag is applied again.
                    if (mRenderItem.getCameraControl() != null) {
                        controler.setCameraControl(mRenderItem.getCameraControl());
                        controler.setLiveMirror(controler.isLiveMirror());
                    }
                    // Landscape when the controller is wider than it is tall.
                    mRenderItem.setLandMode(controler.getWidth() > controler.getHeight());

                    mRenderItem.start(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceTextureUpdating(SurfaceTexture surfaceTexture) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (mOutSurfaceTextureListener != null) {
                mOutSurfaceTextureListener.onSurfaceTextureDestroyed(surfaceTexture);
            }

            mWeakHandler.removeMessages(MSG_FIRST_FRAME_TIMEOUT);
            // Queued size updates check this field, so clearing it makes them skip the texture.
            mSurfaceTexture = null;
            // Detaching the texture is left to the item; without an item, the texture is released
            // here.
            if (mRenderItem != null) {
                mRenderItem.detach(surfaceTexture);
            } else {
                surfaceTexture.release();
            }
            return false;
        }
    };

    /**
     * Returns true when there is no map or no entry for the target, because the null entry ends in
     * the catch; otherwise returns the stored flag.
     */
    public boolean isVisableOnTarget(BaseSurface TargetSurface) {
        if (viewportInfos == null) {
            return true;
        }
        try {
            TargetViewportInfo viewportInfo = viewportInfos.get(TargetSurface);
            return viewportInfo.visible;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 视频尺寸变化时对surfaceTexture重新调整大小
    public void onVideoSizeChanged(int width, int height) {
        // The same size does nothing; otherwise the fields and the render surface size are
        // updated, and the texture buffer and item are updated on mHandler's thread.
        if (mWidth == width && mHeight == height) {
            return;
        }
        mWidth = width;
        mHeight = height;

        setSurfaceSize(width, height);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSurfaceTexture != null) {
                    // Uses the passed width and height rather than the fields, which a later call
                    // could change before this runs.
                    mSurfaceTexture.setDefaultBufferSize(width, height);
                    if (mRenderItem != null) {
                        mRenderItem.onSurfaceTextureSizeChanged(width, height);
                    }
                }
            }
        });
    }

    /**
     * 当控件摆放到视窗中，设置屏幕、显示宽度
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void setViewScreenRect(int x, int y, int width, int height) {
        viewScreenX = x;
        viewScreenY = y;
        viewScreenWidth = width;
        viewScreenHeight = height;
        // Non-positive sizes are stored anyway and only logged.
        if (viewScreenWidth <= 0 || viewScreenHeight <=0) {
            LivingLog.logEvent(TAG, "setViewScreenRect pos" + mRenderPos + " index=" + mRenderIndex +
                    " x=" + viewScreenX + " y=" + viewScreenY + " w=" + viewScreenWidth + " h=" + viewScreenHeight);
        }
    }

    //记录目标surface的特殊要求：如viewport
    public static class TargetViewportInfo {
        public BaseSurface targetSurface;
        public BaseRender.DisplayMode displayMode;
        public int viewportX;
        public int viewportY;
        public int viewportWidth;
        public int viewportHeight;
        /**
         * Defaults to true; the visibility-only constructor leaves the viewport fields zero and
         * the surface and mode null.
         */
        public boolean visible = true;

        public TargetViewportInfo(BaseSurface surface, BaseRender.DisplayMode mode,
                                  int x, int y, int width, int height) {
            this.visible = true;
            setViewport(surface, mode, x, y, width, height);
        }

        public TargetViewportInfo(boolean visible) {
            this.visible = visible;
        }

        public final void setViewport(BaseSurface surface, BaseRender.DisplayMode mode,
                                 int x, int y, int width, int height) {
            targetSurface = surface;
            displayMode = mode;
            viewportX = x;
            viewportY = y;
            viewportWidth = width;
            viewportHeight = height;
        }

        public static void updateViewport(TargetViewportInfo vpInfo, BaseSurface surface, BaseRender.DisplayMode mode,
                                          int x, int y, int width, int height) {
            vpInfo.setViewport(surface, mode, x, y, width, height);
        }

        @Override
        public String toString() {
            return "TargetViewportInfo{" +
                    "targetSurface=" + targetSurface +
                    ", displayMode=" + displayMode +
                    ", viewportX=" + viewportX +
                    ", viewportY=" + viewportY +
                    ", viewportWidth=" + viewportWidth +
                    ", viewportHeight=" + viewportHeight +
                    ", visable=" + visible +
                    '}';
        }
    }

    /**
     * Updates an existing entry in place so its visible flag is kept, or adds a new one, then
     * forwards to the base class and returns its result.
     */
    @Override
    public int setViewportOnTarget(BaseSurface targetSurface, BaseRender.DisplayMode mode,
                                   int x, int y, int width, int height) {
        //存放到viewportInfos，并调用父类方法
        if (viewportInfos.containsKey(targetSurface)) {
            TargetViewportInfo.updateViewport(viewportInfos.get(targetSurface), targetSurface, mode, x, y, width, height);
        } else {
            viewportInfos.put(targetSurface, new TargetViewportInfo(targetSurface, mode, x, y, width, height));
        }
        return super.setViewportOnTarget(targetSurface, mode, x, y, width, height);
    }

    @Override
    public int setVisibleOnTarget(BaseSurface surface, boolean visable) {
        //目标surface下到底有没有显示
        try {
            // A new entry here carries only visibility; a later setViewportOnTarget fills in the
            // rest and keeps the flag.
            if (viewportInfos.containsKey(surface)) {
                viewportInfos.get(surface).visible = visable;
            } else {
                viewportInfos.put(surface, new TargetViewportInfo(visable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.setVisibleOnTarget(surface, visable);
    }

    //切换camera
    public void switchCamera() {
        // Only flips the flag in the item info; nothing else is notified here.
        if (mRenderItemInfo != null) {
            mRenderItemInfo.frontCamera = !mRenderItemInfo.frontCamera;
        }
    }

    public String getUid() {
        if (mRenderItemInfo != null) {
            return mRenderItemInfo.uid;
        }
        return null;
    }

    public void setOutSurfaceTextureListener(SurfaceTextureListener listener) {
        mOutSurfaceTextureListener = listener;
    }

    public int getRenderIndex() {
        return mRenderIndex;
    }

    public void setRenderIndex(int renderIndex) {
        this.mRenderIndex = renderIndex;
    }

    public int getZorder() {
        return mZorder;
    }

    public void setZorder(int zorder) {
        this.mZorder = zorder;
    }

    public final IRenderItemBaseControler findController() {
        if (mControllerRef == null) {
            return null;
        }

        IRenderItemBaseControler controller = mControllerRef.get();
        if (controller == null) {
            return null;
        }
        return controller;
    }

    public final void checkFirstFrameTimeout() {
        // Throwable is caught below, so a failure in this check cannot escape the handler.
        try {
            // Returns early unless 3000 ms have passed since init, a controller and its warning
            // listener exist, and the info has a non-empty sn, which is the value reported.
            if ((System.currentTimeMillis() - mStartTimeInMS) < FIRST_FRAME_TIMEOUT_MS) {
                return;
            }

            IRenderItemBaseControler controler = findController();
            if (controler == null) {
                return;
            }

            IWarningListener listener = controler.getWarningListener();
            if (listener == null) {
                return;
            }

            if (mRenderItemInfo == null) {
                return;
            }

            if(TextUtils.isEmpty(mRenderItemInfo.sn)){
                return;
            }

            listener.onPlayerFirstFrameTimeout(mRenderItemInfo.sn);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FIRST_FRAME_TIMEOUT:
                checkFirstFrameTimeout();
                break;
        }
    }

    public RenderItemInfo getRenderItemInfo() {
        return mRenderItemInfo;
    }

    public void setBeautyType(int beautyType) {
        if (null != mRenderItemInfo) {
            mRenderItemInfo.beautyType = beautyType;
        }
    }

    //获取View在屏幕中的位置
    public int getViewScreenX() {
        return viewScreenX;
    }

    public int getViewScreenY() {
        return viewScreenY;
    }

    public int getViewScreenWidth() {
        return viewScreenWidth;
    }

    public int getViewScreenHeight() {
        return viewScreenHeight;
    }

    @Override
    public String toString() {
        return "RenderItemBaseSurface{" +
                ", mRenderItemInfo=" + mRenderItemInfo +
                ", mRenderPos=" + mRenderPos +
                ", mRenderIndex=" + mRenderIndex +
                ", mZorder=" + mZorder +
                ", mSurfaceTexture=" + mSurfaceTexture +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", viewScreenX=" + viewScreenX +
                ", viewScreenY=" + viewScreenY +
                ", viewScreenWidth=" + viewScreenWidth +
                ", viewScreenHeight=" + viewScreenHeight +
                '}';
    }
}
