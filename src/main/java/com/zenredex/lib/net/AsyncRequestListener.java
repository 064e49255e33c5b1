package com.zenredex.lib.net;

import com.zenredex.lib.net.request.IRequest;
import com.zenredex.lib.net.response.IResponse;

/**
 * onAsyncResponse runs on the OkHttp callback thread, before onResponse is posted to the main
 * thread.
 */
public interface AsyncRequestListener extends RequestListener {

  void onAsyncResponse(IRequest request, IResponse response);
}
