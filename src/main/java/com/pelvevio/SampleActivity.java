/*
 * Demo launcher screen whose buttons each open one feature screen, with the chat, upload, pay,
 * link, sync-pull and gift buttons first checking BizUtils.isLoggedIn(). The storage-permission
 * button asks for both storage permissions through RxPermissions, and onCreate clicks it in code
 * once its listener is attached, so the request runs on every creation of this activity. The media
 * button opens MediaPrepareActivity through its builder, and onActivityResult passes every result
 * that carries data to MediaPrepareActivity.handleActivityResult. onResume rebuilds the info text
 * from BizUtils each time the screen returns to the foreground, so it shows the current uid,
 * nickname and token.
 */
package com.pelvevio;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalmeren.umi.R;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.gift.BizGiftActivity;
import com.fentavex.biz.h5.BizH5Activity;
import com.fentavex.biz.im.BizIMConversationActivity;
import com.fentavex.biz.link.BizLinkActivity;
import com.fentavex.biz.share.BizShareActivity;
import com.fentavex.biz.syncpull.BizSyncPullActivity;
import com.fentavex.biz.updownload.BizUpDownActivity;
import com.fentavex.biz.user.BizLoginActivity;
import com.fentavex.lib.analyze.AnalyzeActivity;
import com.fentavex.lib.gallery.MediaPrepareActivity;
import com.fentavex.lib.pay.PayActivity;
import com.fentavex.lib.permission.Permission;
import com.fentavex.lib.permission.RxPermissions;
import com.fentavex.lib.player.PlayerActivity;
import com.fentavex.uilib.pullrefresh.PullReFreshActivity;

import io.reactivex.functions.Consumer;

public class SampleActivity extends AppCompatActivity {

    /**
     * Both storage permissions are requested in one call; the order here is the order in which
     * requestEach reports them.
     */
    private static final String[]
            storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Static accessor read by the storage-permission click handler.
     */
    public static String[] getStoragePermissions() {
        return storagePermissions;
    }

    /**
     * Looked up in onCreate and only written in onResume, so it shows user data as of the last
     * resume.
     */
    private TextView infoText;

    @Override
    public void onActivityResult (int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        if (data == null) {
            return;

        }
        MediaPrepareActivity.handleActivityResult (requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up every button and infoText
        // in this layout.
        setContentView (R.layout.ad);
        infoText = findViewById (R.id.a5q);

        Button loginButton = findViewById (R.id.pm);
        loginButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
               startActivity (new Intent (SampleActivity.this, BizLoginActivity.class));
            }
        });

        Button shareButton = findViewById (R.id.xy);
        shareButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                startActivity (new Intent (SampleActivity.this, BizShareActivity.class));
            }
        });

        Button chatButton = findViewById (R.id.z2);
        chatButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Login gate: when BizUtils.isLoggedIn() is false, only a short toast is shown and no
                // screen starts. The upload, pay, link, sync-pull and gift buttons repeat the same
                // check.
                if (!BizUtils.isLoggedIn()) {
                    Toast.makeText (SampleActivity.this, "请先登录", Toast.LENGTH_SHORT).show ();
                    return;
                }

                startActivity (new Intent (SampleActivity.this, BizIMConversationActivity.class));
            }
        });

        Button selectMediaButton = findViewById (R.id.a72);
        selectMediaButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Opens the media picker with mode 1 and a limit of 9 items; results with data
                // come back through onActivityResult above.
                MediaPrepareActivity.builder ().setMode (1).setMaxCount (9).start (SampleActivity.this);
            }
        });

        Button storagePermissionButton = findViewById (R.id.v8);
        storagePermissionButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // requestEach emits one Permission per requested name, so when both are granted
                // the toast appears twice.
                new RxPermissions (SampleActivity.this)
                        .requestEach (getStoragePermissions ())
                        .subscribe (new Consumer<Permission> () {
                            @Override
                            public void accept (Permission permission) throws Exception {
                                // A denied permission, or a null emission, shows nothing.
                                if (permission != null && permission.granted) {
                                    Toast.makeText (SampleActivity.this, "申请成功", Toast.LENGTH_SHORT).show ();
                                }
                            }
                        }, new Consumer<Throwable> () {
                            // Errors from the permission stream are dropped here; passing this
                            // empty consumer keeps RxJava from sending them to its global error
                            // handler.
                            @Override
                            public void accept (Throwable throwable) throws Exception {

                            }
                        });
            }
        });

        Button uploadButton = findViewById (R.id.a5k);
        uploadButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (!BizUtils.isLoggedIn()) {
                    Toast.makeText (SampleActivity.this, "请先登录", Toast.LENGTH_SHORT).show ();
                    return;
                }

                startActivity (new Intent (SampleActivity.this, BizUpDownActivity.class));
            }
        });

        Button playerButton = findViewById (R.id.ut);
        playerButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                startActivity (new Intent (SampleActivity.this, PlayerActivity.class));
            }
        });
        // Request the storage permissions right away
        storagePermissionButton.performClick ();

        Button h5Button = findViewById (R.id.k3);
        h5Button.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                startActivity (new Intent (SampleActivity.this, BizH5Activity.class));
            }
        });

        Button pullButton = findViewById (R.id.v5);
        pullButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                startActivity (new Intent (SampleActivity.this, PullReFreshActivity.class));
            }
        });

        Button payButton = findViewById (R.id.uc);
        payButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                if (!BizUtils.isLoggedIn()) {
                    Toast.makeText (SampleActivity.this, "请先登录", Toast.LENGTH_SHORT).show ();
                    return;
                }
                startActivity (new Intent (SampleActivity.this, PayActivity.class));
            }
        });

        Button analyzeButton = findViewById (R.id.c9);
        analyzeButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                startActivity (new Intent (SampleActivity.this, AnalyzeActivity.class));
            }
        });

        Button linkButton = findViewById (R.id.bx);
        linkButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (!BizUtils.isLoggedIn()) {
                    Toast.makeText (SampleActivity.this, "请先登录", Toast.LENGTH_SHORT).show ();
                    return;
                }
                startActivity (new Intent (SampleActivity.this, BizLinkActivity.class));
            }
        });

        Button syncPullButton = findViewById (R.id.a0c);
        syncPullButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (!BizUtils.isLoggedIn()) {
                    Toast.makeText (SampleActivity.this, "请先登录", Toast.LENGTH_SHORT).show ();
                    return;
                }
                startActivity (new Intent (SampleActivity.this, BizSyncPullActivity.class));
            }
        });

        Button giftButton = findViewById (R.id.jn);
        giftButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                if (!BizUtils.isLoggedIn()) {
                    Toast.makeText (SampleActivity.this, "请先登录", Toast.LENGTH_SHORT).show ();
                    return;
                }

                startActivity (new Intent (SampleActivity.this, BizGiftActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each getter value is appended as returned, so a null value shows as the text null; uid
        // 42, nickname A and token t give the three lines uid:42, nickname:A and token:t.
        StringBuilder sb = new StringBuilder ();
        sb.append ("uid:").append (BizUtils.getUid()).append ("\n")
                .append ("nickname:").append (BizUtils.getNickname()).append ("\n")
                .append ("token:").append (BizUtils.getToken());
        infoText.setText (sb.toString ());
    }
}
