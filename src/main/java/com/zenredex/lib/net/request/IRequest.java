package com.zenredex.lib.net.request;

import android.net.Uri;

import com.zenredex.lib.net.file.DownloadFile;
import com.zenredex.lib.net.file.UploadFile;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * What the engine reads from a request. getHeaders holds the request's parameters and
 * getFormParams its HTTP headers (Cookie, User-Agent), as the requests fill them.
 */
public interface IRequest {

  Uri.Builder getUrlBuilder();

  Map<String, String> getFormParams();

  Map<String, String> getHeaders();

  String getRequestTag();

  List<UploadFile> getUploadFiles();

  List<DownloadFile> getDownloadFiles();

  boolean isUsingBaseUrl();

  Object parseResponse(String body) throws JSONException;
}
