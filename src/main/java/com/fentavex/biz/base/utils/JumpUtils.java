/*
 * Builds and starts in-app web-page screens from a url plus display settings. A caller picks
 * H5Inner or one of its subclasses, sets fields through chained setters, then calls open,
 * openWithParams, jump, launch or jumpForResult. The subclasses change only the intent action, and
 * SubscriptH5Inner also adds four dialog extras. A url starting with "umi" is sent as a plain
 * ACTION_VIEW intent. Any other url gets the common query parameters from buildExtraInfo and goes
 * out in an intent limited to this app's package, with every field as an extra. Instances are
 * mutable, and openWithParams rewrites url in place.
 */
package com.fentavex.biz.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bralefen.utils.ExtraInfo;
import com.fentavex.biz.base.R;
import com.fentavex.lib.utils.HLog;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 路由信息
 */
public class JumpUtils {
    public static final String TAG = "JumpUtils";

    /**
     * Gathers values fresh on each call. time is Unix seconds (milliseconds divided by 1000), and
     * rand is Math.random() in [0, 1) as text. userid falls back to YoukeUtils when BizUtils gives
     * null or fewer than two characters, and is then trimmed. addCommonParams reads only rand,
     * time, network and userid.
     */
    public static ExtraInfo buildExtraInfo() {
        long timestamp = System.currentTimeMillis() / 1000;
        double rand = Math.random();
        String uid = BizUtils.getUid();
        if (uid == null || uid.length() < 2) {
            uid = YoukeUtils.getUid();
        }
        String userid = uid.trim();
        String deviceId = BizUtils.getStatM2();
        String network = BizUtils.getNetworkTypeName();
        String version = BizUtils.getVersionName();
        ExtraInfo info = new ExtraInfo();
        info.userid = userid;
        info.deviceId = deviceId;
        info.network = network;
        info.version = version;
        info.rand = String.valueOf(rand);
        info.time = String.valueOf(timestamp);
        return info;
    }


    /**
     * Differs from H5Inner only in the action string it returns; withUrl sets url and leaves every
     * other field at its default.
     */
    public static class H5Lucid extends H5Inner {
        public H5Lucid() {
        }

        public static H5Lucid withUrl(String url) {
            H5Lucid lucid = new H5Lucid();
            lucid.url = url;
            return lucid;
        }

        @Override
        public String getAction() {
            return StringUtils.getString(R.string.F);
        }
    }

    /**
     * Same pattern as H5Lucid, with another action string.
     */
    public static class H5Dialog extends H5Inner {
        public H5Dialog() {
        }

        public static H5Dialog withUrl(String url) {
            H5Dialog dialog = new H5Dialog();
            dialog.url = url;
            return dialog;
        }

        @Override
        public String getAction() {
            return StringUtils.getString(R.string.B);
        }
    }

    /**
     * Same pattern as H5Lucid, with another action string.
     */
    public static class ShengjianH5 extends H5Inner {

        public ShengjianH5() {
        }

        public static ShengjianH5 withUrl(String url) {
            ShengjianH5 h5 = new ShengjianH5();
            h5.url = url;
            return h5;
        }

        @Override
        public String getAction() {
            return StringUtils.getString(R.string.I);
        }
    }

    public static class SubscriptH5Inner extends H5Inner {
        /**
         * Sent as the dialog_ratio extra; setDialogRatio keeps it positive.
         */
        public float dialogRatio = 0.6f;

        public boolean isHwRatio = false;

        public boolean dialogNoDim = false;

        public boolean ifOrientationChange = false;

        public SubscriptH5Inner() {
        }

        public static SubscriptH5Inner withUrl(String url) {
            SubscriptH5Inner inner = new SubscriptH5Inner();
            inner.url = url;
            return inner;
        }

        @Override
        public void applyExtras(Intent intent) {
            super.applyExtras(intent);
            intent.putExtra("dialog_ratio", dialogRatio);
            intent.putExtra("is_hwratio", isHwRatio);
            intent.putExtra("dialog_no_dim", dialogNoDim);
            intent.putExtra("if_orientation_change", ifOrientationChange);
        }

