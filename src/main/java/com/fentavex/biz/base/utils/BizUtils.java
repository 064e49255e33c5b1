/*
 * Static helpers for device identity, user agents, network state, stored user profile data, server
 * time, channel lookup and unit conversion. init(Context) has to run before most methods, since
 * they read appContext, and it also reads the debug switch once into debugEnabled. Several values
 * are loaded lazily into public static fields, where an empty or null field means not yet loaded,
 * so a failed lookup is tried again on a later call. Profile fields and flags go through
 * BizPreference under the *_KEY constants. saveServerTime and getServerTime share one preference
 * entry that pairs server time with the boot clock.
 */
package com.fentavex.biz.base.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.fentavex.biz.base.R;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo360.ld.sdk.DeviceIdInfo;
import com.qihoo360.ld.sdk.LDSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;

/**
 * 业务工具类
 */
public class BizUtils {

    /**
     * Cache for getVersionName; it stays empty until a package lookup succeeds, so an empty value
     * makes the next call look it up again.
     */
    public static String versionName = "";

    /**
     * Last value built by getUserAgent; each call rebuilds and overwrites it, so it is not read
     * back as a cache.
     */
    public static String userAgent;

    /**
     * Cache for getUserAgentWithVersion, built on the first call and then returned unchanged.
     */
    public static String userAgentWithVersion;

    /**
     * Copied from the stored debug switch only by init; changing the preference later does not
     * change this until init runs again.
     */
    public static boolean debugEnabled;

    /**
     * Context saved by init and read by most methods here, so init must come first;
     * isNetworkAvailable returns false while it is null.
     */
    public static Context appContext;

    /**
     * Cache for getAndroidId; it stays null until a lookup returns a value.
     */
    public static String androidId;

    /**
     * Cache for getAppPackageName, filled on first use from the context.
     */
    public static String packageName;

    /**
     * Channel resolved by getChannel; once it is non-empty, the file, preference and asset lookups
     * are skipped on later calls.
     */
    public static String channel = "";

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Network type codes. getNetworkType returns NETWORK_NONE, NETWORK_WAP or NETWORK_WIFI, and
     * getNetworkTypeName has a name for every code listed here.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WAP = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 5;
    public static final int NETWORK_WIFI = 4;

    /**
     * Lower-cased device model taken from Build.MODEL, set once by the static block below.
     */
    public final static String model;

    /**
     * Preference keys for the session and profile values stored through BizPreference.
     */
    public static final String TOKEN_KEY = "token";
    public static final String TOKEN_SIGNATURE_KEY = "token_signature";
    public static final String UID_KEY = "uid";
    public static final String NICKNAME_KEY = "nickname";
    public static final String USER_PORTRAIT_KEY = "user_portrait";
    public static final String AVATAR_KEY = "avatar";
    public static final String BIRTHDAY_KEY = "birthday";
    public static final String SIGNATURE_KEY = "signature";
    public static final String VERIFIED_TYPE_KEY = "verifiedtype";
    public static final String USER_GENDER_KEY = "user_gender";
    public static final String USER_AUTHED_KEY = "user_authed";
    public static final String ROLE_TYPE_NAME_KEY = "role_type_name";
    public static final String ALLOW_PUBLISH_DYNAMIC_KEY = "allow_publish_dynamic";
    public static final String ALLOW_WITHDRAW_KEY = "allow_withdraw";

