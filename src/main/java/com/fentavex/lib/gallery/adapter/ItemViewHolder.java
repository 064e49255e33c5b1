/*
 * Per-row holder driven by the base adapter: it keeps the item from the latest bind and the tag
 * given at creation, and offers empty hooks for creation, attach and detach. Binds with a payload
 * fall through to bindData unless a subclass overrides bindWithPayload. Subclasses supply the
 * layout id and the binding code.
 */
package com.fentavex.lib.gallery.adapter;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public abstract class ItemViewHolder<T> extends ViewHolder {

    public T data;
    public Object tag;

    public void onCreated() {

    }

    @Nullable
    public Object getTag() {
        return tag;
    }

    @Nullable
    public <P> P getTagAs(Class<P> cls) {
        if (tag != null) {
            return cls.cast(tag);
        }
        return null;
    }

    public T getData() {
        return data;
    }

    /**
     * Needs the item view to be set, which onCreateViewHolder does before onCreated runs.
     */
    public final <T extends View> T findViewById2(@IdRes int id) {
        return getItemView().findViewById(id);
    }

    public void onAttached() {

    }

    public void onDetached() {

    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setData(T data) {
        this.data = data;
    }

    public abstract int getLayoutId();

    /**
     * The default ignores payload and does a full bind; override it to apply partial updates.
     */
    public void bindWithPayload(T data, PositionInfo posInfo, Object payload) {
        bindData(data, posInfo);
    }

    public abstract void bindData(T data, PositionInfo posInfo);
}
