/*
 * Reads and writes typed values in one SharedPreferences file named after the package with an
 * "_preferences" suffix. Numbers are written as strings, and the number readers parse them back,
 * falling back to the typed getter when the stored value is not a string. Every write calls
 * commit, which saves to disk before returning. Each reader returns the caller's default when the
 * preferences are unavailable or the stored value cannot be read or parsed.
 */
package com.fentavex.biz.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class BizPreference {

    public static void removePref(String key) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static boolean getBooleanPref(String key, boolean defValue) {
        try {
            SharedPreferences prefs = getPrefs();
            if (prefs == null) {
                return defValue;
            }
            return prefs.getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Opens the same named file on every call; a package name such as "com.example.app" gives
     * "com.example.app_preferences".
     */
    public static SharedPreferences getPrefs() {
        Context context = BizUtils.getContext();
        String name = context.getPackageName() + "_preferences";
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    /**
     * getString throws ClassCastException when the key holds a non-string value, so that path
     * switches to getFloat; a stored "3.5" gives 3.5, while a stored "abc" gives defValue through
     * NumberFormatException.
     */
    public static float getFloatPref(String key, float defValue) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return defValue;
        }
        String val = null;
        try {
            val = prefs.getString(key, null);
        } catch (Exception e) {
            try {
                return prefs.getFloat(key, defValue);
            } catch (Exception ignored) {
                return defValue;
            }
        }
        if (val == null) {
            return defValue;
        }
        try {
            return Float.valueOf(val).floatValue();
        } catch (NumberFormatException e) {
        }
        return defValue;
    }

    /**
     * A stored "42" gives 42, while "4.2" or a value beyond the int range fails to parse and gives
     * defValue.
     */
    public static int getIntPref(String key, int defValue) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return defValue;
        }
        String val = null;
        try {
            val = prefs.getString(key, null);
        } catch (Exception e) {
            try {
                return prefs.getInt(key, defValue);
            } catch (Exception ignored) {
                return defValue;
            }
        }
        if (val == null) {
            return defValue;
        }
        try {
            return Integer.valueOf(val).intValue();
        } catch (NumberFormatException e) {
        }
        return defValue;
    }

    /**
     * Stored strings are parsed with Long.valueOf, so "9000000000" gives that long value; a key
     * holding a non-string value is read back with getLong.
     */
    public static long getLongPref(String key, long defValue) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return defValue;
        }
        String val = null;
        try {
            val = prefs.getString(key, null);
        } catch (Exception e) {
            return prefs.getLong(key, defValue);
        }
        if (val == null) {
            return defValue;
        }
        try {
            return Long.valueOf(val).longValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Returns "" both when the key is missing and when the preferences are unavailable, so the two
     * cases cannot be told apart.
     */
    public static String getStringPref(String key) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return "";
        }
        return prefs.getString(key, "");
    }

    public static String getStringPrefOr(String key, String or) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return or;
        }
        return prefs.getString(key, or);
    }

    public static void putBooleanPref(String key, boolean value) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        Editor editor = prefs.edit();

        editor.putBoolean(key, value);

        editor.commit();
    }

    /**
     * The value is stored as its string form so that getFloatPref can read it back through its
     * string path.
     */
    public static void putFloatPref(String key, float value) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        Editor editor = prefs.edit();
        try {
            editor.putString(key, String.valueOf(value));
        } catch (Exception e) {
            editor.putFloat(key, value);
        }
        editor.commit();
    }

    /**
     * Stored as a decimal string, so getIntPref parses it back; getInt alone would throw on this
     * string.
     */
    public static void putIntPref(String key, int value) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        Editor editor = prefs.edit();
        try {
            editor.putString(key, String.valueOf(value));
        } catch (Exception e) {
            editor.putInt(key, value);
        }
        editor.commit();
    }

    public static void putLongPref(String key, long value) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        Editor editor = prefs.edit();
        try {
            editor.putString(key, String.valueOf(value));
        } catch (Exception e) {
            editor.putLong(key, value);
        }
        editor.commit();
    }

    public static void putStringPref(String key, String value) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        Editor editor = prefs.edit();
        editor.putString(key, value);

        editor.commit();
    }
}
