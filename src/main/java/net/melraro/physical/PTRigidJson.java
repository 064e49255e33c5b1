/*
 * Describes a rigid body for JSON: an optional PTTransformJson pose plus damping, mass and a
 * kinematic flag, read and written through MTJSONUtils. setTransformFromMatrix fills the pose from
 * a Matrix4 and creates the nested object on first use.
 */
package net.melraro.physical;

import com.badlogic.gdx.math.Matrix4;
import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

public class PTRigidJson {
    public static final String TAG = "PTRigidJson";
    /**
     * Null until setTransform or setTransformFromMatrix supplies one, so readers must check it.
     */
    public PTTransformJson transform;
    /**
     * A new instance starts with damping 0.1 on both axes, mass 1 and kinematic off.
     */
    public float linearDamping = 0.1f;
    public float angularDamping = 0.1f;
    public float mass = 1f;
    public boolean kinematic = false;

    /**
     * Returns null for input rejected by MTUtils.isValidString or on any parsing exception, which
     * is printed and logged.
     */
    public static PTRigidJson fromJson(String strJson) {
        if (!MTUtils.isValidString(strJson)) {
            return null;
        }
        PTRigidJson gameDJson = null;
        try {
            gameDJson = MTJSONUtils.fromJson(strJson, PTRigidJson.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }
        return gameDJson;
    }

    /**
     * Returns null for a null argument or when serialization throws.
     */
    public static String toJson(PTRigidJson gameInfoInternational) {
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
     * A null matrix leaves the object unchanged; an existing transform object is updated in place,
     * so anyone holding it sees the new values.
     */
    public void setTransformFromMatrix(Matrix4 transform) {
        if (transform == null) return;
        if (this.transform == null) {
            this.transform = new PTTransformJson();
        }
        this.transform.setFromMatrix(transform);
    }

    public float getMass() {
        return mass;
    }

    public float getLinearDamping() {
        return linearDamping;
    }

    public float getAngularDamping() {
        return angularDamping;
    }

    public PTTransformJson getTransform() {
        return transform;
    }

    public boolean isKinematic() {
        return kinematic;
    }

    public void setKinematic(boolean kinematic) {
        this.kinematic = kinematic;
    }

    public void setMass(float mass) {
        this.mass = mass;
    }

    public void setLinearDamping(float linearDamping) {
        this.linearDamping = linearDamping;
    }

    public void setAngularDamping(float angularDamping) {
        this.angularDamping = angularDamping;
    }

    public void setTransform(PTTransformJson transform) {
        this.transform = transform;
    }


}
