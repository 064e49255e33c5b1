/*
 * Holds a user's profile, levels and relation flags, and lets Android pass it between components
 * as a Parcelable. writeToParcel, the Parcel constructor and readFromParcel must handle the same
 * fields in the same order, because a Parcel carries no field names. CREATOR sends unmarshalling
 * through the Parcel constructor. The gender helpers compare the gender string against
 * single-letter codes.
 */
package com.fentavex.biz.user.data;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class BizUserInfo extends BizDataInfo {
    /**
     * Gender codes are compared case-sensitively, so "f" or "male" matches neither.
     */
    private static final String GENDER_FEMALE = "F";
    private static final String GENDER_MALE = "M";

    // === base ===
    public String uid;

    public String nickname;

    public String avatar;

    public String avatar_m;

    public String avatar_l;

    public String avatar_o;

    public String signature;

    public String location;

    public String vrid;

    public boolean isbindvr = false;

    /**
     * These start as empty strings rather than null, but a parcel read replaces them with whatever
     * was written, including null.
     */
    public String designation_card = "";
    public String designation_card_hash = "";

    public String source;

    public long addtime;

    public String mbregion;

    public String mbcode;

    public boolean verified;


    public BizVerifiedInfo verifiedinfo;

    public long exp;

    public long level;

    public long authorexp;

    public long authorlevel;

    public long charmexp;

    public long charmlevel;

    /**
     * Written with writeStringList and read back with createStringArrayList, which returns null
     * again when null was written.
     */
    public ArrayList<String> medal;

    public String astro; // 星座

    public String timbre_name;

    /**
     * liveid, like mood_calendar, is neither written to nor read from a Parcel, so both come back
     * at their defaults after a round trip.
     */
    public String liveid;

    public BizUserMoodCalendar mood_calendar; // 心情日历

    public int is_author_task;

    public String birthday;

    public String display_uid;

    public long age;

    public String deviceid;

    public String channel;

    public String ad_unique_id;

    public String gender;

    public long since_reg;

    public long userCache;

    public long userCacheEx;

    public boolean authed;

    // === relation part ===
    public long follower = 0L;

    public long following = 0L;

    public boolean blocked = false;

    public boolean blocked_me = false;

    public boolean followed = false;

    public boolean followed_me = false;

    public BizUserInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes this class's fields. Each boolean
     * comes back from one byte, and any non-zero byte means true.
     */
    public BizUserInfo(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        avatar_m = in.readString();
        avatar_l = in.readString();
        avatar_o = in.readString();
        signature = in.readString();
        location = in.readString();
        vrid = in.readString();
        isbindvr = in.readByte() != 0;
        source = in.readString();
        addtime = in.readLong();
        mbregion = in.readString();
        mbcode = in.readString();
        verified = in.readByte() != 0;
        // Needs BizVerifiedInfo's class loader to rebuild the nested object; a null written by
        // writeParcelable reads back as null.
        verifiedinfo = in.readParcelable(BizVerifiedInfo.class.getClassLoader());
        exp = in.readLong();
        level = in.readLong();
        authorexp = in.readLong();
        authorlevel = in.readLong();
        charmexp = in.readLong();
        charmlevel = in.readLong();
        is_author_task = in.readInt();
        medal = in.createStringArrayList();
        astro = in.readString();
        timbre_name = in.readString();
        birthday = in.readString();
        display_uid = in.readString();
        age = in.readLong();
        deviceid = in.readString();
        channel = in.readString();
        ad_unique_id = in.readString();
        authed = in.readByte() != 0;
        since_reg = in.readLong();
        userCache = in.readLong();
        userCacheEx = in.readLong();
        gender = in.readString();
        designation_card = in.readString();
        designation_card_hash = in.readString();
    }

    /**
     * Repeats the constructor's read sequence on an existing instance. A field added to any of the
     * three parcel methods has to be added to all three at the same position.
     */
    public void readFromParcel(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        avatar_m = in.readString();
        avatar_l = in.readString();
        avatar_o = in.readString();
        signature = in.readString();
        location = in.readString();
        vrid = in.readString();
        isbindvr = in.readByte() != 0;
        source = in.readString();
        addtime = in.readLong();
        mbregion = in.readString();
        mbcode = in.readString();
        verified = in.readByte() != 0;
        verifiedinfo = in.readParcelable(BizVerifiedInfo.class.getClassLoader());
        exp = in.readLong();
        level = in.readLong();
        authorexp = in.readLong();
        authorlevel = in.readLong();
        charmexp = in.readLong();
        charmlevel = in.readLong();
        is_author_task = in.readInt();
        medal = in.createStringArrayList();
        astro = in.readString();
        timbre_name = in.readString();
        birthday = in.readString();
        display_uid = in.readString();
        age = in.readLong();
        deviceid = in.readString();
        channel = in.readString();
        ad_unique_id = in.readString();
        authed = in.readByte() != 0;
        since_reg = in.readLong();
        userCache = in.readLong();
        userCacheEx = in.readLong();
        gender = in.readString();
        designation_card = in.readString();
        designation_card_hash = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass part first, then each field in the order the readers expect.
        super.writeToParcel(dest, flags);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(avatar_m);
        dest.writeString(avatar_l);
        dest.writeString(avatar_o);
        dest.writeString(signature);
        dest.writeString(location);
        dest.writeString(vrid);
        // Each boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(isbindvr ? (byte) 1 : (byte) 0);
        dest.writeString(source);
        dest.writeLong(addtime);
        dest.writeString(mbregion);
        dest.writeString(mbcode);
        dest.writeByte(verified ? (byte) 1 : (byte) 0);
        dest.writeParcelable(verifiedinfo, flags);
        dest.writeLong(exp);
        dest.writeLong(level);
        dest.writeLong(authorexp);
        dest.writeLong(authorlevel);
        dest.writeLong(charmexp);
        dest.writeLong(charmlevel);
        dest.writeInt(is_author_task);
        dest.writeStringList(medal);
        dest.writeString(astro);
        dest.writeString(timbre_name);
        dest.writeString(birthday);
        dest.writeString(display_uid);
        dest.writeLong(age);
        dest.writeString(deviceid);
        dest.writeString(channel);
        dest.writeString(ad_unique_id);
        dest.writeByte(authed ? (byte) 1 : (byte) 0);
        dest.writeLong(since_reg);
        dest.writeLong(userCache);
        dest.writeLong(userCacheEx);
        dest.writeString(gender);
        dest.writeString(designation_card);
        dest.writeString(designation_card_hash);
    }

    /**
     * Android calls createFromParcel when unmarshalling, and it goes through the Parcel
     * constructor; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<BizUserInfo> CREATOR = new Creator<BizUserInfo>() {
        @Override
        public BizUserInfo createFromParcel(Parcel source) {
            return new BizUserInfo(source);
        }

        @Override
        public BizUserInfo[] newArray(int size) {
            return new BizUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * True only when gender is exactly "F"; TextUtils.equals returns false for a null gender
     * instead of throwing.
     */
    public boolean isFeMale() {
        return TextUtils.equals(GENDER_FEMALE, gender);
    }

    /**
     * Mirrors isFeMale for "M"; for a null, empty or other gender value, both helpers return
     * false.
     */
    public boolean isMale() {
        return TextUtils.equals(GENDER_MALE, gender);
    }
}
