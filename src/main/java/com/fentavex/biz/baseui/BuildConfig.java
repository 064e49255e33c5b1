package com.fentavex.biz.baseui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fentavex.biz.baseui";
  public static final String BUILD_TYPE = "release";
}
