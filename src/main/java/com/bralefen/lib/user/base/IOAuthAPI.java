/*
 * Contract for one login provider: forward activity results and new intents, report support, log
 * in and out, and deliver results through two single-method listener types.
 */
package com.bralefen.lib.user.base;

import android.content.Intent;

/**
 * IOAuthAPI : 登录 相关
 */
public interface IOAuthAPI<T> {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    boolean isSupport();

    void login();

    void logout();

    void setPreLoginListener(PreLoginListener<T> listener);

    void setOauthListener(OauthListener<T> listener);

    interface PreLoginListener<K> {
        void onResult(K result);
    }

    interface OauthListener<K> {
        void onResult(K result);
    }
}
