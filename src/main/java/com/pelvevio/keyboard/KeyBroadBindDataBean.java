/*
 * Holds a keyboard height pair, landscape and portrait, and sends it between components as a
 * Parcelable.
 */
package com.pelvevio.keyboard;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyBroadBindDataBean implements Parcelable {

    public int landscapeHeight = 0;
    public int verticalHeight = 0;

    public KeyBroadBindDataBean(int land,int vertical) {
        landscapeHeight = land;
        verticalHeight = vertical;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's reads, landscape first and then
        // vertical, or the two values come back swapped.
        dest.writeInt(landscapeHeight);
        dest.writeInt(verticalHeight);
    }

    public KeyBroadBindDataBean(Parcel in) {
        landscapeHeight = in.readInt();
        verticalHeight = in.readInt();
    }

    /**
     * Android uses this to rebuild beans from a Parcel and to make typed arrays of them.
     */
    public static final Parcelable.Creator<KeyBroadBindDataBean> CREATOR = new Parcelable.Creator<KeyBroadBindDataBean>() {

        @Override
        public KeyBroadBindDataBean createFromParcel(Parcel source) {
            return new KeyBroadBindDataBean(source);
        }

        @Override
        public KeyBroadBindDataBean[] newArray(int size) {
            return new KeyBroadBindDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
