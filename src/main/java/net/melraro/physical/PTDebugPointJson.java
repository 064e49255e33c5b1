/*
 * Holds the three points of one debug triangle as PTVector3Json fields and converts the holder to
 * and from JSON with MTJSONUtils. The points start null and are filled only by parsing or by the
 * three single-point setters.
 */
package net.melraro.physical;

import com.badlogic.gdx.math.Vector3;
import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

public class PTDebugPointJson {

    public static final String TAG = "PTDDebugPointJson";

    public PTVector3Json pointA;

    public PTVector3Json pointB;

    public PTVector3Json pointC;

    /**
     * Returns null for a rejected string or for a mapping exception.
     */
    public static PTDebugPointJson parseJson(String json) {
        if (false == MTUtils.isValidString(json)) {
             return null;
        }

        PTDebugPointJson mPTDDebugPointJson = null;
        try {
            mPTDDebugPointJson = MTJSONUtils.fromJson(json, PTDebugPointJson.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
            return mPTDDebugPointJson;
        }

        return mPTDDebugPointJson;
    }

    /**
     * Returns null for null input and when serialization throws.
     */
    public static String toJsonString(PTDebugPointJson mPTDDebugPointJson) {
        if (mPTDDebugPointJson == null) {
            return null;
        }
        String json = null;
        try {
            json = MTJSONUtils.toJson(mPTDDebugPointJson);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialGameInfo failed");
            return json;
        }

        return json;
    }

    /**
     * Calls copyTo on each of pointA, pointB and pointC with the matching argument, so all three
     * fields must already be non-null.
     */
    public void setPoints(Vector3 pPointA, Vector3 pPointB, Vector3 pPointC)
    {
        this.pointA.copyTo(pPointA);
        this.pointB.copyTo(pPointB);
        this.pointC.copyTo(pPointC);
    }

    public PTVector3Json getPointC() {
        return pointC;
    }

    public PTVector3Json getPointA() {
        return pointA;
    }

    public PTVector3Json getPointB() {
        return pointB;
    }

    public void setPointC(PTVector3Json pointC) {
        this.pointC = pointC;
    }

    public void setPointA(PTVector3Json pointA) {
        this.pointA = pointA;
    }

    public void setPointB(PTVector3Json pointB) {
        this.pointB = pointB;
    }
}
