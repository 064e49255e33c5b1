/*
 * Hosts the dynamic list: the screen wires a back button, a title and a publish button, then
 * places a DynamicFragment into its container. Publishing runs as an activity started for a
 * result. On RESULT_OK the screen posts a DynamicRefreshEvent on the default event bus, which the
 * fragment receives in order to reload. The publish button is shown only while the user has feed
 * permission, checked on each resume.
 */
package com.pelvevio.dynamic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.event.DynamicRefreshEvent
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.user.BizUser
import com.fentavex.lib.analyze.EventAgentWrapper
import com.pelvevio.manager.EventBusManager

/**
 * 动态列表页面。
 */
class DynamicActivity : BizBaseActivity(), View.OnClickListener {

    private var backView: ImageView? = null
    private var titleView: TextView? = null
    private var publishView: ImageView? = null

    companion object {
        const val TAG = "DynamicActivity"
        const val REQUEST_CODE_PUBLISH = 101

        fun start(context: Context?) {
            // A null context falls back to BizUtils.getContext(), so callers without an activity
            // can still open the screen.
            val ctx: Context = context ?: BizUtils.getContext()
            IntentUtils.startActivitySafely(ctx, Intent(ctx, DynamicActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic)

        backView = findViewById(R.id.img_topbar_back)
        backView?.setOnClickListener(this)
        titleView = findViewById(R.id.tv_topbar_title)
        setTitle(StringUtils.getString(R.string.dynamic_title))
        publishView = findViewById(R.id.img_publish_dynamic)
        publishView?.setOnClickListener(this)

        val fragment = DynamicFragment.create()
        // commitAllowingStateLoss lets the transaction go through even if the activity state was
        // already saved.
        supportFragmentManager.beginTransaction()
            .replace(com.pelvevio.push.R.id.G1, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Re-evaluated on every resume so that a permission change made elsewhere shows or hides the
     * publish button when the user returns.
     */
    override fun onResume() {
        super.onResume()
        updatePublishVisibility()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed publishes return early, so the list refreshes only after a
        // successful post.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_PUBLISH -> {
                EventBusManager.getInstance().getDefaultBus().post(DynamicRefreshEvent())
            }
        }
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // A null view returns here before dispatch, after click tracking has already run for it.
        when (v?.id ?: return) {
            R.id.img_topbar_back -> finish()
            R.id.img_publish_dynamic -> {
                EventAgentWrapper.trackEventWithData(this, "click_post_create")
                PublishDynamicActivity.startForResult(this, REQUEST_CODE_PUBLISH)
            }
        }
    }

    private fun updatePublishVisibility() {
        val hasFeedPermission = BizUser.getInstance().hasFeedPermission()
        publishView?.visibility = if (hasFeedPermission) View.VISIBLE else View.GONE
    }

    private fun setTitle(title: String?) {
        titleView?.text = title
    }
}
