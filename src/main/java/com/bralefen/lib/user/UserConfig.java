/*
 * Holds a Context and a debug flag as public fields, which stay null and false until a caller sets
 * them.
 */
package com.bralefen.lib.user;

import android.content.Context;

public class UserConfig {
    public Context context;
    public boolean debugMode;
}
