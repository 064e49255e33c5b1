/*
 * Builds view and projection matrices for a 60-degree perspective camera fitted to a
 * width-by-height canvas. init must run before the getters, which return the same internal arrays
 * each time rather than copies.
 */
package com.mivono.matrix;

import android.opengl.Matrix;

public class DefaultCamera {
    private static final String TAG = "DefaultCamera";
    private float[] mOriginCameraMatrix = new float[16];
    private float[] mCenterCameraMatrix = new float[16];
    private float[] mPerspectiveMatrix = new float[16];

    private int pri_default_camera(int width, int height)
    {
        {
            {
                // distance at which the canvas height roughly fills the 60 degree field of view
                float cam_dist = height / 1.1566f;
                // Eye sits on the positive z axis looking at the origin with y up.
                Matrix.setLookAtM(mOriginCameraMatrix, 0, 0, 0, cam_dist, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            }
            {
                float cam_dist = height / 1.1566f;
                // Same distance, but eye and target move to the canvas centre, e.g. (540, 960) for
                // a 1080 by 1920 canvas.
                Matrix.setLookAtM(mCenterCameraMatrix, 0, width * 0.5f, height * 0.5f, cam_dist, width*0.5f, height*0.5f, 0, 0, 1.0f, 0);
            }

            return 0;
        }
    }

    public int init(int width, int height)
    {
        int ret = pri_default_camera(width, height);

        // Perspective is built only if the camera step succeeds; both steps return 0 here.
        if(ret >= 0)
        {
            ret = pri_default_perspective(width, height);
        }

        return ret;
    }

    private int pri_default_perspective(int width, int height)
    {
        {
            // Far plane lies half a height beyond the look-at point: height 1156.6 gives 1000 +
            // 578.3 = 1578.3, with near at 10.
            float t_distance = height / 1.1566f + height / 2.0f;
            Matrix.perspectiveM(mPerspectiveMatrix, 0, 60.0f, width/(float)height, 10.f, t_distance);
        }
        return 0;
    }




    public float[] getCenterCamera(){
        return mCenterCameraMatrix;
    }

    public float[] getOriginCamera()
    {
        return mOriginCameraMatrix;
    }

    public float[] getPerspectiveProj(){
        return mPerspectiveMatrix;
    }

}
