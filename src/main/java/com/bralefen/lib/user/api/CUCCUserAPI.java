/*
 * Login API whose isSupport reports false; every other call falls through to the empty or default
 * bodies inherited from BaseUserAPI.
 */
package com.bralefen.lib.user.api;

import android.app.Activity;

import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.user.base.BaseUserAPI;
import com.bralefen.lib.user.base.IOAuthAPI;

public class CUCCUserAPI extends BaseUserAPI {

    public IOAuthAPI.PreLoginListener<ResultInfo> preLoginListener;

    public CUCCUserAPI(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isSupport() {
        return false;
    }
}
