/*
 * Builds a payment channel for a PayType and gives every channel one result path. createPayApi
 * returns a WXPayAPI for WX and an AliPayAPI for any other value, null included. Both extend
 * BasePayAPI, which holds the activity and the listener. A caller sets a listener, checks
 * isSupport, then calls pay with the order string, and results reach the listener on the main
 * thread.
 */
package com.fentavex.lib.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.weixin.WXShareSessionAPI;
import com.fentavex.lib.utils.ThreadUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PaySdk {

    public enum PayType {
        WX, ALI
    }

    public static IPayAPI createPayApi(Activity activity, PayType type) {
        return type == PayType.WX ? new WXPayAPI(activity) : new AliPayAPI(activity);
    }

    /**
     * Calls createPayApi, so each call returns a new instance and nothing is cached.
     */
    public static IPayAPI getPayApi(Activity activity, PayType type) {
        return createPayApi(activity, type);
    }

    /**
     * State shared by both channels: the activity given at creation, and the listener last passed
     * to setPayListener, which replaces any earlier one.
     */
    abstract static class BasePayAPI implements IPayAPI {
        final Activity activity;
        PayListener<ResultInfo> listener;

        BasePayAPI(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void setPayListener(PayListener<ResultInfo> listener) {
            this.listener = listener;
        }

        /**
         * A result is dropped when no listener is set. runOnUiThread runs the callback inline when
         * already on the main thread and posts it otherwise.
         */
        void notifyResult(ResultInfo info) {
            if (listener != null) {
                ThreadUtils.runOnUiThread(() -> listener.onResult(info));
            }
        }
    }

    /**
     * WeChat Pay through the WeChat app: order is the JSON with appid, partnerid, prepayid,
     * package, noncestr, timestamp and sign. A request WeChat does not take fails at once.
     */
    static class WXPayAPI extends BasePayAPI {
        final IWXAPI api;

        WXPayAPI(Activity activity) {
            super(activity);
            // Created with a null app id. pay registers the app id read from each order before
            // sending.
            api = WXAPIFactory.createWXAPI(activity, null);
        }

        @Override
        public boolean isSupport() {
            return api.isWXAppInstalled();
        }

        @Override
        public void pay(String order) {
            try {
                // Any exception from parsing, registering or sending is caught below and reported
                // as CODE_FAILURE.
                PayReq req = WXShareSessionAPI.toPayReq(order);
                api.registerApp(req.appId);
                // When sendReq accepts the request, this method reports nothing to the listener.
                if (api.sendReq(req)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyResult(new ResultInfo(ResultInfo.CODE_FAILURE));
        }
    }

    /**
     * Alipay: the order string goes to PayTask off the main thread; resultStatus 9000 is paid,
     * 6001 cancelled, anything else failed.
     */
    static class AliPayAPI extends BasePayAPI {

        AliPayAPI(Activity activity) {
            super(activity);
        }

        @Override
        public boolean isSupport() {
            // No check is made, so this channel always reports itself as available.
            return true;
        }

        @Override
        public void pay(final String order) {
            // payV2 is called on a pool thread. ThreadUtils then runs onComplete on the main
            // thread.
            ThreadUtils.runInBackground(new ThreadUtils.Task<Map<String, String>>() {
                @Override
                public Map<String, String> doInBackground() {
                    return new PayTask(activity).payV2(order, true);
                }

                @Override
                public void onComplete(Map<String, String> result) {
                    // result is null when payV2 threw, because ThreadUtils then passes null. The
                    // null checks turn that into a failure with no memo and no extraMsg.
                    String status = result == null ? null : result.get("resultStatus");
                    ResultInfo info;
                    if ("9000".equals(status)) {
                        info = new ResultInfo(ResultInfo.CODE_SUCCESS);
                    } else if ("6001".equals(status)) {
                        info = new ResultInfo(ResultInfo.CODE_CANCEL);
                    } else {
                        info = new ResultInfo(ResultInfo.CODE_FAILURE);
                        // Only failures take a message. A non-empty memo replaces resultMsg;
                        // otherwise resultMsg keeps whatever the ResultInfo constructor set.
                        String memo = result == null ? null : result.get("memo");
                        if (!TextUtils.isEmpty(memo)) {
                            info.resultMsg = memo;
                        }
                    }
                    // extraMsg takes the raw "result" field for success, cancel and failure alike,
                    // and is null when that field is absent.
                    info.extraMsg = result == null ? null : result.get("result");
                    // Called directly, without notifyResult, because onComplete already runs on
                    // the main thread.
                    if (listener != null) {
                        listener.onResult(info);
                    }
                }
            });
        }
    }
}
