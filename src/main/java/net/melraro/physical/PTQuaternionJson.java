/*
 * Holds the four components of a quaternion as plain floats so it can be turned to and from JSON
 * through MTJSONUtils; copyFrom loads a libGDX Quaternion into it.
 */
package net.melraro.physical;

import com.badlogic.gdx.math.Quaternion;
import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

public class PTQuaternionJson {
    public static final String TAG = "PTQuaternionJson";
    public float x = 0;
    public float y = 0;
    public float z = 0;
    /**
     * All four components start at 0, so a new instance has w 0 rather than the identity
     * quaternion's w of 1.
     */
    public float w = 0;

    /**
     * Returns null when MTUtils.isValidString rejects the input or when parsing throws; the
     * exception is printed and logged, not rethrown.
     */
    public static PTQuaternionJson fromJson(String strJson) {
        if (!MTUtils.isValidString(strJson)) {
            return null;
        }
        PTQuaternionJson gameDJson = null;
        try {
            gameDJson = MTJSONUtils.fromJson(strJson, PTQuaternionJson.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }
        return gameDJson;
    }

    /**
     * Returns null for a null argument or when serialization throws.
     */
    public static String toJson(PTQuaternionJson gameInfoInternational) {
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

    public void copyFrom(Quaternion q) {
        x = q.x;
        y = q.y;
        z = q.z;
        w = q.w;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }
}
