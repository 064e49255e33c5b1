/*
 * A full-screen translucent activity that shows an ImageScanHolder preview. Builder passes the
 * ImageScanBuilder through the static ImageScanBuilder.instance rather than the intent, and starts
 * the activity for a REQUEST_SCAN result with no transition. onCreate reads that static only on a
 * fresh creation, so a recreated activity finds no builder and finishes. Close, item taps and back
 * all go through returnResult. Unless the holder handles it by refreshing, it finishes with
 * RESULT_OK and the holder's current page under "param1".
 */
package com.fentavex.lib.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.lib.gallery.data.ImageScanBuilder;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.fentavex.lib.gallery.view.ImageScanHolder;

import java.util.List;

public class ImageNewScanActivity extends Activity {
    public ImageScanHolder scanHolder;
    public ViewGroup rootLayout;

    public ImageScanBuilder scanBuilder = null;


    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public ImageScanBuilder scanBuilder;

        /**
         * Sets the static handoff even when nothing is launched; only an Activity context starts
         * the screen, and other contexts do nothing.
         */
        public void start(Context context) {
            Intent intent = new Intent(context, ImageNewScanActivity.class);
            ImageScanBuilder.instance = scanBuilder;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, REQUEST_SCAN);
                activity.overridePendingTransition(0, 0);
            }
        }

        public Builder setScanBuilder(ImageScanBuilder builder) {
            this.scanBuilder = builder;
            return this;
        }
    }

    public static final int REQUEST_SCAN = 20036;

    /**
     * Returns null unless the result is OK, carries data, and has the REQUEST_SCAN code, so other
     * request codes are safely ignored.
     */
    public static List<LocalMediaData> getResultList(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN && data != null) {
            return data.getParcelableArrayListExtra("param1");
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags are applied before setContentView, since a feature requested
        // after the content is set is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);

        scanHolder = new ImageScanHolder();
        scanHolder.setListener(new ImageScanHolder.MyListener() {

            @Override
            public void onClose() {
                onBackPressed();
            }

            @Override
            public void onItemClick(int position, LocalMediaData localMedia) {
                onBackPressed();
            }

            @Override
            public void onPageChanged(int position) {
            }
        });
        View view = LayoutInflater.from(this).inflate(scanHolder.getLayoutId(), rootLayout, false);
        scanHolder.setItemView(view);
        rootLayout.addView(view, 0);

        // A saved state means a recreation; the field keeps its null start, and the check below
        // finishes the activity.
        if (savedInstanceState == null) {
            scanBuilder = ImageScanBuilder.instance;
        }

        if (scanBuilder == null) {
            finish();
            return;
        }

        rootLayout.setAlpha(1f);
        scanHolder.builder = scanBuilder;
        scanHolder.setViewType(0);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void returnResult() {
        if (isFinishing()) return;
        // refreshCurrentPage returning true means the holder handled this back press, and the
        // activity stays open.
        if (!scanHolder.refreshCurrentPage()) {
            Intent intent = new Intent();
            intent.putExtra("param1", scanHolder.getCurrentPage());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        returnResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
