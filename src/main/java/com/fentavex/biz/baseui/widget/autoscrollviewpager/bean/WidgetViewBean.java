/*
 * Describes one carousel item that is parsed from JSON and can be passed between components as a
 * Parcelable. Besides display and jump data, it carries targeting rules: allow and block lists for
 * user ids and prids, a platform tag and a version range. Each check method tests one rule against
 * the given prid or the current uid or version from BizUtils. An empty rule never restricts
 * anyone.
 */
package com.fentavex.biz.baseui.widget.autoscrollviewpager.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fentavex.biz.base.jump.data.JumpData;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.VersionUtils;

import java.util.ArrayList;

public class WidgetViewBean implements Parcelable {
    private String id;
    private String title;
    private String icon;
    /**
     * Gson fills this field from either the dynamic_img or the image JSON key.
     */
    @SerializedName(value = "dynamic_img", alternate = {"image"})
    private String dynamic_img;
    private JumpData jump_data;
    public int width, height;
    public String platform, version_min, version_max;
    public ArrayList<String> white_uids, black_uids, white_prids, black_prids;

    /**
     * Field order must match writeToParcel exactly, including the four string lists at the end.
     */
    public WidgetViewBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        icon = in.readString();
        dynamic_img = in.readString();
        jump_data = in.readParcelable(JumpData.class.getClassLoader());
        width = in.readInt();
        height = in.readInt();
        platform = in.readString();
        version_min = in.readString();
        version_max = in.readString();
        white_uids = in.createStringArrayList();
        black_uids = in.createStringArrayList();
        white_prids = in.createStringArrayList();
        black_prids = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(dynamic_img);
        dest.writeParcelable(jump_data, flags);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(platform);
        dest.writeString(version_min);
        dest.writeString(version_max);
        dest.writeStringList(white_uids);
        dest.writeStringList(black_uids);
        dest.writeStringList(white_prids);
        dest.writeStringList(black_prids);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WidgetViewBean> CREATOR = new Creator<WidgetViewBean>() {

        @Override
        public WidgetViewBean createFromParcel(Parcel in) {
            return new WidgetViewBean(in);
        }

        @Override
        public WidgetViewBean[] newArray(int size) {
            return new WidgetViewBean[size];
        }
    };

    public String getDynamic_img() {
        return dynamic_img;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public JumpData getJump_data() {
        return jump_data;
    }

    public String getTitle() {
        return title;
    }

    public void setDynamic_img(String dynamic_img) {
        this.dynamic_img = dynamic_img;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJump_data(JumpData jump_data) {
        this.jump_data = jump_data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // 判断是否在白名单中
    public boolean isInWhiteUids() {
        // An absent or empty whitelist lets every user pass; otherwise the current uid must appear
        // in it.
        if (white_uids == null || white_uids.isEmpty()) {
            return true;
        } else {
            String uid = BizUtils.getUid();
            return white_uids.contains(uid);
        }
    }

    // 判断是否在黑名单中
    public boolean isInBlackUids() {
        // An absent or empty blacklist blocks no user.
        if (black_uids == null || black_uids.isEmpty()) {
            return false;
        } else {
            String uid = BizUtils.getUid();
            return black_uids.contains(uid);
        }
    }

    // 判断 prid 是否在白名单中
    public boolean isInWhitePrids(String prid) {
        // A missing prid or an empty whitelist passes; e.g. prid "a" against the whitelist ["b"]
        // fails.
        if (TextUtils.isEmpty(prid) || white_prids == null || white_prids.isEmpty()) {
            return true;
        } else {
            return white_prids.contains(prid);
        }
    }

    // 判断 prid 是否在黑名单中
    public boolean isInBlackPrids(String prid) {
        // A missing prid never counts as blacklisted.
        if (TextUtils.isEmpty(prid) || black_prids == null || black_prids.isEmpty()) {
            return false;
        } else {
            return black_prids.contains(prid);
        }
    }

    public boolean isVersionValid() {
        String version = BizUtils.getVersionName();
        // Each bound is skipped when empty and includes equality, so a version that compares equal
        // to version_min or version_max still passes.
        boolean isMinValid = TextUtils.isEmpty(version_min) || VersionUtils.INSTANCE.compare(version, version_min) >= 0;
        boolean isMaxValid = TextUtils.isEmpty(version_max) || VersionUtils.INSTANCE.compare(version, version_max) <= 0;
        return isMinValid && isMaxValid;
    }

    public boolean isPlatformValid() {
        // Matching is exact and case-sensitive, so "Android" fails; an empty or null platform
        // accepts every platform.
        return TextUtils.isEmpty(platform) || "android".equals(platform) || "all".equals(platform);
    }
}
