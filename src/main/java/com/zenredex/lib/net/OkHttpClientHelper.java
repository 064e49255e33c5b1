package com.zenredex.lib.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One shared client, so every engine shares its connection pool and dispatcher.
 */
public class OkHttpClientHelper {

  private static OkHttpClient client;

  public static synchronized OkHttpClient getClient() {
    if (client == null) {
      client = new OkHttpClient.Builder()
          .connectTimeout(15, TimeUnit.SECONDS)
          .readTimeout(20, TimeUnit.SECONDS)
          .writeTimeout(20, TimeUnit.SECONDS)
          .build();
    }
    return client;
  }
}
