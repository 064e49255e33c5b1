/*
 * Describes the profile request made once a token is held: the /user/me.json path on the same host
 * as the authorize page with the token as query parameter, an empty form map, and a parser that
 * turns the JSON reply into an OauthInfo holding id, name and avatar.
 */
package com.bralefen.lib.user.request;

import android.app.Activity;
import android.net.Uri;

import com.bralefen.lib.share.base.OauthInfo;
import com.zenredex.lib.net.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QiHooMeRequest extends HttpRequest {

    public String accessToken;

    public QiHooMeRequest(Activity activity, String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.scheme("https");
        builder.authority("openapi.360.cn");
        builder.path("/user/me.json");
        builder.appendQueryParameter("access_token", accessToken);
        return builder;
    }

    @Override
    public Map<String, String> getFormParams() {
        return new HashMap<>();
    }

    @Override
    public OauthInfo parseResponse(String data) throws JSONException {
        // Text that is not a JSON object throws JSONException to the caller; optString yields an
        // empty string for a missing key, so absent fields become "" rather than null.
        JSONObject jsonObject = new JSONObject(data);
        OauthInfo oauthInfo = new OauthInfo();
        oauthInfo.userId = jsonObject.optString("id");
        oauthInfo.nickname = jsonObject.optString("name");
        oauthInfo.avatar = jsonObject.optString("avatar");
        return oauthInfo;
    }
}
