/*
 * Renders an inline image centered vertically on its line. During layout, getSize returns the
 * drawable's right edge as the span width and stretches the line metrics to the image height. draw
 * then places the image midway between the line's top and bottom.
 */
package com.fentavex.biz.baseui.widget.autoscrollviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public VerticalImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centers the image using bounds.bottom as its height, so the bounds are expected to start
        // at 0; e.g. a line from 10 to 60 and an image 30 high give (60 - 10 - 30) / 2 + 10 = 20.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            int fontHLFY = fontHeight / 4;
            int top = centerY - fontHLFY;
            int bottom = top;
            // Ascent and descent together span the image height, shifted up by a quarter of the
            // font height; e.g. an image 40 high with a font 20 high gives ascent -25 and descent
            // 15.
            fm.ascent = -centerY - fontHLFY;
            fm.top = fm.ascent;
            fm.bottom = top;
            fm.descent = bottom;
        }
        return rect.right;
    }
}
