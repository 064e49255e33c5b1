/*
 * Runs hand-gesture detection on a camera frame through GestureKernal and turns each hit into a
 * normalized point stored in a GestureInfo. detect reads six floats per hit and picks an anchor
 * inside the box from the gesture type. processGesture then moves that point through
 * updatePosition, setupView, rotatePosition and fillGestureInfo, which hand it along in the shared
 * position and viewSize fields. Results are copied to output under lock and read once by
 * fetchGestures. setImageInfo must supply size, rotations and mirroring before detect, and only
 * output and gestureCount are guarded by lock.
 */
package com.welridor;

import android.graphics.Point;
import android.graphics.PointF;

import com.nativecore.utils.LogDebug;

public class GestureDetect
{
    public static final String TAG = "GestureDetect";
    public static final int MAX_COUNT = 5;
    public GestureInfo[] detected = new GestureInfo[MAX_COUNT];
    public GestureInfo[] output = new GestureInfo[MAX_COUNT];
    public GestureKernal kernel = null;
    public int gestureCount = 0;
    public PointF position = new PointF();
    /**
     * Scratch buffer filled by the kernel, six floats per hit.
     */
    public float[] resultBuffer = new float[200];
    public int imgWidth = 0, imgHeight = 0;
    public int imageRotation = 0;
    public int displayRotation = 0;
    public boolean mirrored = true;
    public Point viewSize = new Point();
    public Object lock = new Object();

    public GestureDetect()
    {
        int i;
        kernel = new GestureKernal();
        for (i = 0; i < MAX_COUNT; i++)
        {
            output[i] = new GestureInfo();
            detected[i] = new GestureInfo();
        }
    }

    /**
     * Bounds are the image size, with width and height swapped when the image is rotated 90 or 270
     * degrees.
     */
    public final void clampPosition()
    {
        int w = imgWidth, h = imgHeight;
        if (90 == imageRotation || 270 == imageRotation)
        {
            int tmp = w;
            w = h;
            h = tmp;
        }
        if (position.x < 0)
        {
            position.x = 0;
        }
        if (position.x > w)
        {
            position.x = w;
        }
        if (position.y < 0)
        {
            position.y = 0;
        }
        if (position.y > h)
        {
            position.y = h;
        }
    }

    public final float mapX(float x)
    {
        return x;
    }

    /**
     * Flips y within the given height; applying it twice returns the original value.
     */
    public final float mapY(float y, int screenHeight)
    {
        return screenHeight - y;
    }

    public final float unmapX(float x)
    {
        return x;
    }

    public final float unmapY(float y, int screenHeight)
    {
        return screenHeight - y;
    }

    public final float invert(float a)
    {
        return 1 - a;
    }

    /**
     * A count of zero still replaces the previous result, so unfetched hits from the last frame
     * are dropped.
     */
    public void commitGestures(int cnt)
    {
        synchronized (lock)
        {
            gestureCount = cnt;
            for (int i = 0; i < gestureCount; i++)
            {
                detected[i].copyTo(output[i]);
            }
        }
    }

    public int detect(byte[] p_data, float threshold, float reserved1, float reserved2, int outW)
    {
        // Height is passed before width; the kernel returns the hit count or a negative error.
        int ret = kernel.detect(p_data, imgHeight, imgWidth, threshold, resultBuffer, imageRotation, outW);
        if (ret > 0)
        {
            // Only the first MAX_COUNT hits are used; the rest stay unread in resultBuffer.
            if (ret > MAX_COUNT)
            {
                ret = MAX_COUNT;
            }
            for (int i = 0; i < ret; i++)
            {
                float ex, ey;
                float x = resultBuffer[i * 6 + 0];
                float y = resultBuffer[i * 6 + 1];
                float w = resultBuffer[i * 6 + 2];
                float h = resultBuffer[i * 6 + 3];
                detected[i].score = resultBuffer[i * 6 + 4];
                detected[i].type = (int) resultBuffer[i * 6 + 5]; // type of gesture
                // anchor offsets inside the detected box, chosen per gesture type
                switch (detected[i].type)
                {
                    // Before mirroring, types 1 and 10 use the box centre, 6 the corner at (x, y),
                    // 13 and 14 the middle of the edge at x, and any other type the middle of the
                    // edge at y.
                    case 1:

                    case 10:
                        ex = 0.5f;
                        ey = 0.5f;
                        break;

                    case 6:
                        ex = 0f;
                        ey = 0f;
                        break;

                    case 13:

                    case 14:
                        ey = 0.5f;
                        ex = 0f;
                        break;

                    default:
                        ex = 0.5f;
                        ey = 0f;
                        break;
                }
                processGesture(detected[i], x, y, w, h, ex, ey);
            }
        }
        // A negative result leaves the last committed gestures in place.
        if (ret >= 0)
        {
            commitGestures(ret);
        }
        return ret;
    }

