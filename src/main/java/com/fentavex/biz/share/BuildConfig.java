package com.fentavex.biz.share;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.fentavex.biz.share";
    public static final String BUILD_TYPE = "release";
}
