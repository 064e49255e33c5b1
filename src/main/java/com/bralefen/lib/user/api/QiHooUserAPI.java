/*
 * Logs a user in through a web page in a dialog, using the token-in-fragment OAuth style. login
 * captures the shared config, then showAuthDialog opens a QihooAuthDialog on the authorize URL and
 * inspects every page start. Once a URL begins with callbackUrl, parseToken reads the token from
 * the fragment; with a token, fetchUserInfo requests the profile and reports code 0 with the
 * merged OauthInfo, otherwise code -2 is reported. All results go through onResult, and authDialog
 * is shared by the page listener and the network listener so either can close it.
 */
package com.bralefen.lib.user.api;

import android.app.Activity;
import android.net.Uri;

import com.bralefen.lib.share.ShareConfig;
import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.OauthInfo;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.user.base.BaseUserAPI;
import com.bralefen.lib.user.request.QiHooMeRequest;
import com.bralefen.lib.user.utils.QihooAuthDialog;
import com.zenredex.lib.net.HttpEngineFactory;
import com.zenredex.lib.net.IHttpEngine;
import com.zenredex.lib.net.RequestListener;
import com.zenredex.lib.net.request.IRequest;
import com.zenredex.lib.net.response.IResponse;

import java.util.HashMap;

public class QiHooUserAPI extends BaseUserAPI {

    public QihooAuthDialog authDialog;
    public ShareConfig shareConfig;
    /**
     * Used twice: as redirect_uri in the authorize URL and as the prefix that marks the redirect
     * back in the dialog.
     */
    public final String callbackUrl = "https://openapi.360.cn/page/callback";

    public QiHooUserAPI(Activity activity) {
        super(activity);
    }

    @Override
    public void login() {
        // Read again on every login; buildAuthUrl dereferences shareConfig, so it must not run
        // before login has set it.
        shareConfig = ShareSdk.getConfig();
        showAuthDialog();
    }

    /**
     * Produces the authorize URL with client_id and display from the config, response_type=token,
     * scope=basic and callbackUrl as redirect_uri; appendQueryParameter percent-encodes each
     * value, so the callback URL is escaped inside the query.
     */
    public final String buildAuthUrl() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("openapi.360.cn");
        uriBuilder.path("/oauth2/authorize");
        uriBuilder.appendQueryParameter("client_id", shareConfig.qihooClientId);
        uriBuilder.appendQueryParameter("response_type", "token");
        uriBuilder.appendQueryParameter("redirect_uri", callbackUrl);
        uriBuilder.appendQueryParameter("scope", "basic");
        uriBuilder.appendQueryParameter("display", shareConfig.qihooDisplay);
        Uri uri = uriBuilder.build();
        return uri.toString();
    }

    public final void showAuthDialog() {
        // If the activity has been collected, nothing is shown and no result is reported to the
        // listener.
        if (activityRef.get() == null) return;
        authDialog = new QihooAuthDialog(activityRef.get());
        authDialog.setPageStartedListener(new QihooAuthDialog.OnPageStartedListener() {
            @Override
            public void onPageStarted(String url) {
                // A prefix match, so the callback with any query or fragment attached counts; all
                // other pages, such as the sign-in form, are ignored.
                if (url.startsWith(callbackUrl)) {
                    OauthInfo oauthInfo = parseToken(url);
                    // the callback URL carries no token, e.g. when authorization fails: report a
                    // failure and close the dialog
                    if (oauthInfo != null) {
                        // The dialog stays open here; it is closed by the network listener once
                        // the profile reply arrives.
                        fetchUserInfo(oauthInfo);
                    } else {
                        onResult(new ResultInfo(-2));
                        authDialog.dismiss();
                    }
                }
            }
        });
        authDialog.showAuthPage(buildAuthUrl());
    }

    /**
     * Reads access_token and expires_in from the URL fragment.
     */
    public final OauthInfo parseToken(String url) {
        // Example: "callbackUrl#access_token=abc&expires_in=3600" gives fragment
        // "access_token=abc&expires_in=3600", pairs access_token→abc and expires_in→3600, so
        // accessToken "abc" and expiresIn "3600". Only the text between the first and second '#'
        // is read.
        String ui[] = url.split("#");
        // No fragment means no token, so the caller treats it as a failure.
        if (ui.length < 2) return null;
        String elems[] = ui[1].split("&");
        HashMap<String, String> result = new HashMap<>();
        for (int i = 0; i < elems.length; i++) {
            String[] kv = elems[i].split("=");
            // Pairs without exactly one '=' are dropped, so a value containing '=' is lost; a
            // missing access_token returns null and a missing expires_in leaves the field null.
            if (kv.length == 2) {
                // For a repeated key the later pair overwrites the earlier one.
                result.put(kv[0], kv[1]);
            }
        }
        if (result.get("access_token") == null) return null;
        OauthInfo oauthInfo = new OauthInfo();
        oauthInfo.accessToken = result.get("access_token");
        oauthInfo.expiresIn = result.get("expires_in");
        return oauthInfo;
    }

    /**
     * Second step of login: exchanges the access token for the profile and reports it. The
     * activity may be null here, which QiHooMeRequest ignores.
     */
    public final void fetchUserInfo(final OauthInfo oauthInfo) {
        QiHooMeRequest meRequest = new QiHooMeRequest(activityRef.get(), oauthInfo.accessToken);
        IHttpEngine engine = HttpEngineFactory.create();
        engine.setRequest(meRequest);
        engine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                response.getCode();
                response.getMessage();
                // When the response carries no data, nothing reaches the listener, but the dialog
                // is still dismissed below.
                if (response.getData() != null) {
                    // The cast holds only while the response data is the object
                    // QiHooMeRequest.parseResponse returns.
                    OauthInfo userInfo = (OauthInfo) response.getData();
                    // The profile reply carries no token, so the token and expiry from the URL
                    // fragment are copied onto it.
                    userInfo.accessToken = oauthInfo.accessToken;
                    userInfo.expiresIn = oauthInfo.expiresIn;
                    ResultInfo resultInfo = new ResultInfo(0);
                    resultInfo.oauthInfo = userInfo;
                    onResult(resultInfo);
                }
                if (authDialog != null) {
                    authDialog.dismiss();
                }
            }
        });
        engine.execute();
    }
}
