/*
 * Generic response envelope holding an error code, a message, two long values and a payload of
 * type T. It can travel through a Parcel. The constructor and readFromParcel read the fields in
 * the same sequence that writeToParcel writes them.
 */
package com.fentavex.biz.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BizInfo<T> implements Parcelable {
    public int errno;
    public String errmsg;
    public long consume;
    public long time;
    public T data;


    /**
     * Refills an existing instance from a Parcel in the same sequence as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        errno = in.readInt();
        errmsg = in.readString();
        consume = in.readLong();
        time = in.readLong();
        // The payload is loaded with BizDataInfo's class loader.
        data = in.readParcelable(com.fentavex.biz.base.data.BizDataInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes errno, errmsg, consume, time, data in this order; both readers expect exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeString(errmsg);
        dest.writeLong(consume);
        dest.writeLong(time);
        // A data value that is not Parcelable is written as null, so it comes back as null after a
        // round trip.
        dest.writeParcelable(data instanceof Parcelable ? (Parcelable) data : null, flags);
    }

    public static final Creator<BizInfo> CREATOR = new Creator<BizInfo>() {
        @Override
        public BizInfo createFromParcel(Parcel source) {
            return new BizInfo(source);
        }

        @Override
        public BizInfo[] newArray(int size) {
            return new BizInfo[size];
        }
    };

    /**
     * Used by CREATOR; it must read in the same sequence as writeToParcel.
     */
    public BizInfo(Parcel in) {
        errno = in.readInt();
        errmsg = in.readString();
        consume = in.readLong();
        time = in.readLong();
        data = in.readParcelable(BizDataInfo.class.getClassLoader());
    }

    public BizInfo() {
    }
}
