/*
 * Receives WeChat's responses to share, login and pay requests and turns each into a ResultInfo
 * for the static callback that the sending API object stored just before its request. onCreate and
 * onNewIntent hand the launching intent to an IWXAPI built from AbsWXShareAPI.appId, which calls
 * back onResp. A login response is checked against the random state saved by authorize, and its
 * code is then exchanged over HTTP for tokens using the static appId and appSecret before any
 * report is made. Pay and share responses are reported at once, and the activity finishes after
 * every report.
 */
package com.bralefen.lib.share.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.OauthInfo;
import com.bralefen.lib.share.base.PayInfo;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareCallBackListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @desc 该Activity用于接收授权、分享返回的回调。
 */
public class WXBaseActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate from the static AbsWXShareAPI.appId, so an API object must have been
     * constructed in this process first.
     */
    public IWXAPI api = null;
    /**
     * Shared by every API object; whichever one sent the latest request receives the next
     * response.
     */
    public static ShareCallBackListener callback;
    /**
     * One-shot login state written by authorize and cleared by the first login response. It is
     * volatile so a write is visible to the thread that reads it in onResp.
     */
    static volatile String authState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        api = WXAPIFactory.createWXAPI(this, AbsWXShareAPI.appId, false);
        //将app注册到微信
        api.registerApp(AbsWXShareAPI.appId);
        //收到回调
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when this existing instance
        // is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    /**
     * Requests initiated by WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    //分享结果回调
    @Override
    public void onResp(BaseResp baseResp) {
        ResultInfo resultInfo;
        // Maps WeChat codes to 0 success, -1 cancel and -2 for everything else. Pay responses
        // later overwrite code and message with WeChat's raw values; auth responses use this
        // mapping only when WeChat reports a failure.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
                resultInfo = new ResultInfo(-2, "连接错误");
                break;
            case BaseResp.ErrCode.ERR_OK:
                resultInfo = new ResultInfo(0);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                resultInfo = new ResultInfo(-1);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                resultInfo = new ResultInfo(-2, "拒绝授权");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                resultInfo = new ResultInfo(-2, "不支持");
                break;
            default:
                resultInfo = new ResultInfo(-2, "未知错误");
                break;

        }
        // Example: a SendAuth.Resp with ERR_OK and a matching state goes on to the token exchange,
        // while one with ERR_USER_CANCEL and a matching state reports -1.
        if (baseResp instanceof SendAuth.Resp) {
            // The state is read and cleared before the comparison, so a second or replayed
            // response finds null and fails.
            String expectedState = authState;
            authState = null;
            String returnedState = ((SendAuth.Resp) baseResp).state;
            // A missing expected state or any mismatch reports a plain -2 and ignores the
            // response's own error code, because this check runs before the errCode check.
            if (expectedState == null || !expectedState.equals(returnedState)) {
                ShareSdk.notifyResult(callback, new ResultInfo(-2));
                finish();
                return;
            }
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                ShareSdk.notifyResult(callback, resultInfo);
                finish();
                return;
            }
            String code = ((SendAuth.Resp) baseResp).code;
            Log.e(WXBaseActivity.class.getSimpleName(), "code:" + code);
            String access_token = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + AbsWXShareAPI.appId +
                    "&secret=" + AbsWXShareAPI.appSecret +
                    "&code=" + code +
                    "&grant_type=authorization_code";
            // enqueue runs the call on OkHttp's background thread, so both callbacks below run
            // there as well. A new OkHttpClient is built for each login.
            Request request = new Request.Builder().get().url(access_token).build();
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure reports -2 and closes the activity.
                    ResultInfo resultInfo = new ResultInfo(-2);
                    ShareSdk.notifyResult(callback, resultInfo);
                    finish();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt returns 0 when errcode is absent, so a body carrying only tokens
                        // counts as success. An error body instead replaces the result with
                        // WeChat's own errcode and errmsg.
                        int errorCode = jsonObject.optInt("errcode");
                        String errMsg = jsonObject.optString("errmsg");
                        ResultInfo resultInfo = new ResultInfo(0, "登录成功");
                        if (errorCode != 0) {
                            //授权凭证获取失败
                            resultInfo = new ResultInfo(errorCode, errMsg);
                        } else {
                            OauthInfo oauthInfo = new OauthInfo();
                            // Any missing field becomes an empty string, because that is what
                            // optString returns.
                            oauthInfo.accessToken = jsonObject.optString("access_token");
                            oauthInfo.expiresIn = jsonObject.optString("expires_in");
                            oauthInfo.openId = jsonObject.optString("openid");
                            oauthInfo.refreshToken = jsonObject.optString("refresh_token");
                            resultInfo.oauthInfo = oauthInfo;
                        }
                        ShareSdk.notifyResult(callback, resultInfo);
                        finish();

                    } catch (Exception e) {
                        // Malformed JSON ends up here and is reported as -2.
                        e.printStackTrace();
                        ResultInfo resultInfo = new ResultInfo(-2);
                        ShareSdk.notifyResult(callback, resultInfo);
                        finish();
                    }
                }
            });
        } else if (baseResp instanceof PayResp) {
            // Pay results replace the mapped code and message with WeChat's raw errCode and
            // errStr, and return the prepay id as payData.
            resultInfo.resultCode = baseResp.errCode;
            resultInfo.resultMsg = baseResp.errStr;
            PayInfo payInfo = new PayInfo();
            payInfo.payData = ((PayResp) baseResp).prepayId;
            resultInfo.payInfo = payInfo;
            ShareSdk.notifyResult(callback, resultInfo);
            finish();
        } else {
            // Share and other responses report the mapped code; for example, ERR_USER_CANCEL
            // reports -1.
            ShareSdk.notifyResult(callback, resultInfo);
            finish();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch event is passed to Tracker before normal dispatch.
        Tracker.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

}
