// Stand-in for the Shumei anti-fraud SDK (not served): create makes a device id once per process.
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.UUID;

public class SmAntiFraud {

    private static volatile String deviceId = "";

    public static class SmOption {
        public String organization, appId, publicKey, ainfoKey;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        if (deviceId.isEmpty()) {
            // Option and context are ignored; the Shumei SDK instead gets its device id from its
            // service.
            deviceId = "SM" + UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
