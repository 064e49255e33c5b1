package com.bralefen.video_render;

/**
 * How a widget's picture fits its layout on a screen; the engine maps each value to the renderer's
 * own display mode.
 */
public enum DisplayMode {
    LANDSCAPE, PORTRAIT, CLIP, FIT, FULL
}
