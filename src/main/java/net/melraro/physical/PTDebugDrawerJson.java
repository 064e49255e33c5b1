/*
 * Maps a JSON document holding a list of debug triangles, each a PTDebugPointJson with three
 * points, to and from objects through MTJSONUtils. Both conversion methods return null instead of
 * throwing when the input is rejected or mapping fails.
 */
package net.melraro.physical;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

/**
 *- PTDebugDrawerJson
 *{
 *      "points":
 *      [
 *            {
 *                  "pointA":
 *                  {
 *                        "x":0.5,
 *                        "y":0.25,
 *                        "z":0.15
 *                  },
 *                  "pointB":
 *                  {
 *                        "x":0.25,
 *                        "y":0.5,
 *                        "z":0.75
 *                  },
 *                  "pointC":
 *                  {
 *                        "x":0,
 *                        "y":0.1,
 *                        "z":0
 *                  }
 *            }
 *      ]
 *}
 */
public class PTDebugDrawerJson {

    public static final String TAG = "PTDebugDrawerJson";

    /**
     * Starts empty, so getPoints on a fresh instance returns an empty list rather than null.
     * setPoints can replace it with any list, including null.
     */
    public List<PTDebugPointJson> points=new ArrayList<>();

    /**
     * A string rejected by MTUtils.isValidString and a mapping exception both give null.
     */
    public static PTDebugDrawerJson parseJson(String json) {
        if (false == MTUtils.isValidString(json)) {
             return null;
        }

        PTDebugDrawerJson mPTDebugDrawerJson = null;
        try {
            mPTDebugDrawerJson = MTJSONUtils.fromJson(json, PTDebugDrawerJson.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
            return mPTDebugDrawerJson;
        }

        return mPTDebugDrawerJson;
    }

    /**
     * Null input gives null, and a serialization exception is logged and gives null.
     */
    public static String toJsonString(PTDebugDrawerJson mPTDebugDrawerJson) {
        if (mPTDebugDrawerJson == null) {
            return null;
        }
        String json = null;
        try {
            json = MTJSONUtils.toJson(mPTDebugDrawerJson);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialGameInfo failed");
            return json;
        }

        return json;
    }

    public List<PTDebugPointJson> getPoints() {
        return points;
    }

    public void setPoints(List<PTDebugPointJson> points) {
        this.points = points;
    }

}
