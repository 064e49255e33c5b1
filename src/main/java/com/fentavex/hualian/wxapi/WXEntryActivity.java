/*
 * Adds nothing of its own; all callback handling comes from WXBaseActivity.
 */
package com.fentavex.hualian.wxapi;

import android.os.Bundle;

import com.bralefen.lib.share.weixin.WXBaseActivity;

/**
 * 微信事件回调
 */
public class WXEntryActivity extends WXBaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
