/*
 * Shows the account safety screen, whose one wired row opens the account logoff page in the in-app
 * web page. When BizUtils reports debug enabled, the test logoff URL is used instead of the live
 * one.
 */
package com.pelvevio.my

import android.os.Bundle
import android.view.View

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.views.TopBarView

class AccountSafeActivity : BizBaseActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // A null view or id returns early, and any other id falls into the empty branch.
        when (v?.id?: return) {
            R.id.item_account_logoff -> {
                val url = if (BizUtils.isDebugEnabled()) StringUtils.getString(R.string.h5_logoff_test_url) else StringUtils.getString(R.string.h5_logoff_url)
                JumpUtils.H5Inner.newInstance(url).jump()
            }
            else -> {
                // Do nothing
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_safe)
        findViewById<TopBarView>(R.id.top_bar)?.setTitle(StringUtils.getString(R.string.setting_account_safe))
        // Only the logoff row gets this listener, so it is the only id onClick acts on.
        findViewById<View>(R.id.item_account_logoff)?.setOnClickListener(this)
    }
}
