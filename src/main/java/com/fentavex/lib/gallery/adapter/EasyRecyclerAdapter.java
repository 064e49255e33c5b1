/*
 * List-backed adapter that keeps its rows in items and pairs each change to the list with the
 * matching RecyclerView notify call, offsetting positions by getHeaderCount. The list passed in is
 * stored by reference, not copied. getDataCount, getItemCount and getItem replace a null list with
 * an empty one, so reads treat a missing list as empty.
 */
package com.fentavex.lib.gallery.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class EasyRecyclerAdapter<T> extends BaseEasyRecyclerAdapter<T> {

    public List<T> items;

    public EasyRecyclerAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
    }

    public EasyRecyclerAdapter(Context context, List<T> items) {
        super(context);
        setItems(items);
    }

    public EasyRecyclerAdapter(Context context, Object extraData) {
        super(context, extraData);
        items = new ArrayList<>();
    }

    public EasyRecyclerAdapter(Context context, List<T> items, Object extraData) {
        super(context, extraData);
        setItems(items);
    }

    public void addItem(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        // The new row's adapter position is its data index plus the header count.
        notifyItemInserted(items.size() - 1 + getHeaderCount());
    }

    /**
     * Inserts at index 0 without any notify call, so the screen updates only after a later notify
     * or rebind.
     */
    public void addItemFirst(T item) {
        if (items.size() == 0) {
            items.add(item);
        } else {
            items.add(0, item);
        }
    }

    public boolean addAllItems(Collection<T> newItems) {
        if (newItems.isEmpty()) {
            return false;
        }
        // Taken before adding, so it is the position where the inserted range starts.
        int count = getItemCount();
        if (items.addAll(newItems)) {
            notifyItemRangeInserted(count, newItems.size());
            return true;
        }
        return false;
    }


    /**
     * Negative indexes are ignored; the fresh Object sent as payload makes RecyclerView rebind the
     * row as a partial update.
     */
    public void setItemAt(int index, T item) {
        if (index >= 0) {
            items.set(index, item);
            // adapter positions are offset by the header count
            notifyItemChanged(index + getHeaderCount(), new Object());
        }
    }

    /**
     * Finds the element by equals and replaces it with the given object, so an equal but newer
     * instance takes its place.
     */
    public void updateItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.set(index, item);
            notifyItemChanged(index + getHeaderCount());
        }
    }

    public boolean removeItem(T item) {
        int index = items.indexOf(item);
        if (index < 0) {
            return false;
        } else {
            items.remove(index);
            notifyItemRemoved(index + getHeaderCount());
            return true;
        }
    }

    /**
     * Any removal triggers a full refresh, since the removed rows need not be next to each other.
     */
    public boolean removeItems(Collection<? extends T> newItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.removeAll(newItems)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Keeps the caller's list itself; later changes the caller makes to it show only after a
     * notify.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying; RecyclerView must be refreshed before it reads positions
     * from the new list.
     */
    public void setItemsSilently(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getDataCount() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items.size();
    }

    /**
     * Counts data rows only; HeaderEasyAdapter overrides it to add headers and footers.
     */
    public int getItemCount() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items.size();
    }

    @Override
    public T getItem(int position) {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items.get(position);
    }
}
