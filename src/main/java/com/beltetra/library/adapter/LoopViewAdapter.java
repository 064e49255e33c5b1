/*
 * Base adapter holding a list of T items, leaving getView to subclasses. Replacing the list with
 * setData calls notifyChanged, which forwards to the one registered listener when set.
 */
package com.beltetra.library.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器，负责对每条记录进行格式化
 */

public abstract class LoopViewAdapter<T> implements ILoopViewAdapter {

    public OnLoopViewChangeListener listener;

    public List<T> data;

    public interface OnLoopViewChangeListener {
        public void onLoopViewChanged();
    }

    @Override
    public void notifyChanged() {
        if (listener != null) {
            listener.onLoopViewChanged();
        }
    }

    public List<T> getData() {
        // Creates an empty list on first access; adding to it does not notify the listener.
        if (data == null)
            data = new ArrayList<>();
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int index) {
        // Unlike getCount, which reports zero here, fetching from a null list throws.
        if (data == null) {
            throw new RuntimeException(" data cannot be  null");
        }
        return data.get(index);
    }

    public void setOnLoopViewChangeListener(OnLoopViewChangeListener listener) {
        this.listener = listener;
    }
}
