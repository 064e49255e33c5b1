package com.bralefen.video_render;

/**
 * Events of one gift show, delivered on the main thread.
 */
public interface IGiftShowListener {
    void onShowStart();

    void onShowSuccessed();

    void onShowGiftError(IGiftInfo giftInfo);

    void onGiftBestTime();

    void onDownloadFailed(IGiftInfo giftInfo);
}
