package com.fentavex.biz.h5;

import com.bralefen.webview.SonicConfig;
import com.fentavex.biz.base.utils.BizUtils;

/**
 * Web view settings of the app's H5 pages.
 */
public class H5Utils {

    /**
     * JavaScript and DOM storage on; the app's user agent (with its version) tells the pages they
     * run inside the app.
     */
    public static SonicConfig getSonicConfig() {
        SonicConfig config = new SonicConfig();
        config.javaScriptEnabled = true;
        config.domStorageEnabled = true;
        config.userAgent = BizUtils.getUserAgentWithVersion();
        return config;
    }
}
