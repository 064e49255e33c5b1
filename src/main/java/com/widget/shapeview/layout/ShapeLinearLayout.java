/*
 * LinearLayout whose background is produced by a ShapeDrawableBuilder configured from the view's
 * XML attributes; the builder is exposed through getShapeDrawableBuilder.
 */
package com.widget.shapeview.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fentavex.hualian.R;
import com.widget.shapeview.builder.ShapeDrawableBuilder;
import com.widget.shapeview.styleable.ShapeLinearLayoutStyleable;

public class ShapeLinearLayout extends LinearLayout {

  /**
   * One static styleable instance is shared by every layout, so it must hold no per-view state.
   */
  private final static ShapeLinearLayoutStyleable styleable = new ShapeLinearLayoutStyleable();
  private final ShapeDrawableBuilder shapeDrawableBuilder;

  public ShapeLinearLayout(Context context) {
    this(context, null);
  }

  public ShapeDrawableBuilder getShapeDrawableBuilder() {
    return shapeDrawableBuilder;
  }

  public ShapeLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attributes are read with no default style resource. The array is recycled right after the
    // builder is built, so it cannot be kept for later use. The background is applied only after
    // the builder exists.
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.xB);
    shapeDrawableBuilder = new ShapeDrawableBuilder(this, a, styleable);
    a.recycle();
    shapeDrawableBuilder.applyBackground();
  }
}
