package com.bralefen.webview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fentavex.biz.h5.R;

import java.util.ArrayList;
import java.util.Iterator;

public class RoundCornerWebView extends CommonWebView {
    public final Path clipPath = new Path();
    public final RectF clipRect = new RectF();

    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int statusBarHeight;
    public boolean useTouchIntercept = false;
    public boolean inHotArea = false;
    public ArrayList<Rect> hotList = new ArrayList<>();

    public float leftTopRadius;
    public float rightTopRadius;
    public float leftBottomRadius;
    public float rightBottomRadius;

    public final float[] radii;

    public boolean isRoundWebView = false;
    public boolean cornerDisabled;

    public RoundCornerWebView(Context context) {
        super(context);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cornerDisabled = false;
        radii = new float[8];
        initRadii(context, null);

    }

    public RoundCornerWebView(Context context, AttributeSet attr) {
        super(context, attr);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cornerDisabled = false;

        radii = new float[8];
        initRadii(context, attr);

    }

    public RoundCornerWebView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cornerDisabled = false;

        radii = new float[8];
        initRadii(context, attr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!useTouchIntercept) {
            return super.dispatchTouchEvent(ev);
        }

        int action = ev.getAction();
        float x = ev.getRawX();
        float y = ev.getRawY() - statusBarHeight;

        if (action == MotionEvent.ACTION_DOWN && isInHotArea(x, y)) {
            inHotArea = true;
        }

        if (inHotArea) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                inHotArea = false;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            //超出可触及区域
            return false;
        }
    }

    @Override
    public void onPageReady() {
        cornerDisabled = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cornerDisabled) {
            return;
        }
        if(isRoundWebView){
            clipPath.reset();
            clipPath.setFillType(Path.FillType.INVERSE_WINDING);
            clipRect.setEmpty();
            clipRect.set(0, getScrollY(), getMeasuredWidth(), getMeasuredHeight() + getScrollY());
            clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);
            canvas.drawPath(clipPath, clearPaint);
        }
    }

    public final void initRadii(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerWebView);
        leftTopRadius = arr.getDimension(R.styleable.RoundCornerWebView_leftTopRadius, 0);
        rightTopRadius = arr.getDimension(R.styleable.RoundCornerWebView_rightTopRadius, 0);
        leftBottomRadius = arr.getDimension(R.styleable.RoundCornerWebView_leftBottomRadius, 0);
        rightBottomRadius = arr.getDimension(R.styleable.RoundCornerWebView_rightBottomRadius, 0);

        radii[0] = radii[1] = leftTopRadius;
        radii[2] = radii[3] = rightTopRadius;
        radii[4] = radii[5] = rightBottomRadius;
        radii[6] = radii[7] = leftBottomRadius;

        arr.recycle();
    }

    public final boolean isInHotArea(float x, float y) {
        boolean result = false;
        if (hotList != null && hotList.size() > 0) {
            Iterator<Rect> iterator = hotList.iterator();
            while(iterator.hasNext()) {
                Rect next = iterator.next();
                if (next != null) {
                    if (x <= next.right && x >= next.left && y <= next.bottom && y >= next.top) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public void setUseTouchIntercept(boolean useTouchIntercept) {
        this.useTouchIntercept = useTouchIntercept;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setHotList(ArrayList<Rect> list) {
        if (list == null || list.size() == 0) {
            hotList.clear();
        } else {
            hotList.clear();
            hotList.addAll(list);
        }
    }

    public void setIsRoundWebView(boolean isRoundWebView) {
        this.isRoundWebView = isRoundWebView;
    }

    public void setLeftBottomRadius(float leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
        radii[6] = leftBottomRadius;
        radii[7] = leftBottomRadius;
    }

    public void setLeftTopRadius(float leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
        radii[0] = leftTopRadius;
        radii[1] = leftTopRadius;
    }

    public void setRightBottomRadius(float rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
        radii[4] = rightBottomRadius;
        radii[5] = rightBottomRadius;
    }

    public void setRightTopRadius(float rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
        radii[2] = rightTopRadius;
        radii[3] = rightTopRadius;
    }
}
