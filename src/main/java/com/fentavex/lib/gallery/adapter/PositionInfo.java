/*
 * Value object that the base adapter fills on each bind to tell an item holder where its row sits:
 * adapter position, whether it is the first or last data row, selection, data count, span size,
 * tag and enabled flag. bindItem builds a new instance for every bind, so one row's info is never
 * shared with another.
 */
package com.fentavex.lib.gallery.adapter;

public class PositionInfo {
    /**
     * Adapter position, headers included.
     */
    public int position;
    public boolean first;
    public boolean last;
    public boolean selected;
    /**
     * Data rows only, without headers or footers.
     */
    public int itemCount;
    public int spanSize;
    public String tag = "";
    public boolean enabled;

    public PositionInfo() {

    }

    public PositionInfo(int position, boolean isFirst, boolean isLast) {
        setPosition(position);
        setFirst(isFirst);
        setLast(isLast);
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
