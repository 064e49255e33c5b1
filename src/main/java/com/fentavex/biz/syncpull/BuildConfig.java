package com.fentavex.biz.syncpull;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fentavex.biz.syncpull";
  public static final String BUILD_TYPE = "release";
}
