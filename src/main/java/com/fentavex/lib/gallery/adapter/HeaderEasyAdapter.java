/*
 * Extends the list adapter with header and footer rows made from existing View objects rather than
 * inflated layouts. Adapter positions run headers first, then data, then footers. getItemViewType
 * encodes a header as HEADER_VIEW_TYPE_BASE plus its viewType and a footer as
 * FOOTER_VIEW_TYPE_BASE plus its own, and onCreateViewHolder decodes these ranges to wrap the
 * stored view in an empty ItemViewHolder. Header and footer rows are stretched across all spans in
 * a staggered grid while fullSpanEnabled is set. Adding or removing a header or footer calls
 * notifyDataSetChanged.
 */
package com.fentavex.lib.gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderEasyAdapter<T> extends EasyRecyclerAdapter<T> {

    /**
     * In display order; the add methods skip a View already in this list.
     */
    public List<ViewState> headers = new ArrayList<>();
    public List<ViewState> footers = new ArrayList<>();
    /**
     * Equals Integer.MIN_VALUE, so header types take the lowest 1000 int values and footer types
     * the next 1000; onCreateViewHolder decodes a header or footer only when its viewType is below
     * 1000, and data types must be at least FOOTER_VIEW_TYPE_BASE + 1000.
     */
    public static final int HEADER_VIEW_TYPE_BASE = 0x80000000;
    public static final int FOOTER_VIEW_TYPE_BASE = HEADER_VIEW_TYPE_BASE + 1000;
    /**
     * When true, header and footer rows take the full width of a staggered grid.
     */
    public boolean fullSpanEnabled = true;


    public HeaderEasyAdapter(Context context) {
        super(context);
    }

    public HeaderEasyAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public HeaderEasyAdapter(Context context, Object extraData) {
        super(context, extraData);
    }

    public HeaderEasyAdapter(Context context, List<T> items, Object extraData) {
        super(context, items, extraData);
    }

    public void appendHeader(View view) {
        appendHeader(view, -1);
    }

    /**
     * Places the footer first among footers with the fixed type 100.
     */
    public void addLoadingFooter(@NonNull View loadingFooter) {
        // The annotation is not checked at runtime, so null is rejected here.
        if (loadingFooter == null) {
            throw new RuntimeException("footer is null");
        }
        if (indexOfView(footers, loadingFooter) >= 0) {
            //already contained
            return;
        }
        ViewState footerInfo = new ViewState();
        footerInfo.view = loadingFooter;
        footerInfo.viewType = 100;
        if (footers.isEmpty()) {
            footers.add(footerInfo);
        } else {
            footers.add(0, footerInfo);
        }
        notifyDataSetChanged();
    }

    public void addEmptyFooter(@NonNull View emptyFooter) {
        if (emptyFooter == null) {
            throw new RuntimeException("footer is null");
        }
        if (indexOfView(footers, emptyFooter) >= 0) {
            //already contained
            return;
        }
        ViewState footerInfo = new ViewState();
        footerInfo.view = emptyFooter;
        footerInfo.viewType = 102;
        if (footers.isEmpty()) {
            footers.add(footerInfo);
        } else {
            footers.add(0, footerInfo);
        }
        notifyDataSetChanged();
    }

    public void appendFooter(@NonNull View footer) {
        appendFooter(footer, -1);
    }

    /**
     * Places the header first, using the lowest header type not yet taken.
     */
    public void insertHeader(@NonNull View header) {
        insertHeader(header, nextFreeViewType(headers));
    }

    /**
     * A negative viewType gives the lowest type not used by another footer. Example: with footers
     * of types 0 and 1 present, the new one gets type 2.
     */
    public void appendFooter(@NonNull View footer, int viewType) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        if (indexOfView(footers, footer) >= 0) {
            //already contained
            return;
        }
        ViewState footerInfo = new ViewState();
        footerInfo.view = footer;
        if (viewType >= 0) {
            footerInfo.viewType = viewType;
        } else {
            footerInfo.viewType = nextFreeViewType(footers);
        }
        footers.add(footerInfo);
        notifyDataSetChanged();
    }

    /**
     * Places the footer first with the caller's type, which is not checked against types already
     * in use.
     */
    public void insertFooter(@NonNull View footer, int viewType) {
        if (footer == null) {
            throw new RuntimeException("header is null");
        }
        if (indexOfView(footers, footer) >= 0) {
            //already contained
            return;
        }
        ViewState footerInfo = new ViewState();
        footerInfo.view = footer;
        footerInfo.viewType = viewType;
        if (footers.size() == 0) {
            footers.add(footerInfo);
        } else {
            footers.add(0, footerInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * A negative viewType gives the lowest type not used by another header.
     */
    public void appendHeader(@NonNull View header, int viewType) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        if (indexOfView(headers, header) >= 0) {
            //already contained
            return;
        }
        ViewState headerInfo = new ViewState();
        headerInfo.view = header;
        if (viewType >= 0) {
            headerInfo.viewType = viewType;
        } else {
            headerInfo.viewType = nextFreeViewType(headers);
        }
        headers.add(headerInfo);
        notifyDataSetChanged();
    }

    /**
     * Places the header first with the caller's type, which is not checked against types already
     * in use.
     */
    public void insertHeader(@NonNull View header, int viewType) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        if (indexOfView(headers, header) >= 0) {
            //already contained
            return;
        }
        ViewState headerInfo = new ViewState();
        headerInfo.view = header;
        headerInfo.viewType = viewType;
        if (headers.size() == 0) {
            headers.add(headerInfo);
        } else {
            headers.add(0, headerInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for an index past the end; a negative index still reaches get and throws.
     */
    public View getHeaderView(int index) {
        return headers.size() > index ? headers.get(index).view : null;
    }

    /**
     * Sums measured heights, so headers that have not been measured yet add 0.
     */
    public int getHeaderHeight() {
        int height = 0;
        for (ViewState header : headers) {
            height += header.view.getMeasuredHeight();
        }
        return height;
    }

    public View getFirstFooterView() {
        return getFooterCount() > 0 ? footers.get(0).view : null;
    }

    /**
     * Returns the index of the entry whose view equals the given one, or -1.
     */
    public final int indexOfView(List<ViewState> views, View view) {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).view.equals(view)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts over whenever the candidate is taken, so the result is the lowest non-negative type
     * not in the list. Example: types 1, 0, 3 give 0 taken, then 1 taken, then 2 free, so 2 is
     * returned.
     */
    private static int nextFreeViewType(List<ViewState> views) {
        int type = 0;
        boolean used = true;
        while (used) {
            used = false;
            for (ViewState state : views) {
                if (state.viewType == type) {
                    used = true;
                    type++;
                    break;
                }
            }
        }
        return type;
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int countHeaders() {
        return headers.size();
    }

    @Override
    public int getHeaderCount() {
        return countHeaders();
    }

    /**
     * Override this to provide view types for data items.
     */
    public int getDataItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public boolean isHeaderPosition(int position) {
        int headerCount = countHeaders();
        return headerCount > 0 && position < headerCount;
    }

    @CallSuper
    public boolean isFooterPosition(int position) {
        int headerCount = getFooterCount();
        int itemCount = getItemCount();
        return headerCount > 0 && position > itemCount - 1 - headerCount;
    }

    public boolean isNormalPosition(int position) {
        return !isHeaderPosition(position) && !isFooterPosition(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemHolder != null) {
            holder.itemHolder.onAttached();
        }
        // Header and footer rows are made full-span when attached, based on the position the row
        // is laid out at.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && !isNormalPosition(holder.getLayoutPosition()) && fullSpanEnabled) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.itemHolder != null) {
            holder.itemHolder.onDetached();
        }
    }


    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    public int getItemCount() {
        // Total adapter rows; super.getItemCount is the data count alone, which the methods below
        // use to size the data range.
        return countHeaders() + getFooterCount() + super.getItemCount();
    }

    public void removeFooter(View footer) {
        int index = indexOfView(footers, footer);
        if (index >= 0) {
            footers.remove(index);
            notifyDataSetChanged();
        }
    }

    public void removeHeader(View header) {
        int index = indexOfView(headers, header);
        if (index >= 0) {
            headers.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Example: with 2 headers and 3 data rows, position 1 gives HEADER_VIEW_TYPE_BASE plus the
     * second header's type, position 3 asks getDataItemViewType(1), and position 5 uses the first
     * footer.
     */
    public int getItemViewType(int position) {
        int dataCount = super.getItemCount();
        int headerCount = countHeaders();
        if (position < headerCount) {
            return HEADER_VIEW_TYPE_BASE + headers.get(position).viewType;
        } else if (position >= headerCount && position < headerCount + dataCount) {
            return getDataItemViewType(position - headerCount);
        } else {
            int subPosition = position - headerCount - dataCount;
            return FOOTER_VIEW_TYPE_BASE + footers.get(subPosition).viewType;
        }
    }

    /**
     * Translates adapter positions to data indexes and returns null for header and footer rows,
     * which keeps bindItem and getSelectedItem on the right element.
     */
    public T getItem(int position) {
        int dataCount = super.getItemCount();
        int headerCount = countHeaders();
        if (position < headerCount) {
            return null;
        } else if (position >= headerCount && position < headerCount + dataCount) {
            return super.getItem(position - headerCount);
        } else {
            return null;
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerCount = countHeaders();
        // Header and footer rows get a placeholder holder whose layout id and bind do nothing,
        // because their view already exists.
        ItemViewHolder itemViewHolder = new ItemViewHolder<T>() {
            @Override
            public void setViewType(int viewType) {
            }

            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            public void bindData(T data, PositionInfo posInfo) {
            }
        };
        View contentView = null;
        // Types below FOOTER_VIEW_TYPE_BASE are headers; if several headers share a type, the last
        // one wins.
        if (viewType < FOOTER_VIEW_TYPE_BASE) {
            for (ViewState headInfo : headers) {
                if (headInfo.viewType == viewType - HEADER_VIEW_TYPE_BASE) {
                    contentView = headInfo.view;
                }
            }
            itemViewHolder.setItemView(contentView);
            return new RecyclerViewHolder(itemViewHolder);
        } else if (viewType < FOOTER_VIEW_TYPE_BASE + 1000) {
            for (ViewState footerInfo : footers) {
                if (footerInfo.viewType == viewType - FOOTER_VIEW_TYPE_BASE) {
                    contentView = footerInfo.view;
                }
            }
            itemViewHolder.setItemView(contentView);
            return new RecyclerViewHolder(itemViewHolder);
        } else {
            // Everything else is a data type, inflated by the base adapter.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position, List<Object> payloads) {
        int headerCount = countHeaders();
        int dataCount = super.getItemCount();

        // Binds with payloads reach only data rows; header and footer rows are left untouched.
        if (position >= headerCount && position < headerCount + dataCount) {
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int headerCount = countHeaders();
        int dataCount = super.getItemCount();
        // Here, header and footer rows are only made full-span; data rows go through the base
        // bind.
        if (position < headerCount) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && fullSpanEnabled) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else if (position >= headerCount && position < headerCount + dataCount) {
            super.onBindViewHolder(holder, position);
        } else {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && fullSpanEnabled) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * Pairs a header or footer View with the number used to encode its view type.
     */
    public static class ViewState {
        public View view;
        public int viewType;
    }

    public static class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
