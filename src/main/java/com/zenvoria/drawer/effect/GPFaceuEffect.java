/*
 * Loads one face effect from a directory and serves its data to the drawer. load sets the base
 * path and mode: image mode only fixes the image file name, while sticker mode reads a JSON file
 * named config into a list of per-layer TextureFeature records. The index getters read those
 * records in sticker mode and return 0 in image mode. Sticker frames are read from disk on demand
 * and kept in a static cache shared by every instance. createFaceMask passes the image, a landmark
 * file and the live points to QhFaceApi along with a reused mask bitmap.
 */
package com.zenvoria.drawer.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.JsonReader;

import com.qihoo.faceapi.QhFaceApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GPFaceuEffect {

    /**
     * Values of one sticker layer as read from config; any key absent from its JSON object keeps 0
     * or null.
     */
    public class TextureFeature {
        private int asizeOffsetX;
        private int asizeOffsetY;
        private int faceCount;
        private String imageName;
        private float midX;
        private float midY;
        private int radiusType;
        private int radius;
        private int midType;
        private int scaleType;
        private float scaleRatio;
        private int anchorOffsetX;
        private int anchorOffsetY;
        private int frameCount;

        private TextureFeature() {

        }

        /**
         * Accessors are static and take the record as an argument; each setter returns the value
         * it stored.
         */
        public static int setAsizeOffsetX(TextureFeature feature, int asizeOffsetX) {
            feature.asizeOffsetX = asizeOffsetX;
            return asizeOffsetX;
        }

        public static int getAsizeOffsetX(TextureFeature feature) {
            return feature.asizeOffsetX;
        }

        public static int getFrameCount(TextureFeature feature) {
            return feature.frameCount;
        }

        public static int getAsizeOffsetY(TextureFeature feature) {
            return feature.asizeOffsetY;
        }

        public static int setFrameCount(TextureFeature feature, int frameCount) {
            feature.frameCount = frameCount;
            return frameCount;
        }

        public static int setAsizeOffsetY(TextureFeature feature, int asizeOffsetY) {
            feature.asizeOffsetY = asizeOffsetY;
            return asizeOffsetY;
        }

        public static int setFaceCount(TextureFeature feature, int faceCount) {
            feature.faceCount = faceCount;
            return faceCount;
        }

        public static String getImageName(TextureFeature feature) {
            return feature.imageName;
        }

        public static String setImageName(TextureFeature feature, String imageName) {
            feature.imageName = imageName;
            return imageName;
        }

        public static float getMidX(TextureFeature feature) {
            return feature.midX;
        }

        public static float setMidX(TextureFeature feature, float midX) {
            feature.midX = midX;
            return midX;
        }

        public static float getMidY(TextureFeature feature) {
            return feature.midY;
        }

        public static float setMidY(TextureFeature feature, float x) {
            feature.midY = x;
            return x;
        }

        public static int getRadiusType(TextureFeature feature) {
            return feature.radiusType;
        }

        public static int setRadiusType(TextureFeature feature, int radiusType) {
            feature.radiusType = radiusType;
            return radiusType;
        }

        public static int getRadius(TextureFeature feature) {
            return feature.radius;
        }

        public static int setRadius(TextureFeature feature, int radius) {
            feature.radius = radius;
            return radius;
        }

        public static int getMidType(TextureFeature feature) {
            return feature.midType;
        }

        public static int setMidType(TextureFeature feature, int midType) {
            feature.midType = midType;
            return midType;
        }

        public static int getScaleType(TextureFeature feature) {
            return feature.scaleType;
        }

        public static int setScaleType(TextureFeature feature, int scaleType) {
            feature.scaleType = scaleType;
            return scaleType;
        }

        public static float getScaleRatio(TextureFeature feature) {
            return feature.scaleRatio;
        }

        public static float setScaleRatio(TextureFeature feature, float scaleRatio) {
            feature.scaleRatio = scaleRatio;
            return scaleRatio;
        }

        public static int getAnchorOffsetX(TextureFeature feature) {
            return feature.anchorOffsetX;
        }

        public static int setAnchorOffsetX(TextureFeature feature, int anchorOffsetX) {
            feature.anchorOffsetX = anchorOffsetX;
            return anchorOffsetX;
        }

        public static int getAnchorOffsetY(TextureFeature feature) {
            return feature.anchorOffsetY;
        }

        public static int setAnchorOffsetY(TextureFeature feature, int anchorOffsetY) {
            feature.anchorOffsetY = anchorOffsetY;
            return anchorOffsetY;
        }
    }

    /**
     * Reused by createFaceMask while the requested size stays the same, and recycled by release.
     */
    private Bitmap maskBitmap;
    /**
     * Directory the effect was loaded from; every path is built under it.
     */
    private String basePath;
    private String effectName;
    private String effectCategory;
    private String sourceName;
    private int baseWidth;
    private int baseHeight;

    private List<TextureFeature> textures;

    /**
     * Keyed by full frame path and shared by all instances; entries are only added, and release
     * leaves them in place.
     */
    private static Map<String, Bitmap> bitmapCache = new TreeMap<String, Bitmap>();

    /**
     * Set by load; every getter and the drawer branch on it.
     */
    private boolean imageMode;
    private String imageFileName;

    /**
     * Null in image mode, which makes buildTexturePath return null.
     */
    private String getImageName(int textureIndex) {
        if (!isImageMode()) {
            return TextureFeature.getImageName(textures.get(textureIndex));
        }
        return null;
    }

    private Bitmap getCachedBitmap(String path) {
        return bitmapCache.get(path);
    }

    private Bitmap loadBitmap(String path) {
        // If the file cannot be opened, fis stays null and is passed to decodeStream. Any
        // Throwable there is caught, so either way the method returns null rather than throwing.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Throwable ignored) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }

        return bitmap;
    }

    /**
     * Image-mode picture under the base path, for example /fx/image.png.
     */
    private String getImagePath() {
        return basePath + File.separator + imageFileName;
    }

    /**
     * Example: base /fx, layer name hat and frame 3 give /fx/hat/hat3.png; an empty or null name
     * gives null.
     */
    private String buildTexturePath(int textureIndex, int frameIndex) {
        String name = getImageName(textureIndex);
        if (!TextUtils.isEmpty(name)) {
            return basePath + File.separator + name + File.separator + name + frameIndex + ".png";
        }
        return null;
    }

    /**
     * Picks the landmark file: point95 when the flag is set, point otherwise.
     */
    private String getLandmarkPointPath(boolean isPoint95) {
        if (isPoint95) {
            return basePath + File.separator + "point95";
        }
        return basePath + File.separator + "point";
    }

    private boolean loadConfig(String path) {
        // Base /fx gives /fx/config.
        String configFile = path + File.separator + "config";

        // The list is replaced before reading, so a failed load leaves it empty or partly filled.
        textures = new ArrayList<TextureFeature>();

        String jsonString = "";
        try {
            InputStreamReader streamReader = new InputStreamReader(new FileInputStream(configFile));
            BufferedReader reader = new BufferedReader(streamReader);
            // readLine drops line breaks, so the lines are joined directly; JSON needs none
            // between tokens.
            for (String line; (line = reader.readLine()) != null; ) {
                jsonString += line;
            }
            reader.close();
            streamReader.close();

        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable config returns false without parsing.
            return false;
        }

        return parseConfig(jsonString);
    }

    private boolean prepareImageEffect(String path) {
        // Only the file name is fixed here; no file is checked, so load returns true in image
        // mode.
        imageFileName = "image.png";
        return true;
    }

    /**
     * Reads the top level by position: whatever the first five keys are called, their values are
     * read as string, string, int, int and string. The sixth key must be texture, an array of
     * layer objects, and any other name returns false. Example:
     * {"n":"a","c":"b","w":720,"h":1280,"s":"x","texture":[{"mframeCount":3}]} gives one layer
     * with 3 frames.
     */
    private boolean parseConfig(String jsonString) {
        JsonReader reader = new JsonReader(new StringReader(jsonString));

        try {
            reader.beginObject();
            String name = reader.nextName();
            effectName = reader.nextString();

            name = reader.nextName();
            effectCategory = reader.nextString();

            name = reader.nextName();
            baseWidth = reader.nextInt();

            name = reader.nextName();
            baseHeight = reader.nextInt();

            name = reader.nextName();
            sourceName = reader.nextString();

            name = reader.nextName();
            if (name.equals("texture")) {
                reader.beginArray();

                while (reader.hasNext()) {
                    // A fresh record per array element, so layers do not share values.
                    TextureFeature feature = new TextureFeature();

                    reader.beginObject();
                    // Keys may come in any order within a layer; an unknown key returns false at
                    // once, leaving earlier layers in the list.
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        switch (name) {
                            case "asize_offset_x":
                                TextureFeature.setAsizeOffsetX(feature, reader.nextInt());
                                break;
                            case "asize_offset_y":
                                TextureFeature.setAsizeOffsetY(feature, reader.nextInt());
                                break;
                            case "mframeCount":
                                TextureFeature.setFrameCount(feature, reader.nextInt());
                                break;
                            case "mfaceCount":
                                TextureFeature.setFaceCount(feature, reader.nextInt());
                                break;
                            case "imageName":
                                TextureFeature.setImageName(feature, reader.nextString());
                                break;
                            case "mid_x":
                                // Read as strings and then parsed, so a quoted or a plain number
                                // both work; text that is not a number throws
                                // NumberFormatException, which this method does not catch.
                                TextureFeature.setMidX(feature, Float.parseFloat(reader.nextString()));
                                break;
                            case "mid_y":
                                TextureFeature.setMidY(feature, Float.parseFloat(reader.nextString()));
                                break;
                            case "radius_Type":
                                TextureFeature.setRadiusType(feature, reader.nextInt());
                                break;
                            case "mradius":
                                TextureFeature.setRadius(feature, reader.nextInt());
                                break;
                            case "mid_Type":
                                TextureFeature.setMidType(feature, reader.nextInt());
                                break;
                            case "scale_Type":
                                TextureFeature.setScaleType(feature, reader.nextInt());
                                break;
                            case "scale_ratio":
                                TextureFeature.setScaleRatio(feature, Float.parseFloat(reader.nextString()));
                                break;
                            case "anchor_offset_x":
                                TextureFeature.setAnchorOffsetX(feature, reader.nextInt());
                                break;
                            case "anchor_offset_y":
                                TextureFeature.setAnchorOffsetY(feature, reader.nextInt());
                                break;
                            default:
                                return false;
                        }
                    }

                    reader.endObject();

                    // Layers are stored in file order, which becomes their index for the drawer
                    // and its EffectState slots.
                    textures.add(feature);
                }

                reader.endArray();
            } else {
                return false;
            }

            // Only IOException is caught, so type mismatches and any key after the texture array
            // throw from the reader instead of returning false.
            reader.endObject();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Clears the layer list and recycles the mask; cached frame bitmaps stay in the static map.
     */
    public void release(){
        if(null!=textures){
            textures.clear();
            textures = null;
        }
        if(null!=maskBitmap){
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    /**
     * Drives the drawer's frame wrap; 0 in image mode.
     */
    public int getFrameCount(int index) {
        if (!isImageMode()) {
            return TextureFeature.getFrameCount(textures.get(index));
        }
        return 0;
    }

    /**
     * Frame bitmaps come from the cache or from disk; a failed load is not cached, so a missing
     * file is read again on each call.
     */
    public Bitmap getTextureBitmap(int textureIndex, int frameIndex) {
        if (!isImageMode()) {
            String key = buildTexturePath(textureIndex, frameIndex);
            if (key == null) {
                return null;
            }
            Bitmap bitmap = null;

            if (bitmapCache.containsKey(key)) {
                bitmap = getCachedBitmap(key);
            } else {
                bitmap = loadBitmap(key);
                if (bitmap != null) {
                    bitmapCache.put(key, bitmap);
                }
            }

            return bitmap;

        } else {
            return null;
        }
    }

    /**
     * The mask is allocated at the size given and reused while later calls pass the same width
     * and height.
     */
    public Bitmap createFaceMask(PointF[] landmark, int width, int height, boolean rotateFace) {
        if (maskBitmap == null || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        // The landmark file follows rotateFace; the result is whatever QhFaceApi returns for this
        // reused bitmap.
        return QhFaceApi.qhGetFaceMaskBitmap(getImagePath(), getLandmarkPointPath(rotateFace), landmark, width, height, maskBitmap);
    }

    /**
     * Zero in image mode, so a drawer's layer loop runs no times.
     */
    public int getTextureCount() {
        if (!isImageMode()) {
            return textures.size();
        }
        return 0;
    }

    /**
     * Each index getter returns the layer's field in sticker mode and 0 in image mode; an index
     * outside the list throws from List.get.
     */
    public int getAsizeOffsetY(int index) {
        if (!isImageMode()) {
            return TextureFeature.getAsizeOffsetY(textures.get(index));
        }
        return 0;
    }

    public int getMidType(int index) {
        if (!isImageMode()) {
            return TextureFeature.getMidType(textures.get(index));
        }
        return 0;
    }

    public float getMidX(int index) {
        if (!isImageMode()) {
            return TextureFeature.getMidX(textures.get(index));
        }
        return 0;
    }

    public float getMidY(int index) {
        if (!isImageMode()) {
            return TextureFeature.getMidY(textures.get(index));
        }
        return 0;
    }

    public int getRadius(int index) {
        if (!isImageMode()) {
            return TextureFeature.getRadius(textures.get(index));
        }
        return 0;
    }

    public int getRadiusType(int index) {
        if (!isImageMode()) {
            return TextureFeature.getRadiusType(textures.get(index));
        }
        return 0;
    }

    public float getScaleRatio(int index) {
        if (!isImageMode()) {
            return TextureFeature.getScaleRatio(textures.get(index));
        }
        return 0;
    }

    public int getScaleType(int index) {
        if (!isImageMode()) {
            return TextureFeature.getScaleType(textures.get(index));
        }
        return 0;
    }

    public int getAsizeOffsetX(int index) {
        if (!isImageMode()) {
            return TextureFeature.getAsizeOffsetX(textures.get(index));
        }
        return 0;
    }

    public int getAnchorOffsetX(int index) {
        if (!isImageMode()) {
            return TextureFeature.getAnchorOffsetX(textures.get(index));
        }
        return 0;
    }

    public int getAnchorOffsetY(int index) {
        if (!isImageMode()) {
            return TextureFeature.getAnchorOffsetY(textures.get(index));
        }
        return 0;
    }

    public boolean isImageMode() {
        return imageMode;
    }

    /**
     * Must run before any getter. basePath and the mode are set first because the path builders
     * and getters read them. Returns false when config cannot be read or parsed.
     */
    public boolean load(String path, boolean imageMode) {

        basePath = path;
        this.imageMode = imageMode;

        if (imageMode) {
            return prepareImageEffect(path);
        }
        return loadConfig(path);
    }
}
