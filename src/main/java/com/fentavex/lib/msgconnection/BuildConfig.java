package com.fentavex.lib.msgconnection;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fentavex.lib.msgconnection";
  public static final String BUILD_TYPE = "release";
}
