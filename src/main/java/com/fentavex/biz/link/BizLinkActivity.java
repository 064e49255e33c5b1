/*
 * Screen for trying out BizLink. onCreate builds and starts a BizLink for the fixed liveId and
 * roomSn, then binds three buttons that apply for a link, exit it, or show the link list dialog.
 * Each button first reports the click to Tracker, and onDestroy releases the BizLink and clears
 * the field.
 */
package com.fentavex.biz.link;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.applog.tracker.Tracker;

public class BizLinkActivity extends AppCompatActivity {
    /**
     * Fixed defaults that startLink passes to BizLink and that appear in the info text; a change
     * takes effect only if it is made before onCreate runs.
     */
    public String liveId = "1808";
    public String roomSn = "_LC_QH8_A01_3000176916261769061169196_UX";
    public BizLink bizLink;

    public final void startLink() {
        bizLink = new BizLink(this);
        bizLink.setLiveId(liveId);
        bizLink.setRoomSN(roomSn);
        bizLink.start();
    }

    public final void bindViews() {
        TextView tvInfo = findViewById(R.id.M5);
        // Shows two lines: "liveid:" with liveId, then "room_sn:" with roomSn.
        tvInfo.setText(new StringBuilder().append("liveid:").append(liveId).append("\nroom_sn:").append(roomSn).toString());
        Button btnApply = findViewById(R.id.l5);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // bizLink is null after onDestroy, so a late click does nothing.
                if (bizLink != null) {
                    bizLink.applyLink(5);
                }
            }
        });
        Button btnExit = findViewById(R.id.w3);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (bizLink != null) {
                    bizLink.exitLink();
                }
            }
        });
        Button btnShowFragment = findViewById(R.id.xa);
        btnShowFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (bizLink != null) {
                    bizLink.showLinkListDialog();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_link_activity);
        startLink();
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after release makes the button handlers skip the released instance.
        if (bizLink != null) {
            bizLink.release();
            bizLink = null;
        }
    }
}
