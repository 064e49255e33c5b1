/*
 * Configures a BottomShowDialog subclass through overrides: style R.style.B3, full window width
 * and the simple_share_dialog layout. onInit looks up the title view.
 */
package com.fentavex.biz.share.view;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentavex.biz.baseui.dialog.BottomShowDialog;
import com.fentavex.biz.share.R;

public class SimpleShareDialog extends BottomShowDialog {
    public TextView titleView;

    public SimpleShareDialog(Context context) {
        super(context, R.style.B3);
    }

    @Override
    public int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.simple_share_dialog;
    }

    @Override
    public void onInit() {
        // titleView stays null until onInit has run.
        titleView = findViewById(R.id.ka);
    }
}
