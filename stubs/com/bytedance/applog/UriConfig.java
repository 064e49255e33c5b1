// Stand-in for the ByteDance AppLog SDK (not served): report domain holder.
package com.bytedance.applog;

public class UriConfig {

    public final String domain;
    public final String[] extra;

    private UriConfig(String domain, String[] extra) {
        this.domain = domain;
        this.extra = extra;
    }

    public static UriConfig createByDomain(String domain, String[] extra) {
        return new UriConfig(domain, extra);
    }
}
