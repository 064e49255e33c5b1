/*
 * A vertical LinearLayout with bottom gravity that inflates gradual_layout and wraps its
 * GradualRecycleView. After the list's first layout pass it attaches a DSTINDecoration, and it
 * passes the list's scroll-to-end events to an optional GradualCallback. The margin methods change
 * its bottom margin inside a RelativeLayout parent. setVisibility copies the visibility onto an
 * optional mask view.
 */
package com.pelvevio.room.view.gradual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalmeren.umi.R;
import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.baseui.views.gradual.DSTINDecoration;
import com.fentavex.biz.baseui.views.gradual.GradualRecycleView;
import com.fentavex.biz.baseui.widget.ScrollController;

public class GradualLayout extends LinearLayout implements View.OnClickListener {

    public GradualRecycleView recyclerView;
    public DSTINDecoration decoration;
    public int unreadCount = 0;
    public View maskView;
    public String unreadMsgText = StringUtils.getString(R.string.views_unread_msg);
    public GradualCallback callback;

    public GradualLayout(Context context) {
        super(context);
        initView(context);
    }

    public GradualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GradualLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor, so recyclerView is set before any other method can run.
     */
    public final void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        inflate(context, R.layout.gradual_layout, this);
        recyclerView = findViewById(R.id.gradual_list);

        // The decoration is built only after the list's first layout pass. The listener then
        // removes itself, so the decoration is added once and stays null until that pass.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                decoration = new DSTINDecoration(recyclerView);
                recyclerView.addItemDecoration(decoration);
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
        recyclerView.setOnScrollToEndListener(scrollToEndListener);
    }


    public void raiseBottomMargin() {
        // The cast requires a RelativeLayout parent; any other parent throws ClassCastException.
        // The 48 dp margin is converted to pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DisplayUtils.dpToPx(48.0f));
        this.setLayoutParams(layoutParams);
    }

    public void restoreBottomMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DisplayUtils.dpToPx(48.0f));
        this.setLayoutParams(layoutParams);
    }

    public void lowerBottomMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Sets the bottom margin to 6 dp, against 48 dp in the other margin methods.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DisplayUtils.dpToPx(6.0f));
        this.setLayoutParams(layoutParams);
    }

    public void resetBottomMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DisplayUtils.dpToPx(48.0f));
        this.setLayoutParams(layoutParams);
    }

    public void setPause(boolean pause) {
        // A null check guards the pause flag that is forwarded to the list.
        if (recyclerView != null) {
            recyclerView.setPaused(pause);
        }
    }

    /**
     * Field initializers run right after super() and before initView, so this listener already
     * exists when initView registers it. Only scroll-to-end is forwarded; end-state changes are
     * ignored.
     */
    public GradualRecycleView.OnScrollToEndListener scrollToEndListener = new GradualRecycleView.OnScrollToEndListener() {
        @Override
        public void onScrollToEnd() {
            if (callback != null) {
                callback.onScrollToEnd();
            }
        }

        @Override
        public void onScrollEndChanged(boolean bottom) {
        }
    };

    public GradualRecycleView getGradualListView() {
        return recyclerView;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        v.getId();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // maskView is null until setMaskView is called.
        if (maskView != null) {
            maskView.setVisibility(visibility);
        }
    }

    public void setCallback(GradualCallback callback) {
        this.callback = callback;
    }

    public void setMaskView(View maskView) {
        this.maskView = maskView;
    }

    /**
     * Forwarded directly to the list; recyclerView is always set by the time this is called.
     */
    public void setScrollController(ScrollController controller) {
        recyclerView.setScrollController(controller);
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        recyclerView.setStackFromEnd(stackFromEnd);
    }

    /**
     * Implemented by the owner to learn when the list has scrolled to its end.
     */
    public interface GradualCallback {
        void onScrollToEnd();
    }
}
