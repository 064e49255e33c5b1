/*
 * Sends a link application. The path is set on top of the link host, the room, seat and use_host
 * values go into the header map, and the reply is parsed into BizApplyInfo.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.link.data.BizApplyInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

/**
 * 申请连麦
 */
public class BizApplyRequest extends BizLinkBaseRequest {

    public String useHost; //use_host	透传参数，可选，为空时传N
    public String liveId;  // liveid	房间标识
    public int applyPos;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Null and empty both fall back to "N", so a caller that never sets useHost still sends
        // the field. A value such as "Y" is sent unchanged.
        if (!TextUtils.isEmpty(useHost)) {
            headers.put("use_host", useHost);
        } else {
            headers.put("use_host", "N");
        }
        headers.put("liveid", liveId);
        // Converted to text, so position 2 becomes "2", and an unset field sends "0".
        headers.put("apply_pos", String.valueOf(applyPos));
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/linkApply");
        return uriBuilder;
    }

    @Override
    public BizInfo<BizApplyInfo> parseResponse(String response) throws JSONException {
        Type type = new TypeToken<BizInfo<BizApplyInfo>>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
