/*
 * Static gift checks: whether a small gift may be sent repeatedly, decided by its custom-repeat
 * flag or by the repeat count and property in its relative info, and whether a play info marks a
 * public room.
 */
package com.fentavex.biz.gift.utils;

import com.fentavex.biz.gift.data.BizGiftInfo;
import com.fentavex.biz.gift.data.BizGiftPlayInfo;
import com.fentavex.biz.gift.data.BizGiftPropertyBean;
import com.fentavex.biz.gift.data.BizSimpleGiftInfo;
import com.fentavex.biz.gift.data.GiftRelativeInfo;
import com.fentavex.biz.gift.data.SmallGiftInfo;

public class ProomUtils {

    /**
     * 自定义连送时直接可连送，否则需要连送数量大于0且礼物配置支持连送
     */
    public static boolean isRepeatableGift(SmallGiftInfo mSmallGiftInfo) {
        // Any missing link in the chain down to the property means not repeatable, even when
        // isCustomRepeat is set, because that flag is read only after this check.
        if (mSmallGiftInfo == null || mSmallGiftInfo.simpleInfo == null || mSmallGiftInfo.simpleInfo.gift == null
                || mSmallGiftInfo.simpleInfo.gift.relativeInfo == null
                || mSmallGiftInfo.simpleInfo.gift.relativeInfo.property == null) {
            return false;
        }
        if (mSmallGiftInfo.isCustomRepeat) {
            return true;
        }
        boolean hasCount = mSmallGiftInfo.simpleInfo.gift.relativeInfo.repeatNum > 0;
        // Only the exact value 1 allows repeating; 0 or any other value does not.
        boolean canContinuous = mSmallGiftInfo.simpleInfo.gift.relativeInfo.property.repeatGift == 1;
        return hasCount && canContinuous;
    }

    /**
     * 区分是公开包房还是私有包房
     */
    public static boolean isPublicRoom(BizGiftPlayInfo mPlayInfo) {
        // mPlayInfo must be non-null; the decision is passed to BizGiftPlayInfo using only its
        // public_room_type field.
        return BizGiftPlayInfo.isPublic_room_type(mPlayInfo.public_room_type);
    }
}
