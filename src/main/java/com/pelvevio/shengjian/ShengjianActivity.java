/*
 * Hosts the voice-match hall screen. onCreate inflates the layout, collects the top bar, the swipe
 * stack, the like, unlike and more buttons, and the loading, empty and error views, then hands
 * them all to one SwipeManager. The activity's pause, resume and destroy callbacks are forwarded
 * to that manager. The manager field is set to null on destroy, and each forwarding call checks
 * for null first.
 */
package com.pelvevio.shengjian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jalmeren.umi.R;
import com.fentavex.biz.base.BizBaseActivity;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.IntentUtils;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.biz.baseui.views.ViewError;
import com.fentavex.biz.baseui.views.ViewLoading;
import com.pelvevio.shengjian.manager.SwipeManager;
import com.pelvevio.shengjian.view.SwipeStack;

/**
 * 声鉴大厅
 */
public class ShengjianActivity extends BizBaseActivity {

    public static final String EXTRA_SHARER_UID = "KEY_SHARER_UID";

    /**
     * Starts the screen from any context. A null context falls back to BizUtils.getContext(), and
     * the launch itself goes through IntentUtils.startActivitySafely.
     */
    public static void start(Context context) {

        if (context == null)
            context = BizUtils.getContext();

        Intent intent = new Intent(context, ShengjianActivity.class);
        IntentUtils.startActivitySafely(context, intent);
    }


    public SwipeManager swipeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengjian);

        TopBarView topBarView = findViewById(R.id.top_bar);
        topBarView.setRightText(R.string.shengjian_my_voice);

        SwipeStack swipeStack = findViewById(R.id.swipeStack);

        ImageView unlikeButton = findViewById(R.id.bottom_left_view);
        ImageView likeButton = findViewById(R.id.bottom_right_view);
        LottieAnimationView moreButton = findViewById(R.id.bottom_mid_view);
        // The animation view is null-checked before playing, but the same reference, null or not,
        // is still passed to setChatButton below.
        if (moreButton != null)
            moreButton.playAnimation();

        ViewLoading loading = findViewById(R.id.loading_view);
        LinearLayout placeholderView = findViewById(R.id.nodata_view);
        ViewError errorView = findViewById(R.id.nonet_view);

        ConstraintLayout contentLayout = findViewById(R.id.guide_container);

        // Every view is handed to the manager before init() is called, and this screen passes no
        // like-count view.
        swipeManager = new SwipeManager(this);
        swipeManager.setGuideLayout(contentLayout);
        swipeManager.setRecordButton(topBarView.getRightText());
        swipeManager.setErrorView(errorView);
        swipeManager.setEmptyView(placeholderView);
        swipeManager.setChatButton(moreButton);
        swipeManager.setUnlikeButton(unlikeButton);
        swipeManager.setLikeButton(likeButton);
        swipeManager.setSwipeStack(swipeStack);
        swipeManager.setLoadingView(loading);
        swipeManager.setLikeCountView(null);
        swipeManager.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and then nulling the manager turns any later onPause or onResume into a no-op
        // through their null checks.
        if(swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(swipeManager != null)
            swipeManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(swipeManager != null)
            swipeManager.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
