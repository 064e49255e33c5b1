package com.fentavex.biz.updownload;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.fentavex.biz.updownload";
    public static final String BUILD_TYPE = "release";
}
