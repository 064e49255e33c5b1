/*
 * Gives the indexes of the shape attributes and of the gradient text colours in the CF styleable
 * array. One instance can therefore serve as both IShapeDrawableStyleable and ITextColorStyleable.
 * TextColorBuilder uses the start and end indexes and turns on the gradient only when both are
 * present. All indexes must be read against an array obtained with CF.
 */
package com.widget.shapeview.styleable;

import com.fentavex.hualian.R;

/**
 * Attribute indexes of ShapeTextView (styleable CF).
 */
public class ShapeTextViewStyleable implements IShapeDrawableStyleable, ITextColorStyleable {
    @Override
    public int getRadiusStyleable() {
        return R.styleable.CF_shape_radius;
    }

    @Override
    public int getSolidColorStyleable() {
        return R.styleable.CF_shape_solidColor;
    }

    @Override
    public int getSolidGradientStartColorStyleable() {
        return R.styleable.CF_shape_solidGradientStartColor;
    }

    @Override
    public int getSolidGradientEndColorStyleable() {
        return R.styleable.CF_shape_solidGradientEndColor;
    }

    @Override
    public int getStrokeColorStyleable() {
        return R.styleable.CF_shape_strokeColor;
    }

    @Override
    public int getStrokeWidthStyleable() {
        return R.styleable.CF_shape_strokeWidth;
    }

    @Override
    public int getTextStartColorStyleable() {
        return R.styleable.CF_shape_textStartColor;
    }

    @Override
    public int getTextEndColorStyleable() {
        return R.styleable.CF_shape_textEndColor;
    }
}
