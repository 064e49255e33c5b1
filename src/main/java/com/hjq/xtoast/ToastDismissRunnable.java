/*
 * Cancels an XToast that is still showing when the runnable fires, and does nothing if the toast
 * is no longer shown.
 */
package com.hjq.xtoast;

import java.lang.ref.WeakReference;

/**
 * Holds the toast only weakly, so a pending dismiss does not keep it alive.
 */
final class ToastDismissRunnable extends WeakReference<XToast> implements Runnable {

    public ToastDismissRunnable(XToast xToast) {
        super(xToast);
    }

    @Override
    public void run() {
        XToast xToast = get();
        if (xToast != null && xToast.isShow()) {
            xToast.cancel();
        }
    }
}
