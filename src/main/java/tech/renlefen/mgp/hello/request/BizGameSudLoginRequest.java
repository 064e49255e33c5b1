/*
 * Builds the SUD login call from three parts: the game host from the base class plus the
 * /sud/login path, a JSON request tag that carries the user id and an app id, and a Gson parse of
 * the reply into BizInfo wrapping a raw JsonObject. Callers build it with create() and then
 * setUserId().
 */
package tech.renlefen.mgp.hello.request;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sud登录
 */
public class BizGameSudLoginRequest extends BizGameBaseRequest {

    public String userId;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/sud/login");
        return uriBuilder;
    }

    @Override
    public String getRequestTag() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("app_id", "YOUR_APP_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public BizInfo<JsonObject> parseResponse(String response) throws JSONException {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds BizInfo with
        // a JsonObject payload rather than an erased type.
        Type type = new TypeToken<BizInfo<JsonObject>>() {
        }.getType();
        return gson.fromJson(response, type);
    }

    public static BizGameSudLoginRequest create() {
        return new BizGameSudLoginRequest();
    }

    public BizGameSudLoginRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
