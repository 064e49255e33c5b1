/*
 * Base for the Weibo share variants. It works out a redirect URI and scope, registers the app with
 * the Weibo SDK, and then does one of two things: it runs authorization through an SsoHandler, or
 * it builds a WbShareHandler and hands off to the subclass's doShare. Every outcome goes to
 * shareCallBackListener through ShareSdk.notifyResult, with 0 for success, -1 for cancel and -2
 * for failure. The two handler fields are set only by oauth and share, so later results are
 * delivered only when onActivityResult or onNewIntent is forwarded to this same object.
 */
package com.bralefen.lib.share.weibo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.BaseShareAPI;
import com.bralefen.lib.share.base.OauthInfo;
import com.bralefen.lib.share.base.OauthParam;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareParam;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 分享逻辑辅助类
 */
public abstract class AbsWeiboShareAPI extends BaseShareAPI {

    /**
     * Defaults for oauth and share when their parameter supplies no value. The two-argument
     * constructor leaves redirectUri and scope null.
     */
    private String appKey;
    private String redirectUri;
    private String scope;
    /**
     * Null until oauth succeeds in passing its checks, so dispatchSsoResult does nothing before
     * then.
     */
    public SsoHandler ssoHandler;
    /**
     * Null until share passes its checks, so dispatchShareResult ignores intents that arrive
     * before any share.
     */
    public WbShareHandler shareHandler;

    /**
     * Called by share after the SDK is installed and shareHandler is registered, so
     * implementations may use shareHandler directly. shareParam may be null here.
     */
    public abstract void doShare(Activity activity, ShareParam mShareParam);

    public AbsWeiboShareAPI(Activity mContext, String appKey, String redirectUri, String scope) {
        super(mContext, appKey);
        this.appKey = appKey;
        this.redirectUri = redirectUri;
        this.scope = scope;
    }

    /**
     * Without a redirect URI or scope, every oauth or share call fails with -2 unless its
     * parameter object provides both values.
     */
    public AbsWeiboShareAPI(Activity fragmentActivity, String appKey) {
        super(fragmentActivity, appKey);
        this.appKey = appKey;
    }

