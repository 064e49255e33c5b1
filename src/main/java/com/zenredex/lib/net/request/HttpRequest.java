package com.zenredex.lib.net.request;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenredex.lib.net.HttpEngineFactory;
import com.zenredex.lib.net.file.DownloadFile;
import com.zenredex.lib.net.file.UploadFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Java requests override getUriBuilder, Kotlin ones buildUrl, which starts from getUriBuilder.
 */
public abstract class HttpRequest implements IRequest {

  public Gson gson = new Gson();

  public Uri.Builder getUriBuilder() {
    return new Uri.Builder();
  }

  public Uri.Builder buildUrl() {
    return getUriBuilder();
  }

  public Map<String, String> buildBodyParams() {
    return new HashMap<>();
  }

  /**
   * With a base URL set, a request that uses it keeps its path and query but goes to that URL's
   * scheme, host and port.
   */
  @Override public Uri.Builder getUrlBuilder() {
    Uri.Builder builder = buildUrl();
    String baseUrl = HttpEngineFactory.getBaseUrl();
    if (isUsingBaseUrl() && !TextUtils.isEmpty(baseUrl)) {
      Uri base = Uri.parse(baseUrl);
      builder.scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority());
    }
    return builder;
  }

  @Override public Map<String, String> getFormParams() {
    return new HashMap<>();
  }

  @Override public Map<String, String> getHeaders() {
    return buildBodyParams();
  }

  @Override public String getRequestTag() {
    return null;
  }

  @Override public List<UploadFile> getUploadFiles() {
    return new ArrayList<>();
  }

  @Override public List<DownloadFile> getDownloadFiles() {
    return new ArrayList<>();
  }

  @Override public boolean isUsingBaseUrl() {
    return false;
  }

  @Override public Object parseResponse(String body) throws JSONException {
    return body;
  }
}
