/*
 * Fluent builder that opens a live room through an implicit intent limited to this app's package.
 * create takes the live id, and the setters fill the other extras. launch first checks the network
 * and shows a toast instead of sending the intent when the network is unavailable. Otherwise it
 * sends the room ids, name, cover, origin and a fixed key_mg_id value as extras. Failures to start
 * are caught and logged only when debug is enabled.
 */
package com.fentavex.biz.base.jump;

import android.content.Context;
import android.content.Intent;

import com.fentavex.biz.base.R;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.IntentUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.lib.utils.HLog;
import com.lidroid.xutils.util.NetworkUtils;

public class RoomJumpBuilder {
    public final static String TAG = "RoomJumpBuilder";
    public String prid;
    public String outId;
    public String prname;
    public String liveId;
    public String cover;
    public String from;

    /**
     * Only liveId is set here; the other fields stay null unless their setters are called, and
     * null extras are sent as is.
     */
    public RoomJumpBuilder(String liveId) {
        this.liveId = liveId;
    }

    /**
     * If NetworkUtils.isNetworkAvailable returns false, a toast is shown and no intent is sent.
     */
    public void launch(Context context) {
        if (!NetworkUtils.isNetworkAvailable(BizUtils.getContext())) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.Z));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(StringUtils.getString(R.string.H));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Limiting the intent to the app's package keeps the action resolving only within this
        // app.
        intent.setPackage(BizUtils.getContext().getPackageName());
        intent.putExtra("prid", prid);
        intent.putExtra("outId", outId);
        intent.putExtra("prname", prname);
        // The extra key is lowercase "liveid", while the field is liveId; the receiver must use
        // the lowercase key.
        intent.putExtra("liveid", liveId);
        intent.putExtra("cover", cover);
        intent.putExtra("from", from);
        // This value is the same for every launch and does not depend on any builder field.
        intent.putExtra("key_mg_id", "1461228410184400899");
        // Errors are swallowed, so launch returns normally whether or not the room opened.
        try {
            IntentUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            if (BizUtils.isDebugEnabled())
                HLog.logWarning(TAG, "jump room activity failure:" + e.toString());
        }
    }

    public static RoomJumpBuilder create(String liveId) {
        return new RoomJumpBuilder(liveId);
    }

    /**
     * Passes a null context; the network check still uses BizUtils.getContext().
     */
    public void start() {
        this.launch(null);
    }

    public RoomJumpBuilder setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public RoomJumpBuilder setFrom(String from) {
        this.from = from;
        return this;
    }

    /**
     * Replaces the live id given to create.
     */
    public RoomJumpBuilder setLiveId(String liveId) {
        this.liveId = liveId;
        return this;
    }

    public RoomJumpBuilder setOutId(String outId) {
        this.outId = outId;
        return this;
    }

    public RoomJumpBuilder setPrid(String prid) {
        this.prid = prid;
        return this;
    }

    public RoomJumpBuilder setPrname(String prname) {
        this.prname = prname;
        return this;
    }
}
