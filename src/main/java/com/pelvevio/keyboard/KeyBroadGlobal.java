package com.pelvevio.keyboard;

import android.content.Context;
import android.content.res.Resources;

/**
 * Heights the keyboard layouts read: the saved soft-keyboard height and the navigation bar height.
 */
public class KeyBroadGlobal {

    /**
     * The height saved for the current orientation, or its default while none is saved.
     */
    public static int getKeyboardHeight(Context context) {
        return KeyBroadLayoutGlobal.getHeight();
    }

    /**
     * The system navigation bar height, or 0 when the system declares none.
     */
    public static int getNavBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
