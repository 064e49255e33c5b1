/*
 * Carries a single int count and implements Parcelable, so the value can travel in a Parcel, for
 * example inside a Bundle. writeToParcel and the Parcel constructor have to write and read the
 * fields in the same order. Any field added later must go into both at the same position.
 */
package com.fentavex.biz.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftKeepRepeat implements Parcelable {
    public int number;//连送个数

    public GiftKeepRepeat() {
    }

    public GiftKeepRepeat(Parcel in) {
        number = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.number);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GiftKeepRepeat> CREATOR = new Parcelable.Creator<GiftKeepRepeat>() {
        @Override
        public GiftKeepRepeat createFromParcel(Parcel source) {
            return new GiftKeepRepeat(source);
        }

        @Override
        public GiftKeepRepeat[] newArray(int size) {
            return new GiftKeepRepeat[size];
        }
    };

}//end: GiftKeepRepeat
