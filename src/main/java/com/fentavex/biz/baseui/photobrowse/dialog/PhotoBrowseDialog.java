/*
 * Shows a full-screen, cancelable dialog whose whole content is a PhotoBrowseView filled from a
 * PhotoBrowseInfo. startToPhotoBrowse checks the info, builds the dialog, attaches the loading
 * callback and shows it. The dialog registers itself as the view's host callback, so the view
 * closes it through close(). Back presses go to the view's exitBrowse instead of dismissing
 * directly, and the view's bitmaps are recycled once the dialog leaves its window.
 */
package com.fentavex.biz.baseui.photobrowse.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.fentavex.biz.baseui.R;
import com.fentavex.biz.baseui.dialog.CustomBaseDialog;
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseInfo;
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseView;

public class PhotoBrowseDialog extends CustomBaseDialog implements PhotoBrowseView.PhotoBrowseHostCallback {

    /**
     * Created once in the constructor and used by every other instance method; setLoadingCallback
     * and onDetachedFromWindow use it without a null check.
     */
    public final PhotoBrowseView browseView;

    public PhotoBrowseDialog(Activity activity, PhotoBrowseInfo photoBrowseInfo) {
        super(activity, R.style.Dd);
        setOwnerActivity(activity);
        browseView = new PhotoBrowseView(activity);
        browseView.setData(photoBrowseInfo);
        browseView.setPhotoBrowseHostCallback(this);
        setContentView(browseView);
    }

    public static PhotoBrowseDialog startToPhotoBrowse(
        Activity activity,
        PhotoBrowseInfo photoBrowseInfo,
        PhotoBrowseView.LoadingBitmapCallback callback) {
        // Nothing is built or shown when the info is null or fails isValided, so callers must
        // handle a null return.
        if (photoBrowseInfo == null || !photoBrowseInfo.isValided()) {
            return null;
        }

        PhotoBrowseDialog dialog = new PhotoBrowseDialog(activity, photoBrowseInfo);
        dialog.setLoadingCallback(callback);
        dialog.show();
        // Zero for both the enter and exit animation resources suppresses the activity's
        // transition animation.
        activity.overridePendingTransition(0, 0);

        return dialog;
    }

    @Override
    public void applyWindowParams(Context context) {
        super.applyWindowParams(context);

        setCancelable(true);
        setCanceledOnTouchOutside(true); // 可外部点击退出
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        // The size settings below need a window; without one only the cancel and owner settings
        // above take effect.
        if (getWindow() == null) {
            return;
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 以便Dialog能够填满整个屏幕
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.y = 0;
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().setAttributes(params);
    }

    public void setAnimEnabled(boolean isenable) {
        if (null == browseView) {
            return;
        }
        browseView.setNeedAnim(isenable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the browse view's bitmaps as soon as the dialog is detached.
        browseView.recycleBitmaps();
    }

    @Override
    public void close() {
        // Called by PhotoBrowseView through the host callback when it wants the dialog gone.
        dismiss();
    }

    public final void setLoadingCallback(PhotoBrowseView.LoadingBitmapCallback callback) {
        browseView.setLoadingBitmapCallback(callback);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the view's exitBrowse rather than the default cancel, so the view decides
        // how browsing ends.
        browseView.exitBrowse();
    }
}
