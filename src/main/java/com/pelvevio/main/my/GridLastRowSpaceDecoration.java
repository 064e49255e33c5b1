/*
 * Gives every item in the last row of a GridLayoutManager a 90dp bottom offset and all other items
 * none; with any other layout manager the method returns without setting outRect.
 */
package com.pelvevio.main.my;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.base.utils.DisplayUtils;

public class GridLastRowSpaceDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        // 获取每个item的位置
        int itemPosition = layoutManager.getPosition(view);
        // 获取item的总数
        int itemCount = layoutManager.getItemCount();
        // 获取GridLayoutManager的列数
        int spanCount = layoutManager.getSpanCount();
        //最后一行之前的行数
        int rowCountOrig=itemCount/spanCount;
        // A full last row is taken out of the quotient: 9 items in 3 columns give 2 earlier rows,
        // so positions 6 to 8 get the space; 10 items give 3 rows, so only position 9 does.
        if(itemCount%spanCount<=0){
            rowCountOrig--;
        }
        int rowCount = rowCountOrig;
        //如果是最后一行，则添加额外的下边距
        if (itemPosition >= rowCount* spanCount) {
            //最后一行的属性，比其他行多设置一个底部边距
            outRect.set(0, 0, 0, DisplayUtils.dpToPx(90.0F));
        } else {
            outRect.set(0, 0, 0, 0);//其他设置0边距
        }
    }
}
