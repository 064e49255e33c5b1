// Stand-in for the Tencent IM SDK (not served).
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo extends V2TIMUserInfo {
}
