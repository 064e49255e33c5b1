package com.pelvevio.biz.feed;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pelvevio.biz.feed";
    public static final String BUILD_TYPE = "release";
}
