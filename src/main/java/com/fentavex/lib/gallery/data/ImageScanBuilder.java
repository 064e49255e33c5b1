/*
 * Holds the options for browsing a list of media items, set through chained setters that each
 * return the same builder; the static instance field can hold one builder shared by every caller.
 */
package com.fentavex.lib.gallery.data;

import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageScanBuilder implements Serializable {
    /**
     * Shared by all callers; nothing in this class sets or clears it.
     */
    public static ImageScanBuilder instance;

    public boolean showTimeline = true;
    public boolean showVideo = true;
    public boolean showGif = true;
    /**
     * 浏览的模式
     */
    public int mode;

    /**
     * 是否显示选择按钮
     */
    public boolean showSelect = true;

    public boolean singleSelect;

    public List<LocalMediaData> items;

    /**
     * Stays null unless setRects is called.
     */
    public List<Rect> rects;

    /**
     * Wraps the single item in a new mutable list.
     */
    public ImageScanBuilder(LocalMediaData item){
        items = new ArrayList<>();
        items.add(item);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through here.
     */
    public ImageScanBuilder(List<LocalMediaData> items){
        this.items = items;

    }


    public ImageScanBuilder setRects(List<Rect> rects){
        this.rects = rects;
        return this;
    }

    public ImageScanBuilder setShowTimeline(boolean showTimeline) {
        this.showTimeline = showTimeline;
        return this;
    }

    public ImageScanBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ImageScanBuilder setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImageScanBuilder setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public ImageScanBuilder setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
        return this;
    }

    public ImageScanBuilder setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        return this;
    }
}
