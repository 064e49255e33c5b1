/*
 * Builds a short bottom-anchored dialog, full width and 150dp tall, holding two text options.
 * Their views are exposed as public fields so the caller can attach click handling. The layout is
 * set before initViews so that the lookups find the views.
 */
package com.pelvevio.main.my;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalmeren.umi.R;
import com.fentavex.biz.base.utils.BizUtils;

/**
 * 修改性别
 */
public class ModifyGenderDialog extends Dialog {

    public TextView manView, womanView;

    public ModifyGenderDialog(@NonNull Context context) {
        super(context, R.style.mine_dialog);
        setContentView(R.layout.dialog_modify_gender);
        setupWindow();
        initViews();
    }

    public final void setupWindow(){
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 150dp tall, where the sibling edit dialogs use 304dp.
        layoutParams.height = BizUtils.dpToPx(150);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_down_animation);
        window.setAttributes(layoutParams);
    }

    public final void initViews(){
        manView = findViewById(R.id.man_view);
        womanView = findViewById(R.id.woman_view);
    }
}
