/*
 * Parcelable category record that carries a list of FeedCategorySubInfo children. An instance is
 * rebuilt either by CREATOR through the Parcel constructor or by readFromParcel on an existing
 * object. Both read pid, cat_id, cat_name and children in the same order that writeToParcel writes
 * them, so all three methods must change together.
 */
package com.pelvevio.biz.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.ArrayList;

public class FeedCategoryInfo extends BizDataInfo {
    public String pid;
    public String cat_id;
    public String cat_name;
    public ArrayList<FeedCategorySubInfo> children;


    public FeedCategoryInfo() {
    }

    /**
     * Refills this instance in place instead of allocating a new one; a null children list written
     * by writeTypedList comes back as null.
     */
    public void readFromParcel(Parcel source) {
        this.pid = source.readString();
        this.cat_id = source.readString();
        this.cat_name = source.readString();
        this.children = source.createTypedArrayList(FeedCategorySubInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.pid);
        dest.writeString(this.cat_id);
        dest.writeString(this.cat_name);
        // Each child is written through its own writeToParcel, one after another.
        dest.writeTypedList(this.children);
    }

    public FeedCategoryInfo(Parcel in) {
        this.pid = in.readString();
        this.cat_id = in.readString();
        this.cat_name = in.readString();
        this.children = in.createTypedArrayList(FeedCategorySubInfo.CREATOR);
    }

    public static final Parcelable.Creator<FeedCategoryInfo> CREATOR = new Parcelable.Creator<FeedCategoryInfo>() {
        @Override
        public FeedCategoryInfo createFromParcel(Parcel source) {
            return new FeedCategoryInfo(source);
        }

        @Override
        public FeedCategoryInfo[] newArray(int size) {
            return new FeedCategoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
