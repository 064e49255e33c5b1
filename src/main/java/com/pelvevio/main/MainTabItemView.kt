package com.pelvevio.main

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.hualian.R

@SuppressLint("CustomViewStyleable")
class MainTabItemView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null, val defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr) {

    // Tab 图标
    private var iconView: ImageView? = null

    // Tab 名称
    private var nameView: TextView? = null

    // 角标数字
    private var redDotView: TextView? = null

    // 角标红点
    private var unreadDotView: View? = null

    init {
        initTabViews()
    }

    override fun getLayoutId(): Int {
        return com.jalmeren.umi.R.layout.main_bottom_tab_item
    }

    override fun initLayoutViews() {}

    private fun initTabViews() {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MainTabItemView, defStyleAttr, 0)
        // The icon falls back to -1 when unset.
        val tabIcon = typedArray.getResourceId(R.styleable.MainTabItemView_mainTabIcon, -1)
        val tabName = typedArray.getString(R.styleable.MainTabItemView_mainTabName)
        typedArray.recycle()
        iconView = findViewById(com.jalmeren.umi.R.id.img_tab_icon)
        iconView?.setImageResource(tabIcon)
        nameView = findViewById(com.jalmeren.umi.R.id.tv_tab_name)
        nameView?.text = tabName
        redDotView = findViewById(com.jalmeren.umi.R.id.tv_reddot_num)
        // Both badges start GONE until a caller sets them.
        redDotView?.visibility = GONE
        unreadDotView = findViewById(com.jalmeren.umi.R.id.v_unread_dot)
        unreadDotView?.visibility = GONE
    }

    // 设置角标数字，num <= 0 为隐藏
    fun setRedDotNum(num: Int) {
        if (num <= 0) {
            // Here a count of zero or less hides the badge as INVISIBLE, not GONE, so it keeps its
            // space. The initial state takes none.
            redDotView?.visibility = INVISIBLE
            return
        } else {
            redDotView?.visibility = VISIBLE
        }
        // Counts above 99 show the capped string. For example, 150 shows main_tab_reddot_num_max,
        // while 99 shows "99".
        if (num <= 99) {
            redDotView?.text = num.toString()
        } else {
            redDotView?.text = StringUtils.getString(com.jalmeren.umi.R.string.main_tab_reddot_num_max)
        }
    }

    // 设置角标红点
    fun setUnreadDotVisible(show: Boolean) {
        unreadDotView?.visibility = if (show) VISIBLE else GONE
    }
}
