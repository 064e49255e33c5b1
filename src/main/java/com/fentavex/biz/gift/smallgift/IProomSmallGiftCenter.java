/*
 * Host-side hooks that the small gift manager queries for layout: bottom bar height, visible rect,
 * per-user video covers, mic state and the repeat count display.
 */
package com.fentavex.biz.gift.smallgift;

import android.graphics.Rect;

/**
 * 送礼物界面管理回调
 */
public interface IProomSmallGiftCenter {
    int getBottomHeight();

    IProomSmallGiftContainer getGiftContainer();

    void showSmallGift(String GiftImageUrl, int repeatCount, int totalCount);

    Rect getVisibleRect();

    IProomVideoCover getVideoCover(String uid);

    boolean isOnMic(String userId); // 判断是否在麦上

}//end: IProomSmallGiftCenter
