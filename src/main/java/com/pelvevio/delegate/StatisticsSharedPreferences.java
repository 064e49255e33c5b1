/*
 * Keeps the first-launch flag in a private SharedPreferences file. The file is opened lazily once
 * from the BizUtils context and shared by the static getter and setter.
 */
package com.pelvevio.delegate;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentavex.biz.base.utils.BizUtils;

import java.util.Objects;

/**
 * <p>
 * 统计配置信息的缓存
 * </p>
 */
public class StatisticsSharedPreferences {


    public static final String PREFS_NAME = "statistics.config";
    public static volatile SharedPreferences preferences;

    // 是否第一次启动
    public static final String KEY_FIRST_START_APP = "is_first_start_app";

    /**
     * Get whether is first start app .
     */
    public static boolean isFirstStartApp( Boolean isFirst) {
        // The argument is returned when the key was never written; a null argument throws on
        // unboxing.
        return getPreferences().getBoolean(KEY_FIRST_START_APP, isFirst);
    }

    /**
     * Set is first start app
     */
    public static boolean setFirstStartApp( Boolean isFirst) {
        return getPreferences().edit().putBoolean(KEY_FIRST_START_APP, isFirst).commit();
    }

    public static SharedPreferences getPreferences() {
        // Double-checked locking: the volatile field publishes the opened preferences to other
        // threads, and requireNonNull throws if no context exists yet.
        if (preferences == null) {
            synchronized (StatisticsSharedPreferences.class) {
                if (preferences == null) {
                    preferences = Objects.requireNonNull(BizUtils.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return preferences;
    }


}
