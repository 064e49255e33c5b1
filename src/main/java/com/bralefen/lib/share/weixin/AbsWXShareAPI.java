/*
 * Builds WeChat share requests and sends them through one IWXAPI client that each instance creates
 * and registers. Subclasses fix the target scene and supply the webpage, mini program and emoji
 * builders. share dispatches on the parameter's message type, while text and image requests are
 * built here. Each request sent here first stores this instance's callback in
 * WXBaseActivity.callback, so the activity that receives WeChat's response can report to it. The
 * static appId and appSecret are written by construction and read later by WXBaseActivity, so an
 * instance must exist before that activity handles a response.
 */
package com.bralefen.lib.share.weixin;

import android.app.Activity;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.BaseShareAPI;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareParam;
import com.bralefen.lib.share.utils.ShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class AbsWXShareAPI extends BaseShareAPI {

    /**
     * Client bound to the app id given at construction; registerApp has already been called on it
     * before any request is sent.
     */
    public IWXAPI api;
    /**
     * Copied into every request's scene field; subclasses pass either the session or the timeline
     * constant.
     */
    public int scene;

    /**
     * Static, so the most recent construction wins across all instances. Only the first
     * constructor writes appSecret, so an instance built with the other two keeps whatever secret
     * an earlier instance set.
     */
    public static String appSecret;
    public static String appId;

    public AbsWXShareAPI(Activity context, String appId, String appSecret, int scene) {
        super(context, appId);
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        this.scene = scene;
        AbsWXShareAPI.appSecret = appSecret;
        AbsWXShareAPI.appId = appId;
    }

    public AbsWXShareAPI(Activity context, String appId, int scene) {
        super(context, appId);
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        this.scene = scene;
        AbsWXShareAPI.appId = appId;
    }

    /**
     * Passes checkSignature to the factory; the other two constructors use the factory's
     * two-argument form.
     */
    public AbsWXShareAPI(Activity context, String appId, boolean checkSignature, int scene) {
        super(context, appId);
        api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        api.registerApp(appId);
        this.scene = scene;
        AbsWXShareAPI.appId = appId;
    }

    @Override
    public void share(ShareParam shareParam) {
        // A message type that matches no case falls through the switch, so no request is sent and
        // the callback is not notified.
        int messageType = shareParam.getMessageType();
        switch (messageType) {
            case ShareParam.MSG_TYPE_TEXT:
                shareText(shareParam.getText(), shareParam.getDescription());
                break;
            case ShareParam.MSG_TYPE_IMAGE:
                shareImage(shareParam.getThumbData(), shareParam.getImageData());
                break;
            case ShareParam.MSG_TYPE_WEBPAGE:
                shareWebpage(shareParam.getTitle(), shareParam.getDescription(), shareParam.getWebUrl(), shareParam.getThumbData());
                break;
            case ShareParam.MSG_TYPE_MINI_PROGRAM:
                shareMiniProgram(shareParam.getTitle(), shareParam.getDescription(), shareParam.getWebUrl(),
                        shareParam.getMiniProgName(), shareParam.getMiniProgPath(), shareParam.getMiniProgType(),
                        shareParam.getThumbData());
                break;
            case ShareParam.MSG_TYPE_EMOJI:
                shareEmoji(shareParam.getTitle(), shareParam.getDescription(), shareParam.getThumbData(), shareParam.getEmojiData());
                break;
        }
    }

    /**
     * Sends a plain text message. Unlike the byte-array checks in shareImage, neither text nor
     * description is checked first.
     */
    public final void shareText(String text, String description) {
        WXMediaMessage msg = new WXMediaMessage();
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        msg.mediaObject = textObject;
        msg.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用于唯一标识一个请求
        req.transaction = ShareUtil.appendTimestamp("text");
        req.message = msg;
        req.scene = scene;
        // Must be set before sendReq, because WXBaseActivity reports to whatever this static field
        // holds when the response arrives. A later request from another instance replaces it.
        WXBaseActivity.callback = callback;
        api.sendReq(req);
    }

    public final void shareImage(byte[] thumbData, byte[] imageData) {
        // Validation reports through ShareSdk.notifyResult and returns before any request is
        // built, so a missing thumbnail yields code 100003 and nothing reaches WeChat. hasData is
        // inherited from BaseShareAPI.
        if (!hasData(thumbData)) {
            ResultInfo resultInfo = new ResultInfo(100003, "缩略图不能为空");
            ShareSdk.notifyResult(callback, resultInfo);
            return;
        }
        // The thumbnail is checked first, so if both arrays are missing only 100003 is reported,
        // never 100005.
        if (!hasData(imageData)) {
            ResultInfo resultInfo = new ResultInfo(100005, "图片不能为空");
            ShareSdk.notifyResult(callback, resultInfo);
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        // The image bytes pass through ShareUtil.decodeByteArray before wrapping, while the
        // thumbnail bytes are attached exactly as given.
        WXImageObject imgObject = new WXImageObject(ShareUtil.decodeByteArray(imageData));
        msg.mediaObject = imgObject;
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtil.appendTimestamp("image");
        req.message = msg;
        req.scene = scene;
        WXBaseActivity.callback = callback;
        api.sendReq(req);
    }

    /**
     * Implemented per scene; a subclass may refuse a type by notifying the callback instead of
     * sending anything.
     */
    public abstract void shareWebpage(String title, String description, String webUrl, byte[] thumbData);

    public abstract void shareMiniProgram(String title, String description, String webUrl, String miniProgName, String miniProgPath, int miniProgType, byte[] thumbData);

    public abstract void shareEmoji(String title, String description, byte[] thumbData, byte[] emojiData);

}
