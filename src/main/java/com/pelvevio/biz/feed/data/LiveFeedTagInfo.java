/*
 * Parcelable pair of text and bg_color strings that LiveFeed writes with writeParcelable and reads
 * back with readParcelable. The Parcel constructor reads text then bg_color, the same order
 * writeToParcel writes them, so the two methods must change together.
 */
package com.pelvevio.biz.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavex.biz.base.data.BizDataInfo;

public class LiveFeedTagInfo extends BizDataInfo {
    public String text;
    public String bg_color;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.bg_color);
    }

    public LiveFeedTagInfo() {
    }

    public LiveFeedTagInfo(Parcel in) {
        this.text = in.readString();
        this.bg_color = in.readString();
    }

    public static final Parcelable.Creator<LiveFeedTagInfo> CREATOR = new Parcelable.Creator<LiveFeedTagInfo>() {
        @Override
        public LiveFeedTagInfo createFromParcel(Parcel source) {
            return new LiveFeedTagInfo(source);
        }

        @Override
        public LiveFeedTagInfo[] newArray(int size) {
            return new LiveFeedTagInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero marks the contents as holding no file descriptors.
        return 0;
    }
}
