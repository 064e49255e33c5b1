/*
 * Connects the messaging API to the IM SDK. login initialises the SDK in the main process unless
 * it is already initialised, signs in, then quits and rejoins the login's group and every group in
 * a stored list; joinRoom and exitRoom track one current chat room guarded by a caller token. SDK
 * listeners keep the connected flag and forward kick and signature-expiry events, and custom
 * messages go through handleRawMessage, which drops expired or already-seen versions, inflates
 * gzip extensions and hands the rest to notifyMessage. SDK calls finish asynchronously, so state
 * is adjusted again inside their callbacks.
 */
package com.fentavex.lib.msgconnection.api.tim;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseLongArray;

import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.msgconnection.JoinInfo;
import com.fentavex.lib.msgconnection.MessageType;
import com.fentavex.lib.msgconnection.MsgInfo;
import com.fentavex.lib.msgconnection.MsgLoginParam;
import com.fentavex.lib.msgconnection.UnZipMsgUtils;
import com.fentavex.lib.msgconnection.api.BaseConnectionAPI;
import com.fentavex.lib.utils.HLog;
import com.fentavex.lib.utils.Utils;
import com.orhanobut.hawk.Hawk;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMUserStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯云TIM
 */
public class TimConnectionAPI extends BaseConnectionAPI {

    /**
     * Hawk key of the stored group list that login rejoins and logout leaves.
     */
    public static final String GROUP_LIST_KEY = "user_tim_group_list";

    public static final String TAG = "MsgConnection";

    public Context context;

    /**
     * loginTime of the last login that reached the SDK; used to decide whether a different user
     * may replace the current one.
     */
    public long loginTime;
    /**
     * Group from the last accepted login; quitGlobalGroup, joinGlobalGroup and logout act on it.
     */
    public String groupId;
    public int sdkAppId;
    /**
     * Current chat room; null before any join, and reset to empty when its join fails or it is
     * left.
     */
    public String roomId;

    /**
     * Token of the latest joinRoom call; an exitRoom for the current room is ignored unless its
     * token matches.
     */
    public long joinToken = 0L;

    /**
     * Highest version seen per message type, keyed by the JSON type field; missing types read as
     * 0. Cleared on join, exit, login and logout, so versions restart for each session or room.
     */
    public final SparseLongArray versions = new SparseLongArray();

    /**
     * Set by the SDK connection callbacks and cleared on signature expiry.
     */
    public boolean connected = false;

