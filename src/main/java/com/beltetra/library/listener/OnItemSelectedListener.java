/*
 * Callback receiving the newly selected index and that item's view.
 */
package com.beltetra.library.listener;

import android.view.View;

public interface OnItemSelectedListener {

     void onItemSelected( int selectedIndex, View itemView);
}
