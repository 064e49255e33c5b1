/*
 * Shows the web page full-screen without a title bar: it hides the top bar and sizes the content
 * container to the shorter screen side by the screen height, on a transparent background. A tap on
 * the background view closes the screen when canceledOnTouchOutside allows it.
 */
package com.fentavex.biz.h5;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fentavex.biz.base.utils.DisplayUtils;

public class BizLucidH5Activity extends BizH5Activity {
    public static final String TAG = "BizLucidH5Activity";

    public ViewGroup fullscreenContainer;

    public final void fitToScreen() {
        ViewGroup.LayoutParams vg = fullscreenContainer.getLayoutParams();
        int w = DisplayUtils.getMinScreenSide();
        // The width is the shorter screen side, so in landscape the container is narrower than the
        // screen.
        int h = DisplayUtils.getScreenHeight();
        vg.width = w;
        vg.height = h;
        fullscreenContainer.setBackgroundColor(Color.TRANSPARENT);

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
        // Window features must be requested before content is set, and super.onCreate calls
        // setContentView, so these two lines have to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }

        topbar.setVisibility(View.GONE);

        fullscreenContainer = findViewById(R.id.L5);

        View backgroundButton = findViewById(R.id.Hc);
        backgroundButton.setOnClickListener(this);

        fitToScreen();

    }


}
