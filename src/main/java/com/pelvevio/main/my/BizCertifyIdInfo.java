/*
 * Carries the certify_id that starts face verification and makes it Parcelable: CREATOR rebuilds
 * instances through the Parcel constructor, which reads certify_id as a string, while
 * writeToParcel writes the superclass state first and then certify_id.
 */
package com.pelvevio.main.my;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavex.biz.base.data.BizDataInfo;

public class BizCertifyIdInfo  extends BizDataInfo {

    public String certify_id;//获取认证id

    public BizCertifyIdInfo(Parcel in) {
        certify_id = in.readString();
    }

    public BizCertifyIdInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(certify_id);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public void readFromParcel(Parcel in) {
        certify_id = in.readString();
    }



    public static final Parcelable.Creator<BizCertifyIdInfo> CREATOR = new Parcelable.Creator<BizCertifyIdInfo>() {
        @Override
        public BizCertifyIdInfo createFromParcel(Parcel in) {
            return new BizCertifyIdInfo(in);
        }

        @Override
        public BizCertifyIdInfo[] newArray(int size) {
            return new BizCertifyIdInfo[size];
        }
    };

}
