/*
 * JSON-mapped description of texture animations, one SingleTextureAnimate per material to animate.
 * RDTextureAnimateManager parses it with fromJson and hands each entry to RDTextureAnimate.load.
 * The static fromJson and toJson helpers return null rather than throw, both on rejected or null
 * input and on a failed conversion, logging only the conversion failures.
 */
package net.melraro.gdxImpl;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class RDTextureAnimateInfo {
    public static final String      TAG = "RDTextureAnimateInfo";

    /**
     * Names the material, the prefix of its frame images, the frame count and the cycle length;
     * RDTextureAnimate.load flags empty strings and non-positive numbers as errors.
     */
    public static class SingleTextureAnimate {
        public String           materialId = "";//材质ids
        public String           filePrefix = "";
        public int                   frameCount = 0;
        public float               frameDuration = 0;
    }

    public List<SingleTextureAnimate> animations = new ArrayList<SingleTextureAnimate>();

    public RDTextureAnimateInfo() {

    }

    public static RDTextureAnimateInfo fromJson(String szJson) {
        if (!MTUtils.isValidString(szJson)) {
            return null;
        }

        RDTextureAnimateInfo config = null;

        try {
            config = MTJSONUtils.fromJson(szJson, RDTextureAnimateInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }

        return config;
    }

    public static String toJson(RDTextureAnimateInfo config) {
        if (config == null) {
            return null;
        }

        String szJson = null;

        try {
            szJson = MTJSONUtils.toJson(config);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialGameInfo failed");
        }

        return szJson;
    }

    public List<SingleTextureAnimate> getAnimations() {
        return animations;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setAnimations(List<SingleTextureAnimate> animations) {
        this.animations = animations;
    }
}
