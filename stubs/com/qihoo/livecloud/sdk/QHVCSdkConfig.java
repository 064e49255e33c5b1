// Stand-in for the Qihoo 360 live-cloud SDK (not served): the SDK settings.
package com.qihoo.livecloud.sdk;

import android.content.Context;

public class QHVCSdkConfig {

    public Context context;
    public String appId, appVersion, machineId, userId;
    public DebugUtils debugUtils;

    public static class Builder {
        private final QHVCSdkConfig config = new QHVCSdkConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setMachineId(String machineId) {
            config.machineId = machineId;
            return this;
        }

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setDebugUtils(DebugUtils debugUtils) {
            config.debugUtils = debugUtils;
            return this;
        }

        public QHVCSdkConfig build() {
            return config;
        }
    }
}
