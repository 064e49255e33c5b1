/*
 * Reads a rectangle background's corner radius, solid colour, optional two-colour gradient and
 * stroke from a view's styled attributes, using the attribute indices supplied by
 * IShapeDrawableStyleable. setSolidGradientColors can change the gradient after construction.
 * Nothing is shown until applyBackground builds a fresh GradientDrawable from the stored values
 * and sets it as the view's background, so each later change needs another applyBackground call.
 */
package com.widget.shapeview.builder;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.widget.shapeview.styleable.IShapeDrawableStyleable;

/**
 * Holds a view's rounded-rectangle background (solid colour or left-to-right gradient, stroke,
 * corner radius) read from its attributes; applyBackground sets it on the view.
 */
public class ShapeDrawableBuilder {
    private final View view;
    private float radius;
    private int solidColor;
    /**
     * When null, the fill uses solidColor; otherwise it holds at least two colours.
     */
    private int[] solidGradientColors;
    private int strokeColor;
    private int strokeWidth;

    public ShapeDrawableBuilder(View view, TypedArray a, IShapeDrawableStyleable styleable) {
        this.view = view;
        radius = a.getDimension(styleable.getRadiusStyleable(), 0);
        solidColor = a.getColor(styleable.getSolidColorStyleable(), Color.TRANSPARENT);
        // The gradient is read only when both the start and the end colour attributes are present;
        // with just one of them the fill stays solid.
        if (a.hasValue(styleable.getSolidGradientStartColorStyleable()) && a.hasValue(styleable.getSolidGradientEndColorStyleable())) {
            solidGradientColors = new int[]{a.getColor(styleable.getSolidGradientStartColorStyleable(), Color.TRANSPARENT),
                    a.getColor(styleable.getSolidGradientEndColorStyleable(), Color.TRANSPARENT)};
        }
        strokeColor = a.getColor(styleable.getStrokeColorStyleable(), Color.TRANSPARENT);
        // With the default width of 0 no stroke is drawn, whatever the stroke colour.
        strokeWidth = a.getDimensionPixelSize(styleable.getStrokeWidthStyleable(), 0);
    }

    /** Fills with a gradient through these colours; fewer than two colours fill with the solid colour. */
    public ShapeDrawableBuilder setSolidGradientColors(int... colors) {
        solidGradientColors = colors != null && colors.length >= 2 ? colors : null;
        return this;
    }

    public void applyBackground() {
        // A new drawable is built on each call, so calling this again after a change replaces the
        // old background rather than editing it.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        if (solidGradientColors != null) {
            // Gradient colours run from the left edge to the right edge.
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(solidGradientColors);
        } else {
            drawable.setColor(solidColor);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(drawable);
    }
}
