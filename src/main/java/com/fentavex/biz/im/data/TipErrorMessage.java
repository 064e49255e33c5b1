/*
 * Error tip message whose content JSON holds the tip text plus an optional keywords array.
 * readContent fills the content field and, when keywords exist, a fresh list. buildContent writes
 * them back the same way, so a round trip keeps both.
 */
package com.fentavex.biz.im.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipErrorMessage extends XMessage {

    public String content;
    public ArrayList<String> keywords;

    /**
     * "content" is required and getString throws without it. "keywords" is optional and read with
     * optJSONArray.
     */
    @Override
    public void readContent(String content) throws JSONException {
        JSONObject object = new JSONObject(content);
        this.content = object.getString("content");

        // A missing or empty array gives a count of 0, so keywords stays null and not an empty
        // list. For example, ["a","b"] gives a new list [a, b].
        JSONArray keywordsJson = object.optJSONArray("keywords");
        int keywordsNum = keywordsJson != null ? keywordsJson.length() : 0;
        if (keywordsNum > 0) {
            keywords = new ArrayList<>();
            for (int i = 0; i < keywordsNum; i++) {
                String keyword = keywordsJson.optString(i);
                keywords.add(keyword);
            }
        }
    }

    @Override
    public String buildContent() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("content", content);

        // Keywords are only written when the list has items, so a null or empty list leaves the
        // key out, which readContent reads back as null.
        if (keywords != null && keywords.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String keyword : keywords) {
                jsonArray.put(keyword);
            }
            object.put("keywords", jsonArray);
        }

        return object.toString();
    }

    @Override
    public String toString() {
        return super.toString() + "Content = " + content + "keywords = " + keywords;
    }
}
