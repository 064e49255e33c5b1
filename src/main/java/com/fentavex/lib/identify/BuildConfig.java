package com.fentavex.lib.identify;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fentavex.lib.identify";
    public static final String BUILD_TYPE = "release";
}
