package com.bralefen.video_render;

/**
 * Receiver of render warnings, registered with VideoRenderEngine.setWarningListener.
 */
public interface IWarningListener {
}
