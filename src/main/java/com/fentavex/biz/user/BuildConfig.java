package com.fentavex.biz.user;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fentavex.biz.user";
  public static final String BUILD_TYPE = "release";
}
