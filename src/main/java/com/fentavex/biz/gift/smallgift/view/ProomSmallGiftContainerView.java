/*
 * Constraint layout that hosts small gift views and the emoticon animation view, placing each with
 * fixed sizes and constraints as it is added. It also reports a start point and its own on-screen
 * bounds to callers.
 */
package com.fentavex.biz.gift.smallgift.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.biz.baseui.CustomConstraint;
import com.fentavex.biz.gift.R;
import com.fentavex.biz.gift.smallgift.IProomSmallGiftContainer;

public class ProomSmallGiftContainerView extends CustomConstraint implements IProomSmallGiftContainer {
    public ProomSmallGiftContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayoutViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.proom_small_gift_container_view;
    }

    @Override
    public Point getBlindFromPoint() {
        // Centres a 116 dp wide box horizontally, 235 dp from the top: if dpToPx(116f) is 348 on a
        // 1080 px wide screen, x is (1080 - 348) / 2 = 366.
        Point p = new Point();
        int x = (BizUtils.getScreenWidth() - BizUtils.dpToPx(116f)) / 2;
        int y = BizUtils.dpToPx(235f);
        p.x = x;
        p.y = y;
        return p;
    }

    @Override
    public void clear() {
        // Removes every child, including views added through both add methods.
        removeAllViews();
    }

    @Override
    public Rect getGlobalVisibleRect() {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        return rect;
    }

    @Override
    public void addEmoticonView(EmoticonAnimView view) {
        // 218 by 178 dp, centred horizontally by tying start and end to the parent, 190 dp below
        // its top.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 218f), DisplayUtils.dpToPx(getContext(), 178f));
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topMargin = DisplayUtils.dpToPx(190f);
        addView(view, lp);
    }

    @Override
    public void addSmallGiftView(ProomSmallGiftView smallGiftView) {
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                DisplayUtils.getDimensionPixelSize(getContext(), R.dimen.w7),
                DisplayUtils.getDimensionPixelSize(getContext(), R.dimen.u7));
        // Pinned to the parent's top-left corner, with its size taken from dimension resources.
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(smallGiftView, lp);
    }
}
