/*
 * Contract each share channel implements: support check, share, authorize, app id, result callback
 * and relaying Activity intents and results.
 */
package com.bralefen.lib.share.base;

import android.content.Intent;

public interface IShareAPI {
	/**
	 * 检查当前渠道是否支持分享	
	 */
	boolean isSupport();
	/**
	 * 分享
	 */
	public void share(ShareParam param);
	/**
	 * 认证
	 */
	public void authorize(OauthParam param);
	
	public void setAppId(String appid);
	
	public void setCallback(ShareCallBackListener callback);
	
	void onNewIntent(Intent intent);
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
