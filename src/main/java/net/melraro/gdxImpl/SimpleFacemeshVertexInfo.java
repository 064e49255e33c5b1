/*
 * Holds a fixed-size subset of face-mesh vertices plus a list of 16 float values, a scale, a
 * threshold and a supported flag, and round-trips the whole object through JSON with MTJSONUtils.
 * The constructor sizes points to RDDetectConstant.VERTEX_INDICES.length. Each update method uses
 * that same table to pick which source vertex lands in which slot, so after an update, slot i
 * holds the vertex numbered VERTEX_INDICES[i]. Updates copy coordinates into the existing
 * VertexPoint objects instead of replacing them, and values is likewise written slot by slot.
 */
package net.melraro.gdxImpl;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格形变信息
 */
public class SimpleFacemeshVertexInfo {
    public static final String TAG = "SimpleFacemeshVertexInfo";

    /**
     * 网格点
     */
    public ArrayList<VertexPoint> points = new ArrayList<>();
    /**
     * Pre-filled with 16 zeros by the constructor; the setValuesFrom methods overwrite slots in
     * place and cannot grow it.
     */
    public ArrayList<Float> values = new ArrayList<>();
    public boolean supported = false;
    public float scale = 1;
    /**
     * Stays -1 until setThreshold is called or JSON supplies another value.
     */
    public float threshold = -1;

    public static class VertexPoint {
        public float x = 0;
        public float y = 0;
        public float z = 0;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public void setZ(float z) {
            this.z = z;
        }
    }

    public SimpleFacemeshVertexInfo() {
        // One slot per entry in VERTEX_INDICES; the update methods assume points has at least this
        // many entries, so a list passed to setPoints must match.
        int iSize = RDDetectConstant.VERTEX_INDICES.length;
        for (int i = 0; i < iSize; i++) {
            VertexPoint pt = new VertexPoint();
            points.add(pt);
        }
        // Exactly 16 slots are created; setValuesFromList and setValuesFromArray use
        // ArrayList.set, which throws IndexOutOfBoundsException for an input longer than this
        // list.
        for (int i = 0; i < 16; i++) {
            Float f = new Float(0);
            values.add(f);
        }
    }

    /**
     * Returns null when MTUtils.isValidString rejects the input or when MTJSONUtils.fromJson
     * throws; the exception is logged and swallowed, so callers must check for null.
     */
    public static SimpleFacemeshVertexInfo deserialize(final String serialStr) {
        if (false == MTUtils.isValidString(serialStr)) {
            return null;
        }

        SimpleFacemeshVertexInfo info = null;
        try {
            info = MTJSONUtils.fromJson(serialStr, SimpleFacemeshVertexInfo.class);
        }
        catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialInfo failed");
        }
        return info;
    }

    /**
     * Returns null for a null info, or after logging when MTJSONUtils.toJson throws.
     */
    public static String serialize(SimpleFacemeshVertexInfo info) {
        if (null == info) {
            return null;
        }

        final String serialStr;
        try {
            serialStr = MTJSONUtils.toJson(info);
        }
        catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialInfo failed");
            return null;
        }
        return serialStr;
    }

    /**
     * Copies field by field, so dst keeps its identity and any reference held to it sees the new
     * coordinates.
     */
    public final void copyPoint(VertexPoint src, VertexPoint dst) {
        dst.x = src.x;
        dst.y = src.y;
        dst.z = src.z;
    }

    //形变后的人脸点重新赋值
    public void updatePointsFromList(List<Float> pts) {
        int iSize = RDDetectConstant.VERTEX_INDICES.length;
        // One scratch point is reused for every iteration; copyPoint moves its fields into the
        // stored point, so the scratch object never enters the points list.
        VertexPoint iPoint = new VertexPoint();
        for (int i = 0; i < iSize; i++) {
            final int iIdx = RDDetectConstant.VERTEX_INDICES[i];
            // The list holds 5 floats per vertex, with x, y and z in the first three;
            // VERTEX_INDICES[i] = 7 reads elements 35, 36 and 37. pts must therefore hold at least
            // 5 times the largest index plus 3 elements.
            iPoint.x = pts.get(5 * iIdx);
            iPoint.y = pts.get(5 * iIdx + 1);
            iPoint.z = pts.get(5 * iIdx + 2);
            copyPoint(iPoint, points.get(i));
        }
    }

    public void updatePointsFromArray(float[] pts) {
        int iSize = RDDetectConstant.VERTEX_INDICES.length;
        VertexPoint iPoint = new VertexPoint();
        for (int i = 0; i < iSize; i++) {
            final int iIdx = RDDetectConstant.VERTEX_INDICES[i];
            // The array is packed 3 floats per vertex, so index 7 reads elements 21, 22 and 23.
            iPoint.x = pts[3 * iIdx];
            iPoint.y = pts[3 * iIdx + 1];
            iPoint.z = pts[3 * iIdx + 2];
            copyPoint(iPoint, points.get(i));
        }
    }

    public void updatePointsFromVertices(ArrayList<VertexPoint> pt) {
        int iSize = RDDetectConstant.VERTEX_INDICES.length;
        for (int i = 0; i < iSize; i++) {
            // Source points are copied, not shared, so later changes to pt do not affect this
            // object.
            copyPoint(pt.get(RDDetectConstant.VERTEX_INDICES[i]), points.get(i));
        }
    }

    public void setValuesFromList(List<Float> pts) {
        // Writes only the first pts.size() slots; the remaining slots keep their previous values.
        int iSize = pts.size();
        for (int i = 0; i < iSize; i++) {
            values.set(i, pts.get(i));
        }
    }

    public void setValuesFromArray(float[] pts) {
        int iSize = pts.length;
        for (int i = 0; i < iSize; i++) {
            values.set(i, pts[i]);
        }
    }

    public float getThreshold() {
        return threshold;
    }

    public ArrayList<VertexPoint> getPoints() {
        return points;
    }

    public ArrayList<Float> getValues() {
        return values;
    }

    public float getScale() {
        return scale;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean support) {
        supported = support;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * Replaces the list reference itself; the update methods then write into whatever list was
     * passed, which must have at least VERTEX_INDICES.length entries.
     */
    public void setPoints(ArrayList<VertexPoint> pt) {
        points = pt;
    }

    public void setValues(ArrayList<Float> pt) {
        values = pt;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
