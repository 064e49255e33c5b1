package com.fentavex.uilib.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.fentavex.biz.baseui.widget.tabstrip.CustomPagerSlidingTabStrip;

/**
 * The tab strip of the room manage sheet: the app's one tab strip under the name its layout uses.
 */
public class PagerSlidingTabStrip extends CustomPagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
