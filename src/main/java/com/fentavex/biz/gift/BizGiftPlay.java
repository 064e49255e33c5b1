/*
 * Wraps one GiftWidget from the render engine and plays a gift file or folder on the surface of a
 * RenderTextureView. The widget is created by the first showGift and reused after that. stopGift
 * and cancelGift remove it from VideoRenderEngine and report onShowSuccessed. release removes it
 * without reporting and also drops the reference, so the next showGift builds a new widget. Widget
 * callbacks arrive through the giftListener field and are forwarded to the IGiftShowListener set
 * by setShowListener. setRenderView must be called before any play method, because showGift reads
 * the surface from it.
 */
package com.fentavex.biz.gift;

import android.util.Log;

import com.bralefen.video_render.IGiftShowListener;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.video_render.widget.GiftWidget;
import com.fentavex.lib.log.Zlog;

public class BizGiftPlay {
    public static final String TAG = "BizGiftPlay";

    public IGiftShowListener showListener;
    public RenderTextureView renderView;
    public GiftWidget giftWidget;

    /**
     * Unlike stopGift and cancelGift, this does not notify the show listener; nulling the widget
     * makes the next showGift create a fresh one.
     */
    public void release() {
        Log.d(TAG, "onDestroy");

        if (giftWidget != null) {
            VideoRenderEngine.INSTANCE.removeWidgetWithoutCallback(giftWidget, true);
            giftWidget = null;
        }
    }

    /**
     * Each play method funnels into this with only the gift type changed, so path handling and the
     * surface setup are shared.
     */
    public final void showGift(String path, GiftWidget.GiftType giftType) {
        Zlog.debug(TAG, "showGift path：" + path);

        if (giftWidget == null) {
            // The layer comes from the ordinal of WidgetZorder.gift, which is 14 with the
            // constants in their present order. giftListener is an instance field, so it is
            // already set when this runs.
            giftWidget = new GiftWidget(giftListener, WidgetZorder.gift.ordinal());
            giftWidget.setAudioMode(false);
        }

        TargetScreenSurface screenSurface = renderView.getScreenSurface();

        int playTimes = 1;
        long totalTime = 3000;

        // The gift is drawn over the whole surface rect, played once, with a total time of 3000
        // passed to the widget.
        giftWidget.showOnSurface(giftType, screenSurface, path, playTimes, screenSurface.getSurfaceRect(), totalTime);
    }

    public void stopGift() {
        if (giftWidget != null) {
            VideoRenderEngine.INSTANCE.removeWidgetWithoutCallback(giftWidget, true);

            if (showListener != null) {
                showListener.onShowSuccessed();
            }
        }
    }

    public void cancelGift() {
        if (giftWidget != null) {
            VideoRenderEngine.INSTANCE.removeWidgetWithoutCallback(giftWidget, true);

            if (showListener != null) {
                showListener.onShowSuccessed();
            }
        }
    }

    /**
     * Forwards widget events to showListener when one is set; onGiftBestTime is not forwarded.
     */
    public GiftWidget.GiftListener giftListener = new GiftWidget.GiftListener() {

        @Override
        public void onShowError() {
            Zlog.debug(TAG, "showGift onShowError");
            if (showListener != null) {
                // The widget reports no gift details, so the error reaches the listener with a
                // null gift info.
                showListener.onShowGiftError(null);
            }
        }

        @Override
        public void onShowStart() {
            Zlog.debug(TAG, "showGift onShowStart");
            if (showListener != null) {
                showListener.onShowStart();
            }
        }

        @Override
        public void onGiftBestTime() {

        }

        @Override
        public void onShowSuccessed() {
            Zlog.debug(TAG, "showGift onShowSuccessed");
            if (showListener != null) {
                showListener.onShowSuccessed();
            }
        }

    };

    public void setShowListener(final IGiftShowListener listener) {
        this.showListener = listener;
    }

    public void setRenderView(final RenderTextureView renderView) {
        this.renderView = renderView;
    }

    public void playVideoH264(String path, int playTimes) {
        showGift(path, GiftWidget.GiftType.Gift_VideoH264);
    }

    public void playPngList(String path) {
        showGift(path, GiftWidget.GiftType.Gift_PngList);
    }

    public void playVideoWebm(String path, int playTimes) {
        showGift(path, GiftWidget.GiftType.Gift_VideoWebm);
    }

}//end：BizGiftPlay
