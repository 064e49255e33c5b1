package com.pelvevio.keyboard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelvevio.keyboard";
  public static final String BUILD_TYPE = "release";
}
