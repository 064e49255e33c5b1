/*
 * Entry screen whose buttons open other screens through IntentUtils.startActivityByClass: the
 * sample launcher, the main screen and the two room screens. The start button chooses by login
 * state, opening MainActivity when BizUtils.isLoggedIn() is true and LoginRegisterActivity
 * otherwise, while the main button opens MainActivity with no check. TabMyFragment returns here
 * after logout.
 */
package com.pelvevio;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmeren.umi.R;
import com.fentavex.biz.base.utils.BizUtils;
import com.pelvevio.login.LoginRegisterActivity;
import com.pelvevio.main.MainActivity;
import com.pelvevio.room.BizRoomActivity;
import com.pelvevio.room.BizRoomActivity2;
import com.fentavex.biz.base.utils.IntentUtils;

public class SampleCoverActivity extends AppCompatActivity {
    /**
     * Login state is read at tap time, not in onCreate, so a login made on another screen counts
     * on the next tap.
     */
    private void gotoMainOrLogin (View view) {
        if (BizUtils.isLoggedIn()) {
            IntentUtils.startActivityByClass (this, MainActivity.class);
        } else {
            IntentUtils.startActivityByClass (this, LoginRegisterActivity.class);
        }
    }

    private void gotoBizRoom2 (View view) {
        IntentUtils.startActivityByClass (this, BizRoomActivity2.class);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.ae);
        Button sampleButton = findViewById (R.id.x0);
        sampleButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                IntentUtils.startActivityByClass (SampleCoverActivity.this, SampleActivity.class);
            }
        });
        Button mainButton = findViewById (R.id.q0);
        mainButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                IntentUtils.startActivityByClass (SampleCoverActivity.this, MainActivity.class);
            }
        });

        Button roomButton = findViewById (R.id.vt);
        roomButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                IntentUtils.startActivityByClass (SampleCoverActivity.this, BizRoomActivity.class);
            }
        });

        View startButton = findViewById (R.id.dc);
        // The lambdas pass the clicked view through only to match the helper methods' signatures.
        startButton.setOnClickListener (view -> gotoMainOrLogin (view));

        View startButton2 = findViewById (R.id.vu);
        startButton2.setOnClickListener (view -> gotoBizRoom2 (view));
    }
}
