/*
 * Wires one fixed key into the BizSyncPull singleton. onCreate registers the listener and key,
 * resets the sync clock, then starts the timer, and onDestroy removes the listener and stops
 * polling. Each accepted update for that key replaces the text view's contents with the data's
 * JSON text.
 */
package com.fentavex.biz.syncpull;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentavex.biz.syncpull.data.MultiSyncData;
import com.fentavex.biz.syncpull.data.SyncValue;

public class BizSyncPullActivity extends AppCompatActivity {

    public TextView valueView;
    public String syncId = "366363";
    public String syncKeyName = "p_room_gift_tags";


    /**
     * Runs on the singleton's handler thread. Updates that lack this activity's key are ignored.
     */
    public BizSyncPull.MultiSyncListener syncListener = new BizSyncPull.MultiSyncListener() {
        @Override
        public void onDataChanged(MultiSyncData multiSyncData) {
            if (multiSyncData != null) {
                SyncValue value = multiSyncData.getValue(syncKeyName);
                if (value == null) {
                    return;
                }
                valueView.setText(value.data.toString());
            }
        }
    };

    public final void register() {
        BizSyncPull.getInstance().addListener(syncListener);
        // Version 0 makes any positive server version count as newer.
        BizSyncPull.getInstance().putKey(syncKeyName, syncId, 0);
        BizSyncPull.getInstance().resetLastSyncTime();
    }

    public final void unregister() {
        BizSyncPull.getInstance().removeListener(syncListener);
        // stop clears every key in the shared singleton, not only this activity's key.
        BizSyncPull.getInstance().stop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_sync_pull_activity);

        valueView = findViewById(R.id.j9);

        // register must come before startSync: with an empty key table, every poll returns without
        // sending a request.
        register();
        startSync();
    }

    public final void startSync() {
        BizSyncPull.getInstance().startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregister();
    }


}
