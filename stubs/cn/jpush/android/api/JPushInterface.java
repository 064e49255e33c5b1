// Stand-in for the JiGuang JPush SDK (not served): a plain push stand-in with only the members the
// app calls. No push channel exists here, so no registration id is ever issued.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }

    /** Empty: the stand-in never registers with a push server. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
    }
}
