/*
 * Base RecyclerView adapter that holds a list of items and wraps the common list edits so each one
 * notifies the view. Every mutator returns quietly while items is null or the argument is null, so
 * setItems must supply a list before anything can be added. The adapter stores that list reference
 * rather than copying it. Binding hands each position's item to a BaseViewHolder through bind, and
 * other holder types are left to subclasses.
 */
package com.fentavex.biz.baseui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.lib.utils.Utils;

import java.util.List;

/**
 * adapter基类。包含了List的基础操作
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter {

    public List<T> items;

    public void addItem(T item) {
        if (items == null || item == null) {
            return;
        }
        items.add(item);
        // Triggers a full refresh after each change. Only removeItemAndNotify uses a per-item
        // notification.
        notifyDataSetChanged();
    }

    public void addItemAt(T item, int index) {
        if (items == null || item == null) {
            return;
        }
        // index must lie between 0 and the current size, or List.add throws.
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void addItemFirst(T item) {
        if (items == null || item == null) {
            return;
        }
        addItemAt(item, 0);
    }

    public void addAllItems(List<T> items) {
        if (items == null || items.size() <= 0) {
            return;
        }

        if (this.items == null) {
            return;
        }

        // The parameter shadows the field, so this.items is the adapter's own list. An empty
        // incoming list triggers no refresh.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addAllItemsAt(List<T> items, int index) {
        if (items == null || items.size() <= 0) {
            return;
        }

        if (this.items == null) {
            return;
        }

        this.items.addAll(index, items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (this.items == null) {
            return;
        }
        this.items.clear();
        notifyDataSetChanged();
    }

    public boolean containsItem(T item) {
        if (items == null || item == null) {
            return false;
        }

        return items.contains(item);
    }

    public int indexOfItem(T item) {
        if (items == null || item == null) {
            return -1;
        }
        return items.indexOf(item);
    }

    public int indexOfItemChecked(T item) {
        if (items == null || item == null) {
            return -1;
        }
        // Same lookup as indexOfItem, returning -1 for a null item, a null list or no match.
        return items.indexOf(item);
    }

    public boolean isEmptyList() {
        if (items == null) {
            return true;
        }
        return items.isEmpty();
    }

    public void removeItem(T item) {
        if (items == null || item == null) {
            return;
        }
        // Removes only the first element equal to item, and refreshes even when nothing matched.
        this.items.remove(item);
        notifyDataSetChanged();
    }

    public void removeItemAndNotify(T t) {
        if (t == null || items == null) {
            return;
        }

        // The index is taken before removal so notifyItemRemoved can animate just that row. A
        // missing item returns without any notification.
        int index = indexOfItemChecked(t);
        if (index < 0) {
            return;
        }
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void setItems(List<T> tCollection) {
        items = tCollection;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(getItem(position), position);
        }
    }

    public T getItem(int i) {
        // An unset list or an out-of-range index gives null instead of an exception, so bind may
        // receive null data.
        if (items == null || i < 0 || i >= items.size()) {
            return null;
        }
        return items.get(i) == null ? null : items.get(i);
    }

    @Override
    public int getItemCount() {
        return Utils.getSize(items);
    }


    public interface ViewHolder<T> {
        void bind(T data, int position);

        View getView();
    }

    public static abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements ViewHolder<T> {

        public View view;

        public BaseViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }

        /**
         * The generic return type lets callers assign the result to any View subclass without a
         * cast. A wrong type surfaces as a ClassCastException at the assignment.
         */
        public <V extends View> V findView(int id) {
            if (view == null) {
                return null;
            }
            return view.findViewById(id);
        }

        @Override
        public View getView() {
            return view;
        }
    }
}
