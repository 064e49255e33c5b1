/*
 * Static helpers that build or combine 4x4 column-major OpenGL matrices. scale and translate each
 * reuse one static array, so the returned array is overwritten by the next call of the same
 * method; copy it to keep it.
 */
package com.mivono.matrix;

import android.opengl.Matrix;

public class TransMatrix {
    private static final String TAG = "TransMatrix";

    private static float[] mTrans = new float[16];
    private static float[] mScale = new float[16];

    public static float[] scale(float scaleX, float scaleY, float scaleZ)
    {
        Matrix.setIdentityM(mScale, 0);
        Matrix.scaleM(mScale, 0, scaleX, scaleY, scaleZ);
        return mScale;
    }

    public static float[] translate(float translateX, float translateY)
    {
        Matrix.setIdentityM(mTrans, 0);
        Matrix.translateM(mTrans, 0, translateX, translateY, 0);
        return mTrans;
    }

    public static float[] copy(float[] dst, float[] src)
    {
        for(int i=0 ;i<16;i++)
        {
            dst[i] = src[i];
        }
        return dst;
    }

    public static float[] multiple(float[] dst, float[] a, float[] b){

        // dst must not share storage with a or b, which multiplyMM requires.
        Matrix.multiplyMM(dst,0, a,0, b,0);
        return dst;
    }

}
