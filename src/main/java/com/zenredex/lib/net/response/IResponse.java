package com.zenredex.lib.net.response;

/**
 * code is the HTTP status, -99999 without a response, -99998 when reading or parsing failed.
 * data is the request's parseResponse result; statusText the raw body.
 */
public interface IResponse {

  int getCode();

  void setCode(int code);

  String getMessage();

  void setMessage(String message);

  String getBody();

  void setBody(String body);

  String getStatusText();

  void setStatusText(String statusText);

  Object getData();

  void setData(Object data);
}
