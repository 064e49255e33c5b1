/*
 * Thin layer over QhHandApi that tracks whether the native library was initialized and turns image
 * rotation in degrees into the library's rotation code before detection.
 */
package com.welridor;

import com.nativecore.utils.LogDebug;
import com.qihoo.handapi.QhHandApi;

public class GestureKernal
{
    public static final String TAG = "GestureKernal";
    public boolean initialized = false;

    public int detect(byte[] p_data, int height, int width, float threshold, float[] rects, int img_rotate, int outWidth)
    {
        int ret = -1;
        if (!initialized)
        {
            LogDebug.e(TAG, "not init");
        }
        else
        {
            int rotate = 0;
            // Degrees map to codes 0, 3, 2 and 1 for 0, 90, 180 and 270, with 360 treated as 0;
            // any other angle logs and returns -1 without calling the library.
            switch (img_rotate)
            {
                case 0:
                    rotate = 0;
                    break;
                case 90:
                    rotate = 3;
                    break;
                case 180:
                    rotate = 2;
                    break;
                case 270:
                    rotate = 1;
                    break;
                case 360:
                    rotate = 0;
                    break;
                default:
                    LogDebug.e(TAG, "imgrotate err " + img_rotate);
                    return ret;
            }
            ret = QhHandApi.gest_Det(p_data, height, width, threshold, rects, rotate, outWidth);
        }
        return ret;
    }

    public int init(String licence)

    {
        // initialized is set only on a non-negative result, so after a failed init detect keeps
        // returning -1.
        int ret = QhHandApi.init(licence, 16, 2 * 140, 2 * 200, false);
        if (ret >= 0)
        {
            initialized = true;
        }
        return ret;
    }

    public void release()
    {
        // destroy runs only after a successful init, and clearing the flag makes a second release
        // do nothing.
        if (initialized)
        {
            QhHandApi.destroy();
            initialized = false;
        }
    }
}
