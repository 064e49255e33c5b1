/*
 * Carries one bone's expression entry as read from JSON: the style index that drives it, the bone
 * name, the two key times, a maxLen factor and the start and end transforms.
 * RDExpressionProcess.init groups entries by styleIndex and hands the other fields to
 * RDExpressionObject.addBone, which passes them on to RDExpressionBone.init. deserialize and
 * serialize wrap MTJSONUtils and report any failure as null.
 */
package net.melraro.gdxImpl.express;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.ogre.edit.EDTransformInfo;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

public class RDExpressionItemJson {
    public static final String TAG = "RDExpressionItemJson";
    public String boneName; // bonename
    /**
     * Entries with the same styleIndex end up in one RDExpressionObject, which is driven by the
     * blend style at that index in each processed message.
     */
    public int styleIndex = 0;
    /**
     * Used as the start key time in RDExpressionBone, with a default of 0; timeOffset is the end
     * key time, with a default of 1.
     */
    public float timeScale = 0;
    public float timeOffset = 1;
    /**
     * Passed to the translation channel only, through c(maxLen) in RDExpressionBone.init.
     */
    public float maxLen = 1;
    /**
     * Both transforms are null on a fresh instance. RDExpressionBone.init dereferences them, so an
     * entry lacking either fails there with an exception instead of a negative code.
     */
    public EDTransformInfo startInfo;
    public EDTransformInfo endInfo;

    /**
     * Returns null for input that MTUtils.isValidString rejects, or after logging when parsing
     * throws.
     */
    public static RDExpressionItemJson deserialize(final String serialStr) {
        if (false == MTUtils.isValidString(serialStr)) {
            return null;
        }

        RDExpressionItemJson info = null;
        try {
            info = MTJSONUtils.fromJson(serialStr, RDExpressionItemJson.class);
        }
        catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }
        return info;
    }

    /**
     * Returns null for a null info, or after logging when MTJSONUtils.toJson throws.
     */
    public static String serialize(RDExpressionItemJson info) {
        if (null == info) {
            return null;
        }

        final String serialStr;
        try {
            serialStr = MTJSONUtils.toJson(info);
        }
        catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialGameInfo failed");
            return null;
        }
        return serialStr;

    }

    public String getBoneName() {
        return boneName;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public float getTimeOffset() {
        return timeOffset;
    }

    public EDTransformInfo getEndInfo() {
        return endInfo;
    }

    public float getTimeScale() {
        return timeScale;
    }

    public EDTransformInfo getStartInfo() {
        return startInfo;
    }

    public float getMaxLen() {
        return maxLen;
    }

    public void setBoneName(String boneName) {
        this.boneName = boneName;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public void setTimeOffset(float timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setEndInfo(EDTransformInfo endInfo) {
        this.endInfo = endInfo;
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public void setStartInfo(EDTransformInfo startInfo) {
        this.startInfo = startInfo;
    }

    public void setMaxLen(float maxLen) {
        this.maxLen = maxLen;
    }

    public RDExpressionItemJson() {
    }
}
