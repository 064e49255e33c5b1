package com.fentavex.lib.imageload;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fentavex.lib.imageload";
    public static final String BUILD_TYPE = "release";
}
