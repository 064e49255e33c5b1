/*
 * Holds the per-sub-scene settings parsed from the config.json inside each sub-scene directory:
 * flags, a transform and a type string. GLTFContext compares the type with TYPE_CAMERA to decide
 * whether to hand the entity's camera to the scene manager. JSON conversion mirrors
 * GXSceneManagerInfo and returns null on invalid input or failure.
 */
package net.melraro.gdxImpl;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.ogre.edit.EDTransformInfo;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

public class GXSceneSubInfo {

    public static final String TAG = "GXSceneSubInfo";

    public static final String TYPE_MODEL = "SCENE_MODEL";
    /**
     * Compared with equals, so case and spelling must match exactly.
     */
    public static final String TYPE_CAMERA = "SCENE_CAMERA";

    public GXSceneSubInfo() {
    }

    /**
     * Null for a string that isValidString rejects or when parsing throws. GLTFContext calls
     * getType on the result without a check.
     */
    public static GXSceneSubInfo fromJson(String json) {
        if (!MTUtils.isValidString(json)) return null;
        GXSceneSubInfo gameInfo = null;
        try {
            gameInfo = MTJSONUtils.fromJson(json, GXSceneSubInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }
        return gameInfo;
    }

    public static String toJson(GXSceneSubInfo gameInfo) {
        if (gameInfo == null) return null;
        String jsonStr = null;
        try {
            jsonStr = MTJSONUtils.toJson(gameInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialGameInfo failed");
        }
        return jsonStr;
    }

    public boolean enabled = false;

    public boolean animated = false;

    public boolean hidden = false;

    public boolean visible = false;

    public boolean looping = false;

    /**
     * Empty by default, which matches neither type constant.
     */
    public String type = "";

    /**
     * Stays null unless set.
     */
    public EDTransformInfo transform;

    public boolean isLooping() {
        return looping;
    }

    public String getType() {
        return type;
    }

    public EDTransformInfo getTransform() {
        return transform;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTransform(EDTransformInfo transformModifier) {
        this.transform = transformModifier;
    }
}
