/*
 * Builds a bottom-anchored dialog, full width and 304dp tall with a slide animation, that contains
 * a text field and a submit view. The dialog only binds these views and exposes them as public
 * fields. Reading the entered name and handling submit are left to the caller.
 */
package com.pelvevio.main.my;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalmeren.umi.R;
import com.fentavex.biz.base.utils.BizUtils;

/**
 * 修改昵称
 */
public class ModifyNameDialog extends Dialog {

    public EditText nameEdit;
    public TextView submitView;

    public ModifyNameDialog(@NonNull Context context) {
        super(context, R.style.mine_dialog);
        setContentView(R.layout.dialog_modify_name);
        setupWindow();
        initViews();
    }

    public final void setupWindow(){
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = BizUtils.dpToPx(304);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_down_animation);
        window.setAttributes(layoutParams);
    }

    public final void initViews(){
        // The signature dialog uses the same id, edit_view. Each lookup searches only this
        // dialog's own layout, so the two do not clash.
        nameEdit = findViewById(R.id.edit_view);
        submitView = findViewById(R.id.submit_view);
    }
}
