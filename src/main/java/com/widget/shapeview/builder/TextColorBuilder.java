/*
 * Keeps a TextView's text colour as either one plain colour or a two-colour gradient. The plain
 * colour starts as the view's current default colour. The gradient is read from the typed array
 * only when both the start and end attributes are present. applyTextColor sets the plain colour on
 * the view. buildStyledText wraps text in a span whose shader runs the gradient across the text's
 * measured width. After onTextColorChanged, isStyledTextEnabled is false and buildStyledText
 * returns text unchanged.
 */
package com.widget.shapeview.builder;

import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.widget.TextView;

import com.widget.shapeview.styleable.ITextColorStyleable;

/**
 * A text view's colour: plain, or a left-to-right gradient over the text when both gradient
 * colours are set.
 */
public class TextColorBuilder {
    private final TextView view;
    private int textColor;
    private int[] gradientColors;

    public TextColorBuilder(TextView view, TypedArray a, ITextColorStyleable styleable) {
        this.view = view;
        textColor = view.getTextColors().getDefaultColor();
        // Both attributes must be present: with only one set, gradientColors stays null and the
        // text keeps its plain colour.
        if (a.hasValue(styleable.getTextStartColorStyleable()) && a.hasValue(styleable.getTextEndColorStyleable())) {
            gradientColors = new int[]{a.getColor(styleable.getTextStartColorStyleable(), textColor),
                    a.getColor(styleable.getTextEndColorStyleable(), textColor)};
        }
    }

    public boolean isStyledTextEnabled() {
        return gradientColors != null;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** A plain colour set on the view ends the gradient. */
    public void onTextColorChanged() {
        gradientColors = null;
    }

    public void applyTextColor() {
        view.setTextColor(textColor);
    }

    /** The text with the gradient painted across its width. */
    public CharSequence buildStyledText(CharSequence text) {
        if (text == null || gradientColors == null) {
            return text;
        }
        final int[] colors = gradientColors;
        // The whole string is measured as one run with the view's paint, so a text with line
        // breaks gets a single width spanning every character.
        final float width = view.getPaint().measureText(text.toString());
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new GradientSpan(colors, width), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    private static class GradientSpan extends CharacterStyle implements UpdateAppearance {
        private final int[] colors;
        private final float width;

        GradientSpan(int[] colors, float width) {
            this.colors = colors;
            this.width = width;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Math.max keeps the gradient at least 1 px long, so empty text (width 0) still gets a
            // nonzero span. CLAMP holds the end colour past the measured width.
            paint.setShader(new LinearGradient(0, 0, Math.max(width, 1), 0, colors, null, Shader.TileMode.CLAMP));
        }
    }
}
