/*
 * Helpers for photo-browse transitions: one finds where an ImageView's drawable sits on screen,
 * and the other copies the view's drawing cache into a new Bitmap. Each returns null when the
 * view, its drawable or a usable cache is missing.
 */
package com.fentavex.biz.baseui.photobrowse;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fentavex.biz.base.utils.BitmapUtils;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.lib.utils.HLog;

/**
 * Describe:  浏览模块相关工具类
 */

public class PhotoBrowseUtils {

    private static final String TAG = "PhotoViewAttacher";

    /**
     * With global true it returns the view's visible rect on screen. Otherwise it shifts that rect
     * by the image matrix translation and sizes it as the drawable bounds times the matrix scale.
     * Example: visible left 100, translate 20, scale 2 and drawable width 50 give left 120 and
     * right 220.
     */
    public static Rect getDrawableBoundsInView(ImageView imageView, boolean global) {
        Rect imageBounds = null;
        if (imageView != null && imageView.getDrawable() != null) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo(TAG, "getDrawableBoundsInView:scaleType:" + imageView.getScaleType());
            }
            if (global) {
                imageBounds = new Rect();
                imageView.getGlobalVisibleRect(imageBounds);
            } else {
                Drawable drawable = imageView.getDrawable();
                imageBounds = new Rect();
                imageView.getGlobalVisibleRect(imageBounds);
                Rect rect = drawable.getBounds();
                Matrix matrix = imageView.getImageMatrix();
                // Stays all zero if the matrix is null, so the translation adds nothing and the
                // zero scales fall back to 1 below.
                float[] values = new float[9];
                if (matrix != null) {
                    matrix.getValues(values);
                }
                imageBounds.left += (int) values[Matrix.MTRANS_X];
                imageBounds.top += (int) values[Matrix.MTRANS_Y];
                // A zero scale counts as 1, so an all-zero matrix gives the drawable's own size.
                imageBounds.right = (int) (imageBounds.left + rect.width() * (values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X]));
                imageBounds.bottom = (int) (imageBounds.top + rect.height() * (values[Matrix.MSCALE_Y] == 0 ? 1 : values[Matrix.MSCALE_Y]));
            }

        }
        return imageBounds;
    }

    public static Bitmap captureViewBitmap(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        Bitmap cropBitmap = null;
        // Caching is left enabled after this method returns.
        imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = imageView.getDrawingCache();
        if (!BitmapUtils.isValid(bitmap)) {
            return null;
        }
        try {
            // A full-size copy, so the result does not share the view's cache bitmap.
            cropBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }

        return cropBitmap;
    }
}
