/*
 * Parcelable record of an id string and an avatar string. LiveFeed rebuilds it through CREATOR
 * when it reads its links list. The Parcel constructor and readFromParcel read id then avatar,
 * matching the order writeToParcel uses for these two fields.
 */
package com.pelvevio.biz.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavex.biz.base.data.BizDataInfo;

public class LiveFeedLinkInfo extends BizDataInfo {
    public String id;
    public String avatar;

    public LiveFeedLinkInfo() {
    }

    /**
     * Refills an existing instance in place, whereas CREATOR always builds a new one through the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.avatar = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.avatar);
    }

    public LiveFeedLinkInfo(Parcel in) {
        this.id = in.readString();
        this.avatar = in.readString();
    }

    public static final Parcelable.Creator<LiveFeedLinkInfo> CREATOR = new Parcelable.Creator<LiveFeedLinkInfo>() {
        @Override
        public LiveFeedLinkInfo createFromParcel(Parcel source) {
            return new LiveFeedLinkInfo(source);
        }

        @Override
        public LiveFeedLinkInfo[] newArray(int size) {
            return new LiveFeedLinkInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
