package com.fentavex.lib.player;

import android.content.Context;

/**
 * Holder read by Player.init. The string fields start null and debug starts false until the
 * caller sets them.
 */
public class PlayerConfig {
    public Context context;

    public String appId;

    public String appVersion;

    public String machineId;

    public String userId;

    public boolean debug;

    public PlayerConfig(Context context) {
        this.context = context;
    }

}
