/*
 * Screen size, orientation and unit conversion helpers. Most of them read display metrics from the
 * context saved by BizUtils.init, so init must run first; the overloads that take a Context use
 * that context instead. The *Cached methods re-read the metrics on every call and only record the
 * latest values in cachedWidth and cachedHeight. getMaxScreenSide and getMinScreenSide are built
 * on those methods.
 */
package com.fentavex.biz.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtils {

    @Deprecated
    public static int cachedWidth;
    @Deprecated
    public static int cachedHeight;

    public static int getScreenHeight(Context context) {
        // Uses the default display's metrics from WindowManager instead of the resource metrics
        // that the no-argument getScreenHeight reads.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Returns the larger of width and height; for a 1080x2340 screen it is 2340 in either
     * orientation.
     */
    public static int getMaxScreenSide() {
        int width = getScreenWidthCached();
        int height = getScreenHeightCached();
        return (width > height) ? width : height;
    }

    public static int getMinScreenSide() {
        int width = getScreenWidthCached();
        int height = getScreenHeightCached();
        return (width > height) ? height : width;
    }

    @Deprecated
    public static int getScreenHeightCached() {
        return cachedHeight = BizUtils.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    @Deprecated
    public static int getScreenWidthCached() {
        return cachedWidth = BizUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 根据当前系统屏幕方向，获取长宽中最大的那个值（通过BizUtils context）
     */
    public static int getMaxWindowSide() {
        return Math.max(BizUtils.getContext().getResources().getDisplayMetrics().widthPixels, BizUtils.getContext().getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * 根据当前系统屏幕方向，获取长宽中最小的那个值（通过BizUtils context）
     */
    public static int getMinWindowSide() {
        return Math.min(BizUtils.getContext().getResources().getDisplayMetrics().widthPixels, BizUtils.getContext().getResources().getDisplayMetrics().heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        // getIdentifier returns 0 when the dimen is not found, and the lookup on the next line
        // then throws instead of returning 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        return statusHeight;
    }

    public static boolean isLandscape() {
        return BizUtils.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dpToPx(float dipValue) {
        return dpToPx(BizUtils.getContext(), dipValue);
    }

    /**
     * Truncates with an int cast instead of rounding: at density 1.5, 3 dp gives 4.5 and returns
     * 4, where BizUtils.dpToPx returns 5.
     */
    public static int dpToPx(Context context, float dipValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * sp values also scale with the user's font size setting, through the scaledDensity in the
     * display metrics.
     */
    public static int spToPx(Context context, float spValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int getColor(int resId) {
        return BizUtils.getContext().getResources().getColor(resId);
    }

    public static int getScreenHeight() {
        return BizUtils.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDimensionPixelSize(int resId) {
        return getDimensionPixelSize(BizUtils.getContext(), resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

}
