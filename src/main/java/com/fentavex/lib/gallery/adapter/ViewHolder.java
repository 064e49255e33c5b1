/*
 * Holds a row's root view and offers visibility helpers and checks on the view's context; it is
 * not RecyclerView's holder, and ItemViewHolder extends it. The view is supplied later through
 * setItemView, so the visibility and context checks allow for it being null.
 */
package com.fentavex.lib.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class ViewHolder {

    public View itemView;

    /**
     * Changes visibility only when it differs from the current state.
     */
    public void hide() {
        if (itemView != null) {
            if (itemView.getVisibility() != View.GONE) {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    public void show() {
        if (itemView != null) {
            if (itemView.getVisibility() != View.VISIBLE) {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onRecycled() {

    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Throws NullPointerException if called before setItemView.
     */
    public Context getContext() {
        return itemView.getContext();
    }

    public View getItemView() {
        return itemView;
    }

    public boolean isVisible() {
        return itemView != null && itemView.getVisibility() == View.VISIBLE;
    }

    /**
     * False when there is no view, the context is not an Activity, or the Activity is finishing; a
     * view inflated with a wrapped context therefore counts as not alive.
     */
    public boolean isContextAlive() {
        return itemView != null
                && getContext() != null
                && getContext() instanceof Activity
                && !((Activity) getContext()).isFinishing();
    }

    /**
     * Same test as isContextAlive, reading the view's context directly.
     */
    public boolean isViewContextAlive() {
        return itemView != null
                && itemView.getContext() instanceof Activity
                && !((Activity) itemView.getContext()).isFinishing();
    }

    /**
     * The base adapter calls this after onCreated with the row's view type.
     */
    public abstract void setViewType(int viewType);
}