    static {
        // Derives model. A whitespace-only model gives "unknown", a model with any character
        // outside 32..126 gives the empty string, and otherwise the lower-cased, trimmed text is
        // kept, so " Pixel 5 " becomes "pixel 5".
        String buildModel = Build.MODEL;
        String name = "";
        // Stripping all whitespace before the emptiness check makes a model of only spaces or tabs
        // count as empty.
        if (!TextUtils.isEmpty(buildModel.replaceAll("\\s*", ""))) {
            name = buildModel.toLowerCase(Locale.ROOT).trim();
            boolean notvalid = false;
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                // A control character (0..31) or anything from 127 up, which includes all
                // non-ASCII text, rejects the whole name instead of being removed as
                // filterPrintable would do.
                if (c <= 31 || c >= 127) {
                    notvalid = true;
                    break;
                }
            }
            if (notvalid) {
                name = "";
            }
        } else {
            name = "unknown";
        }
        model = name;
    }

    /**
     * Reads versionName from the package manager and caches it. Before init sets appContext the
     * lookup throws inside the try, so the method returns the empty string and tries again on the
     * next call.
     */
    public static synchronized String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            PackageInfo pinfo = null;
            try {
                synchronized (appContext) {
                    pinfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                }
                versionName = pinfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Builds a browser-style user agent that also carries the app version, then returns the cached
     * copy on later calls. The version part is whatever getVersionName returned on the first call,
     * including an empty string.
     */
    public static synchronized String getUserAgentWithVersion() {
        if (TextUtils.isEmpty(userAgentWithVersion)) {
            Locale locale = Locale.getDefault();
            StringBuffer buf = new StringBuffer();
            String version = Build.VERSION.RELEASE;
            // The inner part reads "release; language-country; model Build/id"; for release "13",
            // locale en_US, model "Pixel 5" and id "ABC1" it is "13; en-us; Pixel 5 Build/ABC1".
            if (version.length() > 0) {
                buf.append(version);
            } else {
                // default to "1.0"
                buf.append("1.0");
            }
            buf.append("; ");
            String language = locale.getLanguage();
            if (language != null) {
                buf.append(language.toLowerCase());
                String country = locale.getCountry();
                // Locale.getCountry returns an empty string, not null, when no country is set, so
                // a language-only locale gives text such as "en-".
                if (country != null) {
                    buf.append("-");
                    buf.append(country.toLowerCase());
                }
            } else {
                // default to "en"
                buf.append("en");
            }
            // The model is added only when the platform codename is "REL", and in this method it
            // is added as is, without filterPrintable.
            if ("REL".equals(Build.VERSION.CODENAME)) {
                String model = Build.MODEL;
                if (model.length() > 0) {
                    buf.append("; ");
                    buf.append(model);
                }
            }
            String id = Build.ID;
            if (id.length() > 0) {
                buf.append(" Build/");
                buf.append(id);
            }
            // The inner text fills the Android %s slot, and getVersionName fills the slot after
            // jiaoyan/.
            userAgentWithVersion = String.format(
                "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 jiaoyan/%s Mobile Safari/533.1", buf, getVersionName());

        }
        return userAgentWithVersion;
    }

    /**
     * Returns false for a null or empty path; otherwise returns whether a file or directory exists
     * at that path.
     */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.exists();
        }
    }

    /**
     * Device OAID written by readOaid; it stays empty until the SDK callback delivers a non-empty
     * value.
     */
    public static String oaid = "";

    /**
     * Returns true only when init has set appContext and the active network is reported available;
     * no active network gives false.
     */
    public static boolean isNetworkAvailable() {
        if (appContext != null) {
            ConnectivityManager connectivity = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Asks LDSdk for the OAID unless one is already held. The result comes back through readOaid,
     * and oaid changes only when that callback runs.
     */
    public static void loadOaid() {
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }
        LDSdk.getOAID(info -> readOaid(info));
    }

    /**
     * Copies a non-empty OAID from the SDK result into oaid. A null result, an empty OAID or an
     * exception leaves the previous value in place.
     */
    public static void readOaid(DeviceIdInfo info) {
        if (info == null) {
            return;
        }
        try {
            info.isSupported();
            String OAID = info.getOAID();
            if (!TextUtils.isEmpty(OAID)) {
                oaid = OAID;
            }
        } catch (Exception e) {
            Log.i("qdas", "oaid--initOAID Exception");
            e.printStackTrace();
        }
    }

    /**
     * Same layout as getUserAgentWithVersion but without the app version, and it is rebuilt on
     * every call. The model is passed through filterPrintable before it is appended.
     */
    public static synchronized String getUserAgent() {
        Locale locale = Locale.getDefault();
        StringBuffer buf = new StringBuffer();
        String version = Build.VERSION.RELEASE;
        if (version.length() > 0) {
            buf.append(version);
        } else {
            // default to "1.0"
            buf.append("1.0");
        }
        buf.append("; ");
        String language = locale.getLanguage();
        if (language != null) {
            buf.append(language.toLowerCase());
            String country = locale.getCountry();
            if (country != null) {
                buf.append("-");
                buf.append(country.toLowerCase());
            }
        } else {
            // default to "en"
            buf.append("en");
        }
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                buf.append("; ");
                buf.append(filterPrintable(model));
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            buf.append(" Build/");
            buf.append(id);
        }
        userAgent = String.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1", buf);

        return userAgent;
    }

    /**
     * Keeps only characters from 32 to 126, which is printable ASCII, and drops the rest; "Mi 9"
     * written with a no-break space (160) becomes "Mi9".
     */
    public static String filterPrintable(String s) {
        StringBuffer buf = new StringBuffer();
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c > 31 && c < 127) {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Must run before the context-based methods, because it stores the context; it also reads the
     * debug switch once.
     */
    public static void init(Context context) {
        appContext = context;
        debugEnabled = isDebugSwitchOn();
    }

    public static String getToken() {
        return BizPreference.getStringPref(TOKEN_KEY);
    }

    public static String getTokenSignature() {
        return BizPreference.getStringPref(TOKEN_SIGNATURE_KEY);
    }

    public static String getRoleTypeName() {
        return BizPreference.getStringPref(ROLE_TYPE_NAME_KEY);
    }

    /**
     * An age of 18 counts as adult; the long version below uses the same bound.
     */
    public static boolean isAdult(int age) {
        return age >= 18;
    }

    public static boolean isAdultLong(long age) {
        return age >= 18;
    }

    public static boolean isAllowPublishDynamic() {
        return BizPreference.getBooleanPref(ALLOW_PUBLISH_DYNAMIC_KEY, false);
    }

    public static boolean isAllowWithdraw() {
        return BizPreference.getBooleanPref(ALLOW_WITHDRAW_KEY, false);
    }

    public static final String DEBUG_SWITCH_KEY = "key_debug_switch";

    /**
     * The switch is stored as an int. Only the value 1 means on, and a missing entry reads as 0.
     */
    public static boolean isDebugSwitchOn() {
        return BizPreference.getIntPref(DEBUG_SWITCH_KEY, 0) == 1;
    }

    /**
     * Logged in means a stored token that is non-empty; saving an empty token or calling
     * clearUserPreferences makes this false.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public static boolean isUserAuthed() {
        return BizPreference.getBooleanPref(USER_AUTHED_KEY, false);
    }

    /**
     * Divides by the display density and adds 0.5 before the int cast to round; at density 3.0, 10
     * px gives 3.83 and returns 3.
     */
    public static int pxToDp(float pxValue) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }

    /**
     * Stores the server time, given in seconds, together with the current boot clock so that
     * getServerTime can advance it. Zero or negative values are ignored.
     */
    public static void saveServerTime(long serverTime) {
        if (serverTime > 0) {
            // Saved as "serverMillis;elapsedRealtime"; for example, 100 seconds at elapsed 5000 ms
            // is stored as "100000;5000".
            String time = serverTime * 1000 + ";" + SystemClock.elapsedRealtime();
            BizPreference.putStringPref("server_elapsed_time", time);
        }
    }

    public static void setAllowPublishDynamic(boolean allowPublishDynamic) {
        BizPreference.putBooleanPref(ALLOW_PUBLISH_DYNAMIC_KEY, allowPublishDynamic);
    }

    public static void setAllowWithdraw(boolean allowWithdraw) {
        BizPreference.putBooleanPref(ALLOW_WITHDRAW_KEY, allowWithdraw);
    }

    public static void setUserAuthed(boolean isAuthed) {
        BizPreference.putBooleanPref(USER_AUTHED_KEY, isAuthed);
    }

    public static final String CHANNEL_KEY = "key_channel ";

    public static void saveAvatar(String avatar) {
        BizPreference.putStringPref(AVATAR_KEY, avatar);
    }

    public static void saveBirthday(String birthday) {
        BizPreference.putStringPref(BIRTHDAY_KEY, birthday);
    }

    public static void saveUserGender(String gender) {
        BizPreference.putStringPref(USER_GENDER_KEY, gender);
    }

    /**
     * Multiplies by the density and adds 0.5 to round; at density 1.5, 3 dp gives 4.5 and returns
     * 5.
     */
    public static int dpToPx(float dpValue) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    public static void saveNickname(String nickname) {
        BizPreference.putStringPref(NICKNAME_KEY, nickname);
    }

    public static void saveUserPortrait(String userPortrait) {
        BizPreference.putStringPref(USER_PORTRAIT_KEY, userPortrait);
    }

    public static void saveSignature(String signature) {
        BizPreference.putStringPref(SIGNATURE_KEY, signature);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Stores the token exactly as given, including an empty one, and isLoggedIn checks this value.
     */
    public static void saveToken(String token) {
        BizPreference.putStringPref(TOKEN_KEY, token);
    }

    public static void saveTokenSignature(String tokenSignature) {
        // An empty signature is ignored, so the previously stored signature stays.
        if (!TextUtils.isEmpty(tokenSignature)) {
            BizPreference.putStringPref(TOKEN_SIGNATURE_KEY, tokenSignature);
        }
    }

    /**
     * @return oaid
     */
    public static String getOaid() {
        // Never returns null; an unset or empty oaid yields the empty string.
        return !TextUtils.isEmpty(oaid) ? oaid : "";
    }

    public static String statM2 = null;

    /**
     * @return m2
     */
    public static String getStatM2() {
        // The M2 id is cached after the first non-null result from QHStatAgent; a null result is
        // fetched again on the next call.
        if (statM2 != null) {
            return statM2;
        }
        return statM2 = QHStatAgent.getM2(appContext);
    }

    public static String getAppPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = getContext().getPackageName();
        }
        return packageName;
    }

    /**
     * Requires ACCESS_NETWORK_STATE; without it the method reports NETWORK_NONE without querying.
     * A connected network named WIFI gives NETWORK_WIFI and MOBILE gives NETWORK_WAP, matched
     * ignoring case. Any other type, or no connection, gives NETWORK_NONE.
     */
    public static int getNetworkType() {
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return NETWORK_NONE;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                return NETWORK_WIFI;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                return NETWORK_WAP;
            }
        }
        return NETWORK_NONE;
    }

    /**
     * Estimates the current server time in ms as the saved server ms plus the boot-clock time
     * elapsed since saving. With "100000;5000" stored and elapsedRealtime now at 8000, it returns
     * 8000 - 5000 + 100000 = 103000.
     */
    public static long getServerTime() {
        long now = 0;
        try {
            String timeStr = BizPreference.getStringPref("server_elapsed_time");
            // A missing or malformed entry either throws, which is caught, or fails the length
            // check; both cases leave now at 0.
            String[] time = timeStr.split(";");
            if (time.length == 2) {
                now = SystemClock.elapsedRealtime() - Long.valueOf(time[1]) + Long.valueOf(time[0]);
            }
        } catch (Exception e) {}
        // Any result that is not positive falls back to the device clock.
        return now > 0 ? now : System.currentTimeMillis();
    }

    /**
     * Removes the session and profile keys listed below. The token signature, portrait, gender and
     * verified type are not among them and stay stored.
     */
    public static void clearUserPreferences() {
        BizPreference.removePref(UID_KEY);
        BizPreference.removePref(TOKEN_KEY);
        BizPreference.removePref(NICKNAME_KEY);
        BizPreference.removePref(AVATAR_KEY);
        BizPreference.removePref(BIRTHDAY_KEY);
        BizPreference.removePref(SIGNATURE_KEY);
        BizPreference.removePref(USER_AUTHED_KEY);
        BizPreference.removePref(ROLE_TYPE_NAME_KEY);
        BizPreference.removePref(ALLOW_PUBLISH_DYNAMIC_KEY);
        BizPreference.removePref(ALLOW_WITHDRAW_KEY);
    }

    /**
     * Empty content copies nothing and shows the R.string.V2 toast. With an empty toast,
     * R.string.copy_success is shown after copying.
     */
    public static void copyToClipboard(String content, String toast) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cm = (ClipboardManager)appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("复制的内容", content);
            cm.setPrimaryClip(mClipData);
            if (!TextUtils.isEmpty(toast)) {
                ToastUtils.showShortToast(appContext, toast);
            } else {
                ToastUtils.showShortToastResApp(R.string.copy_success);
            }
        } else {
            ToastUtils.showShortToastResApp(R.string.V2);
        }
    }

    /**
     * An empty uid is ignored, so any stored uid is kept.
     */
    public static void saveUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            BizPreference.putStringPref(UID_KEY, uid);
        }
    }

    /**
     * Appends each map entry as an encoded query parameter, in the map's iteration order; a null
     * or empty map returns url unchanged. Entries with an empty key are skipped, and a null or
     * empty value is sent as an empty string, so "/p" with {a=1, b=null} becomes "/p?a=1&b=".
     */
    public static String appendQueryParams(String url, Map<String, String> params) {
        if (params != null && params.size() > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();

            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String value = params.get(key);
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    builder.appendQueryParameter(key, value);
                }
            }
            url = builder.toString();
        }
        return url;
    }

    /**
     * Reads ANDROID_ID and caches it. A lookup that throws or returns null leaves androidId null,
     * so it is tried again on the next call.
     */
    public static String getAndroidId() {
        if (androidId != null) {
            return androidId;
        }
        try {
            androidId = Settings.System.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Resolves the channel and caches it. Sources are tried in order: the first line of a system
     * config file, then the stored preference, then the first line of the cid.dat asset, with a
     * fixed default when that line is empty. Only the asset branch writes the preference.
     */
    public static String getChannel() {
        BufferedReader reader = null;
        if (TextUtils.isEmpty(channel)) {
            try {
                // A missing system file is skipped silently; other read errors are printed, and
                // the next source is tried.
                InputStream is = new FileInputStream("/system/etc/hjconfig/cid.dat");
                InputStreamReader input = new InputStreamReader(is);
                reader = new BufferedReader(input);
                String line = reader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    channel = line;
                }

                reader.close();
                input.close();
                is.close();
            } catch (FileNotFoundException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(channel)) {
                channel = BizPreference.getStringPref(CHANNEL_KEY);
            }

            if (TextUtils.isEmpty(channel)) {

                AssetManager cfg = appContext.getAssets();
                InputStream is = null;
                BufferedReader reader1 = null;
                try {
                    is = cfg.open("cid.dat");
                    InputStreamReader input = new InputStreamReader(is);
                    reader1 = new BufferedReader(input);
                    String line = reader1.readLine();

                    if (!TextUtils.isEmpty(line)) {
                        channel = line;
                    } else {
                        // Fixed default, used when the asset opens but its first line is empty.
                        channel = "shoujizhushou";
                    }

                    reader1.close();
                    input.close();
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Saving here means later runs stop at the preference step and do not read the
                // asset again.
                BizPreference.putStringPref(CHANNEL_KEY, channel);

            }

        }

        // Runs on every call, cached or not. A non-empty result from HumeSDK.getChannel replaces the
        // channel, but it is never stored in the preference.
        String sChannel = HumeSDK.getChannel(appContext);
        if (!TextUtils.isEmpty(sChannel)) {
            channel = sChannel;
        }
        return channel;
    }

    /**
     * Returns the same value as getStatM2.
     */
    public static String getStatIdentity() {
        return getStatM2();
    }

    /**
     * Reads the status bar height through reflection on the framework's internal dimen class; any
     * failure is printed and gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int resId = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            result = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void saveRoleTypeName(String roleTypeName) {
        BizPreference.putStringPref(ROLE_TYPE_NAME_KEY, roleTypeName);
    }

    /**
     * Returns 0 when no verified type is stored.
     */
    public static int getVerifiedType() {
        return BizPreference.getIntPref(VERIFIED_TYPE_KEY, 0);
    }

    public static void saveVerifiedType(int verifiedType) {
        BizPreference.putIntPref(VERIFIED_TYPE_KEY, verifiedType);
    }

    public static String toFileUri(String path) {
        if (!TextUtils.isEmpty(path) && !path.startsWith("file://") && !path.startsWith("http:") && !path.startsWith("https:") && !path.startsWith("res:")) {
            String filePath = "file://";
            try {
                File file = new File(path);
                if (file.exists()) {
                    path = filePath + path;
                }
            } catch (Exception e) {}
        }
        return path;
    }

    /**
     * Returns the name for getNetworkType's code; NETWORK_NONE has no case of its own and falls
     * through to the default name.
     */
    public static String getNetworkTypeName() {
        int state = getNetworkType();
        switch (state) {
            case NETWORK_WAP:
                return "wap";
            case NETWORK_2G:
                return "2g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_4G:
                return "4g";
            default:
                return "unkown";
        }
    }

    /**
     * Pixel height taken from the display metrics of appContext's resources.
     */
    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The profile getters below return whatever BizPreference holds under the matching key.
     */
    public static String getAvatar() {
        return BizPreference.getStringPref(AVATAR_KEY);
    }

    public static String getBirthday() {
        return BizPreference.getStringPref(BIRTHDAY_KEY);
    }

    public static String getUserGender() {
        return BizPreference.getStringPref(USER_GENDER_KEY);
    }

    public static String getUid() {
        return BizPreference.getStringPref(UID_KEY);
    }

    public static String getNickname() {
        return BizPreference.getStringPref(NICKNAME_KEY);
    }

    public static String getUserPortrait() {
        return BizPreference.getStringPref(USER_PORTRAIT_KEY);
    }

    public static String getSignature() {
        return BizPreference.getStringPref(SIGNATURE_KEY);
    }
}
