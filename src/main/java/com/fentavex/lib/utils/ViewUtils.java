/*
 * Edits a view's layout params in place. Each method does nothing for a null view or for params it
 * cannot handle.
 */
package com.fentavex.lib.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void setLeftMargin(View view, int margin) {
        // Only MarginLayoutParams carry margins. Because the params are changed in place,
        // requestLayout is needed to apply the new margin.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = margin;
            view.requestLayout();
        }
    }

    public static void setMarginTop(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = margin;
            view.requestLayout();
        }
    }

    public static void setSize(View view, int width, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Setting the params again makes the view apply the new size and lay itself out.
        view.setLayoutParams(lp);
    }
}
