/*
 * Keeps the given PlayerConfig in a static field and starts the video cloud SDK singleton once
 * from it, with its app ID, app version, machine ID and user ID. Before building the SDK config,
 * it turns on log writing and sets log levels for the player, transport, network and key channels.
 */
package com.fentavex.lib.player;

import com.qihoo.livecloud.sdk.DebugUtils;
import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;

public class Player {

    public static PlayerConfig config;

    public static void init(PlayerConfig c) {
        config = c;

        DebugUtils debugUtils = new DebugUtils();
        debugUtils.setWriteLogs(true)
                .setPlayerLogLevel(0)
                .setTransportLogLevel(1)
                .setNetLogLevel(1)
        ;
        debugUtils.setKeyLogLevel(1);
        // The builder reads `c.appId` and `config.*`, but both name the same object, because
        // `config` was set to `c` above.
        QHVCSdkConfig.Builder builder = new QHVCSdkConfig.Builder(config.context)
                .setAppId(c.appId)
                .setAppVersion(config.appVersion)
                .setMachineId(config.machineId)
                .setUserId(config.userId)
                .setDebugUtils(debugUtils);
        QHVCSdk.getInstance().init(builder.build());
    }
}
