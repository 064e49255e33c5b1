// Stand-in for the XToast library (com.hjq.xtoast, not served by any registry): a floating window
// added through the WindowManager, with its content view, size, place, click listeners and a
// draggable. Called members only.
package com.hjq.xtoast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hjq.xtoast.draggable.BaseDraggable;

@SuppressWarnings("unchecked")
public class XToast<X extends XToast<?>> {
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final FrameLayout decorView;
    private BaseDraggable draggable;
    private boolean showing;

    public XToast(Activity activity) {
        this(activity, activity.getWindowManager(), WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public XToast(Application application) {
        this(application, (WindowManager) application.getSystemService(Context.WINDOW_SERVICE),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE);
    }

    private XToast(Context context, WindowManager windowManager, int type) {
        this.context = context;
        this.windowManager = windowManager;
        decorView = new FrameLayout(context);
        params.type = type;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    public X setContentView(int layoutId) {
        decorView.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, decorView, true);
        return (X) this;
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return update();
    }

    public X setWidth(int width) {
        params.width = width;
        return update();
    }

    public X setHeight(int height) {
        params.height = height;
        return update();
    }

    public X setXOffset(int x) {
        params.x = x;
        return update();
    }

    public X setYOffset(int y) {
        params.y = y;
        return update();
    }

    /** Click listener of the whole content. */
    public X setOnClickListener(OnClickListener<? extends View> listener) {
        View content = decorView.getChildCount() > 0 ? decorView.getChildAt(0) : decorView;
        return setOnClickListener(content, listener);
    }

    public X setOnClickListener(int id, OnClickListener<? extends View> listener) {
        return setOnClickListener(findViewById(id), listener);
    }

    private X setOnClickListener(View view, OnClickListener<? extends View> listener) {
        OnClickListener<View> l = (OnClickListener<View>) listener;
        view.setClickable(true);
        view.setOnClickListener(v -> l.onClick(this, v));
        return (X) this;
    }

    public X setDraggable(BaseDraggable draggable) {
        this.draggable = draggable;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (showing) draggable.start(this);
        return update();
    }

    public X show() {
        if (!showing) {
            windowManager.addView(decorView, params);
            showing = true;
            if (draggable != null) draggable.start(this);
        }
        return (X) this;
    }

    public void cancel() {
        if (showing) {
            windowManager.removeViewImmediate(decorView);
            showing = false;
        }
    }

    public boolean isShow() {
        return showing;
    }

    public <V extends View> V findViewById(int id) {
        return decorView.findViewById(id);
    }

    public View getDecorView() {
        return decorView;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return params;
    }

    /** Applies changed window params to a shown window. */
    public X update() {
        if (showing) windowManager.updateViewLayout(decorView, params);
        return (X) this;
    }
}
