/*
 * Turns each array element into the text of a wheel row. CharSequence elements are used as they
 * are, so their styling is kept, and other elements go through String.valueOf, so a null element
 * shows as the word null. Each row is inflated from itemResource when that is set, otherwise it is
 * a bare TextView. The text goes into the itemTextResource child, or into the row itself.
 */
package com.fentavex.biz.baseui.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items from an array: each item is the item layout (or a plain TextView) with the
 * element's text in its text view.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private T[] items;
    /**
     * 0 means unset; getItem then creates a plain TextView.
     */
    private int itemResource;
    private int itemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * Does not tell the wheel; call invalidateWheel afterwards so that it rebuilds its rows.
     */
    public void setItems(T[] items) {
        this.items = items;
    }

    public CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.length) {
            // With no array or an index out of range, the text is null and the row shows nothing.
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = itemResource != 0
                    ? LayoutInflater.from(context).inflate(itemResource, parent, false)
                    : new TextView(context);
        }
        // If an id is set but missing from the layout, findViewById returns null and the row is
        // left as inflated.
        TextView textView = itemTextResource != 0 ? view.findViewById(itemTextResource)
                : view instanceof TextView ? (TextView) view : null;
        if (textView != null) {
            textView.setText(getItemText(index));
        }
        return view;
    }
}
