/*
 * Compound view that inflates a title, a count text and an UnsetTagView, and tracks which tags the
 * user has selected. The tag view reports selection changes through the listener field, which
 * calls updateSelection. That method keeps selectedTagMap keyed by child index and, in
 * multi-select mode, rewrites the item's label and the count text. getSelectedTags rebuilds
 * selectedTags and selectedEditTags from the map, so getSelectedEditTags is current only as of the
 * last getSelectedTags call.
 */
package com.fentavex.biz.baseui.widget.tagging.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.baseui.R;
import com.fentavex.biz.baseui.widget.tagging.bean.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UnsetTagContainerLayout extends LinearLayout {
    public Context context;
    public TextView title;
    public TextView countText;
    public UnsetTagView tagView;

    public ArrayList<Tag> selectedTags = new ArrayList<>();
    public ArrayList<Tag> selectedEditTags = new ArrayList<>();
    /**
     * Keyed by child index in tagView rather than by tag, so the same tag at a new index becomes a
     * new entry.
     */
    public HashMap<Integer, Tag> selectedTagMap = new HashMap<>();
    public int maxSelectedCount = Tag.MaxSelectCount.DOUBLE;
    public boolean singleSelect = false;
    public int maxEditLength = Tag.MaxEditLength.DEFAULT;  //默认字数上限
    public int minEditLength = 0;  //默认字数下限

    /**
     * onSelectionCleared does nothing here; only onItemSelected changes state.
     */
    public OnItemSelectedListener listener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(Tag tag, int position) {
            updateSelection(tag, position);
        }

        @Override
        public void onSelectionCleared() {
        }
    };

    public interface OnItemSelectedListener {

        void onItemSelected(Tag tag, int position);

        void onSelectionCleared();
    }

    public UnsetTagContainerLayout(Context context) {
        super(context);
        init(context);
    }

    public UnsetTagContainerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UnsetTagContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this first. title, countText and tagView stay null until the
     * inflated layout is searched. The listener has to be on tagView before any tags are rendered,
     * because each item view receives it at render time.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.unset_tag_container_layout, this);
        title = findViewById(R.id.Ya);
        countText = findViewById(R.id.Xa);
        tagView = findViewById(R.id.vc);
        tagView.setOnSelectedListener(listener);
    }

    public void setEditLengthLimits(int length, int mi) {
        maxEditLength = length;
        minEditLength = mi;
    }

    /**
     * In single-select mode the map is emptied and every other child is marked unselected. The tag
     * at position goes back in only if it is selected, so at most one entry remains, and neither
     * the label nor the count text is touched. A position outside the child range changes nothing
     * in the map.
     */
    public final void updateSelection(Tag tag, int position) {
        if (tagView != null) {
            int childCount = tagView.getChildCount();
            if (singleSelect) {
                selectedTagMap.clear();
                for (int i = 0; i < childCount; i++) {
                    View view = tagView.getChildAt(i);
                    if (position != i) {
                        view.setSelected(false);
                    } else {
                        if (tag.selected) {
                            selectedTagMap.put(i, tag);
                        }
                    }
                }
            } else {
                // Multi-select updates only the child at position. Its label is rebuilt from
                // getLabel, the tag is added or removed by its selected flag, and the count text
                // is formatted with the new size and maxSelectedCount. Example: with a limit of 2
                // and entries at 0 and 3, deselecting 3 leaves one entry, so the text is formatted
                // with 1 and 2.
                int selectedCount = selectedTagMap.keySet().size();
                for (int i = 0; i < childCount; i++) {
                    if (position == i) {
                        // The cast holds because renderTags adds only UnsetTagItemView children.
                        UnsetTagItemView tagItemView = (UnsetTagItemView) tagView.getChildAt(i);
                        tagItemView.labelView.setText(tag.getLabel());
                        if (tag.selected) {
                            selectedTagMap.put(i, tag);
                        } else {
                            selectedTagMap.remove(i);
                        }
                    }
                }
                selectedCount = selectedTagMap.keySet().size();
                countText.setText(StringUtils.getString(R.string.C4, selectedCount, maxSelectedCount));
            }
        }
    }

    public void addTag(Tag tag) {
        tagView.addTag(tag);
    }

    public void setTags(List<Tag> tags) {
        // Cleared first because indices from the old list would point at unrelated tags in the new
        // one.
        selectedTagMap.clear();
        tagView.setTags(tags);
    }

    /**
     * Refills both lists in place and returns the same selectedTags instance on every call, so a
     * caller holding an earlier result sees it change. Order follows HashMap iteration and is not
     * guaranteed to follow tag position.
     */
    public ArrayList<Tag> getSelectedTags() {
        selectedTags.clear();
        selectedEditTags.clear();
        Iterator<Map.Entry<Integer, Tag>> iterator = selectedTagMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Tag> entry = iterator.next();
            Integer key = entry.getKey();
            Tag value = entry.getValue();
            // tagView.removeTag and addTag move tags to other indices (its refresh puts the selected
            // ones in again at their new index), so an index that no longer holds its tag is dropped.
            View child = tagView.getChildAt(key);
            if (child == null || ((UnsetTagItemView) child).getTag() != value) {
                // Removing through the iterator is what lets entries be dropped during iteration
                // without a ConcurrentModificationException.
                iterator.remove();
                continue;
            }
            selectedTags.add(value);
            // Editable tags end up in both lists.
            if (value.edit) {
                selectedEditTags.add(value);
            }
        }
        return selectedTags;
    }

    public ArrayList<Tag> getSelectedEditTags() {
        return selectedEditTags;
    }

    /**
     * Resets the count text to zero selected against the new limit but leaves selectedTagMap as it
     * is. A limit of 1 turns singleSelect on, and a later, larger limit leaves it on.
     */
    public void setMaxSelectedTagCount(int maxTagCount) {
        maxSelectedCount = maxTagCount;
        countText.setText(StringUtils.getString(R.string.C4, 0, maxSelectedCount));
        if (maxSelectedCount == 1) {
            this.singleSelect = true;
        }
    }
}
