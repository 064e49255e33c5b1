/*
 * Keeps one movable sticker's selection flags, bounding rectangle, position and anchor point, and
 * leaves drawing and bitmap export to subclasses. Hit tests measure a touch against either the
 * anchor point or the bounds. The move methods shift bounds and position by one shared delta,
 * clamped so the bounds stay inside either the view or a given rectangle. resetPosition moves only
 * position and anchor, so callers set bounds separately.
 */
package com.bralefen.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

public abstract class Sticker {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    public boolean selected;
    public boolean locked;
    public boolean visible;
    public int type = 0;
    public float padding;
    public RectF bounds = new RectF();
    /**
     * position is a reference point that moves in step with bounds, not necessarily its centre.
     */
    public PointF position = new PointF();

    public StickerConfig config;
    /**
     * anchor is changed only by resetPosition, so distance checks measure from the last reset
     * point.
     */
    public PointF anchor = new PointF();

    public Sticker(int type) {
        this.type = type;
        init();
    }

    public final void init() {
    }

    public abstract void draw(Canvas canvas);

    public abstract Bitmap toBitmap();

    /******************************* CHECK ***************************************/

    public boolean isNear(float x, float y) {
        float dx = x - anchor.x;
        float dy = y - anchor.y;
        double length = Math.sqrt(dx * dx + dy * dy);

        // The check is strict: a touch at offset (12, 16) is exactly 20 away and is not near.
        return length < 20;
    }

    public boolean isBeyondReach(float x, float y) {

        float dx = x - anchor.x;
        float dy = y - anchor.y;
        double length = Math.sqrt(dx * dx + dy * dy);

        // Distances from 20 to 30 are neither near nor beyond reach, which leaves a dead band
        // between the two tests.
        return length > 30;
    }

    /********************************** ACTION **************************************/

    public void resetPosition(float x, float y) {
        position.set(x, y);
        anchor.set(x, y);
    }

    /**
     * Clamps each axis on its own so the bounds stay within 0..width and 0..height+padding.
     * Example: bounds.left 10, position.x 50, dstX 30 gives delta -20, which would push left to
     * -10, so delta becomes -10 and x ends at 40.
     */
    public void moveClamped(float dstX, float dstY, float width, float height) {
        float deltaX = dstX - position.x;
        float finalDstX = dstX;
        // The left edge is tested before the right, so for bounds wider than width only the left
        // clamp applies.
        if (bounds.left + deltaX < 0) {
            deltaX = 0 - bounds.left;
            finalDstX = position.x + deltaX;
        } else if (bounds.right + deltaX > width) {
            deltaX = width - bounds.right;
            finalDstX = position.x + deltaX;
        }
        float deltaY = dstY - position.y;
        float finalDstY = dstY;
        if (bounds.top + deltaY < 0) {
            deltaY = 0 - bounds.top;
            finalDstY = position.y + deltaY;
        } else if (bounds.bottom + deltaY > height + padding) {
            deltaY = height + padding - bounds.bottom;
            finalDstY = position.y + deltaY;
        }

        // Offsetting bounds by the clamped delta keeps it aligned with the new position.
        bounds.offset(deltaX, deltaY);
        position.set(finalDstX, finalDstY);
    }

    /**
     * any area
     */
    public void moveWithin(float dstX, float dstY, RectF area) {
        // Same clamping as moveClamped, but against the edges of area, with no padding.
        float deltaX = dstX - position.x;
        float finalDstX = dstX;
        float left = area.left;
        float top = area.top;
        float right = area.right;
        float bottom = area.bottom;
        if (bounds.left + deltaX < left) {
            deltaX = left - bounds.left;
            finalDstX = position.x + deltaX;
        } else if (bounds.right + deltaX > right) {
            deltaX = right - bounds.right;
            finalDstX = position.x + deltaX;
        }
        float deltaY = dstY - position.y;
        float finalDstY = dstY;
        if (bounds.top + deltaY < top) {
            deltaY = top - bounds.top;
            finalDstY = position.y + deltaY;
        } else if (bounds.bottom + deltaY > bottom) {
            deltaY = bottom - bounds.bottom;
            finalDstY = position.y + deltaY;
        }

        bounds.offset(deltaX, deltaY);
        position.set(finalDstX, finalDstY);
    }

    /********************************* INTERACTIONS *************************************/

    public float getCenterX() {
        return bounds.centerX();
    }

    public float getCenterY() {
        return bounds.centerY();
    }

    @Deprecated
    public void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
    }

    public StickerConfig getConfig() {
        return config;
    }

    public void setConfig(StickerConfig config) {
        this.config = config;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public RectF getBounds() {
        return bounds;
    }

    public int getType() {
        return type;
    }

    public boolean containsPoint(float x, float y) {
        // RectF.contains counts the left and top edges as inside and the right and bottom edges as
        // outside.
        return bounds.contains(x, y);
    }
}
