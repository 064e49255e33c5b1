/*
 * What WheelView asks of its rows: how many there are, and a view for each one.
 */
package com.fentavex.biz.baseui.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a WheelView.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
