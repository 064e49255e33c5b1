package com.bralefen.lib.user.utils;

import android.content.Context;

public class UserUtils {
    /**
     * Converts dp to pixels for the context's screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
