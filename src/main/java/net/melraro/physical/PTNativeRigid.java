/*
 * Wraps one native rigid body behind the inherited handle: init sends a mass, an offset and size
 * derived from boxSize, a kinematic flag and a pose taken from a Matrix4 to the native layer.
 * updateTransform pushes a new pose, getTransform asks the native side and rebuilds the shared
 * transform matrix, and release ends the body. release and updateTransform act only while
 * isValid() is true. position, rotation, scale and transform are scratch objects reused by these
 * methods, so each call overwrites what the previous one left there.
 */
package net.melraro.physical;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.nativecore.utils.LogDebug;

public class PTNativeRigid extends PTNativeParent {
    public static final String TAG = "BTNativeRigid";

    public Vector3 position = new Vector3();
    public Quaternion rotation = new Quaternion();
    public Vector3 scale = new Vector3();

    public float mass = 0;
    public float friction = 0;
    public float restitution = 0;
    public float massScale = 1;

    public float offsetX = 0;
    public float offsetY = 0;
    public float offsetZ = 0;

    public Matrix4 transform = new Matrix4();

    public void release() {
        if (isValid()) {
            nativeDone(handle);
        }
    }

    public Matrix4 getTransform() {
        long t1 = System.nanoTime();
        //数据复制效率有待优化
        nativeGetTrans(handle);
        long t2 = System.nanoTime();
        // Matrix4.set with seven floats reads them as translation x, y, z then quaternion x, y, z,
        // w, so the matrix is built from these seven fields in that order; the same instance is
        // returned on every call.
        transform.set(mass, friction, restitution, offsetX, offsetY, offsetZ, massScale);
        long t3 = System.nanoTime();
        LogDebug.i(TAG, "getTransform native get " + (t2 - t1) + " " + (t3 - t2) + " " + (t3 - t1));
        return transform;
    }

    /**
     * The handle and transform parameters shadow the fields of the same name, and the argument
     * handle is the one passed to the native layer; mass goes to the native call without being
     * stored in the mass field. Example: boxSize 1 and sizeOffset 0.6 give 1 - 1.2 = -0.2, so
     * dOffset becomes 0.15 and radius 0.7; sizeOffset 0.2 gives radius 0.6 with dOffset 0.2.
     */
    public int init(long handle, float mass, float sizeOffset, float boxSize, boolean kinematic, Matrix4 transform) {
        // if the offset leaves no positive size, fall back to 15% of boxSize
        float radius = boxSize - (sizeOffset * 2);
        float dOffset = 0;
        if (radius <= 0) {
            dOffset = boxSize * 0.15f;
            radius = boxSize - (dOffset * 2);
        } else {
            dOffset = sizeOffset;
        }
        transform.e(position, rotation, scale);
        // Only the position and rotation components reach the native layer; scale is not sent.
        int result = nativeInitEx(handle, mass, dOffset, radius, kinematic ? 1 : 0, position.x, position.y, position.z, rotation.x, rotation.y, rotation.z, rotation.w);
        if (result < 0) {
            LogDebug.i(TAG, "nativeInit error ");
        } else {
            LogDebug.i(TAG, "nativeInit java end ");
        }
        return result;
    }

    /**
     * Returns 0 without calling the native side when isValid() is false; a negative native result
     * is returned at once and skips the timing log.
     */
    public int updateTransform(Matrix4 transform) {
        //这个可以用异步方式提高效率
        long t1 = System.nanoTime();
        int result = 0;
        if (isValid()) {
            transform.e(position, rotation, scale);
            result = nativeUpdateTrans(handle, position.x, position.y, position.z, rotation.x, rotation.y, rotation.z, rotation.w);
            if (result < 0) {
                return result;
            }
        }
        long t2 = System.nanoTime();
        LogDebug.i(TAG, "updatebefore " + (t2 - t1));
        return result;
    }

    private native int nativeInitEx(long handle, float mass, float offset, float radius, int kinematic, float x, float y, float z, float a, float b, float c, float d);

    private native int nativeUpdateTrans(long handle, float x, float y, float z, float a, float b, float c, float d);

    private native void nativeGetTrans(long handle);

    private native int nativeDone(long handle);

}
