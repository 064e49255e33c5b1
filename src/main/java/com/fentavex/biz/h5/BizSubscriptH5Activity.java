/*
 * Shows the web page either full-screen or as a bottom-anchored dialog, chosen by launch extras
 * read after the base onCreate. applyIntentParams picks the branch, adjusts the container's
 * constraint params and writes them back. dialogNoDim has to be read before applyIntentParams
 * because the dialog branch picks its theme from it. A tap on the background view closes the
 * screen when canceledOnTouchOutside allows it.
 */
package com.fentavex.biz.h5;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.lib.utils.HLog;

/**
 * Dialog 类型的activity
 */
public class BizSubscriptH5Activity extends BizH5Activity {

    public static final String TAG = "BizSubscriptH5Activity";

    /**
     * 竖屏切换到全屏
     */
    public static final String EXTRA_ORIENTATION_CHANGE = "if_orientation_change";

    /**
     * 悬浮dialog比例
     */
    public static final String EXTRA_DIALOG_RATIO = "dialog_ratio";

    /**
     * 屏幕高宽比例
     */
    public static final String EXTRA_IS_HWRATIO = "is_hwratio";

    /**
     * 透明背景
     */
    public static final String EXTRA_DIALOG_NO_DIM = "dialog_no_dim";

    /**
     * Fraction of a screen dimension used as the dialog height; 1 when the extra is absent.
     */
    public float dialogRatio;

    /**
     * When true, the dialog height is derived from the screen width instead of its height.
     */
    public boolean isHwRatio;

    public ViewGroup dialogContainer;

    public boolean dialogNoDim;



    public final void applyIntentParams(Intent intent) {
        //返回高度比例
        dialogRatio = intent.getFloatExtra(EXTRA_DIALOG_RATIO, 1f);
        isHwRatio = intent.getBooleanExtra(EXTRA_IS_HWRATIO, false);

        boolean orientationChange = intent.getBooleanExtra(EXTRA_ORIENTATION_CHANGE, false);

        // The cast requires the container to sit in a ConstraintLayout.
        ConstraintLayout.LayoutParams vg = (ConstraintLayout.LayoutParams)dialogContainer.getLayoutParams();
        if(orientationChange)
            applyFullScreenLayout(vg);
        else
            applyDialogLayout(vg);

        dialogContainer.setLayoutParams(vg);
    }

    /**
     * Pins the container to the parent's right edge, with the shorter screen side as width and
     * full parent height.
     */
    public void applyFullScreenLayout(ConstraintLayout.LayoutParams vg) {
        //改为全屏
        setTheme(R.style.xd);
        vg.width = DisplayUtils.getMinScreenSide();
        vg.height = ConstraintLayout.LayoutParams.MATCH_PARENT;

        vg.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        vg.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.O, R.anim.Q);
    }

    /**
     * Anchors the container to the parent's bottom at the full cached screen width. The height is
     * the ratio times the cached height, or times the width when isHwRatio is set, truncated to
     * int. For example, ratio 0.6 on a 1080x2400 screen gives 1440, or 648 from the width.
     */
    public void applyDialogLayout(ConstraintLayout.LayoutParams vg) {
        //有透明背景的dialog背景
        if(dialogNoDim) {
            setTheme(R.style.Fd);
        } else {
            setTheme(R.style.Cd);
        }

        vg.width = (DisplayUtils.getScreenWidthCached());
        if(isHwRatio){
            vg.height = (int)(DisplayUtils.getScreenWidthCached() * dialogRatio);
        }else{
            vg.height = (int)(DisplayUtils.getScreenHeightCached() * dialogRatio);
        }


        vg.topToTop = ConstraintLayout.LayoutParams.UNSET;
        vg.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        setStatusBarColor(R.color.B2);
        overridePendingTransition(R.anim.I, R.anim.J);
        HLog.logInfo(TAG, "height:" + vg.height + ",width:" + vg.width + ",mIsHwRatio:" + isHwRatio + ",mHeightRatio:" + dialogRatio);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.Hc && canceledOnTouchOutside) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        dialogContainer = findViewById(R.id.L5);

        View backgroundButton = findViewById(R.id.Hc);
        backgroundButton.setOnClickListener(this);

        // Read before applyIntentParams because applyDialogLayout selects its theme from it.
        dialogNoDim = getIntent().getBooleanExtra(EXTRA_DIALOG_NO_DIM, false);

        applyIntentParams(intent);
    }
}