    public TimConnectionAPI(Context context,int sdkAppId) {
        this.context = context;
        this.sdkAppId = sdkAppId;
        // Hawk storage must be ready before login and logout read the group list.
        Hawk.init(context).build();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void joinRoom(String groupId, long joinToken) {
        Zlog.info(TAG,"joinRoom roomId:" + groupId + ",joinToken:" + joinToken+" mRoomId:"+roomId);
        this.joinToken = joinToken;
        // Rejoining the room already held only updates the token; no SDK call is made. Example:
        // joinRoom(A, 2) after joinRoom(A, 1) leaves roomId A and joinToken 2, so a later
        // exitRoom(A, 1) is ignored.
        if (TextUtils.equals(groupId, roomId)) {
            return;
        }
        // roomId is set before the SDK answers, so a repeat join for the same room while this one
        // is pending returns early above.
        this.roomId = groupId;
        // Versions from the previous room must not suppress messages in the new one.
        versions.clear();
        Zlog.info(TAG,"joinRoom before roomId: " + groupId);
        V2TIMManager.getInstance().joinGroup(groupId, "some reason", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Zlog.info(TAG, "joinRoom success" + groupId);
                JoinInfo joinInfo = new JoinInfo();
                joinInfo.joined = true;
                joinInfo.roomId = groupId;
                notifyJoinRoom(joinInfo);
            }

            @Override
            public void onError(int code, String desc) {
                //加入群组失败
                Zlog.info(TAG,"joinRoom err code = " + code + ", desc = " + desc);
                if (code == 10015){
                    Zlog.info(TAG,"--->joinRoom onError code 10015");
                }
                // Reset only if no newer join has changed roomId meanwhile, so a later joinRoom
                // for this group will try again.
                if (TextUtils.equals(groupId, roomId)) {
                    roomId = "";
                }
                JoinInfo joinInfo = new JoinInfo();
                joinInfo.joined = false;
                joinInfo.roomId = groupId;
                notifyJoinRoom(joinInfo);
            }
        });

    }

    @Override
    public void exitRoom(String groupId, long joinToken) {
        // A stale exit from an older join of the current room is dropped; exits for any other room
        // proceed regardless of token.
        if (TextUtils.equals(groupId, this.roomId) && this.joinToken != joinToken){
            Zlog.info(TAG,"exitRoom return token not same roomId:" + this.roomId + ",this.joinToken:" + this.joinToken + ",joinToken:" + joinToken);
            return;
        }

        if (TextUtils.isEmpty(groupId)){
            Zlog.info(TAG,"exitRoom roomId is empty");
            return;
        }
        versions.clear();

        Zlog.info(TAG,"exitRoom roomId: " + groupId + ",joinToken:" + joinToken);
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "quit group succ");
                // Clear roomId only if the caller has not joined another room since the quit was
                // sent.
                if (TextUtils.equals(groupId, roomId)) {
                    roomId = "";
                }
            }

            @Override
            public void onError(int code, String desc) {
                Zlog.info(TAG,"exitRoom err code = " + code + ", desc = " + desc);
            }
        };
        V2TIMManager.getInstance().quitGroup(groupId, callback);
    }

    @Override
    public void login(MsgLoginParam loginParam) {
        if (loginParam == null){
            return;
        }
        versions.clear();
        // Initialises the SDK if needed; init itself returns early once the SDK reports it is
        // initialised.
        init();

        int status = V2TIMManager.getInstance().getLoginStatus();
        // A login still in progress counts as logged in here, unlike in isLoggedIn.
        if (status == V2TIMManager.V2TIM_STATUS_LOGINED || status == V2TIMManager.V2TIM_STATUS_LOGINING) {
            if (TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), loginParam.userId)) {
                return;
            }
            // A different user replaces the current one only if this login is at least one day
            // (86,400,000 ms) newer. Example: a stored loginTime of 1,000,000 and a new one of
            // 90,000,000 differ by 89,000,000, so the login proceeds; a new one of 50,000,000
            // would return.
            if (loginParam.loginTime - loginTime >= 1000 * 3600 * 24) {
                //登录时间超过1天，挤号
                Log.i(TAG, "sign over one day, replace");
            } else {
                return;
            }
        }
        // Stored before the SDK call, so these reflect this attempt even if login fails.
        loginTime = loginParam.loginTime;
        groupId = loginParam.groupId;

        Log.i(TAG, "login userid: " + loginParam.userId);
        V2TIMManager.getInstance().login(loginParam.userId, loginParam.userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // After success the login's group is quit and then rejoined, and so is each group
                // in the stored list, whatever each quit returns.
                Zlog.info(TAG,"login succ, join groupId: " + loginParam.groupId);
                //加群
                quitGlobalGroup();

                List<String> groupList = Hawk.get(GROUP_LIST_KEY);
                if (groupList != null) {
                    for (String group : groupList) {
                        quitGroup(group, true);
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                Zlog.info(TAG,"tim login failed. code: " + code + " errmsg: " + desc);
                // 6208 and 6206 go to onUserSigExpired; every other failure goes to onLoginFailed.
                if (code == 6208 || code == 6206){ // 用户签名失效
                    if (userStatusListener != null){
                        userStatusListener.onUserSigExpired();
                    }
                }else {
                    if (userStatusListener != null){
                        userStatusListener.onLoginFailed();
                    }
                }
            }
        });
    }

    /**
     * Quits groupId and rejoins it from both callbacks, so a failed quit still ends in a join
     * attempt.
     */
    public final void quitGlobalGroup() {
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "quit global success");
                joinGlobalGroup();
            }

            @Override
            public void onError(int code, String desc) {
                Zlog.info(TAG,"quit global err code = " + code + ", desc = " + desc);
                joinGlobalGroup();
            }
        });
    }

    public final void joinGlobalGroup() {
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "join global success");
            }

            @Override
            public void onError(int code, String desc) {
                Zlog.info(TAG,"join global err code = " + code + ", desc = " + desc);
            }
        };
        V2TIMManager.getInstance().joinGroup(groupId, "group global", callback);
    }

    /**
     * With rejoin true this is a refresh, quit then join; with false it only leaves, as logout
     * uses it.
     */
    public final void quitGroup(final String group, final boolean rejoin) {
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Zlog.info("cch",group + "--quit global success");
                if (rejoin) {
                    joinGroup(group);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Zlog.info("cch",group + "---quit global err code = " + code + ", desc = " + desc);
                if (rejoin) {
                    joinGroup(group);
                }
            }
        };
        V2TIMManager.getInstance().quitGroup(group, callback);
    }

    public final void joinGroup(final String group) {
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i("cch", group + "--join global success");
            }

            @Override
            public void onError(int code, String desc) {
                Zlog.info("cch",group + "---join global err code = " + code + ", desc = " + desc);
            }
        };
        // The group name is also sent as the join message.
        V2TIMManager.getInstance().joinGroup(group, group, callback);
    }

    @Override
    public boolean isLoggedIn() {
        // Only a completed login counts; a login still in progress reports false.
        int status = V2TIMManager.getInstance().getLoginStatus();
        return status == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    @Override
    public void logout() {
        versions.clear();
        Log.i("MsgConnection", "logout");
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGOUT) {
            V2TIMCallback callback = new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    Log.i("MsgConnection", "quit global success");
                    // The SDK logout runs only after the global group quit answers, on success or
                    // error, so the quit is sent while still signed in.
                    logoutIm();
                }

                @Override
                public void onError(int code, String desc) {
                    Zlog.info("MsgConnection","quit global err code = " + code + ", desc = " + desc);
                    logoutIm();
                }
            };
            V2TIMManager.getInstance().quitGroup(groupId, callback);

            // Stored groups are left without rejoining, and these quits are not awaited before
            // logoutIm.
            List<String> groupList = Hawk.get(GROUP_LIST_KEY);
            if (groupList != null) {
                for (String group : groupList) {
                    quitGroup(group, false);
                }
            }

        }
    }

    @Override
    public void init() {

        // Only the main process sets up the SDK; other processes register no listeners.
        if (Utils.isMainProcess(context)){
            // login calls init each time, so this guard keeps the SDK from being initialised
            // again.
            if (BaseManager.getInstance().isInited()) {
                return;
            }
            // Removing first keeps a listener from being registered twice.
            V2TIMManager.getInstance().removeIMSDKListener(listener);
            V2TIMManager.getInstance().addIMSDKListener(listener);

            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
            V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);

            try{
                V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
                v2TIMSDKConfig.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);
                // Exceptions from initSDK are logged and swallowed, so login continues even if
                // setup failed.
                V2TIMManager.getInstance().initSDK(context, sdkAppId, v2TIMSDKConfig);
            }catch(Exception e){
                //捕获异常
                Log.i(TAG, "V2TIMManager init Exception");
            }

            Zlog.info(TAG,"Tim connecttion init");
        }

    }


    /**
     * Registered in init; keeps the connected flag and forwards kick and signature-expiry events.
     */
    public final V2TIMSDKListener listener = new V2TIMSDKListener() {
        @Override
        public void onConnectFailed(int code, String error) {
            super.onConnectFailed(code, error);
            Zlog.info(TAG, "tim onConnectFailed");
            connected = false;

        }

        @Override
        public void onConnectSuccess() {
            super.onConnectSuccess();
            Zlog.info(TAG,"onConnectSuccess");
            connected = true;

        }

        @Override
        public void onConnecting() {
            super.onConnecting();

        }

        @Override
        public void onKickedOffline() {
            // Forwarded to the user status listener; connected is left unchanged here.
            super.onKickedOffline();
            Zlog.info(TAG,"onForceOffline");
            if (userStatusListener != null){
                userStatusListener.onKickedOffline();
            }
        }

        @Override
        public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
            super.onSelfInfoUpdated(info);

        }

        @Override
        public void onUserStatusChanged(List<V2TIMUserStatus> list) {
            super.onUserStatusChanged(list);

        }

        @Override
        public void onUserSigExpired() {
            // Signature expiry marks the connection down before notifying.
            super.onUserSigExpired();
            Zlog.info(TAG,"onUserSigExpired");
            connected = false;
            if (userStatusListener != null){
                userStatusListener.onUserSigExpired();
            }
        }
    };

    public final void logoutIm() {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Zlog.info(TAG,"logout onSuccess, quit: " + groupId);

            }

            @Override
            public void onError(int code, String desc) {

                Zlog.info(TAG,"logout failed. code: " + code + " errmsg: " + desc);
            }
        });
    }


    public final void handleRawMessage(byte[] data,boolean isGroup) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.type = isGroup?MessageType.GROUP:MessageType.PEER;

        // Group messages are dropped before parsing when the user status listener asks to ignore
        // them; peer messages always pass this check.
        if (userStatusListener != null && userStatusListener.shouldIgnoreGroupMessage()
                && msgInfo.type == MessageType.GROUP) {
            return;
        }

        // Decoded with the platform default charset, which on Android is UTF-8.
        String content = new String(data);
        HLog.logInfo(TAG, "onNewMessages: " + content);

        try {
            JSONObject json = new JSONObject(content);

            if (json.has("time") && json.has("expire")) {
                // 处理离线时效
                long time = json.optLong("time", 0L);
                long expire = json.optLong("expire", 0L);
                long now = System.currentTimeMillis();

                // time and expire are treated as seconds and now is in milliseconds, hence the
                // scaling. Example: a time of 1,000 and an expire of 60 give a cutoff of 1,060,000
                // ms, and a message handled after that is dropped. A zero or missing field
                // disables the check.
                if (time > 0 && expire > 0 && now > (time + expire) * 1000) {
                    return;
                }
            }
            if (json.has("extends")) {
                JSONObject extendsJson = json.optJSONObject("extends");
                if (extendsJson != null && extendsJson.has("isGzip")) {
                    if (extendsJson.optBoolean("isGzip")) {
                        // A failed unzip yields null, and org.json's put with null removes
                        // extends, so content carries the message without it and the version check
                        // below is skipped.
                        JSONObject originJson = UnZipMsgUtils.unzipMessage(extendsJson);
                        json.put("extends", originJson);
                        content = json.toString();
                    }
                }

                // Re-read because the object may have just been replaced by its decompressed form.
                extendsJson = json.optJSONObject("extends");
                if (extendsJson != null && extendsJson.has("version")) {
                    long version = extendsJson.optLong("version");
                    if (version > 0) {
                        int type = json.optInt("type");
                        // Per-type deduplication: with version 7 stored for type 3, versions 7 or
                        // 5 are dropped and 8 is stored and delivered. A version of 0 or below, or
                        // no version at all, passes without updating.
                        if (versions.get(type) >= version) {
                            return;
                        }
                        versions.put(type, version);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is still delivered with its raw text; only the filters are skipped.
            e.printStackTrace();
        }
        msgInfo.content = content;
        notifyMessage(msgInfo);
    }

    /**
     * Routes custom peer messages as PEER and custom group messages as GROUP; msgID, sender and
     * groupID are not passed on.
     */
    public final V2TIMSimpleMsgListener simpleMsgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            super.onRecvC2CCustomMessage(msgID, sender, customData);
            handleRawMessage(customData,false);
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            handleRawMessage(customData,true);
        }
    };

}
