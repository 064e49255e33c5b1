/*
 * Holds x, y and z as plain floats for JSON conversion through MTJSONUtils, with copyTo and
 * copyFrom moving values to and from a libGDX Vector3. Two nested data classes, BTLimit and
 * BTSingleInfo, carry per-axis limit values and a named entry with radius, friction and
 * restitution. They hold data only and do not use the enclosing vector.
 */
package net.melraro.physical;

import com.badlogic.gdx.math.Vector3;
import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

public class PTVector3Json {

    public static final String TAG = "PTVector3Json";
    public float x = 0;
    public float y = 0;
    public float z = 0;

    /**
     * Returns null when MTUtils.isValidString rejects the input or parsing throws; the error is
     * printed and logged.
     */
    public static PTVector3Json fromJson(String strJson) {
        if (!MTUtils.isValidString(strJson)) {
            return null;
        }
        PTVector3Json gameDJson = null;
        try {
            gameDJson = MTJSONUtils.fromJson(strJson, PTVector3Json.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }
        return gameDJson;
    }

    /**
     * Returns null for a null argument or when serialization throws.
     */
    public static String toJson(PTVector3Json gameInfoInternational) {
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
     * Overwrites all three components of the target; neither copy direction checks for null.
     */
    public void copyTo(Vector3 vector) {
        vector.x = this.x;
        vector.y = this.y;
        vector.z = this.z;
    }

    public void copyFrom(Vector3 vector) {
        this.x = vector.x;
        this.y = vector.y;
        this.z = vector.z;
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

    /**
     * Each axis limit defaults to 0.1 on a new instance.
     */
    public static class BTLimit {

        public float xLimit = 0.1f;
        public float yLimit = 0.1f;
        public float zLimit = 0.1f;

        public float getXLimit() {
            return xLimit;
        }

        public float getYLimit() {
            return yLimit;
        }

        public float getZLimit() {
            return zLimit;
        }

        public void setXLimit(float xLimit) {
            this.xLimit = xLimit;
        }

        public void setYLimit(float yLimit) {
            this.yLimit = yLimit;
        }

        public void setZLimit(float zLimit) {
            this.zLimit = zLimit;
        }
    }

    /**
     * A new instance has no limit object, an empty name, radius 0.1, friction 0.1 and restitution
     * 0.7, so getLimit returns null until setLimit is called.
     */
    public static class BTSingleInfo {
        public BTLimit limit;
        public float radius = 0.1f;
        public String name = "";
        public float friction = 0.1f;
        public float restitution = 0.7f;

        public BTLimit getLimit() {
            return limit;
        }

        public float getRadius() {
            return radius;
        }

        public String getName() {
            return name;
        }

        public float getFriction() {
            return friction;
        }

        public float getRestitution() {
            return restitution;
        }

        public void setLimit(BTLimit limit) {
            this.limit = limit;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFriction(float friction) {
            this.friction = friction;
        }

        public void setRestitution(float restitution) {
            this.restitution = restitution;
        }
    }
}
