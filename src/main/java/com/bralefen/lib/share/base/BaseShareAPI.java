/*
 * Base class for share channels with no-op defaults: isSupport is false and share, authorize,
 * setAppId, onNewIntent and onActivityResult do nothing until a subclass overrides them. It holds
 * the Activity weakly and keeps the callback set by setCallback, which notifyContextInvalid uses
 * to report a dead context through ShareSdk.notifyResult.
 */
package com.bralefen.lib.share.base;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.lib.share.ShareSdk;

import java.lang.ref.WeakReference;

public abstract class BaseShareAPI implements IShareAPI {
	public WeakReference<Activity> activityRef;
	public ShareCallBackListener callback = null;
	public BaseShareAPI(Activity activity, String appId){
		activityRef = new WeakReference<Activity>(activity);
	}
	public BaseShareAPI(){
	}

	@Override
	public boolean isSupport() {
		return false;
	}

	@Override
	public void share(ShareParam param) {
		
	}

	@Override
	public void authorize(OauthParam param) {
		
	}

	@Override
	public void setAppId(String appid) {
		
	}

	@Override
	public void setCallback(ShareCallBackListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * True only for a non-null array with at least one byte.
	 */
	public boolean hasData(byte[] data){
		return data != null && data.length > 0;
	}
	
	/**
	 * False when no Activity was given (the no-argument constructor), when it has been collected,
	 * or when it is finishing.
	 */
	public boolean isActivityAlive(){
		if ( activityRef == null ||  activityRef.get() == null || activityRef.get().isFinishing() ) {
			return false;
		}
		return true;
	}
	
	public void notifyContextInvalid(){
		if ( callback == null ){
			return;
		}
		// The int constructor sets MSG_FAILURE for 100000, since only 0 and -1 get their own
		// message; the next line replaces it with MSG_CONTEXT_INVALID.
		ResultInfo result = new ResultInfo(ResultInfo.CODE_CONTEXT_INVALID);
		result.resultMsg = ResultInfo.MSG_CONTEXT_INVALID;
		ShareSdk.notifyResult(callback,result);
	}
}
