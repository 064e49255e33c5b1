package razerdp.github.com.baseuilib.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page; the selected one is opaque. Hidden for a single page.
 */
public class DotIndicator extends LinearLayout {
    private int selection = -1;

    public DotIndicator(Context context) {
        super(context);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, int count) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        setVisibility(count > 1 ? VISIBLE : GONE);
        selection = -1;
        setCurrentSelection(0);
    }

    public void setCurrentSelection(int selection) {
        this.selection = selection;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == selection ? 1f : 0.4f);
        }
    }
}
