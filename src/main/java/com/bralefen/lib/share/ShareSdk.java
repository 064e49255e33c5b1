/*
 * Central entry point for sharing. setConfig stores the ShareConfig whose app ids createApi reads
 * to build the channel object for a ShareType. notifyResult delivers a ResultInfo to a callback on
 * the main thread: directly if already there, otherwise posted through a Handler bound to the main
 * Looper.
 */
package com.bralefen.lib.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bralefen.lib.share.base.BaseShareAPI;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareCallBackListener;
import com.bralefen.lib.share.qq.QQShareAPI;
import com.bralefen.lib.share.qq.QQZoneShareAPI;
import com.bralefen.lib.share.sms.SmsShareAPI;
import com.bralefen.lib.share.utils.ShareUtil;
import com.bralefen.lib.share.weixin.WXShareSessionAPI;
import com.bralefen.lib.share.weixin.WXShareTimeLineAPI;

public class ShareSdk {
	/**
	 * Bound to the main Looper at class load, so Runnables posted here always run on the main
	 * thread.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	public static ShareConfig config;
	public static  enum ShareType {
		QQ,
		QQZone,
		WXSession,
		WXTimeLine,
		Sms
	}
	
	public static void notifyResult(final  ShareCallBackListener callback, final ResultInfo result){
		// A null callback means the result is simply dropped.
		if ( callback == null ){
			return;
		}
		if ( ShareUtil.isMainThread() ){
			callback.onResult(result);
		}else{
			mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					callback.onResult(result);
				}
			});
		}
	}
	/**
	 * Every case except Sms reads config, so setConfig must be called before createApi for those
	 * types.
	 */
	public static BaseShareAPI createApi(ShareType type, Activity activity){
		BaseShareAPI api = null;
		switch ( type ){
			case QQ:
				api = new QQShareAPI(activity, config.qqAppId);
				break;
			case QQZone:
				api = new QQZoneShareAPI(activity, config.qqAppId);
				break;
			case WXTimeLine:
				api = new WXShareTimeLineAPI(activity, config.wechatAppId);
				break;
			case WXSession:
				api = new WXShareSessionAPI(activity, config.wechatAppId,config.wechatAppSecret);
				break;
			case Sms:
				api = new SmsShareAPI();
				break;
			default:
				break;
		}
		return api;
	}
	
	public static void setConfig(ShareConfig config){
		ShareSdk.config = config;
	}
	public static ShareConfig getConfig(){
		return config;
	}
}
