/*
 * Paints a white rounded rectangle with a drop shadow behind its children, then lets the frame
 * draw as usual. The constructor fixes a 6 dp blur, 12 dp corners and a 2 dp downward offset. It
 * pads the frame by the blur radius so children sit inside the rectangle, and onDraw insets the
 * rectangle by the same radius so the shadow fits inside the view bounds.
 */
package com.fentavex.biz.baseui.widget.shadowview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that draws a soft shadow around its content (a rounded rect, inset by the shadow size).
 */
public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float shadowRadius;
    private final float cornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        shadowRadius = 6 * density;
        cornerRadius = 12 * density;
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(shadowRadius, 0, 2 * density, Color.argb(40, 0, 0, 0));
        // A software layer is used so the paint's shadow layer is drawn on a shape, which hardware
        // drawing skips on older platforms.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        // Padding truncates to whole pixels; for example, density 2.625 gives a 15.75 px blur and
        // 15 px padding.
        int pad = (int) shadowRadius;
        setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
        super.onDraw(canvas);
    }
}
