package com.fentavex.lib.utils;

import android.os.Looper;

/**
 * The same handler as the render engine's: callbacks are held weakly.
 */
public class WeakHandler extends com.bralefen.video_render.utils.WeakHandler {

    public interface IHandler extends com.bralefen.video_render.utils.WeakHandler.IHandler {
    }

    public WeakHandler(IHandler iHandler) {
        super(iHandler);
    }

    public WeakHandler(IHandler iHandler, Looper looper) {
        super(iHandler, looper);
    }
}
