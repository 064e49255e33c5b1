/*
 * Base RecyclerView adapter that splits each row into a RecyclerViewHolder shell and an
 * ItemViewHolder that the subclass supplies through createItemViewHolder. onCreateViewHolder
 * builds the item holder, inflates its getLayoutId layout into the parent, gives it extraData as
 * its tag and then calls onCreated. On every bind, bindItem packs the position, selection, enabled
 * flag, spanSize and positionTag into a fresh PositionInfo and passes it with the item to
 * bindWithPayload. Selection, enabled, spanSize and positionTag are adapter-wide state: each plain
 * setter stores the value and notifies, while each Silently variant only stores it. Subclasses
 * supply getItem and may override getDataCount and getHeaderCount, which the selection and
 * first/last checks use to map adapter positions to data rows.
 */
package com.fentavex.lib.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseEasyRecyclerAdapter<T> extends androidx.recyclerview.widget.RecyclerView.Adapter<BaseEasyRecyclerAdapter.RecyclerViewHolder> {

    public static String TAG = "BaseEasyRecyclerAdapter";
    /**
     * Copied into every PositionInfo at bind time; changing it through setEnabled rebinds all
     * rows.
     */
    public boolean enabled;

    public LayoutInflater inflater;
    /**
     * Handed to each new item holder as its tag in onCreateViewHolder, so holders created before a
     * later setExtraData keep the value they were given.
     */
    public Object extraData;

    public OnItemClickListener<T> itemClickListener;
    public OnItemLongClickListener<T> itemLongClickListener;
    /**
     * Adapter position of the selected row, headers included; NO_POSITION means nothing is
     * selected.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public int spanSize;
    /**
     * Copied into PositionInfo.tag on every bind; starts as the empty string.
     */
    public String positionTag = "";

    public BaseEasyRecyclerAdapter(Context context) {
        super();
        initInflater(context);
    }

    public void setExtraData(Object data) {
        extraData = data;
    }

    public BaseEasyRecyclerAdapter(Context context, Object extraData) {
        super();
        initInflater(context);
        this.extraData = extraData;
    }

    /**
     * Both constructors call this, so inflater is ready before RecyclerView asks for any view
     * holder.
     */
    public final void initInflater(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subclass picks the item holder by viewType, and that holder's getLayoutId decides
        // what is inflated; attachToRoot is false because RecyclerView adds the view itself.
        ItemViewHolder itemViewHolder = createItemViewHolder(viewType);
        itemViewHolder.setItemView(inflater.inflate(itemViewHolder.getLayoutId(), parent, false));
        itemViewHolder.setTag(extraData);
        // onCreated runs after the item view and tag are set, so it can look up child views and
        // read the tag.
        itemViewHolder.onCreated();
        itemViewHolder.setViewType(viewType);
        return new RecyclerViewHolder(itemViewHolder);
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder) {
        if (holder.itemHolder != null) {
            holder.itemHolder.onRecycled();
        }
    }

    /**
     * Number of data rows, headers excluded; the base returns 0, so the range checks in the
     * selection setters never pass until a subclass overrides it.
     */
    public int getDataCount() {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.itemLongClickListener = listener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Only a real change triggers a full rebind.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            notifyDataSetChanged();
        }
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        notifyDataSetChanged();
    }

    /**
     * Stores the value without notifying; rows pick it up on their next bind.
     */
    public void setSpanSizeSilently(int spanSize) {
        this.spanSize = spanSize;
    }

    /**
     * Passes selectedPosition, which counts headers, straight to getItem.
     */
    public T getSelectedItem() {
        if (selectedPosition == RecyclerView.NO_POSITION) {
            return null;
        }
        return getItem(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The old and new rows are each refreshed only if they fall inside the data range. Example:
     * with 1 header and 5 data rows, moving from 2 to 7 refreshes position 2 and skips 7, since 7
     * - 1 = 6 is not below 5.
     */
    public void setSelectedPosition(int selectedPosition) {
        int previousSelectedPosition = this.selectedPosition;
        if (previousSelectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            if (previousSelectedPosition - getHeaderCount() >= 0 && previousSelectedPosition - getHeaderCount() < getDataCount()) {
                notifyItemChanged(previousSelectedPosition);
            }

            if (this.selectedPosition - getHeaderCount() >= 0 && this.selectedPosition - getHeaderCount() < getDataCount()) {
                notifyItemChanged(this.selectedPosition);
            }
        }
    }

    /**
     * Stores the position without notifying, so the highlighted row on screen does not change
     * until the rows are rebound.
     */
    public void setSelectedPositionSilently(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Works like setSelectedPosition but passes payload, which bindItem forwards to
     * bindWithPayload for a partial update; the old row is notified before the field is
     * overwritten.
     */
    public void setSelectedPositionWithPayload(int selectedPosition, Object payload) {
        int previousSelectedPosition = this.selectedPosition;
        if (previousSelectedPosition != selectedPosition) {
            if (previousSelectedPosition - getHeaderCount() >= 0 && this.selectedPosition - getHeaderCount() < getDataCount()) {
                notifyItemChanged(this.selectedPosition, payload);
            }
            this.selectedPosition = selectedPosition;
            if (selectedPosition - getHeaderCount() >= 0 && this.selectedPosition - getHeaderCount() < getDataCount()) {
                notifyItemChanged(this.selectedPosition, payload);
            }
        }
    }

    public void setPositionTag(String positionTag) {
        this.positionTag = positionTag;
        notifyDataSetChanged();
    }

    public void setPositionTagSilently(String positionTag) {
        this.positionTag = positionTag;
    }

    /**
     * position is an adapter position; first is true at the first data row after the headers and
     * last at the final data row. Example: 2 headers and 4 data rows make position 2 first and
     * position 5 last.
     */
    public final void bindItem(RecyclerViewHolder holder, final int position, Object payload) {
        final T item = getItem(position);
        final ItemViewHolder<T> itemHolder = holder.itemHolder;
        PositionInfo posInfo = new PositionInfo(position, position == getHeaderCount(), position - getHeaderCount() == getDataCount() - 1);
        if (position == selectedPosition) {
            posInfo.setSelected(true);
        } else {
            posInfo.setSelected(false);
        }
        posInfo.itemCount = getDataCount();
        posInfo.enabled = enabled;
        posInfo.setSpanSize(spanSize);
        posInfo.setTag(positionTag);
        // Set before binding so getData inside bindData already returns the current item.
        itemHolder.setData(item);
        // Exceptions thrown while binding are caught here and do not reach RecyclerView; the row
        // keeps whatever the holder had set up to that point.
        try {
            itemHolder.bindWithPayload(item, posInfo, payload);
        } catch (Exception ignored) {
        }

        if (itemClickListener != null) {
            // Listeners are attached only when present; a click listener left from an earlier bind
            // checks the field again and does nothing once it has been cleared.
            itemHolder.getItemView().setTag(position);
            itemHolder.getItemView().setOnClickListener(new InnerOnItemClickListener<T>(position, item) {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position at click time, so a click after
                    // inserts or removals reports the shifted position, while the item is still
                    // the one captured at bind.
                    int currentPosition = holder.getAdapterPosition();
                    if (itemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(currentPosition, getItem());
                    }
                }
            });
        }
        if (itemLongClickListener != null) {
            itemHolder.getItemView().setTag(position);
            itemHolder.getItemView().setOnLongClickListener(new InnerOnLongClickListener<T>(position, item) {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        // Reports the position captured at bind time and returns true to consume
                        // the long press.
                        itemLongClickListener.onItemLongClick(getPosition(), getItem());
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position, List<Object> payloads) {
        // Only the first payload is forwarded; any others are ignored.
        if (payloads != null && payloads.size() > 0) {
            bindItem(holder, position, payloads.get(0));
        } else {
            bindItem(holder, position, null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        bindItem(holder, position, null);
    }

    /**
     * Called once per new row with its view type; the returned holder must not yet have an item
     * view.
     */
    public abstract ItemViewHolder createItemViewHolder(int viewType);

    /**
     * Receives adapter positions from bindItem and getSelectedItem, so an adapter with headers
     * must translate them to data indexes.
     */
    public abstract T getItem(int position);

    /**
     * Rows placed before the data; the base has none.
     */
    public int getHeaderCount() {
        return 0;
    }

    public interface OnItemClickListener<W> {
        void onItemClick(int position, W item);
    }

    public interface OnItemLongClickListener<W> {
        void onItemLongClick(int position, W item);
    }

    /**
     * Captures the position and item at bind time so the click callback can read them.
     */
    public abstract static class InnerOnItemClickListener<T> implements View.OnClickListener {
        public int position;
        public T item;

        public InnerOnItemClickListener(int position, T item) {
            this.position = position;
            this.item = item;
        }

        public int getPosition() {
            return position;
        }

        public T getItem() {
            return item;
        }
    }

    public abstract static class InnerOnLongClickListener<T> implements View.OnLongClickListener {
        public int position;
        public T item;

        public InnerOnLongClickListener(int position, T item) {
            this.position = position;
            this.item = item;
        }

        public int getPosition() {
            return position;
        }

        public T getItem() {
            return item;
        }
    }

    /**
     * Wraps an ItemViewHolder so RecyclerView sees its item view; that view must already be set,
     * because RecyclerView.ViewHolder rejects a null view.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder itemHolder;

        public RecyclerViewHolder(ItemViewHolder itemHolder) {
            super(itemHolder.getItemView());
            this.itemHolder = itemHolder;
        }
    }
}
