/*
 * Generic group-message record that Gson can fill, with the JSON key "extends" mapped to extendsX.
 * It can also travel through a Parcel. Only the six fixed fields are parcelled, in the sequence
 * roomid, type, text, time, expire, traceid.
 */
package com.fentavex.biz.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BizMsgGroupInfo<T> implements Parcelable {
    public String roomid;
    public int type;
    public String text;
    public long time;
    public long expire;
    public String traceid;
    /**
     * "extends" is a Java keyword, so the field takes another name and SerializedName maps it.
     */
    @SerializedName("extends")
    public T extendsX;


    /**
     * extendsX is not read here or in the constructor, so it stays at its current value or null.
     */
    public void readFromParcel(Parcel in) {
        roomid = in.readString();
        type = in.readInt();
        text = in.readString();
        time = in.readLong();
        expire = in.readLong();
        traceid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * extendsX is not written, so a parcelled copy loses the generic payload.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomid);
        dest.writeInt(type);
        dest.writeString(text);
        dest.writeLong(time);
        dest.writeLong(expire);
        dest.writeString(traceid);
    }


    /**
     * Reads in the sequence used by writeToParcel; a change to either side must be made to both.
     */
    public BizMsgGroupInfo(Parcel in) {
        roomid = in.readString();
        type = in.readInt();
        text = in.readString();
        time = in.readLong();
        expire = in.readLong();
        traceid = in.readString();
    }

    public BizMsgGroupInfo() {
    }

    public static final Creator<BizMsgGroupInfo> CREATOR = new Creator<BizMsgGroupInfo>() {
        @Override
        public BizMsgGroupInfo createFromParcel(Parcel in) {
            return new BizMsgGroupInfo(in);
        }

        @Override
        public BizMsgGroupInfo[] newArray(int size) {
            return new BizMsgGroupInfo[size];
        }
    };
}
