/*
 * Receives each finished request with its parsed response; OkHttpEngine calls it on the main
 * thread.
 */
package com.zenredex.lib.net;

import com.zenredex.lib.net.request.IRequest;
import com.zenredex.lib.net.response.IResponse;

public interface RequestListener {

  //请求完成后的响应的内容
  void onResponse(IRequest request, IResponse response);
}
