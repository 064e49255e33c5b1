/*
 * Static helpers over one private SharedPreferences file named by PREF_NAME: read a string (null
 * when absent), write one, or wipe the file, each write saved synchronously with commit.
 */
package com.bralefen.lib.user.utils;

import android.content.Context;

public class UserPreferce {

    public final static String PREF_NAME = "key_user_sdk";
    public final static String KEY_QIHOO_TOKEN = "key_qihoo_token";

    public static void clearAll(Context context) {
        // Removes every key in the file, not just KEY_QIHOO_TOKEN.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value)
                .commit();
    }
}
