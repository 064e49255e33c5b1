/*
 * Sends one chat message. The path /message/send replaces any path on the builder from
 * BizMsgBaseRequest, the message fields join the base map from getHeaders, and gson parses the
 * reply into BizInfo<BizImSendInfo>.
 */
package com.fentavex.biz.im.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.im.data.BizImSendInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

/**
 * 消息发送
 */
public class BizIMSendRequest extends BizMsgBaseRequest {

    public String receiver;
    public String content;
    public String seqId;
    public String liveId;
    public boolean disco;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/message/send");
        return uriBuilder;
    }

    /**
     * The message fields travel as body parameters. disco is sent as "1" or "0".
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = super.getHeaders();
        params.put("receiver", receiver);
        params.put("content", content);
        params.put("seqid", seqId);
        params.put("liveid", liveId);
        params.put("is_disco", disco ? "1" : "0");
        return params;
    }


    @Override
    public BizInfo<BizImSendInfo> parseResponse(String jsonStr) throws JSONException {
        // The anonymous TypeToken subclass keeps the generic arguments at runtime, so gson fills a
        // BizImSendInfo instead of a plain map.
        Type type = new TypeToken<BizInfo<BizImSendInfo>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

}
