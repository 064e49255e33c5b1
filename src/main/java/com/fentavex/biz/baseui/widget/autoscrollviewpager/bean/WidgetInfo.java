/*
 * Parcelable holder that pairs a position string with a list of WidgetViewBean items, so the group
 * can be passed between Android components.
 */
package com.fentavex.biz.baseui.widget.autoscrollviewpager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WidgetInfo implements Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other corrupts the data.
     */
    public WidgetInfo(Parcel in) {
        position = in.readString();
        data = in.createTypedArrayList(WidgetViewBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(position);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WidgetInfo> CREATOR = new Parcelable.Creator<WidgetInfo>() {

        @Override
        public WidgetInfo createFromParcel(Parcel in) {
            return new WidgetInfo(in);
        }

        @Override
        public WidgetInfo[] newArray(int size) {
            return new WidgetInfo[size];
        }
    };

    public String position;
    public ArrayList<WidgetViewBean> data;
}
