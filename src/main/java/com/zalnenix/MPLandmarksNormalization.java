package com.zalnenix;

import android.opengl.Matrix;

/**
 * Hand landmark normalization helpers.
 */
public class MPLandmarksNormalization {

    public static class Vector3 {
        public float x = 0f;
        public float y = 0f;
        public float z = 0f;

        public Vector3() {
        }

        public Vector3(float[] v, int idx) {
            x = v[idx];
            y = v[idx + 1];
            z = v[idx + 2];
        }

        /**
         * All three results are computed before any write, so this vector may also be v1 or v2.
         */
        public void cross(Vector3 v1, Vector3 v2) {
            float vx = v1.y * v2.z - v1.z * v2.y;
            float vy = v1.z * v2.x - v1.x * v2.z;
            float vz = v1.x * v2.y - v1.y * v2.x;

            x = vx;
            y = vy;
            z = vz;
        }

        public void setMidpoint(Vector3 v1, Vector3 v2) {
            x = (v1.x + v2.x) / 2f;
            y = (v1.y + v2.y) / 2f;
            z = (v1.z + v2.z) / 2f;
        }

        /**
         * A zero-length vector stays zero instead of becoming NaN.
         */
        public void normalize() {
            float length = length();

            if (length != 0f) {
                x /= length;
                y /= length;
                z /= length;
            } else {
                x = 0f;
                y = 0f;
                z = 0f;
            }
        }

        public void subtract(Vector3 v1, Vector3 v2) {
            x = v1.x - v2.x;
            y = v1.y - v2.y;
            z = v1.z - v2.z;
        }

        public float length() {
            return (float)Math.sqrt(x * x + y * y + z * z);
        }
    }

    /**
     * Slots at offsets 0, 16 and 32; the array is static and shared, so normalize locks it for the
     * whole computation.
     */
    public static final float[] scratchMatrix = new float[16 * 3]; // three 4x4 matrices reused between calls

    /**
     * Moves the 21 hand landmarks to the midpoint of landmarks 5 and 17, turns them into the frame
     * built from landmarks 0, 5 and 17 and scales them to a fixed size. {@code algo} 1 and other
     * values swap the roles of landmarks 5 and 17.
     */
    public static void normalize(int algo, float[] landmarks, float width, float height) {
        // undo the aspect ratio
        for (int h = 0; h < 21; ++h)
            landmarks[h * 3 + 1] = landmarks[h * 3 + 1] * height / width;

        Vector3 vertex1 = new Vector3(landmarks, 0); // wrist vertex
        Vector3 vertex2 = new Vector3(landmarks, 5 * 3); // landmark 5
        Vector3 vertex3 = new Vector3(landmarks, 17 * 3); // landmark 17

        synchronized (scratchMatrix) {
            Vector3 translation = new Vector3();

            // the center lies between landmarks 5 and 17
            translation.setMidpoint(vertex2, vertex3);

            Matrix.setIdentityM(scratchMatrix, 0);
            Matrix.translateM(scratchMatrix, 0, -translation.x, -translation.y, -translation.z);

            Vector3 xAxis = new Vector3();
            Vector3 yAxis = new Vector3();
            Vector3 zAxis = new Vector3();
            Vector3 temp = new Vector3();

            if (algo == 1) {
                xAxis.subtract(vertex2, vertex3);
                yAxis.subtract(vertex1, vertex3);
                temp.subtract(vertex1, vertex2);
            } else {
                xAxis.subtract(vertex3, vertex2);
                yAxis.subtract(vertex1, vertex2);
                temp.subtract(vertex1, vertex3);
            }
            float handWidth = xAxis.length();

            float handHeight = (yAxis.length() + temp.length()) / 2; // mean distance from the wrist to landmarks 5 and 17

            // z is perpendicular to the hand plane; y is then rebuilt from z and x so all three
            // axes are mutually perpendicular even when the wrist is not square to the 5-17 line.
            zAxis.cross(yAxis, xAxis);
            yAxis.cross(zAxis, xAxis);

            xAxis.normalize();
            yAxis.normalize();
            zAxis.normalize();

            // rotation into the hand frame
            toMatrix(scratchMatrix, 16, xAxis, yAxis, zAxis);

            // translate, then rotate, stored at offset 32
            Matrix.multiplyMM(scratchMatrix, 32, scratchMatrix, 16, scratchMatrix, 0);

            // get the scale transformation
            Matrix.setIdentityM(scratchMatrix, 16);
            // Maps the 5-17 distance to 0.5 and the mean wrist distance to 0.6; a handWidth of
            // 0.25 gives an x and z factor of 2. Products go to a slot apart from their inputs,
            // since multiplyMM must not overwrite them.
            Matrix.scaleM(scratchMatrix, 16, 0.5f / handWidth, 0.6f / handHeight, 0.5f / handWidth);

            // scale after the translation and rotation
            Matrix.multiplyMM(scratchMatrix, 0, scratchMatrix, 16, scratchMatrix, 32);

            // Overwrites the landmarks in place, so the caller's array holds the normalized hand
            // afterwards.
            for (int h = 0; h < 21; ++h) {
                transformPoint(landmarks, h * 3, scratchMatrix, 0, landmarks, h * 3);

                // restore the aspect ratio
                landmarks[h * 3 + 1] = landmarks[h * 3 + 1] * width / height;
            }
        }
    }

    /**
     * The axes go into the rows of the column-major matrix, so transforming a point gives its dot
     * products with x, y and z.
     */
    public static void toMatrix(float[] dst, int dstOffset, Vector3 xAxis, Vector3 yAxis, Vector3 zAxis) {
        dst[dstOffset] = xAxis.x;
        dst[dstOffset + 1] = yAxis.x;
        dst[dstOffset + 2] = zAxis.x;
        dst[dstOffset + 3] = 0f;
        dst[dstOffset + 4] = xAxis.y;
        dst[dstOffset + 5] = yAxis.y;
        dst[dstOffset + 6] = zAxis.y;
        dst[dstOffset + 7] = 0f;
        dst[dstOffset + 8] = xAxis.z;
        dst[dstOffset + 9] = yAxis.z;
        dst[dstOffset + 10] = zAxis.z;
        dst[dstOffset + 11] = 0f;
        dst[dstOffset + 12] = 0f;
        dst[dstOffset + 13] = 0f;
        dst[dstOffset + 14] = 0f;
        dst[dstOffset + 15] = 1f;
    }

    /**
     * All three results are computed before writing, so r and v may be the same array at the same
     * offset, as every caller here passes.
     */
    public static void transformPoint(float[] r, int p, float[] m, int mp, float[] v, int vp) {
        // multiplies the point v by the column-major 4x4 matrix m with w = 1 and writes it to r
        float x = m[mp] * v[vp] + m[mp + 4] * v[vp + 1] + m[mp + 8] * v[vp + 2] + m[mp + 12] * 1.0f;
        float y = m[mp + 1] * v[vp] + m[mp + 5] * v[vp + 1] + m[mp + 9] * v[vp + 2] + m[mp + 13] * 1.0f;
        float z = m[mp + 2] * v[vp] + m[mp + 6] * v[vp + 1] + m[mp + 10] * v[vp + 2] + m[mp + 14] * 1.0f;

        r[p] = x;
        r[p + 1] = y;
        r[p + 2] = z;
    }
}
