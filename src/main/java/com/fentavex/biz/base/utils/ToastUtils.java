/*
 * Shows custom-layout toasts from any thread and remembers the last one shown so a later toast can
 * cancel it. Every public show method ends in displayToast, which builds the toast with
 * createToast, cancels the previous toast through the weak reference in lastToast when asked,
 * applies gravity when asked, and shows it. Off the main thread the same steps are posted with
 * ThreadUtils.runOnUiThread. The convenience methods differ only in empty-message checks,
 * duration, whether the previous toast is cancelled and whether the toast is centred.
 * SafelyHandlerWarpper is a Handler that forwards messages to another Handler and discards
 * exceptions raised while dispatching.
 */
package com.fentavex.biz.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.biz.base.R;
import com.fentavex.lib.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Toast 工具类
 */
public class ToastUtils {

    /**
     * Held weakly so a finished toast and its view can be collected; cancelToast does nothing
     * before any toast was shown or once the toast has been collected.
     */
    public static WeakReference<Toast> lastToast;

    public static Field toastFieldFirst;
    public static Field toastFieldSecond;

    public static void cancelToast() {
        if (lastToast != null) {
            Toast toast = lastToast.get();
            if (toast != null) {
                toast.cancel();
            }
        }
    }

    /**
     * Inflates R.layout.toast_utils with the context from BizUtils and puts the message into the
     * R.id.V4 text view. It wraps that view in a Toast built on the caller's application context
     * rather than the caller's own context. The returned toast is not shown yet.
     */
    public static Toast createToast(Context context, final String toastMsg, boolean longToast) {
        //用application 上下文
        View toastView = LayoutInflater.from(BizUtils.getContext()).inflate(R.layout.toast_utils, null);
        TextView textView = toastView.findViewById(R.id.V4);
        textView.setText(toastMsg);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(toastView);
        return toast;
    }

    public static void displayToast(final Context context, final String toastMsg, boolean longToast, boolean cancelPrevious, final boolean customGravity,
                                     final int gravity, final int xOffset, final int yOffset) {
        // A null context or message is ignored. An empty message is not filtered here, only by the
        // wrappers that check TextUtils.isEmpty.
        if (context == null || toastMsg == null) {
            return;
        }

        // Toasts are built and shown on the main looper; on the main thread this happens right
        // away, elsewhere the identical steps are posted to the UI thread.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            // The new toast is built before the old one is cancelled, and lastToast is replaced
            // only after show, so cancelPrevious targets the toast that was current before this
            // call.
            Toast toast = createToast(context, toastMsg, longToast);
            if (cancelPrevious) {
                cancelToast();
            }
            //如果自定义位置 则设置toast 位置
            if (customGravity) {
                // Applied only when customGravity is true, so callers that pass false keep the
                // platform's default position whatever gravity and offsets they give.
                toast.setGravity(gravity, xOffset, yOffset);
            }

            ToastUtils.onToastShow(toast);

            toast.show();
            lastToast = new WeakReference<>(toast);
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = createToast(context, toastMsg, longToast);
                if (cancelPrevious) {
                    cancelToast();
                }
                //如果自定义位置 则设置toast 位置
                if (customGravity) {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
                // Goes through dispatchToast, which calls the same empty onToastShow hook that the
                // main-thread path calls directly.
                ToastUtils.dispatchToast(toast);
                toast.show();
                lastToast = new WeakReference<>(toast);
            }
        });
    }

    public static void showLongToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            showToast(context, message, true);
        }
    }

    public static void showLongToastRes(Context context, int stringResId) {
        if (context == null) {
            return;
        }

        showLongToast(context, context.getString(stringResId));
    }

    public static void showShortToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            showToast(context, message, false);
        }
    }

    public static void showShortToastResApp(int stringResId) {
        showShortToastRes(BizUtils.getContext(), stringResId);
    }

    public static void showShortToastRes(Context context, int stringResId) {
        if (context == null) {
            return;
        }
        showShortToast(context, context.getString(stringResId));
    }

    public static void showShortToastApp(String message) {
        showShortToast(BizUtils.getContext(), message);
    }


    public static void showToastDuration(Context context, String message, boolean longTime) {
        if (context != null && !TextUtils.isEmpty(message)) {
            showToast(context, message, longTime);
        }
    }

    public static void showToast(Context context, String message, boolean longTime) {
        // There is no empty check here, so an empty string still reaches displayToast and is
        // shown. The gravity arguments are ignored because customGravity is false.
        displayToast(context, message, longTime, true, false, Gravity.CENTER, 0, 0);
    }

    public static void showToastCentered(Context context, String message, boolean longTime) {
        if (context != null && !TextUtils.isEmpty(message)) {
            displayToast(context, message, longTime, true, true, Gravity.CENTER, 0, 0);
        }
    }

    public static void showToastCancelable(Context context, String message, boolean longTime, final boolean cancelPrevious) {
        // Passing false for cancelPrevious leaves the previous toast on screen, and the position
        // stays the default one.
        displayToast(context, message, longTime, cancelPrevious, false, Gravity.CENTER, 0, 0);
    }

    public static void showToastCenteredOptional(Context context, String message, boolean longTime, final boolean cancelPrevious) {
        if (context != null && !TextUtils.isEmpty(message)) {
            displayToast(context, message, longTime, cancelPrevious, true, Gravity.CENTER, 0, 0);
        }
    }

    public static void showToastOrDefault(String message) {
        if (TextUtils.isEmpty(message)) {
            // A null or empty message is replaced by the R.string.Z text, which is then shown as a
            // short toast with the application context.
            message = StringUtils.getString(R.string.Z);
        }
        showShortToastApp(message);
    }

    /**
     * Replaces the tracked toast with whatever weak reference the caller supplies, which changes
     * what the next cancelToast cancels.
     */
    public static WeakReference setLastToast(WeakReference weakReference) {
        lastToast = weakReference;
        return weakReference;
    }

    public static void dispatchToast(Toast toast) {
        ToastUtils.onToastShow(toast);
    }

    /**
     * Empty hook called just before each show; code added here runs on the UI thread.
     */
    public static void onToastShow(Toast toast) {
    }


    /**
     * Wrapping the Handler Parameter.
     */
    public static class SafelyHandlerWarpper extends Handler {

        public Handler target;

        /**
         * The implicit no-argument Handler constructor binds the wrapper to the looper of the
         * thread that creates it, not to target's looper.
         */
        public SafelyHandlerWarpper(Handler targetHandler) {
            this.target = targetHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Any Exception thrown by a message callback or by handleMessage during dispatch is
            // caught and dropped, so it never reaches the looper.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Forwards to the wrapped handler. A null target gives a NullPointerException here,
            // which dispatchMessage then swallows.
            this.target.handleMessage(msg);
        }
    }

}
