/*
 * Collects a list of PTTransformJson poses and converts the whole collection to and from JSON
 * through MTJSONUtils.
 */
package net.melraro.physical;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class PTTestJson {
    public static final String TAG = "PTTestJson";
    /**
     * Starts as an empty list so addTransform works on a new instance.
     */
    public List<PTTransformJson> transforms = new ArrayList<>();

    /**
     * Returns null for input rejected by MTUtils.isValidString or when parsing throws.
     */
    public static PTTestJson fromJson(String strJson) {
        if (!MTUtils.isValidString(strJson)) {
            return null;
        }
        PTTestJson gameDJson = null;
        try {
            gameDJson = MTJSONUtils.fromJson(strJson, PTTestJson.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }
        return gameDJson;
    }

    public static String toJson(PTTestJson gameInfoInternational) {
        if (gameInfoInternational == null) {
            return null;
        }
        String gameDJson = null;
        try {
            gameDJson = MTJSONUtils.toJson(gameInfoInternational);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialGameInfo failed");
        }
        return gameDJson;
    }

    /**
     * Appends the entry as given, with no check for null or repeated entries.
     */
    public void addTransform(PTTransformJson json) {
        transforms.add(json);
    }
}
