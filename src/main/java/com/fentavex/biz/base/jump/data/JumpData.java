package com.fentavex.biz.base.jump.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A jump: its type ("h5", "room", "common_route" ...) and the details read from the link or the
 * server's jump_data JSON.
 */
public class JumpData implements Parcelable {
    public String type;
    public JumpDataDetail data;

    public JumpData() {
    }

    protected JumpData(Parcel in) {
        type = in.readString();
        // JumpDataDetail writes nothing into a parcel, so it travels as its JSON
        String json = in.readString();
        if (json != null) {
            data = new Gson().fromJson(json, JumpDataDetail.class);
        }
    }

    public static final Creator<JumpData> CREATOR = new Creator<JumpData>() {
        @Override
        public JumpData createFromParcel(Parcel in) {
            return new JumpData(in);
        }

        @Override
        public JumpData[] newArray(int size) {
            return new JumpData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(data == null ? null : new Gson().toJson(data));
    }

    @Override
    public String toString() {
        return "JumpData{type='" + type + "', data=" + data + '}';
    }
}
