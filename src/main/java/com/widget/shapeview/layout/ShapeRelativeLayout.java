/*
 * A RelativeLayout with a shape background. It reads its shape attributes through one static
 * ShapeRelativeLayoutStyleable index table and passes them to a ShapeDrawableBuilder, which sets
 * the background at construction. Callers change the shape later through getShapeDrawableBuilder.
 */
package com.widget.shapeview.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fentavex.hualian.R;
import com.widget.shapeview.builder.ShapeDrawableBuilder;
import com.widget.shapeview.styleable.ShapeRelativeLayoutStyleable;

/**
 * A RelativeLayout with a shape background, like ShapeLinearLayout.
 */
public class ShapeRelativeLayout extends RelativeLayout {

  private final static ShapeRelativeLayoutStyleable styleable = new ShapeRelativeLayoutStyleable();
  private final ShapeDrawableBuilder shapeDrawableBuilder;

  public ShapeRelativeLayout(Context context) {
    this(context, null);
  }

  public ShapeRelativeLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShapeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeRelativeLayout);
    shapeDrawableBuilder = new ShapeDrawableBuilder(this, a, styleable);
    // The array is recycled right after the builder is constructed and before applyBackground, so
    // the builder has to take everything it needs in its constructor.
    a.recycle();
    shapeDrawableBuilder.applyBackground();
  }

  public ShapeDrawableBuilder getShapeDrawableBuilder() {
    return shapeDrawableBuilder;
  }
}
