/*
 * Hosts the share flow: one button opens the dialog of a BizShare created in onCreate. The
 * Activity forwards onActivityResult and onNewIntent to it so the share SDK can deliver results,
 * and calls clear() in onDestroy to release the SDK callback, the dialog and the handler.
 */
package com.fentavex.biz.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.BizBaseActivity;

/**
 * 分享入口页面
 */
public class BizShareActivity extends BizBaseActivity {
    public BizShare share;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != share)
            share.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_share);

        Button button = findViewById(R.id.share_button);
        // Created here on the main thread, so the BizShare handler posts image results to the main
        // looper.
        share = new BizShare(this);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                share.showShareDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != share)
            share.clear();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != share)
            share.handleNewIntent(intent);
    }
}
