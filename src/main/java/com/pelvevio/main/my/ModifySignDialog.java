/*
 * Builds a bottom-anchored dialog, full width and 304dp tall, with a text field, a submit view, a
 * size label and a title, all exposed as public fields for the caller. Only the title gets a
 * listener here, and it just reports the tap to the click tracker. Updating the size label as the
 * text changes is left to whoever owns the dialog.
 */
package com.pelvevio.main.my;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalmeren.umi.R;
import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.utils.BizUtils;

/**
 * 修改个性签名
 */
public class ModifySignDialog extends Dialog {

    public EditText signEdit;
    public TextView submitView, editSizeView, titleView;

    public ModifySignDialog(@NonNull Context context) {
        super(context, R.style.mine_dialog);
        setContentView(R.layout.dialog_modify_sign);
        setupWindow();
        initViews();
    }

    public final void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = BizUtils.dpToPx(304);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_down_animation);
        window.setAttributes(layoutParams);
    }

    public final void initViews() {
        signEdit = findViewById(R.id.edit_view);
        submitView = findViewById(R.id.submit_view);
        editSizeView = findViewById(R.id.edit_size_view);

        titleView = findViewById(R.id.tv_title);
        titleView.setOnClickListener(this::onTitleClicked);
    }

    /**
     * Records the click with the tracker and does nothing else.
     */
    private void onTitleClicked(View v){
        Tracker.onClick(v);
    }
}
