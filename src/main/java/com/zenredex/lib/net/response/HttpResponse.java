/*
 * A mutable IResponse whose getters return what the matching setter, or a direct write to the
 * public field, last stored. A fresh instance has code 0 and null in every other field until the
 * engine fills it.
 */
package com.zenredex.lib.net.response;

public class HttpResponse implements IResponse {

  public int code;
  public String message;
  public String body;
  public String statusText;
  public Object data;

  @Override public int getCode() {
    return code;
  }

  @Override public void setCode(int code) {
    this.code = code;
  }

  @Override public String getMessage() {
    return message;
  }

  @Override public void setMessage(String message) {
    this.message = message;
  }

  @Override public String getBody() {
    return body;
  }

  @Override public void setBody(String body) {
    this.body = body;
  }

  @Override public String getStatusText() {
    return statusText;
  }

  @Override public void setStatusText(String statusText) {
    this.statusText = statusText;
  }

  @Override public Object getData() {
    return data;
  }

  @Override public void setData(Object data) {
    this.data = data;
  }
}
