package com.fentavex.hualian;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalmeren.umi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1251001;
  public static final String VERSION_NAME = "1.2.5.1001";
}
