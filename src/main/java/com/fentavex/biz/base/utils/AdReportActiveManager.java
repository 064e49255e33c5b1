/*
 * Sends two activation reports to the ad service. Each is built by a request builder filled with
 * device and app values from BizUtils and sent as JSON with executeJson. reportActive keeps its
 * outcome to itself and only logs it, while requestActive hands the outcome to the caller's
 * listener. Both answers are typed as ReportActiveResult, which has no fields.
 */
package com.fentavex.biz.base.utils;

import android.os.Build;

import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.request.BizAdActiveRequest;
import com.fentavex.biz.base.request.BizReportActiveRequest;
import com.fentavex.biz.base.request.SimpleModelRequestListener;
import com.fentavex.lib.utils.HLog;

/**
 * Activation reports to the ad service: the ad activation (/ad/active) and the channel
 * activation (/ChannelMiddlePlatform/reportActive).
 */
public class AdReportActiveManager {
    private static final String TAG = "AdReportActiveManager";

    /**
     * Ad activation with the device's m2 and user agent; the answer is only logged.
     */
    public static void reportActive() {
        BizAdActiveRequest.create()
                .setQdasM2(BizUtils.getStatM2())
                .setUserAgent(BizUtils.getUserAgent())
                .setListener(new SimpleModelRequestListener<ReportActiveResult>() {
                    @Override
                    public void onComplete(BizInfo<ReportActiveResult> response) {
                        // The response may arrive null; the log then prints null instead of
                        // reading response.data.
                        HLog.logInfo(TAG, "reportActive:onComplete:" + (response == null ? null : response.data));
                    }

                    @Override
                    public void onFailure(int errno, String errmsg, BizInfo<ReportActiveResult> response) {
                        HLog.logInfo(TAG, "reportActive:onFailure:" + errno + " " + errmsg);
                    }
                })
                .executeJson();
    }

    /**
     * Channel activation of this install, answered to the listener.
     */
    public static void requestActive(SimpleModelRequestListener<ReportActiveResult> listener) {
        // Each call reads m2, oaid, uid, channel, user agent and version afresh, so a value that
        // changed since the last report is sent as it is now; Build.VERSION.RELEASE supplies the
        // OS version string.
        BizReportActiveRequest.create()
                .setM2(BizUtils.getStatM2())
                .setOaid(BizUtils.getOaid())
                .setUid(BizUtils.getUid())
                .setChannel(BizUtils.getChannel())
                .setUa(BizUtils.getUserAgent())
                .setAppVersion(BizUtils.getVersionName())
                .setOsVersion(Build.VERSION.RELEASE)
                .setListener(listener)
                .executeJson();
    }

    /**
     * Holds no fields, so every answer prints the same text in the onComplete log.
     */
    public static class ReportActiveResult {
        @Override
        public String toString() {
            return "ReportActiveResult{}";
        }
    }
}