    /**
     * Returns -1 when outs is null, shorter than the count, or holds a null slot within it; in
     * that last case earlier slots are already filled and the count is kept. On success the count
     * drops to 0, so the same batch is not returned twice.
     */
    public int fetchGestures(GestureInfo[] outs)
    {
        synchronized (lock)
        {
            if (null == outs || outs.length < gestureCount)
            {
                return -1;
            }
            for (int i = 0; i < gestureCount; i++)
            {
                if (outs[i] == null)
                {
                    return -1;
                }
                output[i].copyTo(outs[i]);
            }
            int cnt = gestureCount;
            gestureCount = 0;
            return cnt;
        }
    }

    public int init(String licence)
    {
        int ret = kernel.init(licence);
        if (ret < 0)
        {
            LogDebug.e(TAG, "detect init fail i_err " + ret);
        }
        return ret;
    }

    public final int computeRotation(int img, int disp, boolean mirror)
    {
        // Mirroring reverses the display angle: image 90 and display 90 give 0 unmirrored, and 180
        // mirrored because the display becomes 270. Results stay within 0 to 359 when both inputs
        // do.
        int dsp = mirror ? (360 - disp) % 360 : disp;
        return (img - dsp + 360) % 360;
    }

    /**
     * Rebuilds viewSize from the image on each call, then moves position to flipped-y coordinates
     * centred on the view so rotatePosition can rotate about the centre.
     */
    public final void setupView(int imgRt, int w, int h)
    {
        if (imgRt == 90 || imgRt == 270)
        {
            int tmp = w;
            w = h;
            h = tmp;
        }
        viewSize.x = w;
        viewSize.y = h;
        position.x = unmapX(position.x);
        position.y = unmapY(position.y, viewSize.y);
        position.x -= viewSize.x / 2;
        position.y -= viewSize.y / 2;
    }

    public final void processGesture(GestureInfo gesture, float x, float y, float w, float h, float ex, float ey)
    {
        updatePosition(x, y, w, h, ex, ey);
        setupView(imageRotation, imgWidth, imgHeight);
        rotatePosition();
        fillGestureInfo(gesture, displayRotation);
    }

    public final void fillGestureInfo(GestureInfo gesture, int rt)
    {
        int oW = imgWidth, oH = imgHeight;
        // x,y range is between (0,1)
        if (90 == rt || 270 == rt)
        {
            int tmp = oW;
            oW = oH;
            oH = tmp;
        }
        // Example: a 640x480 image with displayRotation 90 is normalized by 480 wide and 640 high,
        // so a point at (240, 320) becomes (0.5, 0.5).
        gesture.aspectRatio = (float) oW / oH;
        gesture.x = (position.x) / oW;
        gesture.y = (position.y) / oH;

        if (gesture.x < 0)
        {
            gesture.x = 0;
        }
        if (gesture.x > 1)
        {
            gesture.x = 1;
        }
        if (gesture.y < 0)
        {
            gesture.y = 0;
        }
        if (gesture.y > 1)
        {
            gesture.y = 1;
        }
        // flippedX mirrors x, and both y values are then flipped, so y and flippedY end up equal.
        gesture.flippedX = 1.f - gesture.x;
        gesture.flippedY = gesture.y;
        gesture.y = invert(gesture.y);
        gesture.flippedY = invert(gesture.flippedY);
    }

    public void release()
    {
        if (kernel != null)
        {
            kernel.release();
            kernel = null;
        }
    }

    public final void rotatePosition()
    {
        int rotate = computeRotation(imageRotation, displayRotation, mirrored);
        // Converts degrees to radians; at 90 degrees the point (x0, y0) becomes about (-y0, x0)
        // before being shifted back.
        double rad = rotate * 0.017453292f;
        float sin = (float) Math.sin(rad), cos = (float) Math.cos(rad);
        float x0 = position.x, y0 = position.y;
        float x = x0 * cos - y0 * sin, y = x0 * sin + y0 * cos;

        // viewSize is swapped to match the rotated frame before re-centring; setupView rebuilds it
        // for the next gesture.
        if (rotate == 90 || rotate == 270)
        {
            int tmp = viewSize.x;
            viewSize.x = viewSize.y;
            viewSize.y = tmp;
        }
        x += viewSize.x / 2;
        y += viewSize.y / 2;

        x = mapX(x);
        y = mapY(y, viewSize.y);
        position.x = x;
        position.y = y;
    }

    /**
     * Bad sizes return -1 and keep all previous settings; rotations are stored unchecked, and the
     * kernel rejects any angle but 0, 90, 180, 270 and 360.
     */
    public int setImageInfo(int imgWidth, int imgHeight, int imgRotation, int displayRotation, boolean mirror)
    {
        if (imgWidth <= 0 || imgHeight <= 0)
        {
            LogDebug.e(TAG, "setImgInfo fail width " + imgWidth + " height " + imgHeight);
            return -1;
        }
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.imageRotation = imgRotation;
        this.displayRotation = displayRotation;
        this.mirrored = mirror;
        return 0;
    }

    public final void updatePosition(float x, float y, float w, float h, float ex, float ey)
    {
        float pX, pY;
        // With mirroring the anchor is measured from the box's far edge: x 100, width 40 and ex 0
        // give 140, or 100 unmirrored.
        if (mirrored)
        {
            pX = x + w - w * ex;
        }
        else
        {
            pX = x + w * ex;
        }
        pY = y + h * ey;
        position.x = pX;
        position.y = pY;
        clampPosition();
    }

}
