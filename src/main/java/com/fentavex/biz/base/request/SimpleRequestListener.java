/*
 * Adapts the engine's callbacks to a ModelRequestListener. onResponse passes into handleResponse,
 * which sorts the reply by HTTP code, payload type and BizInfo errno. On success, onSuccess runs
 * at once on the calling thread and onComplete is posted through ThreadUtils afterwards. On
 * failure, only onFailure is posted, so onComplete never runs for a failed request.
 * onAsyncResponse does nothing.
 */
package com.fentavex.biz.base.request;

import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.utils.ThreadUtils;
import com.zenredex.lib.net.AsyncRequestListener;
import com.zenredex.lib.net.request.IRequest;
import com.zenredex.lib.net.response.IResponse;

public class SimpleRequestListener<T> implements AsyncRequestListener {

    final public ModelRequestListener<T> listener;

    public SimpleRequestListener(ModelRequestListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onAsyncResponse(IRequest request, IResponse response) {

    }

    @Override
    public void onResponse(IRequest request, IResponse response) {
        handleResponse(request, response, listener);
    }

    public final void handleResponse(IRequest request, IResponse response, ModelRequestListener<T> listener) {

        // A null listener ends handling here, so nothing is logged or posted.
        if (listener == null) {
            return;
        }

        // A missing request or response is reported as errno -1 with an empty message.
        if (request == null || response == null) {
            handleFailure(listener, -1, "", null);
            return;
        }

        int errCode = response.getCode();
        String errMsg = response.getMessage();
        Object object = response.getData();

        // 返回成功
        if (errCode == 200) {

            // 解析异常
            if (!(object instanceof BizInfo)) {
                // A 200 reply whose payload is not a BizInfo, for example a raw String, is
                // reported as errno -1 with no message.
                handleFailure(listener, -1, "", null);
                return;
            }

            // This cast is unchecked, so the payload type inside the BizInfo is not verified
            // against T.
            BizInfo<T> info = (BizInfo<T>) object;

            // A 200 reply can still carry a business error: errno 1001 leads to onFailure(1001,
            // errmsg, info).
            if (info.errno != 0) {// 业务失败
                handleFailure(listener, info.errno, info.errmsg, info);
                return;
            }

            handleSuccess(listener, info);

        }
        // 返回失败
        else {
            // For a non-200 reply, the HTTP code and message are passed on, together with the body
            // when it parsed into a BizInfo.
            if (!(object instanceof BizInfo)) {
                handleFailure(listener, errCode, errMsg, null);
            } else {
                handleFailure(listener, errCode, errMsg, (BizInfo<T>) object);
            }
        }

    }

    public final void handleSuccess(ModelRequestListener<T> listener, BizInfo<T> info) {

        listener.onSuccess(info);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                notifySuccess(listener, info);
            }
        };
        ThreadUtils.post(task);
    }

    public static void notifySuccess(ModelRequestListener listener, BizInfo bizInfo) {
        listener.onComplete(bizInfo);
    }

    public final void handleFailure(ModelRequestListener<T> listener, int errno, String errmsg, BizInfo<T> info) {

        Zlog.info("Http", "handleOnFailure:" + "errCode:" + errno + " errMsg:" + errmsg + "response:" + info);

        // Replaces a null BizInfo or null message, so onFailure never receives null for either.
        if (info == null) {
            info = new BizInfo<>();
        }
        if (errmsg == null)
            errmsg = "";

        final BizInfo<T> finalInfo = info;
        final String finalErrMsg = errmsg;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                notifyFailure(listener, errno, finalErrMsg, finalInfo);
            }
        };
        ThreadUtils.post(task);

    }

    public static void notifyFailure(ModelRequestListener listener, int errno, String errmsg, BizInfo bizInfo) {
        listener.onFailure(errno, errmsg, bizInfo);
    }

    public static <T> SimpleRequestListener<T> of(ModelRequestListener<T> listener) {
        return new SimpleRequestListener<>(listener);
    }
}
