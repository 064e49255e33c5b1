/*
 * Base for the login APIs: it holds the activity through a WeakReference, which does not keep it
 * from being collected, stores a single OauthListener, and gives empty defaults that subclasses
 * override. It is also the share module's callback type, and onResult posts every result to the
 * main thread before the listener sees it.
 */
package com.bralefen.lib.user.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareCallBackListener;

import java.lang.ref.WeakReference;

public class BaseUserAPI implements IOAuthAPI<ResultInfo>, ShareCallBackListener {

    public WeakReference<Activity> activityRef;
    public IOAuthAPI.OauthListener<ResultInfo> oauthListener;
    /**
     * One static handler bound to the main looper, shared by every instance.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseUserAPI(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void setPreLoginListener(IOAuthAPI.PreLoginListener<ResultInfo> listener) {

    }

    @Override
    public void setOauthListener(IOAuthAPI.OauthListener<ResultInfo> listener) {
        this.oauthListener = listener;
    }

    @Override
    public void onResult(final ResultInfo result) {
        // The listener is read when the posted task runs, not at post time; if none is set by
        // then, the result is dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (oauthListener != null) {
                    oauthListener.onResult(result);
                }
            }
        });
    }
}
