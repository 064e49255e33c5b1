/*
 * Contract for counting items, fetching them, building their views and announcing data changes.
 */
package com.beltetra.library.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ILoopViewAdapter {

     void notifyChanged();

     int getCount();

     Object getItem(int position);

     View getView(int position, View convertView, ViewGroup parent);

}
