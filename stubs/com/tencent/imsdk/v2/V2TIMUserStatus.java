// Stand-in for the Tencent IM SDK (not served).
package com.tencent.imsdk.v2;

public class V2TIMUserStatus {

    String userID;
    int statusType;

    public String getUserID() {
        return userID;
    }

    public int getStatusType() {
        return statusType;
    }
}
