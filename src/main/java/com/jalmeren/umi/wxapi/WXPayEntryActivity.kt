/*
 * Activity extending WXBaseActivity whose onCreate only defers to the base class.
 */
package com.jalmeren.umi.wxapi

import android.os.Bundle

import com.bralefen.lib.share.weixin.WXBaseActivity

class WXPayEntryActivity : WXBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
