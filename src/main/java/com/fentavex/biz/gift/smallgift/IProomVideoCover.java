/*
 * A user's video tile as the manager sees it: its visibility, its size and a screen-rect
 * conversion used to centre gifts on it.
 */
package com.fentavex.biz.gift.smallgift;

import android.graphics.Rect;

import com.fentavex.biz.gift.data.BizGiftPlayInfo;

public interface IProomVideoCover {
    int getVisibility();

    Rect toScreenRect(Rect rect);

    int getWidth();

    int getHeight();

    void clearCover();

    void bindGiftInfo(BizGiftPlayInfo giftInfo);

}//end: IProomVideoCover
