// Stand-in for the ByteDance AppLog SDK (not served): the init config, the setters the app calls,
// values kept only.
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

import java.util.List;

public class InitConfig {

    public final String appId;
    public final String channel;
    public String version;
    public UriConfig uriConfig;
    public Picker picker;
    public List<String> h5Domains;
    public Encryptor encryptor;

    public interface Encryptor {
        byte[] encrypt(byte[] data, int length);
    }

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setEncryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPicker(Picker picker) {
        this.picker = picker;
    }

    public void setH5BridgeAllowlist(List<String> domains) {
        this.h5Domains = domains;
    }

    /**
     * These flag setters ignore their argument in this stub, while the AppLog SDK's InitConfig
     * keeps each flag for init to read.
     */
    public void setAbEnable(boolean b) {
    }

    public void setAutoStart(boolean b) {
    }

    public void setLogEnable(boolean b) {
    }

    public void setAutoTrackEnabled(boolean b) {
    }

    public void setAutoTrackFragmentEnabled(boolean b) {
    }

    public void setMacEnable(boolean b) {
    }

    public void setImeiEnable(boolean b) {
    }

    public void setH5CollectEnable(boolean b) {
    }

    public void setH5BridgeEnable(boolean b) {
    }
}
