/*
 * TextView whose background comes from a ShapeDrawableBuilder and whose text color or styled text
 * comes from a TextColorBuilder, both configured from the same XML attributes. The overridden
 * setText and setTextColor route later changes through the color builder once it exists.
 */
package com.widget.shapeview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fentavex.hualian.R;
import com.widget.shapeview.builder.ShapeDrawableBuilder;
import com.widget.shapeview.builder.TextColorBuilder;
import com.widget.shapeview.styleable.ShapeTextViewStyleable;

public class ShapeTextView extends AppCompatTextView {

  private static final ShapeTextViewStyleable styleable = new ShapeTextViewStyleable();

  private final ShapeDrawableBuilder shapeDrawableBuilder;
  private final TextColorBuilder textColorBuilder;

  public ShapeTextView(Context context) {
    this(context, null);
  }

  public ShapeDrawableBuilder getShapeDrawableBuilder() {
    return shapeDrawableBuilder;
  }

  public TextColorBuilder getTextColorBuilder() {
    return textColorBuilder;
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    // TextView's own constructor calls setText before textColorBuilder is assigned, and the null
    // check lets that early text through unstyled.
    if (textColorBuilder != null && textColorBuilder.isStyledTextEnabled()) {
      super.setText(textColorBuilder.buildStyledText(text), type);
    } else {
      super.setText(text, type);
    }
  }

  @Override
  public void setTextColor(int color) {
    // The color is applied normally first, then recorded in the builder so the builder's own
    // output follows the new color.
    super.setTextColor(color);
    if (textColorBuilder == null) {
      return;
    }
    textColorBuilder.setTextColor(color);
    textColorBuilder.onTextColorChanged();
  }

  public ShapeTextView(Context context, AttributeSet attrs) {
    // Defaulting to the platform text view style keeps the theme's text appearance, which passing
    // 0 would drop.
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CF);
    shapeDrawableBuilder = new ShapeDrawableBuilder(this, a, styleable);
    textColorBuilder = new TextColorBuilder(this, a, styleable);
    a.recycle();
    shapeDrawableBuilder.applyBackground();
    // Re-setting the current text sends it through the overridden setText now that the builder
    // exists, which styles text loaded during super construction; otherwise the builder's color is
    // applied directly.
    if (textColorBuilder.isStyledTextEnabled()) {
      setText(getText());
    } else {
      textColorBuilder.applyTextColor();
    }
  }
}
