/*
 * Describes how one named bone moves between two keyed transforms. Translation, rotation and scale
 * each get an RDBaseInterp with a start key and an end key, built from a pair of EDTransformInfo
 * values. init must succeed before interpolate is useful. interpolate then evaluates the three
 * channels for a given time and writes the results into objects the caller owns, and a negative
 * return signals failure to RDExpressionObject.
 */
package net.melraro.gdxImpl.express;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.welsatix.ogre.edit.EDTransformInfo;
import com.nativecore.utils.LogDebug;

import net.melraro.gdxImpl.utils.RDBaseInterp;

public class RDExpressionBone {
    public static final String TAG = "RDExpressionBone";
    public String boneName = ""; // bone name
    /**
     * Each channel is keyed separately, but all three share the same two key times.
     */
    public RDBaseInterp<Vector3> translationInterp = new RDBaseInterp<>();
    public RDBaseInterp<Quaternion> rotationInterp = new RDBaseInterp<>();
    public RDBaseInterp<Vector3> scaleInterp = new RDBaseInterp<>();

    public int init(String boneName, float maxLen, float timeScale, float timeOffset, EDTransformInfo startInfo, EDTransformInfo endInfo) {
        // A null or empty name is rejected before any field changes, so a failed init leaves
        // boneName and the interpolators untouched.
        if (null == boneName || boneName.equals("")) {
            LogDebug.e(TAG, "error bonename is invalid");
            return -1;
        }

        this.boneName = boneName;

        // startInfo and endInfo are dereferenced without a null check, so both must be set; the
        // rotation is read in x, y, z, w order.
        Vector3 startTranslation = new Vector3(startInfo.getPx(), startInfo.getPy(), startInfo.getPz());
        Quaternion startRotation = new Quaternion(startInfo.getRx(), startInfo.getRy(), startInfo.getRz(), startInfo.getRw());
        Vector3 startScale = new Vector3(startInfo.getSx(), startInfo.getSy(), startInfo.getSz());

        Vector3 endTranslation = new Vector3(endInfo.getPx(), endInfo.getPy(), endInfo.getPz());
        Quaternion endRotation = new Quaternion(endInfo.getRx(), endInfo.getRy(), endInfo.getRz(), endInfo.getRw());
        Vector3 endScale = new Vector3(endInfo.getSx(), endInfo.getSy(), endInfo.getSz());

        // Only the two translations are passed through c(maxLen); rotations and scales are keyed
        // exactly as read.
        startTranslation.c(maxLen);
        endTranslation.c(maxLen);

        // The start key is placed at time timeScale and the end key at timeOffset; with the
        // RDExpressionItemJson defaults these are 0 and 1.
        translationInterp.setStartKey(timeScale, startTranslation);
        translationInterp.setEndKey(timeOffset, endTranslation);

        rotationInterp.setStartKey(timeScale, startRotation);
        rotationInterp.setEndKey(timeOffset, endRotation);

        scaleInterp.setStartKey(timeScale, startScale);
        scaleInterp.setEndKey(timeOffset, endScale);

        return 0;
    }

    /**
     * Channels are evaluated in the order translation, rotation, scale. The first negative result
     * is returned at once, so the later output objects keep whatever they held before.
     */
    public int interpolate(float time, Vector3 fTranslation, Quaternion quatRotation, Vector3 fScale) {
        int ret = translationInterp.interpolate(time, fTranslation);
        if (ret < 0) {
            return ret;
        }
        ret = rotationInterp.interpolate(time, quatRotation);
        if (ret < 0) {
            return ret;
        }
        ret = scaleInterp.interpolate(time, fScale);
        return ret;
    }

    public String getBoneName() {
        return boneName;
    }
}
