// Stand-in for Alipay's ZIM face-verification SDK (com.alipay.face, not served): a plain stand-in.
// There is no camera or face check here, so every verification answers "not available" at once.
package com.alipay.face.api;

import android.content.Context;

import java.util.HashMap;

public class ZIMFacade {
    /** Result code of a verification that cannot run here. */
    public static final int CODE_NOT_AVAILABLE = 2006;

    public static void install(Context context) {
    }

    /** The device description the verify token is requested with; empty, as no SDK runs. */
    public static String getMetaInfos(Context context) {
        return "";
    }

    public void verify(String verifyToken, boolean useMsgBox, HashMap<String, String> extParams, ZIMCallback callback) {
        if (callback == null) {
            return;
        }
        ZIMResponse response = new ZIMResponse();
        response.code = CODE_NOT_AVAILABLE;
        response.reason = "not available";
        response.msg = "face verification is not available";
        callback.response(response);
    }
}
