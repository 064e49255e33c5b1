/*
 * Renders each camera frame through the QhMakeUpApi makeup pipeline, applying the smoothing,
 * whitening and ruddy levels set by the three setters. The constructor decodes filter.png from the
 * assets. The first draw hands that bitmap to QhMakeUpApi.init, and later frames reuse the handle
 * it returns. setFacePositions stores a copy of the face data and its orientation, and
 * drawOESTexture reads them with the levels to pick a mode value before calling drawFrame.
 */
package com.zenvoria.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.qihoo.makeup.gpu.QhMakeUpApi;

import java.io.IOException;
import java.io.InputStream;

import org.webrtc.GPFaceable;

public class GPBeautyDrawer extends GPNormalDrawer implements GPFaceable {
    public int faceOrientation;

    public float[] facePoints = null;
    /**
     * Stays -1 until init returns another value; while it is -1, each draw retries init.
     */
    private int makeUpHandle = -1;

    private float smoothLevel = 0.0f;
    private float whitenLevel = 0.0f;
    private float ruddyLevel = 0.0f;

    private Bitmap filterBitmap = null;

    public GPBeautyDrawer(Context context) {
        super();
        try {
            InputStream stream = context.getAssets().open("filter.png");
            filterBitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFacePositions(PointF[] landmark, float[] mat33, int direction) {

        // A null array means no face, so facePoints is cleared and the next draw picks mode 1.
        if (mat33 == null) {
            facePoints = null;
            return;
        }

        // The buffer is reused while the length holds and reallocated when it changes.
        if (facePoints != null && facePoints.length != mat33.length) {
            facePoints = null;
        }

        if (facePoints == null) {
            facePoints = new float[mat33.length];
        }

        System.arraycopy(mat33, 0, facePoints, 0, mat33.length);
        faceOrientation = direction;
    }

    public void setRuddyLevel(float ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    public void setSmoothLevel(float smoothLevel) {
        this.smoothLevel = smoothLevel;
    }

    @Override
    public void drawOESTexture(int texture, float[] matrix, int width, int height, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight) {

        if(makeUpHandle==-1){
            makeUpHandle = QhMakeUpApi.init(filterBitmap,filterBitmap.getWidth(),filterBitmap.getHeight());
        }

        if(makeUpHandle==-1){
            return;
        }

        float smoothRatio = 0.6f;
        int faceCount = 1;

        float smoothLevel = this.smoothLevel;
        float whitenLevel = this.whitenLevel;
        float ruddyLevel = this.ruddyLevel;
        
        // Mode 3 needs smoothing, a face, and whitening or ruddy. Mode 2 needs only a face and
        // whitening or ruddy, and every other case is 1. Example: smooth 0, whiten 0.4 with a face
        // present gives 2.
        if (smoothLevel > 0 && (whitenLevel > 0 || ruddyLevel>0) && facePoints != null) {
            faceCount = 3;
        } else if (( whitenLevel > 0||ruddyLevel>0 ) && facePoints != null) {
            faceCount = 2;
        } else {
            faceCount = 1;
        }

        QhMakeUpApi.drawFrame(makeUpHandle, width, height, faceOrientation, 0, 0, viewportWidth, viewportHeight, faceCount, texture, vertexBuffer, texCoordBuffer, matrix, facePoints, smoothLevel, smoothLevel, whitenLevel, ruddyLevel, smoothRatio);
    }

    public void setWhitenLevel(float whitenLevel) {
        this.whitenLevel = whitenLevel;
    }

    @Override
    public void release() {
        super.release();

        filterBitmap.recycle();
        filterBitmap = null;

        facePoints = null;
    }
}
