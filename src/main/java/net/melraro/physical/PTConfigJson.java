/*
 * Holds the physics chain configuration read from JSON: an enabled flag plus one PTSingleInfo per
 * configured node, each carrying damping, stiffness, friction and a PTLimit. PTEntity.loadConfig
 * reads the file and calls parseJson. It passes enabled to the native world's debug-draw switch
 * and hands every entry to PTLinkManager chain builds. toJsonString maps an instance back to a
 * string through the same MTJSONUtils mapper.
 */
package net.melraro.physical;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

/**
 *- PTConfigJson
 *  {
 *        "enabled":true,
 *        "singleInfos":
 *        [
 *              {
 *                    "damping": 1.7,
 *                    "nodeName":"skirt",
 *                    "stiffness": 0.1,
 *                    "friction": 1.2,
 *                    "limit":
 *                    {
 *                          "limitX":0,
 *                          "limitY":0.1,
 *                          "limitZ":0.1
 *                    }
 *              }
 *        ]
 *  }
 */

public class PTConfigJson {

    public static final String TAG = "PTConfigJson";

    /**
     * Read by PTEntity.loadConfig and forwarded to nativeWorld.setDebugDrawEnabled before any
     * chain is built.
     */
    public boolean enabled=false;

    /**
     * Each entry yields one chain per child of its named node in PTEntity.priBuildConstraint,
     * processed in list order; the first failing entry stops the remaining ones.
     */
    public List<PTSingleInfo> singleInfos=new ArrayList<>();

    public static class PTLimit
    {
        /**
         * PTEntity packs these three values into one Vector3. PTLinkManager stores it as the axis
         * written into every PTConstraintJson it builds for that chain.
         */
        public float limitX=0.1f,limitY=0.1f,limitZ=0.1f;

        public float getLimitX() {
            return limitX;
        }

        public float getLimitY() {
            return limitY;
        }

        public float getLimitZ() {
            return limitZ;
        }

        public void setLimitX(float limitX) {
            this.limitX = limitX;
        }

        public void setLimitY(float limitY) {
            this.limitY = limitY;
        }

        public void setLimitZ(float limitZ) {
            this.limitZ = limitZ;
        }
    }

    public static class PTSingleInfo
    {
        /**
         * PTEntity.priBuildConstraint reads all three components of this object for every entry,
         * so each parsed entry needs a limit object.
         */
        public PTLimit limit;

        /**
         * Copied to every link of the chain, but PTLink.attach sets the root link's damping to 0.
         */
        public float damping=0.1f;

        public String nodeName="";

        public float stiffness=0.1f;

        /**
         * PTLink.attach multiplies this into each link's rest length. Friction 0.7 and a rest
         * length of 2.0 give a scaledLength of 1.4, the length the native rigid is created with.
         */
        public float friction=0.7f;

        public PTLimit getLimit() {
            return limit;
        }

        public float getDamping() {
            return damping;
        }

        public String getNodeName() {
            return nodeName;
        }

        public float getStiffness() {
            return stiffness;
        }

        public float getFriction() {
            return friction;
        }

        public void setLimit(PTLimit limit) {
            this.limit = limit;
        }

        public void setDamping(float damping) {
            this.damping = damping;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public void setStiffness(float stiffness) {
            this.stiffness = stiffness;
        }

        public void setFriction(float friction) {
            this.friction = friction;
        }
    }

    /**
     * Returns null both when MTUtils.isValidString rejects the input and when mapping throws,
     * because the assignment never completes before the catch. PTEntity.loadConfig turns that null
     * into -1.
     */
    public static PTConfigJson parseJson(String json) {
        if (false == MTUtils.isValidString(json)) {
             return null;
        }

        PTConfigJson mPTConfigJson = null;
        try {
            mPTConfigJson = MTJSONUtils.fromJson(json, PTConfigJson.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
            return mPTConfigJson;
        }

        return mPTConfigJson;
    }

    /**
     * Null input gives null, and a mapping exception is logged and also yields null.
     */
    public static String toJsonString(PTConfigJson mPTConfigJson) {
        if (mPTConfigJson == null) {
            return null;
        }
        String json = null;
        try {
            json = MTJSONUtils.toJson(mPTConfigJson);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialGameInfo failed");
            return json;
        }

        return json;
    }

    public List<PTSingleInfo> getSingleInfos() {
        return singleInfos;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setSingleInfos(List<PTSingleInfo> singleInfos) {
        this.singleInfos = singleInfos;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
