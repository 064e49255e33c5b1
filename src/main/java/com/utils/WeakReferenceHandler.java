package com.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that holds its owner weakly; messages reach handleMessage with the owner
 * only while it is still alive.
 */
public abstract class WeakReferenceHandler extends Handler {

    private final WeakReference<Object> ref;

    public WeakReferenceHandler(Object owner) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(owner);
    }

    public abstract void handleMessage(Message msg, Object owner);

    @Override
    public void handleMessage(Message msg) {
        Object owner = ref.get();
        if (owner != null) {
            handleMessage(msg, owner);
        }
    }
}
