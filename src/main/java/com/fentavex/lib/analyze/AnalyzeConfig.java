/*
 * Plain holder for a Context, set by the constructor.
 */
package com.fentavex.lib.analyze;

import android.content.Context;

public class AnalyzeConfig {
    public Context context;

    public AnalyzeConfig(Context context) {
        this.context = context;
    }

}
