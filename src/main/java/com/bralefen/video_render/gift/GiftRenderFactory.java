package com.bralefen.video_render.gift;

import com.bralefen.video_render.widget.GiftWidget;

/**
 * Builds the renderer for a gift type. Only the webm video renderer is in the build: the H264 and
 * PNG-list renderers are not called by the app and stay out (see the README).
 */
public class GiftRenderFactory {
    public static GiftRenderBase create(GiftWidget.GiftType type) {
        if (type == GiftWidget.GiftType.Gift_VideoWebm) {
            return new GiftRenderVideo();
        }
        throw new IllegalArgumentException("gift type not in the build: " + type);
    }
}
