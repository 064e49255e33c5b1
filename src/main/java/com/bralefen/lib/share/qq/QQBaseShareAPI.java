/*
 * Wraps one Tencent SDK instance, created from the app id and activity, for the QQ share and login
 * subclasses. A single shared listener turns SDK callbacks into ResultInfo codes passed to
 * ShareSdk.notifyResult: -1 for cancel, 0 for success and -2 for error. share simply forwards to
 * the subclass's doShare. The host activity must forward onActivityResult here, or SDK results
 * never reach the listener.
 */
package com.bralefen.lib.share.qq;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.BaseShareAPI;
import com.bralefen.lib.share.base.OauthInfo;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareParam;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class QQBaseShareAPI extends BaseShareAPI {
	public Tencent tencent;
	/**
	 * Shared by login and by both share calls. Each callback posts nothing once activityRef is
	 * null.
	 */
	public IUiListener uiListener=new IUiListener() {
		@Override
		public void onCancel() {
			if (activityRef!=null) {
				ShareSdk.notifyResult(callback, new ResultInfo(-1));
			}
		}

		@Override
		public void onComplete(Object response) {
			if (activityRef!=null) {
				ResultInfo info=new ResultInfo(0);
				// Only a JSON response gets parsed into oauth fields. Any other completion object
				// is reported as code 0 with no oauthInfo.
				if (response instanceof JSONObject) {
					info.oauthInfo=parseOauthInfo((JSONObject) response);
					if(info.oauthInfo==null){
						ShareSdk.notifyResult(callback, new ResultInfo(-2,"返回为空"));
						return;
					}
				}
				ShareSdk.notifyResult(callback, info);
			}
		}
		
		@Override
		public void onError(UiError e) {
			if (activityRef!=null) {
				ShareSdk.notifyResult(callback, new ResultInfo(-2,e.errorMessage));
			}
		}
	};
	
	/**
	 * optString turns a missing key into an empty string. Because of that, a non-null json still
	 * yields an OauthInfo even when it has no token.
	 */
	public static OauthInfo parseOauthInfo(JSONObject json){
		if (json==null) {
			return null;
		}
		OauthInfo info=new OauthInfo();
		info.accessToken=json.optString("access_token");
		info.expiresIn=json.optString("expires_in");
		info.openId=json.optString("openid");
		return info;
	}
	
	public QQBaseShareAPI(Activity activity, String appId) {
		super(activity, appId);
		tencent=Tencent.createInstance(appId, activity);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (tencent!=null) {
			// Hands the result to the SDK's static handler together with uiListener, so the
			// matching onCancel, onComplete or onError fires.
			Tencent.onActivityResultData(requestCode, resultCode, intent, uiListener);
		}
	}
	
	
	@Override
	public void share(ShareParam param) {
		doShare(param);
	}
	
	@Override
	public boolean isSupport() {
		return true;
	}
	
	public abstract void doShare(ShareParam param);
}
