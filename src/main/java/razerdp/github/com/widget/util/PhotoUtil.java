/*
 * Sizing helpers for one photo: the screen width in pixels, and layout params with a given
 * width-to-height ratio. One side of those params is a fixed fraction of the screen width, and the
 * other side is derived from the ratio.
 */
package razerdp.github.com.widget.util;

import android.content.Context;
import android.view.ViewGroup;

public class PhotoUtil {

    public static final float LAYOUT_WIDTH_RATIO = 0.48f;
    public static final float LAYOUT_HEIGHT_RATIO = 0.41333336f;
    public static final float RATIO_16_9 = (16f / 9f);
    public static final float RATIO_3_4 = (3f / 4f);

    public static int getScreenWidthPx(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts screenWidthDp to pixels, adding 0.5 before the cast so the result is rounded to
        // the nearest pixel; for example, 360 dp at density 3 gives 1080 px.
        int width = (int) ((float) (context.getResources().getConfiguration().screenWidthDp) * density + 0.5f);
        return width;
    }

    public static ViewGroup.LayoutParams createLayoutParams(int screenWidth, float ratio) {
        ViewGroup.LayoutParams params;
        // Ratio means width over height. Tall or square images fix the width at 48% of the screen
        // and derive the height; for example, screen 1080 with ratio 0.75 gives w 518 and h 690.
        if (ratio <= 1) {
            int w = (int) (screenWidth * LAYOUT_WIDTH_RATIO);
            int h = (int) (w / ratio);
            params = new ViewGroup.LayoutParams(w, h);
        } else {
            int h = (int) (screenWidth * LAYOUT_HEIGHT_RATIO);
            int w = (int) (h * ratio);
            params = new ViewGroup.LayoutParams(w, h);
        }
        return params;
    }
}
