/*
 * Shows an H5 page inside a dialog-sized container rather than a full page. onCreate hides the
 * title and the top bar, wires the click listener, then sizes the container. The size comes from
 * the screen's shorter side and an optional height query parameter in the url, given in a design
 * space 375 units wide. Landscape fixes the height at three quarters of the short side and derives
 * the width; portrait fixes the width and derives the height.
 */
package com.fentavex.biz.h5;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.biz.base.utils.NumberUtils;
import com.fentavex.lib.utils.Utils;

public class BizDialogH5Activity extends BizH5Activity {
    public static final String TAG = "BizDialogH5Activity";
    public static final float DESIGN_WIDTH = 375f;
    public static final float DESIGN_HEIGHT = 291f;

    public ViewGroup dialogContainer = null;

    public final void updateDialogSize() {
        // Example with a 1080 px short side and height=291: portrait gives width 1080 and height
        // 1080*291/375 = 838; landscape gives height 810 and width 810*375/291 = 1043 after
        // truncation.
        float configedHeight = getHeightFromUrl();
        ViewGroup.LayoutParams layoutParams = dialogContainer.getLayoutParams();
        int width = DisplayUtils.getMinScreenSide();
        int height;
        if (Utils.isLandscape(this)) {
            height = DisplayUtils.getMinScreenSide() * 3 / 4;
            // Values at or below 0.1, including the 0 returned for a missing or unparsable height,
            // fall back to a square.
            if (configedHeight > 0.1) {
                width = (int) (height * (DESIGN_WIDTH / configedHeight));
            } else {
                width = height;
            }
        } else {
            if (configedHeight > 0.1) {
                float assignRatio = configedHeight / DESIGN_WIDTH;
                height = (int) (width * assignRatio);
            } else {
                height = width;
            }
        }
        layoutParams.width = width;
        layoutParams.height = height;
        dialogContainer.setLayoutParams(layoutParams);
    }

    public void setupWindow(ConstraintLayout.LayoutParams layoutParams) {
        setTheme(R.style.xd);
        // Pins the content to the parent's right edge, with the short screen side as its width and
        // the full height.
        layoutParams.width = DisplayUtils.getMinScreenSide();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.O, R.anim.Q);
    }

    public final float getHeightFromUrl() {
        String height = Uri.parse(url).getQueryParameter("height");
        // An empty value, or text that does not parse, gives 0 instead of throwing.
        return TextUtils.isEmpty(height) ? 0 : NumberUtils.parseFloatOr(height, 0f);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This click closes the dialog only when canceledOnTouchOutside is set; the inherited
        // handling in super.onClick runs first either way.
        if (v.getId() == R.id.Hc) {
            if (canceledOnTouchOutside) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Without an intent the activity closes at once and none of the views are looked up.
        if (getIntent() == null) {
            finish();
            return;
        }
        topbar.setVisibility(View.GONE);
        dialogContainer = findViewById(R.id.L5);
        findViewById(R.id.Hc).setOnClickListener(this);
        // Sizing reads dialogContainer, so it must run after the lookup above.
        updateDialogSize();
    }
}
