/*
 * Extends IOAuthAPI with no type argument, so its inherited listener setters use raw types, and
 * adds a bound callback, registration and login listeners, and auth-result and logout hooks.
 */
package com.bralefen.lib.user.base;

/**
 * IUserApi : 注册、登录 相关
 */
public interface IUserApi<T, K> extends IOAuthAPI {

    void bindCallback(T callback);

    void setOnRegListener(OnRegListener<K> onRegListenable);
    void setOnLoginListener(OnLoginListener<K> onLoginListener);

    void onAuthResult(T o);

    void onLogout(T o);

    interface OnRegListener<T> {
        void onRegister(T registerable);
    }

    interface OnLoginListener<T> {
        void onLogin(T t);
    }
}
