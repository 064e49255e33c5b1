/*
 * Describes a link message: room and link ids, a version and expiry, and a Link holding a list of
 * ContentsBean entries. Each entry has position and seat data plus a ContentBean for the user in
 * it, which can carry relay data and PK guest data. Integer flags on these types are read through
 * helpers that count only the value 1 as true.
 */
package com.fentavex.biz.link.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;
import com.fentavex.biz.user.data.UserPortrait;

import java.util.List;

/**
 * * type：消息信息
 * * content：内容：主要区分 state 状态
 * * state：
 * * idle：空闲状态
 * * appling：申请连麦
 * * calling：呼叫
 * * linked：连线
 * * connected：已经连线，等待开麦
 */
@SuppressLint("ParcelCreator")
public class BizMsgLinkInfo extends BizDataInfo {

    // 如果等于1就是管理员拉取
    public int is_manager_invite;
    public int is_pk_mode;
    public String reason;

    public String toast;
    public int layout_type;
    public Link link;
    public String sync;
    public long version;
    public int expire;
    public String liveid;
    public String linkid;

    /**
     * Only an exact 1 counts, so 0 returns false and so does any other value such as 2.
     */
    public boolean isManagerInvite() {
        return is_manager_invite == 1;
    }


    /**
     * Holds the link entries. Gson leaves contents null if the response has no such field.
     */
    public class Link extends BizDataInfo {
        public List<ContentsBean> contents;
    }


    /**
     * Guest profile that ContentBean holds in guest_user during PK.
     */
    public static class UserInfo extends BizDataInfo {
        public int seat;
        public String uid;

        public String nickname;
        public String avatar;
        public String gender;
        public UserPortrait portrait;
    }

    public class ContentsBean extends BizDataInfo {
        public ContentBean content;
        public int is_online;
        public int type;
        public String role;
        public int position;
        public boolean is_boss_pos;
        public String title;
        public int bean_colour;
        public String mic_ripple_uk;
        public String mic_ripple_url;
        public int flags;

        //  对应view上麦动效素材再布局中的索引
        public int layout_index;

        // 小爱心
        public String seat_box;
        public String dynamic_seat_box;
        public int pk_seat_box;

        // 主播位 1  副播位 2     守护位 3   管家 5
        public String seat;

        /**
         * True only when is_online is exactly 1.
         */
        public boolean isOnline() {
            return is_online == 1;
        }

        /**
         * Prints only content, is_online and position, and content is rendered through
         * ContentBean.toString.
         */
        @Override
        public String toString() {
            return "{" +
                    "content=" + content +
                    ", is_online=" + is_online +
                    ", position=" + position +
                    '}';
        }
    }

    public class ContentBean extends BizDataInfo {
        public String uid;
        public String link_id;


        // 1. 开麦 0 禁麦
        public int audio;

        public String count_type;
        public long count;
        // PK收益隐藏
        public boolean is_hidden_count;
        // 中转连麦
        public RelayBean relay;
        // 连麦口令邀请
        public int is_manager_invite;

        // 连麦路PK时的字段
        public String guest_liveid;
        public String guest_sn;
        public UserInfo guest_user;

        /**
         * True only for audio == 1, so 0 or any unexpected value reads as muted.
         */
        public boolean isAudioEnabled() {
            return audio == 1;
        }

        /**
         * Prints only uid, link_id and audio, quoting the two strings.
         */
        @Override
        public String toString() {
            return "{" +
                    "uid='" + uid + '\'' +
                    ", link_id='" + link_id + '\'' +
                    ", audio=" + audio +
                    '}';
        }
    }


    /**
     * Relay channel data that ContentBean holds in its relay field.
     */
    public static class RelayBean extends BizDataInfo {
        public String channel;
        public String usign;
    }
}
