package com.zenredex.lib.net;

/**
 * Every call returns a new engine, since an OkHttpEngine serves one run. The system property
 * umi.server (for example http://127.0.0.1:8080) sends every request that uses the base URL to that
 * server: scheme, host and port are replaced, the path and query stay.
 */
public class HttpEngineFactory {

  public static final String BASE_URL_PROPERTY = "umi.server";

  public static IHttpEngine create() {
    return new OkHttpEngine();
  }

  public static IHttpEngine getEngine() {
    return create();
  }

  public static String getBaseUrl() {
    return System.getProperty(BASE_URL_PROPERTY);
  }
}
