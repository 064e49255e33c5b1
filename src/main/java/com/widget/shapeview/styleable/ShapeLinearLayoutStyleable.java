/*
 * Gives the index of each shape attribute in the xB styleable array, for a view that builds its
 * shape background from an array obtained with that styleable. It holds no state, so one instance
 * can be shared. Its indexes are only meaningful against an xB array.
 */
package com.widget.shapeview.styleable;

import com.fentavex.hualian.R;

/**
 * Attribute indexes of ShapeLinearLayout (styleable xB).
 */
public class ShapeLinearLayoutStyleable implements IShapeDrawableStyleable {
    @Override
    public int getRadiusStyleable() {
        return R.styleable.xB_shape_radius;
    }

    @Override
    public int getSolidColorStyleable() {
        return R.styleable.xB_shape_solidColor;
    }

    @Override
    public int getSolidGradientStartColorStyleable() {
        return R.styleable.xB_shape_solidGradientStartColor;
    }

    @Override
    public int getSolidGradientEndColorStyleable() {
        return R.styleable.xB_shape_solidGradientEndColor;
    }

    @Override
    public int getStrokeColorStyleable() {
        return R.styleable.xB_shape_strokeColor;
    }

    @Override
    public int getStrokeWidthStyleable() {
        return R.styleable.xB_shape_strokeWidth;
    }
}
