package com.bralefen.lib.user.api;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.IShareAPI;
import com.bralefen.lib.user.base.BaseUserAPI;

public class QQUserAPI extends BaseUserAPI {

    public IShareAPI shareAPI;

    public QQUserAPI(Activity activity) {
        super(activity);
        // The activity cannot have been collected yet here. Registering this object as callback
        // routes the share module's results to onResult.
        shareAPI = ShareSdk.createApi(ShareSdk.ShareType.QQ, activityRef.get());
        shareAPI.setCallback(this);
    }

    /**
     * The host activity must forward its results here; they are passed straight to the share API.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareAPI.onActivityResult(requestCode, resultCode, data);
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
