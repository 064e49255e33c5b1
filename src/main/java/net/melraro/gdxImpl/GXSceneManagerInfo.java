/*
 * Holds the top-level scene configuration read from JSON: base path, environment cube path, skybox
 * switch, clear color, viewport rectangle and the scene items. GLTFContext.loadSceneConfig turns
 * the items' ids into sub-scene directories. fromJson and toJson convert through MTJSONUtils and
 * return null rather than throw when the input is invalid or conversion fails.
 */
package net.melraro.gdxImpl;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.ogre.edit.EDSceneItemInfo;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class GXSceneManagerInfo {

    public static final String TAG = "GXSceneManagerInfo";

    public GXSceneManagerInfo() {
    }

    /**
     * Returns null for a string that MTUtils.isValidString rejects and for any parsing exception,
     * after printing and logging it. GLTFContext dereferences the result, so it needs valid JSON.
     */
    public static GXSceneManagerInfo fromJson(String json) {
        if (!MTUtils.isValidString(json)) return null;
        GXSceneManagerInfo gameInfo = null;
        try {
            gameInfo = MTJSONUtils.fromJson(json, GXSceneManagerInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }
        return gameInfo;
    }

    /**
     * A null input gives null, and a serialization exception is logged and also yields null.
     */
    public static String toJson(GXSceneManagerInfo gameInfo) {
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

    public String version = "1.0";

    public String basePath = "";

    public float timeScale = 0;

    public boolean skyboxEnabled = false;

    public String cubePath = "";

    /**
     * Has no default and stays null unless set. With null, copyColorTo copies nothing.
     */
    public MTColor color;

    /**
     * Null by default. GLTFContext reads its coordinates without a null check, so a loaded config
     * needs a position.
     */
    public MTPosition position;

    /**
     * Each item supplies an optional root and an array of ids that loadSceneConfig resolves to
     * directories.
     */
    public List<EDSceneItemInfo> sceneItems = new ArrayList<EDSceneItemInfo>();

    /**
     * All four channels default to 0, so an unset color is transparent black.
     */
    public static class MTColor {
        public float red = 0.0f;
        public float green = 0.0f;
        public float blue = 0.0f;
        public float alpha = 0.0f;

        public float getAlpha() {
            return alpha;
        }

        public float getBlue() {
            return blue;
        }

        public float getGreen() {
            return green;
        }

        public float getRed() {
            return red;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public void setBlue(float blue) {
            this.blue = blue;
        }

        public void setGreen(float green) {
            this.green = green;
        }

        public void setRed(float red) {
            this.red = red;
        }

    }

    /**
     * Defaults to x 0, y 0, width 1 and height 1.
     */
    public static class MTPosition {
        public float x = 0.0f;
        public float y = 0.0f;
        public float width = 1.0f;
        public float height = 1.0f;

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Copies field by field into the caller's object instead of sharing this instance, so later
     * edits to either leave the other alone. A null color leaves the target untouched.
     */
    public void copyColorTo(MTColor color)
    {
        MTColor select = this.color;
        if(select != null)
        {
            color.red = select.red;
            color.green = select.green;
            color.blue = select.blue;
            color.alpha = select.alpha;
        }
    }

    /**
     * Replaces position with a new object rather than editing the current one, so an MTPosition
     * fetched earlier keeps its old values.
     */
    public void setPositionValues(float x, float y, float width, float height)
    {
        GXSceneManagerInfo.MTPosition mtPosition = new GXSceneManagerInfo.MTPosition();
        mtPosition.setX(x);
        mtPosition.setY(y);
        mtPosition.setWidth(width);
        mtPosition.setHeight(height);
        setPosition(mtPosition);
    }

    public MTColor getColor() {
        return color;
    }

    public float getTimeScale() {
        return timeScale;
    }

    public String getCubePath() {
        return cubePath;
    }

    public MTPosition getPosition() {
        return position;
    }

    public List<EDSceneItemInfo> getSceneItems() {
        return sceneItems;
    }

    public String getVersion() {
        return version;
    }

    public String getBasePath() {
        return basePath;
    }

    public boolean isSkyboxEnabled() {
        return skyboxEnabled;
    }

    public void setColor(MTColor color) {
        this.color = color;
    }

    public void setSkyboxEnabled(boolean skyboxEnabled) {
        this.skyboxEnabled = skyboxEnabled;
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public void setCubePath(String cubePath) {
        this.cubePath = cubePath;
    }

    public void setPosition(MTPosition position) {
        this.position = position;
    }

    public void setSceneItems(List<EDSceneItemInfo> sceneItems) {
        this.sceneItems = sceneItems;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
