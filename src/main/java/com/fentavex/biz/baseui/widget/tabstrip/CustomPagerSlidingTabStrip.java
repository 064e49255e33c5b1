package com.fentavex.biz.baseui.widget.tabstrip;

import android.content.Context;
import android.util.AttributeSet;

import com.fentavex.uilib.pullrefresh.PagerSlidingTabStrip;

/**
 * The app's one tab strip (see PagerSlidingTabStrip) under the name the main tabs use.
 */
public class CustomPagerSlidingTabStrip extends PagerSlidingTabStrip {

    public CustomPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
