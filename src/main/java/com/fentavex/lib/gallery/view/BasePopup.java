/*
 * Builds PopupWindows whose content view dismisses the popup when tapped. Two constructors fill
 * the screen with a translucent backdrop. The sized constructor uses a transparent window
 * background instead and lays a dimming maskView over the host activity's content view, removing
 * it again on dismiss. showAsDropDownAt puts that mask back if a dismiss has taken it away.
 */
package com.fentavex.lib.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bytedance.applog.tracker.Tracker;

public abstract class BasePopup extends PopupWindow {

    public Context context;
    public View contentView;
    public int popupHeight;

    public ViewGroup parentView;
    public View maskView;

    public BasePopup(Context context, int layoutRes) {
        super(context);

        this.context = context;

        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable is set so the popup receives key events such as back while shown.
        setupFocusable();
        setBackgroundDrawable(new ColorDrawable(0x34000000));
        //连接指定都空白区域 关闭pupwindow
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }

    public BasePopup(Context context, View view) {
        super(context);
        this.context = context;
        contentView = view;
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setupFocusable();
        setBackgroundDrawable(new ColorDrawable(0x34000000));
        //连接指定都空白区域 关闭pupwindow
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }


    /**
     * The width and height values go straight to setWidth and setHeight, so pixel sizes or
     * LayoutParams constants such as MATCH_PARENT and WRAP_CONTENT are accepted; popupHeight keeps
     * the height as given.
     */
    public BasePopup(Context context, int layoutId, int widthDp, int heightDp) {
        super(context);

        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        setWidth(widthDp);
        setHeight(heightDp);
        this.popupHeight = heightDp;
        setupFocusable();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        //连接指定都空白区域 关闭pupwindow
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
        //这里是获得屏幕矩阵 设置背景全屏
        parentView = ((Activity) context).findViewById(android.R.id.content);
        maskView = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(params);
        maskView.setBackgroundColor(Color.parseColor("#32000000"));
        parentView.addView(maskView);
        // Dismissing detaches the mask, which is why showAsDropDownAt checks whether it must be
        // added again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                parentView.removeView(maskView);
            }
        });
    }


    public void setupFocusable() {
        setFocusable(true);
    }

    public void showAtBottom(Activity activity) {
        try {
            // Anchoring to the decor view with Gravity.BOTTOM places the popup at the bottom of
            // the activity window; any exception from showing is printed and swallowed.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAsDropDownAt(View anchor, int gravity, int xoff, int yoff) {
        if (parentView != null) {
            boolean add = false;
            // Scans parentView's children for maskView; adding a view that already has a parent
            // throws, so the mask is only added when absent.
            for (int i = 0; i < parentView.getChildCount(); i++) {
                if (maskView == parentView.getChildAt(i)) {
                    add = true;
                }
            }
            if (!add)
                parentView.addView(maskView);
        }
        try {
            showAsDropDown(anchor, xoff, yoff, gravity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showDropDown(View anchor) {
        showAsDropDown(anchor);
    }
}
