/*
 * Builds a bottom-anchored dialog that shows a four-column grid of avatar choices. The constructor
 * inflates the layout, then sizes the window, then binds views. That order matters because
 * findViewById finds nothing until the content view is set. The grid is filled once, from the
 * adapter's fixed list of avatar URLs. Activity results reach the adapter only through
 * forwardActivityResult.
 */
package com.pelvevio.main.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.fentavex.biz.base.utils.BizUtils;
import com.pelvevio.login.LoginDialogueAvatarAdapter;
import com.pelvevio.login.bean.LoginDialogueAvatarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改头像
 */
public class ModifyAvatarDialog extends Dialog {
    public RecyclerView avatarList;
    public Button confirmButton;

    /**
     * Created in initViews, so it is already set by the time the constructor returns.
     */
    public LoginDialogueAvatarAdapter avatarAdapter;

    public ModifyAvatarDialog(@NonNull Context context) {
        super(context, R.style.mine_dialog);
        setContentView(R.layout.dialog_modify_avatar);
        setupWindow();
        initViews();
    }

    /**
     * Stretches the window to full width at 304dp tall, anchored to the bottom with a slide
     * animation. The edited attributes take effect only when they are written back with
     * setAttributes.
     */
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
        confirmButton = findViewById(R.id.btn_confirm_avatar);
        confirmButton.setVisibility(View.GONE);

        avatarList = findViewById(R.id.rv_avatars);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        avatarList.setLayoutManager(gridLayoutManager);
        avatarList.addItemDecoration(new GridLastRowSpaceDecoration());

        avatarAdapter = new LoginDialogueAvatarAdapter();
        avatarList.setAdapter(avatarAdapter);
        // Wraps each URL in its own bean, so the list has one item per URL, in the same order as
        // the source list.
        List<LoginDialogueAvatarBean> beans = new ArrayList<>();
        for (String s : LoginDialogueAvatarAdapter.Companion.getAvatarUrls()) {
            LoginDialogueAvatarBean b = new LoginDialogueAvatarBean();
            b.setAvatar(s);
            beans.add(b);
        }
        avatarAdapter.setItems(beans);
    }

    /**
     * A Dialog has no onActivityResult of its own, so the hosting screen must call this from its
     * own handler to pass results on to the adapter.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data){
        if(avatarAdapter!=null){
            avatarAdapter.onActivityResult(requestCode,resultCode,data);
        }
    }
}
