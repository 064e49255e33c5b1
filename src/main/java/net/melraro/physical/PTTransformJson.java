/*
 * Pairs a PTVector3Json position with a PTQuaternionJson rotation as a JSON-friendly pose.
 * setFromMatrix captures a Matrix4 into these two objects and creates them when they are null.
 * readPosition and readRotation copy them back into libGDX Vector3 and Quaternion instances.
 */
package net.melraro.physical;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

public class PTTransformJson {
    public static final String TAG = "PTTransformJson";

    public PTVector3Json position;
    public PTQuaternionJson rotation;

    /**
     * Returns null on input rejected by MTUtils.isValidString or on a parsing exception.
     */
    public static PTTransformJson fromJson(String strJson) {
        if (!MTUtils.isValidString(strJson)) {
            return null;
        }
        PTTransformJson gameDJson = null;
        try {
            gameDJson = MTJSONUtils.fromJson(strJson, PTTransformJson.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }
        return gameDJson;
    }

    public static String toJson(PTTransformJson gameInfoInternational) {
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
     * If no rotation is stored, the target quaternion is left as it was; the argument itself is
     * not checked for null.
     */
    public void readRotation(Quaternion rotation) {
        if (this.rotation != null) {
            rotation.w = this.rotation.getW();
            rotation.x = this.rotation.getX();
            rotation.y = this.rotation.getY();
            rotation.z = this.rotation.getZ();
        }
    }

    /**
     * Same rule as readRotation: a missing position leaves the target vector unchanged.
     */
    public void readPosition(Vector3 position) {
        if (this.position != null) {
            position.x = this.position.getX();
            position.y = this.position.getY();
            position.z = this.position.getZ();
        }
    }

    /**
     * Allocates two temporaries on each call. getRotation with true normalizes the matrix axes
     * before extracting, so a scaled matrix still yields a unit rotation. Existing position and
     * rotation objects are overwritten in place.
     */
    public void setFromMatrix(Matrix4 transform) {
        if (transform == null) return;

        Vector3 tempV = new Vector3();
        Quaternion tempQ = new Quaternion();

        transform.t(tempV);
        if (position == null) {
            position = new PTVector3Json();
        }
        position.copyFrom(tempV);


        transform.getRotation(tempQ, true);
        if (rotation == null) {
            rotation = new PTQuaternionJson();
        }
        rotation.copyFrom(tempQ);

    }

    public PTVector3Json getPosition() {
        return position;
    }


    public PTQuaternionJson getRotation() {
        return rotation;
    }

    public void setPosition(PTVector3Json position) {
        this.position = position;
    }

    public void setRotation(PTQuaternionJson rotation) {
        this.rotation = rotation;
    }

}
