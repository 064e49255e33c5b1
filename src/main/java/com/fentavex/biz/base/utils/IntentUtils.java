/*
 * Starts activities from any context, and falls back to BizUtils' saved context when none is
 * given.
 */
package com.fentavex.biz.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

public class IntentUtils {

    /**
     * Uses an Activity context directly, then tries the top activity, and only then adds
     * FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs. With no context and no top
     * activity, nothing starts.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            context = BizUtils.getContext();
        }
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                if (context != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    public static void startActivityByClass(Context context, Class clazz) {
        if (context == null) {
            context = BizUtils.getContext();
        }
        startActivitySafely(context, new Intent(context, clazz));
    }

}
