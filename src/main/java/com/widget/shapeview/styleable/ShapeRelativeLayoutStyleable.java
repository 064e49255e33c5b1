/*
 * Gives the index of each shape attribute in the ShapeRelativeLayout styleable array.
 * ShapeRelativeLayout keeps one static instance and passes it, together with the obtained
 * TypedArray, to ShapeDrawableBuilder. The indexes only match an array obtained from
 * R.styleable.ShapeRelativeLayout.
 */
package com.widget.shapeview.styleable;

import com.fentavex.hualian.R;

/**
 * Attribute indexes of ShapeRelativeLayout (styleable ShapeRelativeLayout).
 */
public class ShapeRelativeLayoutStyleable implements IShapeDrawableStyleable {
    @Override
    public int getRadiusStyleable() {
        return R.styleable.ShapeRelativeLayout_shape_radius;
    }

    @Override
    public int getSolidColorStyleable() {
        return R.styleable.ShapeRelativeLayout_shape_solidColor;
    }

    @Override
    public int getSolidGradientStartColorStyleable() {
        return R.styleable.ShapeRelativeLayout_shape_solidGradientStartColor;
    }

    @Override
    public int getSolidGradientEndColorStyleable() {
        return R.styleable.ShapeRelativeLayout_shape_solidGradientEndColor;
    }

    @Override
    public int getStrokeColorStyleable() {
        return R.styleable.ShapeRelativeLayout_shape_strokeColor;
    }

    @Override
    public int getStrokeWidthStyleable() {
        return R.styleable.ShapeRelativeLayout_shape_strokeWidth;
    }
}
