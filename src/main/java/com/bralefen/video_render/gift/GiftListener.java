package com.bralefen.video_render.gift;

/**
 * Events of a gift renderer. A failed play is an error show; being added to the targets needs no
 * answer by default.
 */
public interface GiftListener {
    void onShowStart();

    void onGiftBestTime();

    void onShowSuccessed();

    void onShowError();

    default void onShowFailed() {
        onShowError();
    }

    default void onAddedToTargets() {
    }
}
