package com.widget.shapeview.styleable;

/**
 * Indexes of the gradient text colour attributes in one view's styleable array.
 */
public interface ITextColorStyleable {
    int getTextStartColorStyleable();

    int getTextEndColorStyleable();
}
