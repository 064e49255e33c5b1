/*
 * Shares to QQ friends and handles QQ login through the inherited Tencent instance and listener.
 * authorize reuses a valid session when there is one and starts a login otherwise. doShare builds
 * the SDK's key/value Bundle from ShareParam and launches the share only while the activity is
 * still alive.
 */
package com.bralefen.lib.share.qq;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.OauthInfo;
import com.bralefen.lib.share.base.OauthParam;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareParam;

public class QQShareAPI extends QQBaseShareAPI {
	
	public QQShareAPI(Activity activity, String appId) {
		super(activity, appId);
	}
	
	@Override
	public void authorize(OauthParam param) {
		// With a valid session there is no login screen, and the current token is reported
		// straight away as code 0. If callback is null, nothing is reported.
		if (!tencent.isSessionValid()) {
			if (!isActivityAlive()) {
				notifyContextInvalid();
				return;
			}
			
			// Falls back to "all" when param is null or has no scope.
			String scope="all";
			if (param!=null&&!TextUtils.isEmpty(param.getScope())) {
				scope=param.getScope();
			}
			
			// The login result comes back through uiListener.onComplete, where parseOauthInfo
			// fills in the token fields.
			tencent.login(activityRef.get(), scope, uiListener);
		}else {
			if (callback!=null) {
				ResultInfo info=new ResultInfo(0);
				info.oauthInfo=currentOauthInfo();
				ShareSdk.notifyResult(callback, info);
			}
		}
	}
	
	/**
	 * Reads the token from the SDK's current session rather than from a login response. The
	 * numeric expiry is turned into a string to fit OauthInfo.
	 */
	public final OauthInfo currentOauthInfo(){
		OauthInfo info=new OauthInfo();
		info.accessToken=tencent.getAccessToken();
		info.expiresIn=String.valueOf(tencent.getExpiresIn());
		info.openId=tencent.getOpenId();
		return info;
	}
	

	@Override
	public void doShare(ShareParam param) {
		final Bundle bundle=new Bundle();
		// Title is always put. Each remaining field is added only when it is non-empty, so empty
		// values leave the key out of the Bundle.
		bundle.putString("title",param.getTitle());
		if(!TextUtils.isEmpty(param.getWebUrl())){
			bundle.putString("targetUrl",param.getWebUrl());
		}
		if (!TextUtils.isEmpty(param.getDescription())) {
			bundle.putString("summary", param.getDescription());
		}
		// req_type is 5 for MSG_TYPE_IMAGE and 1 for every other message type.
		bundle.putInt("req_type",(param.getMessageType()==ShareParam.MSG_TYPE_IMAGE)?5:1);
		
		if (!TextUtils.isEmpty(param.getImageUrl())) {
			bundle.putString("imageUrl", param.getImageUrl());
		}
		
		if (!TextUtils.isEmpty(param.getImageLocalUrl())) {
			bundle.putString("imageLocalUrl", param.getImageLocalUrl());
		}
		
		if (!TextUtils.isEmpty(param.getAppName())) {
			bundle.putString("appName",param.getAppName());
		}
		
		// The activity is checked only after the Bundle is built. If it is gone,
		// notifyContextInvalid runs and no share happens.
		if (isActivityAlive()) {
			tencent.shareToQQ(activityRef.get(), bundle, uiListener);
		}else {
			notifyContextInvalid();
		}
	}
}
