/*
 * Builds a share dialog whose placement depends on type. Type 1 is a full-width sheet at the
 * bottom with a five-column grid; any other type is a full-height panel on the right with a
 * three-column grid. The constructor must call initViews before setupWindow, because setupWindow
 * ends in setColumns, which reads gridLayout.
 */
package com.fentavex.biz.share.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.share.R;

public class BizShareDialog extends Dialog {
    public BizShareDialog(Context context, int type) {
        super(context, R.style.xd);
        setContentView(R.layout.biz_share_dialog);
        initViews();
        setupWindow(type);
    }

    /**
     * Acts only when the column count differs, so a repeat call with the same count leaves every
     * child's params as they are. Each child gets fresh params with 18 dp top and bottom margins
     * and a width. For type 1 the width is screen width / 5, so 1080 px gives 216 px; otherwise it
     * is a third of the 250 dp panel width. The column count is set only after all children are
     * resized.
     */
    public final void setColumns(int col_num, int type) {
        if (gridLayout.getColumnCount() != col_num) {
            int child_count = gridLayout.getChildCount();
            for (int i = 0; i < child_count; i++) {
                View child = gridLayout.getChildAt(i);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.topMargin = BizUtils.dpToPx(18.0F);
                layoutParams.bottomMargin = BizUtils.dpToPx(18.0F);
                if (type == 1) {
                    layoutParams.width = BizUtils.getScreenWidth() / 5;
                } else {
                    int width = (BizUtils.dpToPx(250.0F)) / 3;
                    layoutParams.width = width;
                }
                child.setLayoutParams(layoutParams);
            }
            gridLayout.setColumnCount(col_num);
        }
    }

    /**
     * Filled by initViews from the inflated layout, so these are null until the constructor
     * reaches that call.
     */
    public GridLayout gridLayout;
    public TextView titleView;

    public TextView cancelView;
    public TextView shareButtonView;
    public TextView closeView;

    public final void initViews() {
        gridLayout = findViewById(R.id.fa);
        titleView = findViewById(R.id.ga);
        cancelView = findViewById(R.id.ka);
        shareButtonView = findViewById(R.id.ha);
        closeView = findViewById(R.id.ia);
    }

    public void setupWindow(int type) {
        Window window = getWindow();
        // Changes to these attributes apply only once they are passed back through setAttributes
        // below.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (type == 1) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = BizUtils.dpToPx(200.0F);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Ad);
        } else {
            // This 250 dp must stay in step with the 250 dp that setColumns divides by three for
            // the non-1 type.
            layoutParams.width = BizUtils.dpToPx(250.0F);
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.RIGHT);
            window.setWindowAnimations(R.style.yd);
        }


        window.setAttributes(layoutParams);
        if (type == 1) {
            setColumns(5, type);
        } else {
            setColumns(3, type);
        }
    }
}
