/*
 * Gives every item the same fixed margins, whatever its position, by copying the four stored
 * values into outRect.
 */
package com.pelvevio.main.my;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration{
    public int left;
    public int right;
    public int top;
    public int bottom;

    //通用间距，横向竖向相同间距
    public GridItemDecoration(int space){
        this.left = space;
        this.right = space;
        this.top = space;
        this.bottom = space;
    }
    //只设置左边距与下边距
    public GridItemDecoration(int left,int bottom){
        // With this constructor, right and top keep their default of 0.
        this.left = left;
        this.bottom = bottom;
    }
    //四个参数表示分别设置四个方向的间距
    public GridItemDecoration(int left,int right,int top,int bottom){
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Values are pixels; with a space of 8, two neighbouring items end up 16 apart.
        outRect.set(left,top,right,bottom);
    }
}
