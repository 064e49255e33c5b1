package com.bralefen.video_render;

/**
 * The gift a show callback is about; BizGiftPlay holds none and passes null.
 */
public interface IGiftInfo {
}
