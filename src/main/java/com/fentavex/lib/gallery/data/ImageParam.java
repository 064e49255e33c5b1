/*
 * Builds an image description either from explicit values or from a JSON string, reading url or
 * url2, sign, sign2 and the size, then enlarging tiny sizes so the longer side reaches a minimum
 * size of 60 dp in pixels.
 */
package com.fentavex.lib.gallery.data;

import android.text.TextUtils;

import com.fentavex.lib.gallery.utils.GalleryUtils;

import org.json.JSONObject;

public class ImageParam {

    public String url;
    public String sign;
    public int width;
    public int height;
    public String sourceJson;

    public String secondUrl;
    public String secondSign;

    public ImageParam(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * A parse failure is caught, so fields set before the failing step keep their values and the
     * rest stay null or zero.
     */
    public ImageParam(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("url2"))
                secondUrl = jsonObject.optString("url2");
            // When url2 is present and non-empty, url is never read and stays null; sourceJson is
            // kept only when the chosen address begins with plain http:.
            if (TextUtils.isEmpty(secondUrl)) {
                if (jsonObject.has("url")) {
                    url = jsonObject.optString("url");
                    if (url.startsWith("http:")) {
                        sourceJson = json;
                    }
                }
            } else {
                if (secondUrl.startsWith("http:")) {
                    sourceJson = json;
                }
            }
            if (jsonObject.has("sign2"))
                secondSign = jsonObject.optString("sign2");
            sign = jsonObject.optString("sign");
            width = jsonObject.optInt("width");
            height = jsonObject.optInt("height");
            float miniSize = GalleryUtils.dpToPx(60.0F);
            int originWidth = width;
            int originHeight = height;
            // Scale small images up so the longer side reaches the minimum size
            if (originWidth < miniSize && originHeight < miniSize) {
                if (originWidth > originHeight) {
                    width = (int) miniSize;
                    // Example, with a 180 px minimum: 90x45 becomes 180 wide and 45 / (90 / 180) =
                    // 90 high, so the aspect ratio is kept.
                    height = (int) (originHeight / (originWidth * 1f / miniSize));
                } else {
                    height = (int) miniSize;
                    width = (int) (originWidth / (originHeight * 1f / miniSize));
                }
            }
        } catch (Exception e) {

        }
    }
}
