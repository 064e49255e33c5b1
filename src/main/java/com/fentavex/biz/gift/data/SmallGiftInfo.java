/*
 * Carries one small gift through ProomSmallGiftManager and its per-receiver view. The manager
 * fills in the flags and ids, and its callbacks later write coverPoint and emoticonPoint.
 */
package com.fentavex.biz.gift.data;

import android.graphics.Point;

/**
 * 小礼物接口信息
 */
public class SmallGiftInfo {
    public BizSimpleGiftInfo simpleInfo;
    public boolean isCustomRepeat = false;  // 是否是自定义连送
    public boolean isQuanmaiGift = false;   //是否是全麦礼物
    public boolean sendToSelf = false;      // 自己给自己赠送礼物
    public String receiverId;
    public String senderId;
    /**
     * onGiftPlayed writes this, using (0, 0) when there is no visible cover, and compares the old
     * value with the new one to decide whether the position changed.
     */
    public Point coverPoint;                //在连送封面上的位置
    /**
     * canShowHit writes this, using the container's blind point for emoticon gifts and a centred
     * spot above the bottom bar for the rest.
     */
    public Point emoticonPoint;             //普通礼物播放出来的位置，盲盒礼物从盲盒打出来

    public SmallGiftInfo() {
    }

    @Override
    public String toString() {
        return "(" +
                "simple=" + simpleInfo +
                ", isCustomRepeat=" + isCustomRepeat +
                ", isQuanmaiGift=" + isQuanmaiGift +
                ", sendToSelf=" + sendToSelf +
                ", receiverId='" + receiverId + '\'' +
                ", senderId='" + senderId + '\'' +
                ')';
    }

}//end: SmallGiftInfo
