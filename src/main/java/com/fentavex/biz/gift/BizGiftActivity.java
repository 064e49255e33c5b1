/*
 * Shows a play button over a render view and drives one BizGiftPlay through the screen's
 * lifecycle. onCreate inflates the layout and wires the button, then finds the render view and
 * calls initGiftPlay, which builds the player, hands it that view and registers a listener whose
 * callbacks are all empty. A click copies two bundled assets into a fixed directory and asks the
 * player to play that directory as a webm gift. onDestroy releases the player after the base class
 * has run its own teardown.
 */
package com.fentavex.biz.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bralefen.video_render.IGiftInfo;
import com.bralefen.video_render.IGiftShowListener;
import com.bralefen.video_render.views.RenderTextureView;
import com.fentavex.biz.base.BizBaseActivity;
import com.fentavex.lib.utils.Utils;

public class BizGiftActivity extends BizBaseActivity {
    public Button playButton;
    public RenderTextureView renderView;
    public BizGiftPlay giftPlay;

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseGiftPlay();
    }

    /**
     * Does nothing when initGiftPlay has not run yet, so onDestroy can call it at any point in the
     * lifecycle.
     */
    public final void releaseGiftPlay() {
        if (giftPlay != null) {
            giftPlay.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.biz_gift_activity);

        playButton = findViewById(R.id.G8);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.createDir("/storage/emulated/0/Android/data/com.fentavex.hualian/files/huazhi/200156_99/");

                // copy the bundled test gift files from assets into the gift directory
                String configDir = "/storage/emulated/0/Android/data/com.fentavex.hualian/files/huazhi/200156_99/";
                // Playback is given only the directory path, so both copies have to finish before
                // playVideoWebm is called.
                Utils.copyAssetFile(BizGiftActivity.this, "520wedding.webm", configDir + "520wedding.webm");
                Utils.copyAssetFile(BizGiftActivity.this, "config.ini", configDir + "config.ini");

                if (giftPlay != null)
                    giftPlay.playVideoWebm("/storage/emulated/0/Android/data/com.fentavex.hualian/files/huazhi/200156_99/", 1);
            }
        });

        renderView = findViewById(R.id.Wb);

        // Runs after renderView is assigned because setRenderView stores that reference for
        // showGift; calling it earlier would store null and fail on the first play.
        initGiftPlay();

    }//end: onCreate

    public final void initGiftPlay() {
        giftPlay = new BizGiftPlay();
        giftPlay.setRenderView(renderView);

        giftPlay.setShowListener(new IGiftShowListener() {
            @Override
            public void onShowStart() {

            }

            @Override
            public void onShowSuccessed() {

            }

            @Override
            public void onShowGiftError(IGiftInfo giftInfo) {

            }

            @Override
            public void onGiftBestTime() {

            }

            @Override
            public void onDownloadFailed(IGiftInfo giftInfo) {

            }
        });
    }


}//end: BizGiftActivity
