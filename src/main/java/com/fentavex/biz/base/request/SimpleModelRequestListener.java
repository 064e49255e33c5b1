/*
 * Supplies empty onSuccess and onFailure methods, so a subclass must implement only onComplete.
 */
package com.fentavex.biz.base.request;

import com.fentavex.biz.base.data.BizInfo;

public abstract class SimpleModelRequestListener<T> implements ModelRequestListener<T> {

    @Override
    public void onSuccess(BizInfo<T> info) {
    }

    @Override
    public void onFailure(int errno, String errmsg, BizInfo<T> response) {
    }
}
