/*
 * Sends webpage shares to the WeChat timeline scene and refuses mini program, emoji and login
 * requests with code 100007 through the callback instead of sending them. Text and image sharing
 * are inherited unchanged from AbsWXShareAPI and go out with the timeline scene.
 */
package com.bralefen.lib.share.weixin;

import android.app.Activity;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.OauthParam;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.utils.ShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 分享到朋友圈
 */
public class WXShareTimeLineAPI extends AbsWXShareAPI {

	/**
	 * No appSecret form is offered, so the static appSecret keeps any value set by an earlier
	 * instance.
	 */
	public WXShareTimeLineAPI(Activity context, String appId) {
		super(context, appId, SendMessageToWX.Req.WXSceneTimeline);
	}

	public WXShareTimeLineAPI(Activity context, String appId, boolean checkSignature) {
		super(context, appId, checkSignature, SendMessageToWX.Req.WXSceneTimeline);
	}

	@Override
	public boolean isSupport() {
		// Requires the app to be installed and its reported API level to be strictly greater than
		// this fixed threshold.
		return api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0x21020001;
	}

	@Override
	public void shareWebpage(String title, String description, String webUrl, byte[] thumbData) {
		// A missing thumbnail reports 100003 and nothing is sent.
		if (!hasData(thumbData)) {
			ResultInfo resultInfo = new ResultInfo(100003, "缩略图不能为空");
			ShareSdk.notifyResult(callback, resultInfo);
			return;
		}
		WXMediaMessage msg = new WXMediaMessage();
		WXWebpageObject webObject = new WXWebpageObject();
		webObject.webpageUrl = webUrl;
		msg.mediaObject = webObject;
		msg.title = title;
		msg.description = description;
		msg.thumbData = thumbData;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = scene;
		req.message = msg;
		req.transaction = ShareUtil.appendTimestamp("webpage");
		WXBaseActivity.callback = callback;
		api.sendReq(req);
	}

	@Override
	public void shareMiniProgram(String title, String description, String webUrl,
								 String miniProgName, String miniProgPath,
								 int miniProgType, byte[] thumbData) {
		// The refusal is immediate and WXBaseActivity.callback is left as it was, since no
		// response will follow.
		ResultInfo resultInfo = new ResultInfo(100007, "朋友圈不支持此操作");
		ShareSdk.notifyResult(callback, resultInfo);
	}

	@Override
	public void shareEmoji(String title, String description, byte[] thumbData, byte[] emojiData) {
		ResultInfo resultInfo = new ResultInfo(100007, "朋友圈不支持此操作");
		ShareSdk.notifyResult(callback, resultInfo);
	}

	@Override
	public void authorize(OauthParam param) {
		// Login is refused here, so this class never sets WXBaseActivity.authState.
		ResultInfo resultInfo = new ResultInfo(100007, "朋友圈不支持此操作");
		ShareSdk.notifyResult(callback, resultInfo);
	}
}
