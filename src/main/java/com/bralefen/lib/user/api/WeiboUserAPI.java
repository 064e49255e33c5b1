/*
 * Adapts the Weibo share client to the user-login API. The constructor creates the client for the
 * current activity and registers this object as its listener. Activity results, new intents, the
 * support check and login are then forwarded to that client.
 */
package com.bralefen.lib.user.api;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.IShareAPI;
import com.bralefen.lib.user.base.BaseUserAPI;

public class WeiboUserAPI extends BaseUserAPI {
    private IShareAPI shareApi;
    public WeiboUserAPI(Activity activity) {
        super(activity);
        // Uses activityRef, so the base constructor must already have set it.
        shareApi = ShareSdk.createShareAPI(ShareSdk.ShareType.Weibo, activityRef.get());
        shareApi.setListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        shareApi.onNewIntent(intent);
    }

    @Override
    public boolean isSupport() {
        return shareApi.isSupport();
    }

    @Override
    public void login() {
        // Passes null to the share client's login; outcomes come back through the listener
        // registered in the constructor.
        shareApi.login(null);
    }
}
