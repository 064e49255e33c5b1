/*
 * Handles a tap on a push notification. It reads the payload from the intent, reports the open to
 * JPush, parses a jump target, and then either dispatches it now or parks it for later. It
 * finishes immediately after. The jump is parked when no MainActivity is on the stack, and in that
 * same case finish starts CoverActivity.
 */
package com.fentavex.hualian.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.fentavex.biz.base.BizBaseActivity;
import com.fentavex.biz.base.jump.data.JumpData;
import com.fentavex.lib.utils.HLog;
import com.pelvevio.CoverActivity;
import com.pelvevio.MyApplication;
import com.pelvevio.dispatch.GlobalDispatchManager;
import com.pelvevio.main.MainActivity;

import org.json.JSONObject;

/**
 * 点击Boradcast，进入主界面，并跳转到点击的跳转页
 */

public class JPushClickActivity extends BizBaseActivity {
  public static final String TAG = "JPushClickActivity";
  public static final String KEY_MSG_ID = "msg_id";
  public static final String KEY_ROM_TYPE = "rom_type";
  public static final String KEY_N_EXTRAS = "n_extras";

  @Override
  public void finish() {
    // Starts CoverActivity only when MainActivity is absent from the stack, which is the case
    // where handleIntent stored the jump in pendingJumpData.
    if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
      startActivity(new Intent(this, CoverActivity.class));
    }
    super.finish();
  }

  public final void handleIntent() {
    String data = null;
    if (getIntent().getData() != null) {
      data = getIntent().getData().toString();
    }
    // The URI data takes priority; the JMessageExtra extra is read only when the URI is absent or
    // empty.
    if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
      data = getIntent().getExtras().getString("JMessageExtra");
    }
    HLog.i(TAG, "data from JMessageExtra : " + data);
    if (TextUtils.isEmpty(data))
      return;

    HLog.i(TAG, "data:" + data);
    try {
      if (data != null && !TextUtils.isEmpty(data)) {
        JSONObject jo = new JSONObject(data);

        String msgId = jo.optString(KEY_MSG_ID);
        int routerType = jo.optInt(KEY_ROM_TYPE);
        // optInt yields 0 when rom_type is missing, and the value is narrowed to a byte for the
        // report call.
        JPushInterface.reportNotificationOpened(this, msgId, (byte) routerType);
        String n_extras = jo.optString(KEY_N_EXTRAS);

        HLog.i(TAG, "n_extras:" + n_extras);
        if (TextUtils.isEmpty(n_extras))
          return;

        JumpData jumpData = JPushParseUtils.INSTANCE.parseJumpData(n_extras);
        if (jumpData == null) {
          return;
        }
        // With no main screen on the stack, the jump is stored on MyApplication instead of being
        // dispatched now.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
          MyApplication.pendingJumpData = jumpData;
          return;
        }
        // If thirdInited is false, the jump is neither dispatched nor stored.
        if (MyApplication.thirdInited) {
          GlobalDispatchManager.INSTANCE.dispatchJumpData(this, jumpData);
        }
      }
    } catch (Exception e) {
      // Malformed JSON or any parse failure is only printed; onCreate still calls finish
      // afterwards.
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // handleIntent runs synchronously before finish, so any dispatch or parking happens before the
    // stack check in finish.
    handleIntent();
    finish();
  }
}
