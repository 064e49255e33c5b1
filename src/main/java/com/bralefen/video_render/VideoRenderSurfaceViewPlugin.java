package com.bralefen.video_render;

/**
 * Render settings shared by the views; IS_LOW_FRAME selects the low screen frame rate.
 */
public class VideoRenderSurfaceViewPlugin {
    public static boolean IS_LOW_FRAME = false;
}
