/*
 * Carries one joint description between two consecutive chain links: a limit axis and two frame
 * transforms. PTLinkManager.createConstraints fills one per adjacent pair through setAxisVector
 * and setFrames. It then serializes it with toJsonString and passes the string, together with both
 * rigid handles, to the native world's addConstraint.
 */
package net.melraro.physical;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

/**
 * Axis and the two constraint frames, serialized to JSON for the native world.
 */
public class PTConstraintJson {

    public static final String TAG = "PTConstraintJson";

    public PTTransformJson frameA;

    public PTTransformJson frameB;

    public PTVector3Json axis;

    /**
     * Returns null for a string rejected by MTUtils.isValidString or on any mapping exception.
     */
    public static PTConstraintJson parseJson(String json) {
        if (false == MTUtils.isValidString(json)) {
             return null;
        }

        PTConstraintJson mPTConstraintJson = null;
        try {
            mPTConstraintJson = MTJSONUtils.fromJson(json, PTConstraintJson.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
            return mPTConstraintJson;
        }

        return mPTConstraintJson;
    }

    public static String toJsonString(PTConstraintJson mPTConstraintJson) {
        if (mPTConstraintJson == null) {
            return null;
        }
        String json = null;
        try {
            json = MTJSONUtils.toJson(mPTConstraintJson);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialGameInfo failed");
            return json;
        }

        return json;
    }

    /**
     * A null vector leaves axis untouched. Otherwise an existing PTVector3Json is reused and
     * overwritten, so a reference obtained earlier from getAxis sees the new values.
     */
    public void setAxisVector(Vector3 axisv)
    {

        if (null == axisv)
        {
            return;
        }
        /**
         *
         * 默认值
         * */
        if (null == this.axis)
        {
            this.axis = new PTVector3Json();
        }

        //取值
        this.axis.copyFrom(axisv);
    }

    /**
     * Both matrices are required: if either is null, neither frame changes, so this method always
     * updates frameA and frameB together. Existing frame objects are reused rather than replaced.
     */
    public void setFrames(Matrix4 transformA,Matrix4 transformB)
    {

        if (null == transformA || null == transformB)
        {
            return;
        }
        /**
         *
         * 默认值
         * */
        if (null == this.frameA)
        {
            this.frameA = new PTTransformJson();
        }

        //取值
        this.frameA.setFromMatrix(transformA);

        /**
         *
         * 默认值
         * */
        if (null == this.frameB)
        {
            this.frameB = new PTTransformJson();
        }

        //取值
        this.frameB.setFromMatrix(transformB);
    }

    public PTVector3Json getAxis() {
        return axis;
    }

    public PTTransformJson getFrameA() {
        return frameA;
    }

    public PTTransformJson getFrameB() {
        return frameB;
    }

    public void setAxis(PTVector3Json axis) {
        this.axis = axis;
    }

    public void setFrameA(PTTransformJson frameA) {
        this.frameA = frameA;
    }

    public void setFrameB(PTTransformJson frameB) {
        this.frameB = frameB;
    }
}
