/*
 * Performs one-tap login through the JVerification SDK and turns its single callback into a
 * ResultInfo that is passed to the base class's onResult. SDK code 6000 becomes a result with
 * status 0. Any other code becomes status -2, carrying that code and a fixed failure message. In
 * both branches the returned string is placed in an OauthInfo that is attached to the result.
 */
package com.bralefen.lib.user.api;

import android.app.Activity;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.bralefen.lib.share.base.OauthInfo;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.user.base.BaseUserAPI;

public class JiGuangUserAPI extends BaseUserAPI {
    public JiGuangUserAPI(Activity activity) {
        super(activity);
    }

    /**
     * jiguang-sdk,一键登陆
     */
    @Override
    public void login() {
        // The callback reports through onResult on every outcome, so listeners get exactly one
        // result per login call.
        JVerificationInterface.loginAuth(activityRef.get(), 5000, new VerifyListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                OauthInfo oauthInfo = new OauthInfo();
                // The same returned string fills both accessToken and authCode; the third callback
                // argument is not read.
                oauthInfo.accessToken = s;
                oauthInfo.authCode = s;
                ResultInfo resultInfo;
                if (i == 6000) {
                    resultInfo = new ResultInfo(0);
                    resultInfo.oauthInfo = oauthInfo;
                } else {
                    // Failure results still carry oauthInfo, so consumers must check the status or
                    // errorCode rather than whether oauthInfo is present.
                    resultInfo = new ResultInfo(-2);
                    resultInfo.errorCode = i;
                    resultInfo.message = "获取失败";
                    resultInfo.oauthInfo = oauthInfo;
                }
                JiGuangUserAPI.this.onResult(resultInfo);
            }
        });
    }

    @Override
    public boolean isSupport() {
        // Reports support unconditionally; no device or SDK check is made here.
        return true;
    }

}
