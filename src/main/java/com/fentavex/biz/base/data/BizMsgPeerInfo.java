/*
 * Gson-mapped peer message record; extendsX receives the JSON key "extends" as the caller's type
 * T.
 */
package com.fentavex.biz.base.data;

import com.google.gson.annotations.SerializedName;

public class BizMsgPeerInfo<T> {
    public String roomid;
    public int type;
    public long time;
    public long consume;
    public long expire;
    public String traceid;
    @SerializedName("extends")
    public T extendsX;
}
