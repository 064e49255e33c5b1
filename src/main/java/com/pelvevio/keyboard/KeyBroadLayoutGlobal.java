/*
 * Stores and reads the keyboard height per screen orientation in BizPreference, under KEY_HEIGHT
 * for portrait and KEY_HEIGHT_LAND for landscape. DisplayUtils.isLandscape is checked on each
 * call, so the same method reads or writes a different key after rotation. getHeight falls back to
 * that orientation's default when nothing is saved.
 */
package com.pelvevio.keyboard;

import com.fentavex.biz.base.utils.BizPreference;
import com.fentavex.biz.base.utils.DisplayUtils;

public class KeyBroadLayoutGlobal {
    /**
     * 竖屏高度
     */
    public static final String KEY_HEIGHT = "mykeyboard.height";
    /**
     * 横屏高度
     */
    public static final String KEY_HEIGHT_LAND = "mykeyboard.height.land";
    /**
     * 临时保留的高度
     */
    public static int cachedHeight;

    /**
     * 默认键盘横屏高度
     */
    public static int defaultLandscapeHeight = DisplayUtils.dpToPx(126f);
    /**
     * 默认键盘竖屏高度
     */
    public static int defaultVerticalHeight = DisplayUtils.dpToPx(281.3f);

    /**
     * 获取默认键盘高度
     */
    public static int getDefaultHeight() {
        // cachedHeight is 0 until the first call, then keeps 90 dp in pixels; it is separate from
        // the saved per-orientation heights.
        if (cachedHeight == 0) {
            cachedHeight = DisplayUtils.dpToPx(90f);
        }
        return cachedHeight;
    }

    /**
     * 获取键盘保存的高度
     */
    public static int getSavedHeight(int defaultHeight) {
        if (DisplayUtils.isLandscape()) {
            return BizPreference.getIntPref(KEY_HEIGHT_LAND, defaultHeight);
        }
        return BizPreference.getIntPref(KEY_HEIGHT, defaultHeight);
    }

    /**
     * 根据竖横屏保存当前键盘高度
     */
    public static void saveHeight(int height) {
        if (DisplayUtils.isLandscape()) {
            BizPreference.putIntPref(KEY_HEIGHT_LAND, height);
        } else {
            BizPreference.putIntPref(KEY_HEIGHT, height);
        }
    }

    /**
     * 是否尚未保存当前方向的键盘高度
     */
    public static boolean isHeightUnset() {
        int height;
        if (DisplayUtils.isLandscape()) {
            height = BizPreference.getIntPref(KEY_HEIGHT_LAND, 0);
        } else {
            height = BizPreference.getIntPref(KEY_HEIGHT, 0);
        }

        // A stored 0 counts as unset, so saving a height of 0 reads back as unset.
        return height == 0;
    }

    /**
     * 更新键盘高度
     */
    public static void updateHeight(int newHeight) {
        // Negative heights are ignored.
        if (newHeight < 0) {
            return;
        }
        // Compares against the saved value or, when none exists, the default, so a new height
        // equal to the default is never written and isHeightUnset stays true.
        if (getSavedHeight(getDefaultHeightForOrientation()) == newHeight) {
            return;
        }

        saveHeight(newHeight);
    }

    /**
     * 获取键盘高度
     */
    public static int getHeight() {
        return getSavedHeight(getDefaultHeightForOrientation());
    }

    public static int getDefaultHeightForOrientation() {
        return DisplayUtils.isLandscape() ? defaultLandscapeHeight : defaultVerticalHeight;
    }
}
