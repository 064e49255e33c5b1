/*
 * Shows a read-only screen for a room that is not live. onCreate takes a RoomOfflineInfo from the
 * launching intent's "data" extra and closes at once if it is absent. It then inflates the layout
 * and binds the cover, background and title views. It wires the top bar's back button to log the
 * click and finish, and finally calls updateViews to fill the views from the stored info.
 */
package com.pelvevio.room

import android.os.Bundle
import android.widget.TextView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.baseui.views.TopBarView
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.room.data.RoomOfflineInfo

/**
 * 开播前（未开播）页面。
 *
 * 功能说明：
 * 1. 展示未开播状态下的房间信息
 */
class RoomOfflineActivity : BizBaseActivity() {

    private var backgroundView: SimpleDraweeView? = null
    private var coverView: SimpleDraweeView? = null
    private var titleView: TextView? = null

    // 房间数据信息
    private var info: RoomOfflineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both early exits happen before setContentView, so the activity closes without ever
        // showing a layout.
        val intent = intent ?: run {
            finish()
            return
        }

        info = intent.getParcelableExtra("data")
        if (info == null) {
            finish()
            return
        }

        setContentView(R.layout.activity_room_offline)

        // 初始化视图
        backgroundView = findViewById(R.id.iv_bg)
        coverView = findViewById(R.id.iv_cover)
        titleView = findViewById(R.id.tv_title)

        // 设置标题栏返回键
        val topBarView = findViewById<TopBarView?>(R.id.top_bar)
        topBarView?.setBackClickListener {
            Tracker.onClick(it)
            finish()
        }

        updateViews()
    }



    /**
     * Each image is loaded only when its URL is non-null; otherwise the view keeps whatever the
     * layout gives it.
     */
    private fun updateViews() {
        val roomInfo = info ?: return

        // 封面图
        roomInfo.cover?.let {
            ImageLoader.load(coverView, it)
        }

        // 背景图
        roomInfo.background_img?.let {
            ImageLoader.load(backgroundView, it)
        }

        // 标题
        titleView?.text = roomInfo.prname
    }

    companion object {
        private const val TAG = "RoomOfflineActivity"
    }
}
