/*
 * Demo screen with two buttons. Each button replaces the current QihuPlayer with a new one bound
 * to the layout's player view, then plays a fixed source. The local button first copies a bundled
 * asset into a directory under external storage and plays the copy. The online button streams a
 * remote MP4 URL. The single `player` field is shared by both handlers and `onDestroy`.
 */
package com.fentavex.lib.player;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.lib.player.view.PlayerView;
import com.fentavex.lib.utils.Utils;

public class PlayerActivity extends AppCompatActivity {
    public QihuPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);


        ((Button) findViewById(R.id.btn_local)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The directory is created and the asset copied on every click, before any
                // playback starts.
                String sndcard = "/storage/emulated/0/Android/data/com.fentavex.hualian/files/huazhi/";
                String testsrc_short = "testbgn.webm";
                String testsrc = sndcard + testsrc_short;

                Utils.createDir(sndcard);

                Utils.copyAssetFile(PlayerActivity.this, testsrc_short, testsrc);
                // The previous player is stopped so that its SDK player is released before the
                // field is overwritten.
                if (player != null) {
                    player.stop();
                }
                player = new QihuPlayer(PlayerActivity.this);
                player.setPlayerView(findViewById(R.id.player_view));

                player.playVodUrl(testsrc);
            }
        });

        ((Button) findViewById(R.id.btn_online)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (player != null) {
                    player.stop();
                }
                player = new QihuPlayer(PlayerActivity.this);
                player.setPlayerView(findViewById(R.id.player_view));
                player.playVodUrl("http://wm.video.bralefen.com/vod-wm-bralefen-bj/101601373_4-1521448807-a0384bd9-40d6-3bf1.mp4");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the player in the field is released; `release` also stops it and drops its context.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
