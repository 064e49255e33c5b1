/*
 * Carries five strings describing a room and can travel through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.pelvevio.room.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavex.biz.base.data.BizDataInfo;

public class RoomOfflineInfo extends BizDataInfo {

    public String prId;
    public String liveId;
    public String prname;
    public String cover;
    public String background_img;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values back in exactly this order, so reordering
        // either side shifts values into the wrong fields.
        dest.writeString(this.prId);
        dest.writeString(this.liveId);
        dest.writeString(this.prname);
        dest.writeString(this.cover);
        dest.writeString(this.background_img);
    }

    /**
     * No-argument constructor for building instances directly, alongside the Parcel one.
     */
    public RoomOfflineInfo() {}

    public RoomOfflineInfo(Parcel in) {
        this.prId = in.readString();
        this.liveId = in.readString();
        this.prname = in.readString();
        this.cover = in.readString();
        this.background_img = in.readString();
    }

    /**
     * Lets Android recreate instances from a Parcel; newArray only creates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<RoomOfflineInfo> CREATOR = new Parcelable.Creator<RoomOfflineInfo>() {
        @Override
        public RoomOfflineInfo createFromParcel(Parcel source) {
            return new RoomOfflineInfo(source);
        }

        @Override
        public RoomOfflineInfo[] newArray(int size) {
            return new RoomOfflineInfo[size];
        }
    };
}
