package com.bralefen.lib.share;

public final class BuildConfig {
  public static final boolean debugEnabled = false;
  public static final String APPLICATION_ID = "com.bralefen.lib.share";
  public static final String buildType = "release";
}
