// Stand-in for the XToast library (com.hjq.xtoast, not served by any registry): base of touch
// handlers that move the floating window. Called and overridden members only.
package com.hjq.xtoast.draggable;

import android.view.View;
import android.view.WindowManager;

import com.hjq.xtoast.XToast;

public abstract class BaseDraggable implements View.OnTouchListener {
    private XToast<?> toast;

    /** Called when the window is shown: starts listening to touches on its content. */
    public void start(XToast<?> toast) {
        this.toast = toast;
        toast.getDecorView().setOnTouchListener(this);
    }

    public WindowManager.LayoutParams getWindowParams() {
        return toast.getWindowParams();
    }

    /** Moves the window's top-left corner to x, y. */
    public void updateLocation(float x, float y) {
        WindowManager.LayoutParams params = toast.getWindowParams();
        params.x = (int) x;
        params.y = (int) y;
        toast.update();
    }
}
