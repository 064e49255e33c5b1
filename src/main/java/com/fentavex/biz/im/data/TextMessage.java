/*
 * Plain text chat message whose content is stored as JSON with one "content" key. readContent and
 * buildContent convert between that JSON and the content field.
 */
package com.fentavex.biz.im.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends XMessage {

    public String content;

    @Override
    public void readContent(String content) throws JSONException {
        // getString throws JSONException when "content" is missing.
        JSONObject object = new JSONObject(content);
        this.content = object.getString("content");
    }

    @Override
    public String buildContent() throws JSONException {
        // With org.json, a null content drops the key, giving "{}".
        JSONObject object = new JSONObject();
        object.put("content", content);
        return object.toString();
    }

    @Override
    public String toString() {
        return super.toString() + "Content = " + content;
    }
}
