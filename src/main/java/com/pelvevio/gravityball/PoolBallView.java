/*
 * Hosts child views that a BallView physics simulation moves around. Layout passes create or
 * rebuild the children's bodies, size changes set the simulation bounds, and each onDraw steps the
 * world through BallView, which invalidates this layout to draw again.
 */
package com.pelvevio.gravityball;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PoolBallView extends FrameLayout{

    // 上下文
    public Context context;
    public BallView ballView;

    public PoolBallView(Context context) {
        this(context,null);
    }

    public PoolBallView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PoolBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this the simulation would never step.
        setWillNotDraw(false);
        this.context = context;
        ballView = new BallView(context, this);
    }

    public BallView getBallView() {
        return ballView;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ballView.draw (canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // When changed is true, every body is destroyed and rebuilt at its child's current
        // position and size.
        ballView.refreshBodies(changed);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the new size on so the boundary ring fits the view.
        ballView.setSize(w,h);
    }

    public void setContactListener(BallView.SimpleContactListener contactListener) {
        if (ballView != null) {
            ballView.setContactListener(contactListener);
        }
    }
}
