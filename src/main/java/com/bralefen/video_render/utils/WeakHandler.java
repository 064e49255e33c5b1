/*
 * Handler that passes each message to an IHandler held only through a weak reference, so this
 * handler does not keep that target reachable. Once the target is collected, messages are dropped;
 * exceptions it throws are printed, not rethrown.
 */
package com.bralefen.video_render.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public WeakReference<IHandler> handlerRef;

    public interface IHandler {
        void handleMessage(Message msg);
    }

    public WeakHandler(IHandler iHandler) {
        handlerRef = new WeakReference<IHandler>(iHandler);
    }

    @Override
    public void handleMessage(Message message) {
        if(handlerRef == null){
            return;
        }
        if (handlerRef.get() != null) {
            try {
                handlerRef.get().handleMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivers on the given looper's thread, while the one-argument constructor uses the calling
     * thread's looper.
     */
    public WeakHandler(IHandler iHandler, Looper looper){
        super(looper);
        handlerRef = new WeakReference<IHandler>(iHandler);
    }
}
