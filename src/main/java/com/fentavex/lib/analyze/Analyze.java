/*
 * Holds a static AnalyzeConfig; init only starts Sentry through AnalyzeSentry and does not read
 * config.
 */
package com.fentavex.lib.analyze;

import android.content.Context;

public class Analyze {

    public static AnalyzeConfig config;

    public static void setConfig(AnalyzeConfig config) {
        Analyze.config = config;
    }

    public static void init(Context context) {
        AnalyzeSentry.init(context);
    }
}
