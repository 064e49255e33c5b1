package com.fentavex.biz.link;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fentavex.biz.link";
  public static final String BUILD_TYPE = "release";
}
