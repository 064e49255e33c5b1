/*
 * Fades a RecyclerView's edges to transparent with a masking layer. onDraw runs before the items
 * and opens an offscreen layer, and the items draw into it. onDrawOver then paints each enabled
 * edge with a gradient under DST_IN and restores the layer onto the screen. The two callbacks
 * share saveCount, so they must run as a pair on the same canvas. Gradient positions come from the
 * RecyclerView's size when they are built, and only the bottom one is rebuilt during drawing, when
 * the height changes.
 */
package com.fentavex.biz.baseui.views.gradual;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.base.utils.DisplayUtils;

public class DSTINDecoration extends RecyclerView.ItemDecoration {
    public RecyclerView recyclerView;
    public Paint paint;
    public Xfermode xfermode;

    /**
     * Layer index returned by saveLayer in onDraw and consumed by restoreToCount in onDrawOver.
     */
    public int saveCount;
    public LinearGradient topGradient;
    public LinearGradient bottomGradient;
    // The height bottomGradient was last built for at draw time.
    private int bottomGradientHeight = -1;
    public LinearGradient leftGradient;
    public LinearGradient rightGradient;

    // 设置是否显示各边的渐隐效果
    public boolean topEnabled = true;
    public boolean bottomEnabled = false;
    public boolean leftEnabled = false;
    public boolean rightEnabled = false;
    // 设置渐变区域的大小
    public int fadeSize = DisplayUtils.dpToPx(30f);

    /**
     * A RecyclerView not yet laid out reports size 0, so the bottom and right gradients built here
     * sit at negative coordinates until they are rebuilt.
     */
    public DSTINDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        initPaintAndGradients();
    }

    public DSTINDecoration(RecyclerView recyclerView, boolean topEnabled, boolean bottomEnabled, boolean leftEnabled, boolean rightEnabled) {
        this.recyclerView = recyclerView;
        this.topEnabled = topEnabled;
        this.bottomEnabled = bottomEnabled;
        this.leftEnabled = leftEnabled;
        this.rightEnabled = rightEnabled;
        initPaintAndGradients();
    }

    public final void initPaintAndGradients() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the layer's pixels scaled by the source alpha: opaque black leaves items as
        // drawn, and transparent erases them.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // 创建上方渐变色阶
        topGradient = new LinearGradient(0, 0, 0, fadeSize, new int[]{0x00000000, 0xFF000000}, null, Shader.TileMode.CLAMP);
        // 创建下方渐变色阶
        bottomGradient = new LinearGradient(0, recyclerView.getHeight() - fadeSize, 0, recyclerView.getHeight(), new int[]{0xFF000000, 0x00000000}, null, Shader.TileMode.CLAMP);
        // 创建左边渐变色阶
        leftGradient = new LinearGradient(0, 0, fadeSize, 0, new int[]{0x00000000, 0xFF000000}, null, Shader.TileMode.CLAMP);
        // 创建右边渐变色阶
        rightGradient = new LinearGradient(recyclerView.getWidth() - fadeSize, 0, recyclerView.getWidth(), 0, new int[]{0xFF000000, 0x00000000}, null, Shader.TileMode.CLAMP);
    }

    /**
     * Rebuilds all four gradients from the view's current size with the new width of the fade
     * band.
     */
    public void setFadeSize(int fadeSize) {
        this.fadeSize = fadeSize;
        topGradient = new LinearGradient(0, 0, 0, fadeSize, new int[]{0x00000000, 0xFF000000}, null, Shader.TileMode.CLAMP);
        // 创建下方渐变色阶
        bottomGradient = new LinearGradient(0, recyclerView.getHeight() - fadeSize, 0, recyclerView.getHeight(), new int[]{0xFF000000, 0x00000000}, null, Shader.TileMode.CLAMP);
        // 创建左边渐变色阶
        leftGradient = new LinearGradient(0, 0, fadeSize, 0, new int[]{0x00000000, 0xFF000000}, null, Shader.TileMode.CLAMP);
        // 创建右边渐变色阶
        rightGradient = new LinearGradient(recyclerView.getWidth() - fadeSize, 0, recyclerView.getWidth(), 0, new int[]{0xFF000000, 0x00000000}, null, Shader.TileMode.CLAMP);
    }

    /**
     * Turning an edge off keeps its last gradient, and turning it on rebuilds it from the current
     * size and fadeSize; the other three edge setters follow the same rule.
     */
    public void setBottomFade(boolean bottomFade) {
        this.bottomEnabled = bottomFade;
        if (bottomFade) {
            bottomGradient = new LinearGradient(0, recyclerView.getHeight() - fadeSize, 0, recyclerView.getHeight(), new int[]{0xFF000000, 0x00000000}, null, Shader.TileMode.CLAMP);
        }
    }

    public void setLeftFade(boolean leftFade) {
        this.leftEnabled = leftFade;
        if (leftFade) {
            leftGradient = new LinearGradient(0, 0, fadeSize, 0, new int[]{0x00000000, 0xFF000000}, null, Shader.TileMode.CLAMP);
        }
    }

    public void setRightFade(boolean rightFade) {
        this.rightEnabled = rightFade;
        if (rightFade) {
            rightGradient = new LinearGradient(recyclerView.getWidth() - fadeSize, 0, recyclerView.getWidth(), 0, new int[]{0xFF000000, 0x00000000}, null, Shader.TileMode.CLAMP);
        }
    }

    public void setTopFade(boolean topFade) {
        this.topEnabled = topFade;
        if (topFade) {
            topGradient = new LinearGradient(0, 0, 0, fadeSize, new int[]{0x00000000, 0xFF000000}, null, Shader.TileMode.CLAMP);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        paint.setXfermode(null);
        // saveLayer applies its paint when the layer is restored, so the shared paint's xfermode
        // is cleared first to composite the layer normally.
        saveCount = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Every edge uses this one paint with its own shader, so where two bands overlap, such as
        // the top-left corner, both masks multiply the alpha.
        paint.setXfermode(xfermode);
        // 绘制左边渐变
        if (leftEnabled) {
            paint.setShader(leftGradient);
            c.drawRect(0, 0, fadeSize, recyclerView.getHeight(), paint);
        }
        // 绘制右边渐变
        if (rightEnabled) {
            paint.setShader(rightGradient);
            c.drawRect(recyclerView.getWidth() - fadeSize, 0, recyclerView.getWidth(), recyclerView.getHeight(), paint);
        }
        // 绘制上方渐变
        if (topEnabled) {
            paint.setShader(topGradient);
            c.drawRect(0, 0, recyclerView.getWidth(), fadeSize, paint);
        }
        // 绘制下方渐变
        if (bottomEnabled) {
            // The starting value of -1 never equals a real height, so the first bottom draw builds
            // the gradient; after that only a height change rebuilds it.
            if (bottomGradientHeight != recyclerView.getHeight()) {
                bottomGradientHeight = recyclerView.getHeight();
                bottomGradient = new LinearGradient(0, recyclerView.getHeight() - fadeSize, 0, recyclerView.getHeight(), new int[]{0xFF000000, 0x00000000}, null, Shader.TileMode.CLAMP);
            }
            paint.setShader(bottomGradient);
            c.drawRect(0, recyclerView.getHeight() - fadeSize, recyclerView.getWidth(), recyclerView.getHeight(), paint);
        }
        paint.setXfermode(null);
        // Restoring to the saved count composites the masked layer onto the canvas.
        c.restoreToCount(saveCount);
    }
}
