/*
 * Parcelable with no fields: writeToParcel writes nothing; BizInfo uses its class loader.
 */
package com.fentavex.biz.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BizDataInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
