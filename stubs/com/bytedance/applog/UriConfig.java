// Stand-in for the ByteDance AppLog SDK (not served): report domain holder.
package com.bytedance.applog;

public class UriConfig {

    public final String domain;
    public final String[] extra;

    private UriConfig(String domain, String[] extra) {
        this.domain = domain;
        this.extra = extra;
    }

    /** create by domain */
    public static UriConfig a(String domain, String[] extra) {
        return new UriConfig(domain, extra);
    }
}
