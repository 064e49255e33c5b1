/*
 * Parcelable live-feed entry that nests LiveFeedLinkInfo, LiveFeedTagInfo and WidgetViewBean
 * values. writeToParcel and the Parcel constructor must walk the fields in exactly the same
 * sequence, and that sequence differs from the declaration order. CREATOR hands incoming parcels
 * to that constructor.
 */
package com.pelvevio.biz.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavex.biz.base.data.BizDataInfo;
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetViewBean;

import java.util.ArrayList;

public class LiveFeed extends BizDataInfo {
    public String prid;
    public String out_id;
    public String liveid;
    public int online_num;
    public String prname;
    public String cover;
    public ArrayList<String> room_tag;
    public LiveFeedTagInfo mode_tag;
    public int link_num;
    public String corner;
    public ArrayList<LiveFeedLinkInfo> links;
    public int feed_type;
    public ArrayList<WidgetViewBean> banners;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prid);
        dest.writeString(this.out_id);
        dest.writeString(this.prname);
        dest.writeString(this.liveid);
        dest.writeString(this.cover);
        dest.writeStringList(this.room_tag);
        dest.writeInt(this.link_num);
        dest.writeInt(this.online_num);
        dest.writeString(this.corner);
        dest.writeTypedList(this.links);
        // writeParcelable records the class name as well, which is why reading the value back
        // needs a class loader.
        dest.writeParcelable(this.mode_tag, flags);
        dest.writeInt(this.feed_type);
        dest.writeTypedList(this.banners);
    }

    public LiveFeed() {
    }

    public LiveFeed(Parcel in) {
        this.prid = in.readString();
        this.out_id = in.readString();
        this.prname = in.readString();
        this.liveid = in.readString();
        this.cover = in.readString();
        this.room_tag = in.createStringArrayList();
        this.link_num = in.readInt();
        this.online_num = in.readInt();
        this.corner = in.readString();
        this.links = in.createTypedArrayList(LiveFeedLinkInfo.CREATOR);
        // Uses LiveFeedTagInfo's class loader to resolve the recorded class name; a null mode_tag
        // comes back as null.
        this.mode_tag = in.readParcelable(LiveFeedTagInfo.class.getClassLoader());
        this.feed_type = in.readInt();
        // Each banner is rebuilt through WidgetViewBean.CREATOR, and a null list yields null.
        this.banners = in.createTypedArrayList(WidgetViewBean.CREATOR);
    }

    public static final Parcelable.Creator<LiveFeed> CREATOR = new Parcelable.Creator<LiveFeed>() {
        @Override
        public LiveFeed createFromParcel(Parcel source) {
            return new LiveFeed(source);
        }

        @Override
        public LiveFeed[] newArray(int size) {
            return new LiveFeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
