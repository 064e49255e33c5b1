/*
 * Builds a regular Weibo post from a ShareParam and sends it through the inherited shareHandler.
 * The message can hold a webpage card, an image and text. The immediate result is reported only
 * for bad input, a missing client or an exception, and the real outcome comes back through the
 * base class's result dispatch.
 */
package com.bralefen.lib.share.weibo;

import android.app.Activity;
import android.text.TextUtils;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareParam;
import com.bralefen.lib.share.utils.ShareUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 分享逻辑辅助类
 */
public class WeiboShareAPI extends AbsWeiboShareAPI {

    public WeiboShareAPI(Activity mContext, String appKey, String redirectUri, String scope) {
        super(mContext, appKey, redirectUri, scope);
    }

    public WeiboShareAPI(Activity mContext, String appKey) {
        super(mContext, appKey);
    }

    @Override
    public void doShare(Activity activity, ShareParam mShareParam) {
        // Code 100001 is reported for a null parameter and 100002 for a missing client, before any
        // message is built.
        if (mShareParam == null) {
            ResultInfo resultInfo = new ResultInfo(100001, "参数不能为空！");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            return;
        }

        if (!WbSdk.isWbInstall(activity)) {
            ResultInfo resultInfo = new ResultInfo(100002, "快快安装一个微博客户端吧！");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            return;
        }
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();//初始化微博的分享消息
        // A webpage card is added only when there is both a URL and valid thumbnail data. A URL
        // without a thumbnail yields a post with just text and perhaps an image.
        if (!TextUtils.isEmpty(mShareParam.getWebUrl()) && isDataValid(mShareParam.getThumbData())) {
            WebpageObject mediaObject = new WebpageObject();
            mediaObject.actionUrl = mShareParam.getWebUrl();
            if (!TextUtils.isEmpty(mShareParam.getTitle())) {
                mediaObject.title = mShareParam.getTitle();
            }

            if (!TextUtils.isEmpty(mShareParam.getDescription())) {
                mediaObject.description = mShareParam.getDescription();
            }

            mediaObject.identify = Utility.b();
            if (!TextUtils.isEmpty(mShareParam.getText())) {
                mediaObject.defaultText = mShareParam.getText();
            }
            mediaObject.thumbData = mShareParam.getThumbData();
            weiboMultiMessage.mediaObject = mediaObject;
        }

        //设置 Bitmap 类型的图片
        if (isDataValid(mShareParam.getImageData())) {
            ImageObject imageObject = new ImageObject();
            // The image bytes are decoded into a Bitmap before they are attached.
            imageObject.setImageObject(ShareUtil.bytesToBitmap(mShareParam.getImageData()));
            weiboMultiMessage.imageObject = imageObject;
        }

        //设置文本
        TextObject textObject = new TextObject();
        // The text object is always attached, even when getText returns null or empty.
        textObject.text = mShareParam.getText();
        weiboMultiMessage.textObject = textObject;

        try {
            // An exception thrown while sending is reported as -2. A normal send reports nothing
            // here and waits for the SDK's result intent.
            shareHandler.shareMessage(weiboMultiMessage, false);
        } catch (Exception e) {
            ResultInfo resultInfo = new ResultInfo(-2, "分享微博失败");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
        }
    }
}
