/*
 * Groups the repeat, custom repeat, keep repeat and property data for one gift. getKeepRepeatNum
 * turns an optional keepRepeat into a count of at least 1.
 */
package com.fentavex.biz.gift.data;

public class GiftRelativeInfo {
    public int repeatNum;
    public String repeatId;
    public BizGiftCustomRepeatBean customRepeat;//自定义

    public GiftKeepRepeat keepRepeat;//连送礼物个数

    public BizGiftPropertyBean property;

    public int getKeepRepeatNum() {
        //连送礼物个数，未设置时为1
        int keepRepeatNum = 1;
        // A null keepRepeat, a number of 0 or a number of -3 all give 1, while a number of 5 gives
        // 5.
        if (keepRepeat != null && keepRepeat.number > 0)
            keepRepeatNum = keepRepeat.number;

        return keepRepeatNum;
    }

    @Override
    public String toString() {
        return "(" +
                "repeatNum=" + repeatNum +
                ", customRepeat=" + customRepeat +
                ", keepRepeat=" + keepRepeat +
                ", property=" + property +
                ')';
    }

}//end: GiftRelativeInfo