    /**
     * 处理授权和分享的回调结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same activity result is offered to both handlers, and each dispatcher skips its
        // handler while it is null.
        dispatchSsoResult(requestCode, resultCode, data);
        dispatchShareResult(data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Share results can also come back as a new intent, which goes through the same callback
        // mapping as onActivityResult.
        dispatchShareResult(intent);
    }

    /**
     * Dispatch authorize result
     */
    private void dispatchSsoResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void dispatchShareResult(Intent intent) {
        if (shareHandler != null) {
            // 接收微博客户端请求的数据。
            shareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    // The share callbacks give success 0, cancel -1 and failure -2 with a message,
                    // matching the codes used by oauth.
                    ResultInfo resultInfo = new ResultInfo(0);
                    ShareSdk.notifyResult(shareCallBackListener, resultInfo);
                }

                @Override
                public void onWbShareCancel() {
                    ResultInfo resultInfo = new ResultInfo(-1);
                    ShareSdk.notifyResult(shareCallBackListener, resultInfo);
                }

                @Override
                public void onWbShareFail() {
                    ResultInfo resultInfo = new ResultInfo(-2, "分享失败");
                    ShareSdk.notifyResult(shareCallBackListener, resultInfo);
                }
            });
        }
    }

    /**
     * 通过SDK的install方法注册到微博
     */
    private void installSdk(Activity mActivity, String redirectUri, String scope) {
        // Registering AuthInfo before any handler is built ties the app key, redirect URI and
        // scope to the handlers created right after it.
        WbSdk.install(mActivity, new AuthInfo(mActivity, appKey, redirectUri,
                scope));
    }

    @Override
    public void oauth(OauthParam oauthParam) {

        if (!isClientReady()) {
            handleClientNotReady();
            return;
        }

        String redirectUri;
        String scope;

        // A non-empty value from the parameter wins over the field default. For example, a
        // parameter scope of "all" with an empty redirect URI uses this.redirectUri and "all".
        if (oauthParam == null) {
            redirectUri = this.redirectUri;
            scope = this.scope;
        } else {
            if (TextUtils.isEmpty(oauthParam.getRedirectUri())) {
                redirectUri = this.redirectUri;
            } else {
                redirectUri = oauthParam.getRedirectUri();
            }

            if (TextUtils.isEmpty(oauthParam.getScope())) {
                scope = this.scope;
            } else {
                scope = oauthParam.getScope();
            }
        }

        // Both values are checked before any SDK call, so a missing one is reported as -2 and
        // nothing is installed.
        if (TextUtils.isEmpty(redirectUri)) {
            ResultInfo resultInfo = new ResultInfo(-2, "redirectUri is null");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            return;
        }

        if (TextUtils.isEmpty(scope)) {
            ResultInfo resultInfo = new ResultInfo(-2, "scope is null");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            return;
        }

        installSdk(activityRef.get(), redirectUri, scope);

        ssoHandler = new SsoHandler(activityRef.get());

        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                // The callback arrives later, so readiness is checked again before the token is
                // stored or the listener is notified.
                if (!isClientReady()) {
                    handleClientNotReady();
                    return;
                }
                ResultInfo resultInfo;
                if (oauth2AccessToken.isSessionValid()) {
                    // 保存 Token
                    AccessTokenKeeper.writeAccessToken(activityRef.get(), oauth2AccessToken);
                    resultInfo = new ResultInfo(0);
                    OauthInfo oauthInfo = new OauthInfo();
                    oauthInfo.accessToken = oauth2AccessToken.getToken();
                    // The expiry time is passed on as a string of the token's expires time.
                    oauthInfo.expiresIn = String.valueOf(oauth2AccessToken.getExpiresTime());
                    oauthInfo.refreshToken = oauth2AccessToken.getRefreshToken();
                    oauthInfo.uid = oauth2AccessToken.getUid();
                    resultInfo.oauthInfo = oauthInfo;
                } else {
                    // 授权无效时返回 code
                    String code = oauth2AccessToken.getBundle().getString("code");
                    // An invalid session is still reported as failure, with the bundle's "code"
                    // value as the message.
                    resultInfo = new ResultInfo(-2, code);
                }
                ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            }

            @Override
            public void cancel() {
                ShareSdk.notifyResult(shareCallBackListener, new ResultInfo(-1));
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                // Connection errors are reported as -2 with no message, and the error details are
                // dropped.
                ShareSdk.notifyResult(shareCallBackListener, new ResultInfo(-2));

            }
        });
    }

    @Override
    public void share(ShareParam shareParam) {
        if (!isClientReady()) {
            handleClientNotReady();
            return;
        }
        String redirectUri;
        String scope;

        // Same fallback and checks as oauth. A null shareParam can get through here when both
        // defaults are set, and doShare then rejects it.
        if (shareParam == null) {
            redirectUri = this.redirectUri;
            scope = this.scope;
        } else {
            if (TextUtils.isEmpty(shareParam.getRedirectUri())) {
                redirectUri = this.redirectUri;
            } else {
                redirectUri = shareParam.getRedirectUri();
            }

            if (TextUtils.isEmpty(shareParam.getScope())) {
                scope = this.scope;
            } else {
                scope = shareParam.getScope();
            }
        }

        if (TextUtils.isEmpty(redirectUri)) {
            ResultInfo resultInfo = new ResultInfo(-2, "redirectUri is null");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            return;
        }

        if (TextUtils.isEmpty(scope)) {
            ResultInfo resultInfo = new ResultInfo(-2, "scope is null");
            ShareSdk.notifyResult(shareCallBackListener, resultInfo);
            return;
        }

        installSdk(activityRef.get(), redirectUri, scope);

        // A new handler replaces any earlier one, so only the latest share receives result
        // intents.
        shareHandler = new WbShareHandler(activityRef.get());
        shareHandler.registerApp();
        doShare(activityRef.get(), shareParam);
    }

    @Override
    public boolean isSupport() {
        // Reports only whether the Weibo client is installed.
        return WbSdk.isWbInstall(activityRef.get());
    }
}
