/*
 * Parcelable leaf category holding three strings. FeedCategoryInfo reads these back through
 * CREATOR when it rebuilds its children list. The Parcel constructor and readFromParcel both read
 * pid, cat_id and cat_name in the order writeToParcel writes them.
 */
package com.pelvevio.biz.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavex.biz.base.data.BizDataInfo;

public class FeedCategorySubInfo extends BizDataInfo {
    public String pid;
    public String cat_id;
    public String cat_name;

    public FeedCategorySubInfo() {
    }

    /**
     * Fills an existing instance instead of allocating one, unlike the Parcel constructor that
     * CREATOR uses.
     */
    public void readFromParcel(Parcel source) {
        this.pid = source.readString();
        this.cat_id = source.readString();
        this.cat_name = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.pid);
        dest.writeString(this.cat_id);
        dest.writeString(this.cat_name);
    }

    public FeedCategorySubInfo(Parcel in) {
        this.pid = in.readString();
        this.cat_id = in.readString();
        this.cat_name = in.readString();
    }

    public static final Parcelable.Creator<FeedCategorySubInfo> CREATOR = new Parcelable.Creator<FeedCategorySubInfo>() {
        @Override
        public FeedCategorySubInfo createFromParcel(Parcel source) {
            return new FeedCategorySubInfo(source);
        }

        @Override
        public FeedCategorySubInfo[] newArray(int size) {
            return new FeedCategorySubInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }
}
