/*
 * Backs the swipe card stack. It holds an in-memory list of match entries, binds each one to a
 * SwipeStackItemView, and sends play-button taps, with the card and its play URL, to one
 * OnShengjianClickListener. New pages are appended with addItems, which refreshes the attached
 * view, and positions double as item ids.
 */
package com.pelvevio.shengjian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bytedance.applog.tracker.Tracker;
import com.pelvevio.shengjian.bean.AudioMatchInfo;
import com.pelvevio.shengjian.view.SwipeStackItemView;

import java.util.ArrayList;
import java.util.List;

public class ShengjianStackAdapter extends BaseAdapter {

    public interface OnShengjianClickListener {
        void onPlayClick(SwipeStackItemView item, String url);
    }

    public Context context;
    public List<AudioMatchInfo.MatchListBean> items;
    public OnShengjianClickListener listener;

    public ShengjianStackAdapter(Context context, OnShengjianClickListener listener) {
        this.items = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    public void addItems(List<AudioMatchInfo.MatchListBean> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the attached view sees the change
     * only on a later notification, such as the next addItems.
     */
    public void clear() {
        this.items.clear();
    }

    public List<AudioMatchInfo.MatchListBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public AudioMatchInfo.MatchListBean getItem(int position) {
        // Returns null for a position at or past the end, for example position 3 with 3 items;
        // getView then skips binding.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Recycled views are reused as they are, and the cast below assumes every view passed
            // back here was created by this method.
            convertView = new SwipeStackItemView(context);
        }

        convertView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        AudioMatchInfo.MatchListBean articleItem = getItem(position);
        if(articleItem != null) {

            SwipeStackItemView itemView = (SwipeStackItemView) convertView;
            itemView.setData(articleItem);
            // The click listener is replaced on every bind, so a recycled card reports the entry
            // it shows now, not the one it first showed.
            itemView.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if(listener != null)
                        listener.onPlayClick(itemView, itemView.getPlayUrl());
                }
            });
        }

        return convertView;
    }
}
