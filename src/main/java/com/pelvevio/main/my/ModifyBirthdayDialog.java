/*
 * Builds a bottom-anchored dialog, full width and 304dp tall with a slide animation, that hosts a
 * birthday picker view. The constructor sets the content view before initViews, because
 * findViewById finds nothing until the layout is inflated. Callers work with the picker through
 * the public birthdayView field.
 */
package com.pelvevio.main.my;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.jalmeren.umi.R;
import com.fentavex.biz.base.utils.BizUtils;
import com.pelvevio.login.view.LoginChooseBirthday;

/**
 * 修改生日
 */
public class ModifyBirthdayDialog extends Dialog {

    public LoginChooseBirthday birthdayView;

    public ModifyBirthdayDialog(@NonNull Context context) {
        super(context, R.style.mine_dialog);
        setContentView(R.layout.dialog_modify_birthday);
        setupWindow();
        initViews();
    }

    public final void setupWindow() {
        Window window = getWindow();
        // Attributes are read, edited and then written back. Without setAttributes, the size and
        // position changes are not applied.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = BizUtils.dpToPx(304);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_down_animation);
        window.setAttributes(layoutParams);
    }

    public final void initViews() {
        birthdayView = findViewById(R.id.choose_birthday_view);
    }
}
