// Stand-in for the Qihoo live-cloud video SDK (com.qihoo.livecloud.sdk, native, not served).
// SDK settings built once at start. Called members only.
package com.qihoo.livecloud.sdk;

import android.content.Context;

public class QHVCSdkConfig {
    final Context context;
    final String appId;

    QHVCSdkConfig(Builder b) {
        context = b.context;
        appId = b.appId;
    }

    public static class Builder {
        private final Context context;
        private String appId;

        public Builder(Context context) { this.context = context; }
        public Builder setAppId(String appId) { this.appId = appId; return this; }
        public Builder setAppVersion(String appVersion) { return this; }
        public Builder setMachineId(String machineId) { return this; }
        public Builder setUserId(String userId) { return this; }
        public Builder setDebugUtils(DebugUtils debugUtils) { return this; }
        public QHVCSdkConfig build() { return new QHVCSdkConfig(this); }
    }
}
