package com.fentavex.lib.pay;

import com.bralefen.lib.share.base.ResultInfo;

/**
 * One payment channel. The listener gets one ResultInfo per pay call, on the main thread;
 * resultCode 0 means paid.
 */
public interface IPayAPI {

    interface PayListener<T> {
        void onResult(T result);
    }

    void setPayListener(PayListener<ResultInfo> listener);

    boolean isSupport();

    void pay(String order);
}