        @Override
        public String getAction() {
            return StringUtils.getString(R.string.J);
        }

        public SubscriptH5Inner setDialogNoDim(boolean dialogNoDim) {
            this.dialogNoDim = dialogNoDim;
            return this;
        }

        /**
         * Zero or negative ratios are ignored and the previous value stays, e.g.
         * setDialogRatio(-1f) on a new instance leaves 0.6.
         */
        public SubscriptH5Inner setDialogRatio(float ratio) {
            if (ratio > 0) {
                dialogRatio = ratio;
            }
            return this;
        }

        public SubscriptH5Inner setIfOrientationChange(boolean ifOrientationChange) {
            this.ifOrientationChange = ifOrientationChange;
            return this;
        }

        public SubscriptH5Inner setHwRatio(boolean hwRatio) {
            isHwRatio = hwRatio;
            return this;
        }
    }

    /**
     * Base route holder whose public fields mirror the extras that launch sends. Each setter
     * returns this, typed as H5Inner, so after a base setter a SubscriptH5Inner chain can no
     * longer reach the subclass setters; call those first.
     */
    public static class H5Inner {
        public String url;

        public String title;

        public boolean hideTopbar = false;

        public int topRadius = 0;

        public boolean cancelable = true;

        public boolean canceledOnTouchOutside = true;

        public boolean isInDialogSeq = false;
        /**
         * Both default to -1 and are forwarded unchanged by launch.
         */
        public int bgColorRes = -1;
        public int bgRes = -1;

        public static H5Inner newInstance(String url) {
            H5Inner inner = new H5Inner();
            inner.url = url;
            return inner;
        }

        /**
         * 以browser方式打开H5网页，加载并显示URL链接的网页
         */
        public static void openInBrowser(Context context, String url) {
            // The url is passed on without trimming or common parameters. It opens in a new task,
            // so a non-Activity context can start it.
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivitySafely(context, it);
        }

        /**
         * URL链接拼接参数
         *
         * @param url    原来的url
         * @param params 需要延拓的参数
         * @return 新的url(url中原来不存在的参数)
         */
        public static String appendParams(String url, Map<String, String> params) {
            // Returns url as given when it is empty, when params is null or empty, or when the
            // parsed Uri is opaque.
            if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {
                Uri uri = Uri.parse(url.trim());
                Uri.Builder builder = uri.buildUpon();
                if (uri.isOpaque()) {
                    return url;
                }

                // A key is skipped when it is empty, or when the url's first value for it already
                // equals the new value; otherwise it is appended, so a differing existing value
                // gives a repeated key. Example: a url with query a=1 and params {a:"1", b:null,
                // c:"2"} ends in ?a=1&b=&c=2, while params {a:"2"} give ?a=1&a=2.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    String value = entry.getValue();
                    if (value == null) {
                        value = "";
                    }
                    String paramValue = uri.getQueryParameter(key);
                    if (TextUtils.equals(paramValue, value)) {
                        continue;
                    }

                    builder.appendQueryParameter(key, value);
                }

                // The result comes from the trimmed url, so surrounding spaces are dropped only on
                // this path.
                url = builder.toString();
            }

            return url;
        }

        /**
         * Takes a fresh ExtraInfo on each call, so random and time are new on every launch. The
         * order of the four keys in the url follows HashMap iteration.
         */
        public final String addCommonParams(String url) {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            String newUrl = url;
            Map<String, String> params = new HashMap<>();
            ExtraInfo info = buildExtraInfo();
            params.put("random", info.rand);
            params.put("time", info.time);
            params.put("network", info.network);
            params.put("userId", info.userid);
            newUrl = appendParams(url, params);
            return newUrl;
        }

        /**
         * Although private, it is still reachable by the nested subclasses because they share the
         * enclosing top-level class; other code uses newInstance or a subclass.
         */
        private H5Inner() {
        }

        /**
         * Empty hook that launch runs after writing the base extras.
         */
        public void applyExtras(Intent it) {

        }

