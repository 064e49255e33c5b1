/*
 * Converts a sub-rectangle given as fractions of a surface into pixel coordinates and creates a
 * DefaultCamera sized to that rectangle. init must run before getCamera returns anything but null.
 * init also converts the vertical position between the two origins with relativeY = 1 - y - h.
 */
package net.melraro.gdxImpl;

import com.badlogic.gdx.graphics.PerspectiveCamera;

public class Viewport {
    public static final String TAG = "Viewport";
    /**
     * Null until init runs.
     */
    public DefaultCamera camera;

    public float relativeX = 0;
    public float relativeY = 0;
    public float relativeWidth = 1;
    public float relativeHeight = 1;
    public int pixelX = 0;
    public int pixelY = 0;
    public int pixelWidth = 0;
    public int pixelHeight = 0;
    public int width = 0; // width
    public int height = 0; // height

    public PerspectiveCamera getCamera() {
        if (null != camera) {
            return camera.getCamera();
        }
        return null;
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    /**
     * The pixel setters change only the pixel fields; the relative fields and the camera keep the
     * values init gave them.
     */
    public void setPixelX(int pixelX) {
        this.pixelX = pixelX;
    }

    public void setPixelY(int pixelY) {
        this.pixelY = pixelY;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public Viewport() {
    }

    // 相对比例
    public void init(int width, int height, float x, float y, float w, float h) {
        this.width = width;
        this.height = height;
        relativeX = x;
        // With y = 0.1 and h = 0.3 this gives relativeY = 0.6, so on a 1000-pixel-high surface
        // pixelY = 600 and pixelHeight = 300.
        relativeY = 1 - y - h; // 反转
        relativeWidth = w;
        relativeHeight = h;

        // The casts truncate: a width of 720 with x = 0.25 and w = 0.5 gives pixelX 180 and
        // pixelWidth 360, while a product of 359.9 would become 359.
        pixelX = (int)(width * x);
        pixelY = (int)(height * relativeY);
        pixelWidth = (int)(width * w);
        int h2 = (int)(height * h);
        pixelHeight = h2;

        // A new camera is created on every init call, replacing any earlier one.
        camera = new DefaultCamera(pixelWidth, h2);

    }
}
