/*
 * Invisible activity that takes an incoming link and reads its first two path segments as action
 * and method. On resume it asks for start-up permissions, then either dispatches the jump or
 * stores it until MainActivity exists. Finishing opens CoverActivity when MainActivity is not in
 * the stack.
 */
package com.pelvevio.dispatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.fentavex.biz.base.BizBaseActivity;
import com.fentavex.biz.base.jump.data.JumpData;
import com.fentavex.biz.base.jump.data.JumpDataDetail;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.baseui.permission.PermissionManager;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.utils.HLog;
import com.pelvevio.CoverActivity;
import com.pelvevio.MyApplication;
import com.pelvevio.main.MainActivity;

/**
 * <p>
 * 处理外部链接跳转分发的Activity
 * </p>
 */
public class ActivityH5Dispatch extends BizBaseActivity {
    public static final String TAG = "ActivityH5Dispatch";
    public PermissionManager permissionManager;
    public String action;
    public String method;
    public Uri uri;

    @Override
    public void finish() {
        // Leaves a screen behind when no MainActivity is running to return to.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            Intent intent = new Intent(this, CoverActivity.class);
            startActivity(intent);

        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVisible(false);
        try {
            String dataString = getIntent().getDataString();
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo(TAG, "data:" + dataString);
            }
            // A null data string makes Uri.parse throw, and the catch turns that into finish().
            Uri parse = Uri.parse(dataString);
            if (parse == null) {
                finish();
                return;
            }

            String path = parse.getPath();
            if (TextUtils.isEmpty(path)) {
                finish();
                return;
            }

            // For example, "/goto/live" splits into "", "goto" and "live", giving action "goto"
            // and method "live". "/home" gives action "home" with no method, and "/" splits to an
            // empty array and finishes.
            String[] split = path.split("/");
            if (split.length <= 1) {
                finish();
                return;
            }

            action = split[1];
            if (split.length > 2) {
                method = split[2];
            }
            uri = parse;
        } catch (Exception e) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo(TAG, e.toString());
            }
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, using the fields set in onCreate.
        requestDispatch(action, method, uri);
    }

    public final void requestDispatch(String action, String method, Uri uri) {
        Zlog.info("dispatch", action + " - " + method + " - " + (uri != null ? uri.toString() : "uri is null"));
        if (permissionManager == null) {
            permissionManager = new PermissionManager();
        }
        // Denied permissions close the activity; granted ones go on to build the jump.
        permissionManager.requestAppStartPermissions(this, new PermissionManager.PermissionRequestCallBack() {
            @Override
            public void onDenied() {
                finish();
            }

            @Override
            public void onSuccess() {
                handleJump(action, method, uri);
            }
        });
    }

    /**
     * 用于处理URL跳转
     */
    public final void handleJump(String action, String method, Uri uri) {
        HLog.logInfo(TAG, "processMethod:action:" + action + " method:" + method + " uri:" + uri);
        JumpData dispatch = new JumpData();
        dispatch.data = new JumpDataDetail(uri);
        // For goto links the second path segment names the jump type; otherwise the first segment
        // does.
        if (TextUtils.equals(action, "goto")) {
            dispatch.type = method;
        } else {
            dispatch.type = action;
        }
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            // Stored on MyApplication while MainActivity is absent. Otherwise the jump is
            // dispatched only if thirdInited is set, and it is not dispatched at all when that
            // flag is unset.
            MyApplication.pendingJumpData = dispatch;
        } else {
            if (MyApplication.thirdInited) {
                //跳转
                GlobalDispatchManager.INSTANCE.dispatchJumpData(this, dispatch);
            }
        }
        // This finish also starts CoverActivity when MainActivity is absent.
        finish();
    }
}
