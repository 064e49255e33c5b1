/*
 * Image chat message whose content is JSON holding the thumb url, the image url, width and height.
 * readContent fills those fields from the JSON, and buildContent writes the same four keys back.
 * imageFlag, previewUrl, localUrl and savePath are not part of that JSON, so they live only on the
 * object.
 */
package com.fentavex.biz.im.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessage extends TextMessage {

    public int imageFlag;
    public String previewUrl;
    public String localUrl;
    //暂存图片的路径
    public String savePath;

    public String thumbUrl;
    public String imageUrl;
    public int width;
    public int height;

    @Override
    public void readContent(String content) throws JSONException {
        JSONObject object = new JSONObject(content);
        thumbUrl = object.getString("thumb");
        imageUrl = object.getString("imageURL");
        // A localUrl that is already set is kept, so the image url only fills it when it is empty
        // or null.
        if (TextUtils.isEmpty(localUrl)) {
            localUrl = imageUrl;
        }
        width = object.getInt("width");
        height = object.getInt("height");
    }

    @Override
    public String buildContent() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("thumb", thumbUrl);
        object.put("imageURL", imageUrl);
        object.put("width", width);
        object.put("height", height);
        return object.toString();
    }

    @Override
    public String toString() {
        return super.toString() + "\n" + imageUrl;
    }
}
