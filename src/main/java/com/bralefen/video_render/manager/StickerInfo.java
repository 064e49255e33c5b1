/*
 * Plain mutable holder pairing a type code with an optional sticker, wallpaper surface and bitmap
 * surface, all starting null.
 */
package com.bralefen.video_render.manager;

import com.bralefen.sticker.Sticker;
import com.bribenor.BitmapBaseSurface;
import com.bribenor.WallpaperBaseSurface;

public class StickerInfo {
    public int type = 0;
    public Sticker sticker = null;
    public WallpaperBaseSurface wallpaperSurface = null;
    public BitmapBaseSurface bitmapSurface = null;
}
