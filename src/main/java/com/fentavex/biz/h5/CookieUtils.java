/*
 * Rebuilds the WebView cookie store before a page load. For a logged-in user it keeps any existing
 * h5_token cookie for the app domain, then clears all cookies. It then writes userId, token and
 * h5_token for the app domain, and optionally token and h5_token for a third-party domain or URL.
 * CookieSyncManager syncs run before and after the work, and syncCookies is the entry point that
 * passes no third-party domain.
 */
package com.fentavex.biz.h5;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.fentavex.biz.base.utils.BizUtils;

/**
 * login cookie 管理
 */

public class CookieUtils {

    /**
     * An empty url returns before the store is touched; a non-empty cookiesJson replaces the
     * preserved h5_token.
     */
    public static void syncCookiesForDomain(Context context, String url, String cookiesJson, String domain) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        cookieSyncManager.sync();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String h5TokenLine = "";
        if (BizUtils.isLoggedIn()) {
            String existCookies = cookieManager.getCookie(".audiohub.example/");
            boolean containsH5Token = !TextUtils.isEmpty(existCookies) && existCookies.contains("h5_token=");
            if (containsH5Token) {
                // Keeps the first semicolon-separated pair that contains h5_token=, trimmed: "a=1;
                // h5_token=xyz" gives "h5_token=xyz".
                String array[] = existCookies.split(";");
                for (String s : array) {
                    if (!TextUtils.isEmpty(s) && s.contains("h5_token=")) {
                        h5TokenLine = s.trim();
                        break;
                    }
                }
            }

        }


        // The pair is captured above because this call drops every cookie, including those for
        // other sites.
        cookieManager.removeAllCookie();

        if (!TextUtils.isEmpty(BizUtils.getUid())) {
            cookieManager.setCookie(".audiohub.example/", "userId=" + BizUtils.getUid() + "; Domain=.audiohub.example");
        }
        cookieManager.setCookie(".audiohub.example/", "token=" + BizUtils.getToken() + "; Domain=.audiohub.example");
        if (!TextUtils.isEmpty(cookiesJson)) {
            cookieManager.setCookie(".audiohub.example/", "h5_token=" + cookiesJson + "; Domain=.audiohub.example");
        } else {
            if (!TextUtils.isEmpty(h5TokenLine)) {
                cookieManager.setCookie(".audiohub.example/", h5TokenLine + "; Domain=.audiohub.example");
            }
        }

        //支持第三方域名
        if (!url.contains("audiohub.example")) {
            if (!TextUtils.isEmpty(domain)) {
                cookieManager.setCookie(domain + "/", "token=" + BizUtils.getToken() + "; Domain=" + domain);
                if (!TextUtils.isEmpty(cookiesJson)) {
                    cookieManager.setCookie(domain + "/", "h5_token=" + cookiesJson + "; Domain=" + domain);
                }
            } else if (url.contains("partnerhub.example")) {
                cookieManager.setCookie(url, "token=" + BizUtils.getToken());
                if (!TextUtils.isEmpty(cookiesJson)) {
                    cookieManager.setCookie(url, "h5_token=" + cookiesJson);
                }
            }
        }

        CookieSyncManager.getInstance().sync();
    }

    public static void syncCookies(Context context, String url, String cookiesJson) {
        syncCookiesForDomain(context, url, cookiesJson, null);

    }


}
