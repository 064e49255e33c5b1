/*
 * Drives every bone tied to one blend style. update takes a time value, asks each RDExpressionBone
 * to interpolate it, and writes the result onto the matching node of the ModelInstance given to
 * init. The translation, rotation and scale fields are scratch outputs shared by all bones and
 * overwritten on each pass.
 */
package net.melraro.gdxImpl.express;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.welsatix.ogre.edit.EDTransformInfo;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class RDExpressionObject {

    public	static final String TAG = "RDExpressionObject";

    /**
     * Bones are updated in the order they were added.
     */
    public List<RDExpressionBone> bones = new ArrayList<>();
    public Vector3 translation = new Vector3();
    public Quaternion rotation = new Quaternion();
    public Vector3 scale = new Vector3();
    public ModelInstance modelInstance;

    public int addBone(String boneName, float maxLen, float timeScale, float timeOffset, EDTransformInfo startInfo, EDTransformInfo endInfo) {
        RDExpressionBone bone = new RDExpressionBone();
        // A bone is added only if its init succeeds, so this list never holds one with a null or
        // empty name.
        int ret = bone.init(boneName, maxLen, timeScale, timeOffset, startInfo, endInfo);
        if (ret < 0) {
            LogDebug.e(TAG, "bone init error");
            return ret;
        }
        bones.add(bone);
        return 0;
    }

    public int update(float fTime) {
        // Before init, update does nothing and returns 0.
        if (modelInstance == null) {
            return 0;
        }

        int ret = 0;
        for (RDExpressionBone bone : bones) {
            String boneName = bone.getBoneName();
            Node node = modelInstance.getNode(boneName);
            // A bone with no matching node is skipped without error and leaves ret unchanged.
            if (node != null) {
                ret = bone.interpolate(fTime, translation, rotation, scale);
                if (ret < 0) {
                    LogDebug.e(TAG, "interp error");
                    // Stopping here leaves the remaining bones at their previous transforms for
                    // this frame.
                    break;
                }
                // The three values go into node.d, node.e and node.f before node.g.b0 is called
                // with those same fields, so this order must hold.
                node.d.I(translation);
                node.e.P(rotation);
                node.f.I(scale);
                node.g.b0(node.d, node.e, node.f);
            }
        }
        return ret;
    }

    public int init(ModelInstance entity) {
        if (null == entity) {
            return -1;
        }
        modelInstance = entity;
        return 0;
    }

    public RDExpressionObject() {
    }
}
