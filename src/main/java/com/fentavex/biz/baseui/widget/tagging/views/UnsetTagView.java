/*
 * Flow-layout view that owns the tag list and builds one UnsetTagItemView per tag whenever the
 * list changes. addTag, setTags and removeTag go through refresh. refresh re-renders every child
 * from tags, resets each tag's position to its index and caches the indices of selected tags, then
 * performs a click on each cached item's label view. The listener from setOnSelectedListener is
 * handed to item views as they are rendered, so it must be set before tags arrive.
 */
package com.fentavex.biz.baseui.widget.tagging.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.biz.baseui.widget.tagging.bean.Tag;

import java.util.ArrayList;
import java.util.List;

public class UnsetTagView extends LabelLayout {

    /**
     * setTags keeps the caller's list itself, so addTag, removeTag and clearTags change the
     * caller's list as well.
     */
    public List<Tag> tags = new ArrayList<>();
    /**
     * Child indices of the tags that were selected at the last render.
     */
    public List<Integer> selectedCaches = new ArrayList<>();
    public MarginLayoutParams tagLayoutParams;
    public UnsetTagContainerLayout.OnItemSelectedListener listener;

    public UnsetTagView(Context context) {
        super(context);
    }

    public UnsetTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnsetTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTag(Tag tag) {
        if (tag == null) {
            return;
        }
        // Inserts before the last element so the last tag stays last. On an empty list the tag
        // is added at index 0.
        tags.add(Math.max(tags.size() - 1, 0), tag);
        refresh();
    }

    public void setTags(List<Tag> data) {
        if (data == null) {
            return;
        }
        tags = data;
        refresh();
    }

    /**
     * Runs right after renderTags, so the cached indices match the freshly added children; an
     * index with no child is skipped.
     */
    public final void clickSelectedItems() {
        if (!selectedCaches.isEmpty()) {
            for (Integer id : selectedCaches) {
                UnsetTagItemView childAt = (UnsetTagItemView) getChildAt(id);
                if (childAt != null) {
                    childAt.labelView.performClick();
                }
            }
        }
    }

    /**
     * 渲染标签的功能
     */
    public void renderTags() {
        // Both spacings are 0 dp, so tags get no horizontal or top margin.
        int hs = DisplayUtils.dpToPx(getContext(), 0);
        int vs = DisplayUtils.dpToPx(getContext(), 0);
        if (tagLayoutParams == null) {
            // This single params object is shared by every child added below, so changing its
            // margins changes them for all of them.
            tagLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        tagLayoutParams.setMargins(hs, vs, hs, 0);
        // All children are discarded and recreated, so state held only in an old item view is lost
        // on every refresh.
        this.removeAllViews();
        selectedCaches.clear();
        for (int i = 0; i < tags.size(); i++) {
            Tag item = tags.get(i);
            // position is rewritten to the child index, the same index that updateSelection and
            // selectedTagMap use.
            item.position = i;
            if (item.selected) {
                selectedCaches.add(i);
            }
            //-------------绘制标签子孩子-----
            UnsetTagItemView view = new UnsetTagItemView(getContext());
            view.setValue(item);
            view.setOnSelectedListener(listener);
            addView(view, tagLayoutParams);
        }
    }

    public final void refresh() {
        renderTags();
        clickSelectedItems();
    }

    public void removeTag(int position) {
        // An index at or past the end of the list changes nothing.
        if (position < tags.size()) {
            tags.remove(position);
            refresh();
        }
    }

    /**
     * Unlike the other mutators this skips refresh, so no clicks are replayed.
     */
    public void clearTags() {
        tags.clear();
        this.removeAllViews();
        selectedCaches.clear();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Tag> getList() {
        return tags;
    }

    public void setOnSelectedListener(UnsetTagContainerLayout.OnItemSelectedListener listen) {
        listener = listen;
    }
}
