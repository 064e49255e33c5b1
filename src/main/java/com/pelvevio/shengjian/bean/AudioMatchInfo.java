/*
 * Data holder for a voice-match page: whether the current user has recorded audio, a toast text
 * for when they have not, and the list of candidate cards. This class and its nested card bean
 * both implement Parcelable by hand, so each Parcel constructor must read fields in exactly the
 * order its writeToParcel writes them.
 */
package com.pelvevio.shengjian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.List;

/**
 * 声鉴 - 音频匹配信息
 */
public class AudioMatchInfo extends BizDataInfo {

    public boolean my_have_audio;
    public String unhave_audio_toast;
    public List<MatchListBean> match_list;

    /**
     * Reads in the order writeToParcel writes: a byte for the flag, then the typed list.
     * unhave_audio_toast is neither written nor read, so it comes back null after a parcel round
     * trip.
     */
    public AudioMatchInfo(Parcel in) {
        my_have_audio = in.readByte() != 0;
        match_list = in.createTypedArrayList(MatchListBean.CREATOR);
    }

    public static final Parcelable.Creator<AudioMatchInfo> CREATOR = new Parcelable.Creator<AudioMatchInfo>() {
        @Override
        public AudioMatchInfo createFromParcel(Parcel in) {
            return new AudioMatchInfo(in);
        }

        @Override
        public AudioMatchInfo[] newArray(int size) {
            return new AudioMatchInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (my_have_audio ? 1 : 0));
        dest.writeTypedList(match_list);
    }

    /**
     * One candidate card holding the user's identity and profile fields plus the voice clip's URL,
     * hash, timbre, duration, card text, like count and live room id, all kept as strings.
     */
    public static class MatchListBean implements Parcelable {
        public String audit_id;
        public String uid;
        /** 性别  */
        public String gender;
        /** 星座  */
        public String astro;
        /** 昵称  */
        public String nickname;
        /** 头像  */
        public String avatar;

        /** 语音url  */
        public String audio_url;
        /** 语音唯一标识  */
        public String audio_url_hash;
        /** 音色名称  */
        public String main_timbre_name;
        /** 音色类型  */
        public String timbre_type;
        /** 时长  */
        public String duration;
        /** 卡片文字  */
        public String card_content;
        /** 点赞数量  */
        public String like_num;
        /** 直播间ID  */
        public String liveid;

        /**
         * This read order (audit_id, uid, gender, audio_url, through to astro) differs from the
         * field declaration order but matches writeToParcel. A new field must be added at the same
         * position in both.
         */
        public MatchListBean(Parcel in) {
            audit_id = in.readString();
            uid = in.readString();
            gender = in.readString();
            audio_url = in.readString();
            audio_url_hash = in.readString();
            main_timbre_name = in.readString();
            timbre_type = in.readString();
            card_content = in.readString();
            like_num = in.readString();
            duration = in.readString();
            liveid = in.readString();
            nickname = in.readString();
            avatar = in.readString();
            astro = in.readString();
        }

        public static final Creator<MatchListBean> CREATOR = new Creator<MatchListBean>() {
            @Override
            public MatchListBean createFromParcel(Parcel in) {
                return new MatchListBean(in);
            }

            @Override
            public MatchListBean[] newArray(int size) {
                return new MatchListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(audit_id);
            dest.writeString(uid);
            dest.writeString(gender);
            dest.writeString(audio_url);
            dest.writeString(audio_url_hash);
            dest.writeString(main_timbre_name);
            dest.writeString(timbre_type);
            dest.writeString(card_content);
            dest.writeString(like_num);
            dest.writeString(duration);
            dest.writeString(liveid);
            dest.writeString(nickname);
            dest.writeString(avatar);
            dest.writeString(astro);
        }
    }
}
