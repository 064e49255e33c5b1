/*
 * Parcelable record of four strings, read and written in the order prname, cover, music,
 * background_img.
 */
package com.pelvevio.biz.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavex.biz.base.data.BizDataInfo;

public class LiveFeedTeen extends BizDataInfo {

    public String prname;
    public String cover;
    public String music;
    public String background_img;


    /**
     * Because this is the only declared constructor, Java adds no no-argument one, so creating an
     * instance requires a Parcel.
     */
    public LiveFeedTeen(Parcel in) {
        this.prname = in.readString();
        this.cover = in.readString();
        this.music = in.readString();
        this.background_img = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prname);
        dest.writeString(this.cover);
        dest.writeString(this.music);
        dest.writeString(this.background_img);
    }


    public static final Parcelable.Creator<LiveFeedTeen> CREATOR = new Parcelable.Creator<LiveFeedTeen>() {
        public LiveFeedTeen createFromParcel(Parcel in) {
            return new LiveFeedTeen(in);
        }

        // Supplies typed arrays of the requested size when the framework needs a LiveFeedTeen
        // array.
        public LiveFeedTeen[] newArray(int size) {
            return new LiveFeedTeen[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }
}
