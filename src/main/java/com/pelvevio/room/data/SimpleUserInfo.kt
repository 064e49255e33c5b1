/*
 * Carries a user's id, nickname, gender and avatar as a Parcelable. The parcel constructor reads
 * back the four fields that writeToParcel writes, and CREATOR hands that constructor to the
 * platform.
 */
package com.pelvevio.room.data

import android.os.Parcel
import android.os.Parcelable
import com.fentavex.biz.base.data.BizDataInfo

class SimpleUserInfo() : BizDataInfo() {

    var uid: String? = ""
    var nickname: String? = ""
    var gender: String? = ""
    var avatar: String? = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // These four strings are written in a fixed order that the parcel constructor repeats, so
        // adding or moving a field means changing both places.
        parcel.writeString(uid)
        parcel.writeString(nickname)
        parcel.writeString(gender)
        parcel.writeString(avatar)
    }

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        nickname = parcel.readString()
        gender = parcel.readString()
        avatar = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleUserInfo> {
        override fun createFromParcel(parcel: Parcel): SimpleUserInfo {
            return SimpleUserInfo(parcel)
        }

        /**
         * Gives the platform an array of nulls that it fills with createFromParcel results.
         */
        override fun newArray(size: Int): Array<SimpleUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
