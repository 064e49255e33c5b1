/*
 * Sends a POST request with an HTTP helper that this object inherits from its GET counterpart,
 * while counting attempts in the same shared retry counter.
 */
package com.qihoo.livecloud.network;

import com.qihoo.livecloud.tools.Logger;

public class LCHttpPost extends LCHttpGet {
    public LCHttpPost(String url, LiveCloudHttpParam param, HttpCallBack httpCallBack) {
        super(url, param, httpCallBack);
    }

    /**
     * Because get() is overridden, any call that reaches get() on this object sends a POST, and
     * each call counts as one more attempt.
     */
    @Override
    public void get() {
        mCurrRetryTimes++;
        Logger.d("LCHttpGet", "send LCHttpPost, url: " + mUrl + ", mCurrRetryTimes: " + mCurrRetryTimes);
        LiveCloudHttp liveCloudHttp = new LiveCloudHttp(mUrl, mParam, this);
        liveCloudHttp.post();
    }

    public void post(){
        get();
    }
}
