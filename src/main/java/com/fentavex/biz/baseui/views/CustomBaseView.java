/*
 * Base RelativeLayout that inflates a subclass's layout into itself and then calls initViews,
 * either at once or posted for later when shouldInitNow returns false. Subclasses supply
 * getLayoutId and initViews. Both are called from this superclass constructor, before the
 * subclass's own field initializers have run.
 */
package com.fentavex.biz.baseui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 自定义View基类
 */
public abstract class CustomBaseView extends RelativeLayout {
    /**
     * Set only outside edit mode; in the layout editor both fields stay null and nothing is
     * inflated.
     */
    public Context context;

    public LayoutInflater inflater;

    public abstract int getLayoutId();

    /**
     * Returning false makes initViews run later through post instead of inside the constructor.
     */
    public boolean shouldInitNow() {
        return true;
    }

    public abstract void initViews();

    public CustomBaseView(Context context) {
        super(context);

        if (isInEditMode()) {
            return;
        }

        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            // A layout id of -1 means nothing is inflated and initViews is never called.
            if (getLayoutId() != -1) {
                int id = getLayoutId();
                inflater.inflate(id, this, true);
                // Only this one-argument constructor forces WRAP_CONTENT parameters; the XML
                // constructor leaves the parameters to the parent layout.
                this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
                if (shouldInitNow()) {
                    initViews();
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            initViews();
                        }
                    });
                }
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError during inflation is printed and not rethrown, so construction
            // finishes and initViews may not have run.
            e.printStackTrace();
        }
    }

    public CustomBaseView(Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
                if (shouldInitNow()) {
                    initViews();
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            initViews();
                        }
                    });
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
