/*
 * Switches a linked user's audio on or off. Fluent setters hold the room, the link and the enabled
 * flag, and getHeaders turns them into extra params before it delegates to the base.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;

import java.lang.reflect.Type;
import java.util.Map;

public class BizStreamTypeRequest extends BizLinkBaseRequest {

    public String liveId;
    public String linkId;

    /**
     * True means audio should be on.
     */
    public boolean enabled;

    public static BizStreamTypeRequest create() {
        return new BizStreamTypeRequest();
    }

    public BizStreamTypeRequest setLinkId(String linkId) {
        this.linkId = linkId;
        return this;
    }

    public BizStreamTypeRequest setLiveId(String liveId) {
        this.liveId = liveId;
        return this;
    }

    public BizStreamTypeRequest setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The calls chain. enabled=true sends value "0" and enabled=false sends "1", and
        // stream_type is always "audio". All four are registered before super.getHeaders() runs.
        addExtraParam("liveid", liveId)
                .addExtraParam("linkid", linkId)
                // 0开麦, 1禁麦
                .addExtraParam("value", enabled ? "0" : "1")
                .addExtraParam("stream_type", "audio");
        return super.getHeaders();
    }

    @Override
    public BizInfo<String> parseResponse(String response) {
        // The payload is parsed as a String through the captured generic type.
        Type type = new TypeToken<BizInfo<String>>() {
        }.getType();
        return gson.fromJson(response, type);
    }

    @Override
    public Uri.Builder getUriBuilder() {
        return super.getUriBuilder().path("/publicRoomV2/changeStreamType");
    }
}
