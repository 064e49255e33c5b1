/*
 * Spaces items of a three-column grid. The column, from position modulo 3, sets a left inset of
 * zero, one or two spacing steps, and every item after the first row gets an 18 dp top gap.
 */
package com.pelvevio.main.my;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.base.utils.BizUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing = BizUtils.dpToPx(18.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, position 4 gives 4 % 3 = 1 and a left inset of spacing, while position 5
        // gets spacing * 2.
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.left = 0;
        } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            outRect.left = spacing;
        } else {
            outRect.left = spacing * 2;
        }

        if (parent.getChildAdapterPosition(view) >= 3) {
            outRect.top = BizUtils.dpToPx(18.0F);
        } else {
            outRect.top = 0;
        }
    }
}
