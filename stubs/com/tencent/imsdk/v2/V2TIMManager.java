// Stand-in for the Tencent IM SDK (not served): sign-in, groups and received custom messages go
// through the local server's /im/* paths (stubs/localserver/ImApi.java) at the URL of the system
// property umi.server. A background thread long-polls the signed-in user's inbox; every callback
// runs on the main looper, as the SDK's do. Group messages arrive for joined groups, C2C ones for
// the user.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.tencent.imsdk.manager.BaseManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** Error codes as the SDK gives them. */
    static final int ERR_NETWORK = 6002;
    static final int ERR_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMSimpleMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService calls = Executors.newSingleThreadExecutor(r -> daemon(r, "TIM-calls"));
    private final Handler main = new Handler(Looper.getMainLooper());

    private volatile int status = V2TIM_STATUS_LOGOUT;
    private volatile String loginUser;
    private volatile String userSig;
    /** Bumped by every login and logout, so an older poller stops. */
    private volatile int session;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores the context, sdkAppID and config and always returns true, whereas the real
     * SDK sets up its connection for the app with that sdkAppID.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        BaseManager.getInstance().setInited(true);
        calls.execute(() -> {
            each(V2TIMSDKListener::onConnecting);
            try {
                call("/im/ping");
                each(V2TIMSDKListener::onConnectSuccess);
            } catch (ImError e) {
                each(l -> l.onConnectFailed(e.code, e.getMessage()));
            }
        });
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    public int getLoginStatus() {
        return status;
    }

    public String getLoginUser() {
        return status == V2TIM_STATUS_LOGINED ? loginUser : null;
    }

    public void login(String userID, String sig, V2TIMCallback callback) {
        status = V2TIM_STATUS_LOGINING;
        final int mine = ++session;
        calls.execute(() -> {
            try {
                call("/im/login", "uid", userID, "sig", sig);
                if (mine != session) return;
                loginUser = userID;
                userSig = sig;
                status = V2TIM_STATUS_LOGINED;
                daemon(() -> poll(mine, userID, sig), "TIM-poll").start();
                answer(callback, null);
            } catch (ImError e) {
                if (mine == session) status = V2TIM_STATUS_LOGOUT;
                answer(callback, e);
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        final String uid = loginUser, sig = userSig;
        session++;
        status = V2TIM_STATUS_LOGOUT;
        loginUser = null;
        userSig = null;
        calls.execute(() -> {
            try {
                if (uid != null) call("/im/logout", "uid", uid, "sig", sig);
                answer(callback, null);
            } catch (ImError e) {
                answer(callback, e);
            }
        });
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        // message is dropped here, whereas the real SDK sends it along with the join request.
        groupCall("/im/joinGroup", groupID, callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        groupCall("/im/quitGroup", groupID, callback);
    }

    private void groupCall(String path, String groupID, V2TIMCallback callback) {
        final String uid = loginUser, sig = userSig;
        calls.execute(() -> {
            try {
                if (status != V2TIM_STATUS_LOGINED || uid == null) {
                    throw new ImError(ERR_NOT_LOGGED_IN, "not logged in");
                }
                call(path, "uid", uid, "sig", sig, "groupId", groupID == null ? "" : groupID);
                answer(callback, null);
            } catch (ImError e) {
                answer(callback, e);
            }
        });
    }

    /** Long-polls the inbox until this session ends; a failed poll retries after a second. */
    private void poll(int mine, String uid, String sig) {
        boolean connected = true;
        while (mine == session) {
            try {
                JSONObject data = call("/im/poll", "uid", uid, "sig", sig, "wait", "10000");
                if (!connected) {
                    connected = true;
                    each(V2TIMSDKListener::onConnectSuccess);
                }
                JSONArray list = data == null ? null : data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length() && mine == session; i++) {
                    deliver(list.getJSONObject(i));
                }
            } catch (ImError e) {
                if (mine != session) return;
                // The real SDK learns of a kick or an expired UserSig over its own connection;
                // here only these two poll error codes do so, and they end the session with
                // onKickedOffline for 6208 and onUserSigExpired for 6206.
                if (e.code == 6206 || e.code == 6208) {
                    session++;
                    status = V2TIM_STATUS_LOGOUT;
                    each(e.code == 6208 ? V2TIMSDKListener::onKickedOffline : V2TIMSDKListener::onUserSigExpired);
                    return;
                }
                if (connected) {
                    connected = false;
                    each(l -> l.onConnectFailed(e.code, e.getMessage()));
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deliver(JSONObject m) {
        final String msgID = m.optString("msgId");
        final String groupID = m.optString("groupId");
        final byte[] payload = Base64.decode(m.optString("data"), Base64.NO_WRAP);
        main.post(() -> {
            for (V2TIMSimpleMsgListener l : msgListeners) {
                if (groupID.isEmpty()) {
                    V2TIMUserInfo sender = new V2TIMUserInfo();
                    // Only userID is filled in here, whereas the real SDK also gives the sender's
                    // profile, such as nickname and face URL.
                    sender.userID = m.optString("sender");
                    l.onRecvC2CCustomMessage(msgID, sender, payload);
                } else {
                    V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo();
                    sender.userID = m.optString("sender");
                    l.onRecvGroupCustomMessage(msgID, groupID, sender, payload);
                }
            }
        });
    }

    private interface Event {
        void fire(V2TIMSDKListener l);
    }

    private void each(Event event) {
        main.post(() -> {
            for (V2TIMSDKListener l : sdkListeners) event.fire(l);
        });
    }

    private void answer(V2TIMCallback callback, ImError error) {
        if (callback == null) return;
        main.post(() -> {
            if (error == null) callback.onSuccess();
            else callback.onError(error.code, error.getMessage());
        });
    }

    static class ImError extends Exception {
        final int code;

        ImError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** POSTs the form to the local server; the envelope's data on errno 0, else an ImError. */
    private static JSONObject call(String path, String... kv) throws ImError {
        String base = System.getProperty("umi.server");
        // Without umi.server, every call fails with ERR_NETWORK, so sign-in, groups and polling
        // never work here, whereas the real SDK reaches its own cloud servers.
        if (base == null || base.isEmpty()) {
            throw new ImError(ERR_NETWORK, "no IM server (umi.server is not set)");
        }
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(30000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            int errno = json.optInt("errno", -1);
            if (errno != 0) {
                throw new ImError(errno, json.optString("errmsg"));
            }
            return json.optJSONObject("data");
        } catch (ImError e) {
            throw e;
        } catch (Exception e) {
            throw new ImError(ERR_NETWORK, "network: " + e);
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
