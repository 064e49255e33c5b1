package com.pelvevio.payment;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelvevio.payment";
  public static final String BUILD_TYPE = "release";
}