        /**
         * 以webview中打开url
         */
        public void open(Context context) {
            // An empty url only logs, in debug builds, and nothing starts.
            if (TextUtils.isEmpty(url)) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "buildSupportScheme:url is empty");
                }
                return;
            }

            // The prefix test looks at the untrimmed url, while the intent data uses the trimmed
            // one. Only this branch uses the given context; the other goes through launch(null).
            if (url.startsWith("umi")) {

                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(url.trim()));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                IntentUtils.startActivitySafely(context, it);
            } else {
                jump();
            }
        }

        public void openWithParams(Context context, Map<String, String> params) {
            if (TextUtils.isEmpty(url)) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "buildSupportScheme:url is empty");
                }
                return;
            }

            if (url.startsWith("umi")) {
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(url.trim()));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                IntentUtils.startActivitySafely(context, it);
            } else {
                // Merges params into the url field itself, so later calls on this instance keep
                // them; the "umi" branch ignores params.
                url = appendParams(url, params);
                jump();
            }
        }

        public void jump() {
            launch(null);
        }

        /**
         * setPackage limits the implicit action to this app's own package. Anything thrown while
         * starting is caught and logged only in debug builds.
         */
        public void launch(@Nullable Context fallbackContext) {
            if (TextUtils.isEmpty(url)) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "buildSupportScheme:url is empty");
                }
                return;
            }

            // using custom action
            String launchUrl = addCommonParams(url);
            // launchUrl stays local, so repeated launches do not pile parameters onto the url
            // field.
            Intent it = new Intent();
            it.setAction(getAction());

            it.setPackage(BizUtils.getContext().getPackageName());
            it.putExtra("url", launchUrl);
            it.putExtra("title", title);
            it.putExtra("hideTopbar", hideTopbar);
            it.putExtra("cancelable", cancelable);
            it.putExtra("canceledOnTouchOutside", canceledOnTouchOutside);
            it.putExtra("bgColorRes", bgColorRes);
            it.putExtra("bgRes", bgRes);

            it.putExtra("topRadius", topRadius);
            it.putExtra("isInDialogSeq", isInDialogSeq);

            applyExtras(it);

            try {
                IntentUtils.startActivitySafely(fallbackContext, it);
            } catch (Exception e) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logWarning(TAG, "jump activity failure:" + e.toString());
                }
            }
        }

        /**
         * Unlike launch, the non-"umi" branch always uses the base action resource whatever the
         * subclass. It sets no package, adds no common parameters and sends only the url extra.
         * The "umi" branch never uses requestCode.
         */
        public void jumpForResult(Activity context, int requestCode) {

            if (TextUtils.isEmpty(url)) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "buildSupportScheme:url is empty");
                }
                return;
            }

            if (url.startsWith("umi")) {
                openViewIntent(context);
            } else {
                Intent it = new Intent();
                it.setAction(StringUtils.getString(R.string.C));
                it.putExtra("url", url);
                context.startActivityForResult(it, requestCode);
            }
        }

        /**
         * url must be non-null, because it is trimmed before parsing.
         */
        public final void openViewIntent(Context context) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url.trim()));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            IntentUtils.startActivitySafely(context, it);
        }

        /**
         * Default action; each subclass overrides only this to reach another screen.
         */
        public String getAction() {
            return StringUtils.getString(R.string.C);
        }

        public H5Inner setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public H5Inner setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public H5Inner setHideTopbar(boolean hideTopbar) {
            this.hideTopbar = hideTopbar;
            return this;
        }

        public H5Inner setTitle(String title) {
            this.title = title;
            return this;
        }

        public H5Inner setInDialogSeq(boolean inDialogSeq) {
            isInDialogSeq = inDialogSeq;
            return this;
        }

        public H5Inner setBgColorRes(int bgColorRes) {
            this.bgColorRes = bgColorRes;
            return this;
        }

        public H5Inner setTopRadius(int topRadius) {
            this.topRadius = topRadius;
            return this;
        }

        public H5Inner setBgRes(int res) {
            this.bgRes = res;
            return this;
        }
    }


}
