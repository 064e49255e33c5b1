/*
 * Adds nothing to AppCompatTextView: the three constructors only pass their arguments through, so
 * the view can be built from code, from an XML layout or with a default style attribute.
 */
package com.fentavex.biz.baseui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for effect text (gift multipliers).
 */
public class MagicTextView extends AppCompatTextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
