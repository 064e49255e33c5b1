/*
 * Callback receiving the clicked item's index and its view.
 */
package com.beltetra.library.listener;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(int index,View view);
}
