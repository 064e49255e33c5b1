/*
 * Holds seven share strings and carries them across an Android Parcel. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.fentavex.biz.share.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BizShareInfo implements Parcelable {
    public String title;
    public String content;
    public String image;
    public String url;
    public String pre_second;
    public String post_second;
    public String share_time;

    /**
     * Parcel unmarshalling looks up this CREATOR; it hands each source Parcel to the Parcel
     * constructor.
     */
    public static final Creator<BizShareInfo> CREATOR = new Creator<BizShareInfo>() {
        @Override
        public BizShareInfo createFromParcel(Parcel source) {
            return new BizShareInfo(source);
        }

        @Override
        public BizShareInfo[] newArray(int size) {
            return new BizShareInfo[size];
        }
    };

    public BizShareInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. Changing
     * one without the other shifts every later string into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.pre_second);
        dest.writeString(this.post_second);
        dest.writeString(this.share_time);
    }

    public BizShareInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.image = in.readString();
        this.url = in.readString();
        this.pre_second = in.readString();
        this.post_second = in.readString();
        this.share_time = in.readString();
    }
}
