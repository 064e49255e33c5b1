/*
 * The layer where the manager adds one view per receiver and a single emoticon view. clear is
 * called on release, and getBlindFromPoint supplies the start position for emoticon gifts.
 */
package com.fentavex.biz.gift.smallgift;

import android.graphics.Point;
import android.graphics.Rect;

import com.fentavex.biz.gift.smallgift.view.EmoticonAnimView;
import com.fentavex.biz.gift.smallgift.view.ProomSmallGiftView;

public interface IProomSmallGiftContainer {
    void clear();

    void addEmoticonView(EmoticonAnimView emoticonView);

    void addSmallGiftView(ProomSmallGiftView smallGiftView);

    Rect getGlobalVisibleRect();

    Point getBlindFromPoint();

}//end: IProomSmallGiftContainer
