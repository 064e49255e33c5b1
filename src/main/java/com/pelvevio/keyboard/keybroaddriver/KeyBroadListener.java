/*
 * Callback interface for keyboard panel events: shown state with height, key clicks and touches
 * with orientation flags, and height changes.
 */
package com.pelvevio.keyboard.keybroaddriver;

import android.view.View;

public interface KeyBroadListener {

    void onKeyBroadStateChanged(boolean isShow, int showKeyBroadHeight);

    void onKeyItemClick(View view,int id,int position,boolean isLandscape);

    boolean onKeyItemTouch(View view, int key, int mModuleId, boolean isLandscape);

    void onKeyBroadHeightChanged(boolean isInit, int height);
}
