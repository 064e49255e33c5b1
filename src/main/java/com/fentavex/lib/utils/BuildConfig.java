package com.fentavex.lib.utils;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fentavex.lib.utils";
  public static final String BUILD_TYPE = "release";
}
