/*
 * Shares a local video or image file to a Weibo story. Before it builds a StoryMessage with a file
 * URI and calls shareToStory on the inherited handler, it checks in turn the parameter, the media
 * file, client installation and client version.
 */
package com.bralefen.lib.share.weibo;

import android.app.Activity;
import android.net.Uri;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareParam;
import com.bralefen.lib.share.utils.ShareUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.StoryMessage;

import java.io.File;

/**
 * 微博故事
 */
public class WeiboStoryShareAPI extends AbsWeiboShareAPI {

    public WeiboStoryShareAPI(Activity mContext, String appKey, String redirectUri, String scope) {
        super(mContext, appKey, redirectUri, scope);
    }

    public WeiboStoryShareAPI(Activity mContext, String appKey) {
        super(mContext, appKey);
    }

    @Override
    public void doShare(Activity activity, ShareParam mShareParam) {
        if (mShareParam == null) {
            ResultInfo resultInfo = new ResultInfo(100001, "参数不能为空！");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            return;
        }

        // This passes if at least one of the video path or local image path points to an existing
        // file, and fails with 100001 only when neither does.
        if (!ShareUtil.isFileExist(mShareParam.getVideoPath())
                &&!ShareUtil.isFileExist(mShareParam.getImageLocalUrl())
                ) {
            ResultInfo resultInfo = new ResultInfo(100001, "无有效媒体文件！");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            return;
        }

        if (!WbSdk.isWbInstall(activity)) {
            ResultInfo resultInfo = new ResultInfo(100002, "快快安装一个微博客户端吧！");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            return;
        }

        // Clients that fail supportMultiImage are turned away with 100007 before any story message
        // is built.
        if (!WbSdk.supportMultiImage(activity)) {
            ResultInfo resultInfo = new ResultInfo(100007, "你当前的微博版本不支持此功能！");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            return;
        }

        StoryMessage storyMessage = new StoryMessage();
        // Video wins when both files exist, so only one media URI is set on the story.
        if(ShareUtil.isFileExist(mShareParam.getVideoPath())){
            storyMessage.setVideoUri(Uri.fromFile(new File(mShareParam.getVideoPath())));
        }else if(ShareUtil.isFileExist(mShareParam.getImageLocalUrl())){
            storyMessage.setImageUri(Uri.fromFile(new File(mShareParam.getImageLocalUrl())));
        }
        // Only exceptions are reported here as -2, and other outcomes come back through the base
        // class's result dispatch.
        try {
            shareHandler.shareToStory(storyMessage);
        } catch (Exception e) {
            ResultInfo resultInfo = new ResultInfo(-2, "分享微博失败");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
        }
    }
}
