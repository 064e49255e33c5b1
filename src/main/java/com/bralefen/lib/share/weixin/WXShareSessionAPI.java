/*
 * Sends WeChat requests to the friend-chat scene: webpage, mini program and emoji shares, login
 * authorization, and pay orders parsed from JSON. Each sender stores its callback in
 * WXBaseActivity.callback before sendReq so the response reaches it. authorize also stores a
 * random state there for onResp to verify. Validation failures are reported through
 * ShareSdk.notifyResult and nothing is sent to WeChat.
 */
package com.bralefen.lib.share.weixin;

import android.app.Activity;
import android.text.TextUtils;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.OauthParam;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.utils.ShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * @desc 微信好友分享
 */

public class WXShareSessionAPI extends AbsWXShareAPI {

	/**
	 * The only constructor here that records appSecret, which WXBaseActivity needs for the login
	 * token exchange.
	 */
	public WXShareSessionAPI(Activity context, String appId, String appSecret) {
		super(context, appId, appSecret, SendMessageToWX.Req.WXSceneSession);
	}

	public WXShareSessionAPI(Activity context, String appId) {
		super(context, appId, SendMessageToWX.Req.WXSceneSession);
	}

	public WXShareSessionAPI(Activity context, String appId, boolean checkSignature) {
		super(context, appId, checkSignature, SendMessageToWX.Req.WXSceneSession);
	}

	@Override
	public boolean isSupport() {
		// Support means only that the app is installed; unlike the timeline class, no API level is
		// checked.
		return api.isWXAppInstalled();
	}

	@Override
	public void shareWebpage(String title, String description, String webUrl, byte[] thumbData) {
		// Only the thumbnail is required; the URL, title and description are sent unchecked.
		if (!hasData(thumbData)) {
			ResultInfo resultInfo = new ResultInfo(100003, "缩略图不能为空");
			ShareSdk.notifyResult(callback, resultInfo);
			return;
		}
		WXMediaMessage msg = new WXMediaMessage();
		WXWebpageObject webObject = new WXWebpageObject();
		webObject.webpageUrl = webUrl;
		msg.title = title;
		msg.description = description;
		msg.mediaObject = webObject;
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
		if (!hasData(thumbData)) {
			ResultInfo resultInfo = new ResultInfo(100003, "缩略图不能为空");
			ShareSdk.notifyResult(callback, resultInfo);
			return;
		}
		WXMediaMessage msg = new WXMediaMessage();
		WXMiniProgramObject webObject = new WXMiniProgramObject();
		webObject.webpageUrl = webUrl;
		webObject.userName = miniProgName;//微信小程序的原始id
		webObject.path = miniProgPath;
		// The caller's type value is passed through unchanged, with no range check.
		webObject.miniprogramType = miniProgType;
		msg.mediaObject = webObject;
		msg.thumbData = thumbData;
		msg.title = title;
		msg.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = scene;
		req.message = msg;
		req.transaction = ShareUtil.appendTimestamp("miniprog");
		WXBaseActivity.callback = callback;
		api.sendReq(req);
	}

	@Override
	public void shareEmoji(String title, String description, byte[] thumbData, byte[] emojiData) {
		if (!hasData(thumbData)) {
			ResultInfo resultInfo = new ResultInfo(100003, "缩略图不能为空");
			ShareSdk.notifyResult(callback, resultInfo);
			return;
		}
		// The thumbnail check runs first, so 100006 is reported only when a thumbnail is present.
		if (!hasData(emojiData)) {
			ResultInfo resultInfo = new ResultInfo(100006, "Emoji不能为空");
			ShareSdk.notifyResult(callback, resultInfo);
			return;
		}
		WXEmojiObject webObject = new WXEmojiObject();
		webObject.setEmojiData(emojiData);
		// The emoji object is handed to the message constructor rather than being assigned to
		// mediaObject afterwards.
		WXMediaMessage msg = new WXMediaMessage(webObject);
		msg.title = title;
		msg.description = description;
		msg.thumbData = thumbData;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = scene;
		req.message = msg;
		req.transaction = ShareUtil.appendTimestamp("emoji");
		WXBaseActivity.callback = callback;
		api.sendReq(req);
	}

	@Override
	public void authorize(OauthParam param) {

		// The callback is stored before sending, as in the share methods.
		WXBaseActivity.callback = callback;
		SendAuth.Req req = new SendAuth.Req();
		String scope;
		// Scope falls back to snsapi_userinfo when param is null or its scope is empty.
		if (param == null) {
			scope = "snsapi_userinfo";
		} else {
			if (!TextUtils.isEmpty(param.getScope())) {
				scope = param.getScope();
			} else {
				scope = "snsapi_userinfo";
			}
		}
		req.scope = scope;
		// 130 random bits written in base 32 give a state of at most 26 characters. The state is
		// stored in WXBaseActivity.authState before sendReq so the expected value is in place
		// before any response arrives.
		String state = new BigInteger(130, new SecureRandom()).toString(32);
		WXBaseActivity.authState = state;
		req.state = state;
		api.sendReq(req);
	}

	@Override
	public void setAppId(String payInfo) {
		// Parses payInfo as a pay order and sends it. On a parse failure the exception is only
		// printed, so no request is sent and no callback is notified.
		try {
			PayReq req = toPayReq(payInfo);
			WXBaseActivity.callback = callback;
			api.sendReq(req);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** The WeChat Pay request of a JSON order (appid, partnerid, prepayid, package, noncestr, timestamp, sign). */
	public static PayReq toPayReq(String payInfo) throws org.json.JSONException {
		// Throws JSONException when payInfo is not a JSON object, while missing keys become empty
		// strings through optString.
		JSONObject json = new JSONObject(payInfo);
		PayReq req = new PayReq();
		req.appId = json.optString("appid");
		req.partnerId = json.optString("partnerid");
		req.prepayId = json.optString("prepayid");
		req.packageValue = json.optString("package");
		req.nonceStr = json.optString("noncestr");
		req.timeStamp = json.optString("timestamp");
		req.sign = json.optString("sign");
		return req;
	}

}
