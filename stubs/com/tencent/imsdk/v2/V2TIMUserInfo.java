// Stand-in for the Tencent IM SDK (not served): a message sender.
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {

    String userID;

    public String getUserID() {
        return userID;
    }
}
