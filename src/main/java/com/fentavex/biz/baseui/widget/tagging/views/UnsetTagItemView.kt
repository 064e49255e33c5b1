/*
 * Shows one tag label and keeps its selection in step with the bound Tag. setValue binds a Tag,
 * styles the label by whether it is the add entry, and installs a click handler. Clicking the add
 * entry tells the listener to clear selections; clicking any other entry toggles the label and
 * reports the tag and its position.
 */
package com.fentavex.biz.baseui.widget.tagging.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.R
import com.fentavex.biz.baseui.widget.tagging.bean.Tag

/**
 * 可选标签项；“添加”标签点击时通知监听器，其他标签切换选中状态
 */
class UnsetTagItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : CustomConstraint(context, attrs, defStyleAttr) {
    private var itemSelectedListener: UnsetTagContainerLayout.OnItemSelectedListener? = null

    @JvmField
    var labelView: TextView? = null
    private var tag: Tag? = null
    /**
     * Shadows View.getTag with the bound Tag, not the view's own tag object.
     */
    override fun getTag(): Tag? {
        return tag
    }

    override fun initLayoutViews() {
        // Until this runs labelView is null, and the ?. calls in setValue and setSelected skip the
        // label.
        labelView = findViewById(R.id.ic)
    }

    override fun getLayoutId(): Int {
        return (R.layout.unset_tag_item_view
                )
    }

    /**
     * Selection is read from the label, not from this view.
     */
    override fun isSelected(): Boolean {
        return labelView?.isSelected == true
    }

    override fun setSelected(selected: Boolean) {
        tag?.selected = selected
        labelView?.isSelected = selected
    }

    fun setOnSelectedListener(listener: UnsetTagContainerLayout.OnItemSelectedListener?) {
        this.itemSelectedListener = listener
    }

    fun setOnItemSelectedListener(listener: UnsetTagContainerLayout.OnItemSelectedListener?) {
        this.itemSelectedListener = listener
    }

    fun getOnItemSelectedListener(): UnsetTagContainerLayout.OnItemSelectedListener? {
        return itemSelectedListener
    }

    fun setValue(item: Tag?) {
        this.tag = item
        labelView?.text = item?.label
        if (tag?.add == true) {
            labelView?.setBackgroundResource(R.drawable.z5)
            labelView?.setTextColor(0xFF999999.toInt())
        } else {
            labelView?.setBackgroundResource(R.drawable.y5)
        }
        // The handler reads the tag field at click time, so a later setValue changes what it
        // reports.
        labelView?.setOnClickListener { v ->
            if (tag?.add == true) {
                itemSelectedListener?.onSelectionCleared()
            } else {
                v.isSelected = !v.isSelected
                tag?.selected = v.isSelected
                // With no tag bound, the position reported is 0.
                itemSelectedListener?.onItemSelected(tag, tag?.position ?: 0)
            }
        }
    }
}
