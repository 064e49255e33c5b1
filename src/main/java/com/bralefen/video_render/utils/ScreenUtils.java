/*
 * Holds a preference key for screen orientation and its three int codes: 0 auto, 1 portrait, 2
 * landscape.
 */
package com.bralefen.video_render.utils;

public class ScreenUtils {
    public static final String orientationTypeKey = "screen_orientation_type";
    public static final int orientationAuto = 0;
    public static final int orientationPortrait = 1;
    public static final int orientationLandscape = 2;
}
