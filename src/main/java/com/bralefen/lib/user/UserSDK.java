/*
 * Factory that maps a UserType to a new login API bound to the given activity and hands it back as
 * the IOAuthAPI interface. Each call builds a fresh object, so listeners set on an earlier
 * instance do not carry over.
 */
package com.bralefen.lib.user;

import android.app.Activity;

import com.bralefen.lib.user.api.CUCCUserAPI;
import com.bralefen.lib.user.api.QQUserAPI;
import com.bralefen.lib.user.api.QiHooUserAPI;
import com.bralefen.lib.user.api.WXSessionUserAPI;
import com.bralefen.lib.user.base.BaseUserAPI;
import com.bralefen.lib.user.base.IOAuthAPI;

public class UserSDK {

    public static IOAuthAPI createUserAPI(Activity activity, UserType type) {
        // Stays null unless a case assigns it, so callers must null-check the returned API before
        // use.
        BaseUserAPI api = null;
        switch (type) {
            case QQ:
                api = new QQUserAPI(activity);
                break;
            case QIHOO:
                api = new QiHooUserAPI(activity);
                break;
            case SINA:
                break;
            case WXSESSION:
                api = new WXSessionUserAPI(activity);
                break;
            case CUCC:
                api = new CUCCUserAPI(activity);
                break;
            default:
                break;
        }
        return api;
    }

    public enum UserType {
        QQ, QIHOO, WXSESSION, SINA, CUCC
    }
}
