package com.widget.shapeview.styleable;

/**
 * Indexes of the shape attributes in one view's styleable array.
 */
public interface IShapeDrawableStyleable {
    int getRadiusStyleable();

    int getSolidColorStyleable();

    int getSolidGradientStartColorStyleable();

    int getSolidGradientEndColorStyleable();

    int getStrokeColorStyleable();

    int getStrokeWidthStyleable();
}
