/*
 * Callback contract for a business request, with success, failure and completion hooks that each
 * receive a BizInfo.
 */
package com.fentavex.biz.base.request;

import com.fentavex.biz.base.data.BizInfo;

/**
 *  请求监听
 */
public interface ModelRequestListener<T> {

    void onSuccess(BizInfo<T> info);

    void onFailure(int errno, String errmsg, BizInfo<T> response);

    void onComplete(BizInfo<T> response);

}
