/*
 * A bottom-anchored card dialog with a cover image, avatar, name, level and tag, whose views are
 * public fields that callers fill in. The constructor sets the content view first, then sizes the
 * window and looks up the views, so the fields are ready as soon as it returns.
 */
package com.pelvevio.room;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalmeren.umi.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.base.utils.BizUtils;

public class BizRoomUserCardDialog extends Dialog {
    public ImageView coverImage;
    public SimpleDraweeView avatar;
    public TextView nameText;
    public TextView levelText;
    public TextView tagText;


    public BizRoomUserCardDialog(@NonNull Context context) {
        super(context, R.style.t8);
        setContentView(R.layout.bj);

        initView();

    }

    private void initView() {
        initWindow();
        coverImage = this.findViewById(R.id.fi);
        avatar = this.findViewById(R.id.cq);
        nameText = this.findViewById(R.id.a5e);
        levelText = this.findViewById(R.id.s3);
        tagText = this.findViewById(R.id.p5);

    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        // Width spans the screen and height is fixed at 250dp; the changed attributes take effect
        // only once passed back through setAttributes below.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = BizUtils.dpToPx(250);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.uk);
        dialogWindow.setAttributes(lp);
    }


}
