package com.bralefen.lib.user.api;

import android.app.Activity;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.IShareAPI;
import com.bralefen.lib.user.base.BaseUserAPI;

public class WXSessionUserAPI extends BaseUserAPI {

    public IShareAPI shareAPI;

    public WXSessionUserAPI(Activity activity) {
        super(activity);
        // Registers itself as callback so authorization results reach onResult. There is no
        // onActivityResult forwarding, unlike QQUserAPI.
        shareAPI = ShareSdk.createApi(ShareSdk.ShareType.WXSession, activityRef.get());
        shareAPI.setCallback(this);
    }

    @Override
    public boolean isSupport() {
        return shareAPI.isSupport();
    }

    @Override
    public void login() {
        shareAPI.authorize(null);
    }
}
