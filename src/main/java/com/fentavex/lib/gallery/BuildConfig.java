package com.fentavex.lib.gallery;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fentavex.lib.gallery";
  public static final String BUILD_TYPE = "release";
}
