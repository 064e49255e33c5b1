/*
 * TextView that always reports itself focused, so focus-dependent behavior such as marquee
 * scrolling runs without real focus.
 */
package com.fentavex.biz.baseui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * The empty override skips TextView's handling of window focus changes, so losing window focus
     * changes nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean focused) {
    }
}
