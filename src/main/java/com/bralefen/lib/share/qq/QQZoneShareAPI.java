/*
 * Shares to Qzone with the same Tencent instance and listener. The Bundle differs from the QQ one
 * in two ways: images go in as a list and req_type is fixed at 1. The share is launched only while
 * the activity is alive.
 */
package com.bralefen.lib.share.qq;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralefen.lib.share.base.OauthParam;
import com.bralefen.lib.share.base.ShareParam;

import java.util.ArrayList;

public class QQZoneShareAPI extends QQBaseShareAPI{

	public QQZoneShareAPI(Activity activity, String appId) {
		super(activity, appId);
	}

	@Override
	public void authorize(OauthParam param) {
		
	}

	@Override
	public void doShare(ShareParam param) {
		final Bundle bundle=new Bundle();
		bundle.putString("title", param.getTitle());
		if(!TextUtils.isEmpty(param.getWebUrl())){
			bundle.putString("targetUrl", param.getWebUrl());
		}
		if (!TextUtils.isEmpty(param.getDescription())) {
			bundle.putString("summary", param.getDescription());
		}
		
		// Images are checked only for null, not emptiness, so an empty string still goes into the
		// list. The remote URL is placed before the local path.
		final ArrayList<String> imgList=new ArrayList<String>();
		if (param.getImageUrl()!=null) {
			imgList.add(param.getImageUrl());
		}
		if (param.getImageLocalUrl()!=null) {
			imgList.add(param.getImageLocalUrl());
		}
		bundle.putStringArrayList("imageUrl", imgList);
		// Always 1 here, whatever the message type.
		bundle.putInt("req_type", 1);
		
		if (!TextUtils.isEmpty(param.getAppName())) {
			bundle.putString("appName", param.getAppName());
		}
		if (isActivityAlive()) {
			tencent.shareToQzone(activityRef.get(), bundle, uiListener);
		}else {
			notifyContextInvalid();
		}
	}
}
