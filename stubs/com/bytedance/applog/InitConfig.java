// Stand-in for the ByteDance AppLog SDK (not served): the init config, setters as the app calls
// them (shrunk names), values kept only.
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

    public void D0(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    public void l1(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void p1(String version) {
        this.version = version;
    }

    public void Z0(Picker picker) {
        this.picker = picker;
    }

    public void G0(List<String> domains) {
        this.h5Domains = domains;
    }

    public void n0(boolean b) {
    }

    public void v0(boolean b) {
    }

    public void P0(boolean b) {
    }

    public void w0(boolean b) {
    }

    public void x0(boolean b) {
    }

    public void R0(boolean b) {
    }

    public void L0(boolean b) {
    }

    public void I0(boolean b) {
    }

    public void H0(boolean b) {
    }
}
