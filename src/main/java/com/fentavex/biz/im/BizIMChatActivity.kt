/*
 * Hosts a one-to-one chat screen: launch packs the conversation type and the peer's id, name and
 * avatar into intent extras, and onCreate reads them back under the same keys to build a
 * BizIMChatFragment in the container. Media-picker results that reach the activity are passed on
 * to that fragment, and the fragment's close event finishes the activity.
 */
package com.fentavex.biz.im

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.IntentUtils

class BizIMChatActivity : BizBaseActivity() {
    private var fragment: BizIMChatFragment? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results come back to the activity, so they are handed to the fragment, which
        // turns them into image messages.
        fragment?.sendSelectedMedia(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent ?: run {
            finish()
            return
        }
        setStatusBarColor(R.color.im_chat_status_bar)
        setContentView(R.layout.biz_im_activity_chat)
        // A missing extra gives conversation type 1, the same default the fragment uses.
        val type = intent.getLongExtra("conversationType", 1)
        val userId = intent.getStringExtra("userId")
        val userName = intent.getStringExtra("userName")
        val avatarUrl = intent.getStringExtra("avatar")

        fragment = BizIMChatFragment.create(type, userId, userName, avatarUrl).apply {
            listener = object : BizIMChatFragment.SimpleListener() {
                override fun onClose() {
                    finish()
                }
            }
        }
        fragment?.let { f ->
            supportFragmentManager.beginTransaction().replace(R.id.container, f).commitAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        fun launch(
            activity: Activity, conversationType: Long,
            userId: String?, userName: String?, avator: String?
        ) {
            val intent = Intent(activity, BizIMChatActivity::class.java)
            intent.putExtra("conversationType", conversationType)
            intent.putExtra("userId", userId)
            intent.putExtra("userName", userName)
            intent.putExtra("avatar", avator)
            IntentUtils.startActivitySafely(activity, intent)
        }
    }
}
