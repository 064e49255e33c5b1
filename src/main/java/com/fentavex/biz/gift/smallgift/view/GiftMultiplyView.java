/*
 * Text view that shows a multiplier such as "x5" in a number font loaded from assets. The leading
 * "x" is scaled by a RelativeSizeSpan that defaults to 0.6 and can be replaced through
 * setSizeSpan.
 */
package com.fentavex.biz.gift.smallgift.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import com.fentavex.biz.baseui.views.MagicTextView;

public class GiftMultiplyView extends MagicTextView {
    public RelativeSizeSpan sizeSpan;
    public SpannableStringBuilder builder = new SpannableStringBuilder();
    public GiftMultiplyView(Context context) {
        super(context);
        sizeSpan = new RelativeSizeSpan(0.6f);
        loadTypeface(context);
    }

    public GiftMultiplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sizeSpan = new RelativeSizeSpan(0.6f);
        loadTypeface(context);
    }

    public GiftMultiplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sizeSpan = new RelativeSizeSpan(0.6f);
        loadTypeface(context);
    }

    public final void loadTypeface(Context context) {
        Typeface tp = Typeface.createFromAsset(context.getAssets(), "fonts/LianFaNumber.ttf");
        if (tp != null) {
            setTypeface(tp);
        }
    }

    public void setSize(int size) {
        updateText(size, 2);
    }

    public void setSizeSpan(RelativeSizeSpan span) {
        sizeSpan = span;
    }

    public void updateText(int size, int requireSize) {
        // Values below 2 clear the text. Otherwise the reused builder is emptied and refilled:
        // size 12 gives "x12", and the span covers index 0 to 1, so only the "x" is scaled, for
        // example to 60% with the default span.
        if (size < 2) {
            setText("");
            return;
        } else {
            builder.clear();
            builder.append("x" + size);
            builder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(builder);
        }
    }
}
