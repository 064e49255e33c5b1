/*
 * A bottom tab bar of four items whose clicks go to a MainTabCallback, one method per tab. The
 * selected look changes only through setTab and never on click. The callback's owner must
 * therefore call setTab once it decides to switch.
 */
package com.pelvevio.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.applog.tracker.Tracker
import com.fentavex.hualian.databinding.MainBottomTabBinding

/**
 * 首页底部导航：四个 Tab 依次为 发现(0)、派对(1)、消息(2)、我的(3)
 */
class MainTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    interface MainTabCallback {
        fun onFindTabClicked()
        fun onPartyTabClicked()
        fun onMessageTabClicked()
        fun onMyTabClicked()
    }

    private val binding: MainBottomTabBinding = MainBottomTabBinding.inflate(LayoutInflater.from(context), this, true)
    private var callback: MainTabCallback? = null
    /**
     * The order matters. Each item's index is the type that setTab compares against: 0 for
     * tabItem1 up to 3 for tabItem4.
     */
    private val tabs = arrayOf(binding.tabItem1, binding.tabItem2, binding.tabItem3, binding.tabItem4)

    init {
        tabs.forEach { it.setOnClickListener(this) }
    }

    fun setMainTabCallback(callback: MainTabCallback?) {
        this.callback = callback
    }

    /**
     * 选中态只做展示，点击是否切换由回调方决定（青少年模式下发现、消息不可切换）
     */
    fun setTab(type: Int) {
        for (i in tabs.indices) {
            // A type from 0 to 3 selects exactly one item. Any other value clears all four.
            tabs[i].isSelected = i == type
        }
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // When no callback is set, a click is only tracked.
        when (v) {
            binding.tabItem1 -> callback?.onFindTabClicked()
            binding.tabItem2 -> callback?.onPartyTabClicked()
            binding.tabItem3 -> callback?.onMessageTabClicked()
            binding.tabItem4 -> callback?.onMyTabClicked()
        }
    }
}
