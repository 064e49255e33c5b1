package com.bralefen.lib.user;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralefen.lib.user";
  public static final String BUILD_TYPE = "release";
}
