/*
 * Base ConstraintLayout that inflates its own content in every constructor. The subclass names a
 * layout through getLayoutId and wires up child views in initLayoutViews.
 */
package com.fentavex.biz.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class CustomConstraint extends ConstraintLayout {

    public CustomConstraint(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from the superclass constructor, so subclass overrides execute before the subclass's
     * own field initializers. Inflation is skipped in the layout editor preview and when
     * getLayoutId returns -1.
     */
    private void initViews() {
        if (isInEditMode()) {
            return;
        }

        final int layoutResId = this.getLayoutId();
        if (layoutResId == -1) {
            return;
        }

        LayoutInflater.from(this.getContext()).inflate(layoutResId, this, true);
        initLayoutViews();
    }

    public CustomConstraint(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomConstraint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initLayoutViews();

}
