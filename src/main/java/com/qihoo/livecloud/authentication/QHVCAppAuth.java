/*
 * Checks an app id and its signed token with a remote server, and keeps an auth status that the
 * rest of the SDK reads through getAuthStatus. authInvokeCheck reads the cloud control config;
 * when authentication is enabled, it schedules a delayed check that marks AUTH_NOT_INVOKED if
 * apiAuth was never called. authInvokeCheck therefore has to run first, because apiAuth does
 * nothing while authentication is disabled. apiAuth posts the credentials, passes the outcome to
 * the caller on the main thread and reports it through Stats. A server error code marks
 * AUTH_FAILED, and a whitelisted package always reads as AUTH_OK.
 */
package com.qihoo.livecloud.authentication;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.livecloud.network.HttpCallBack;
import com.qihoo.livecloud.network.LCHttpPost;
import com.qihoo.livecloud.network.LiveCloudHttpParam;
import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.tools.CloudControlManager;
import com.qihoo.livecloud.tools.CloudControlTrans;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.tools.UrlSafeEncode;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class QHVCAppAuth {

    /**
     * Values returned by getAuthStatus.
     */
    public interface StatusCode {
        int AUTH_OK = 1;//鉴权成功
        int AUTH_FAILED = -11001;//鉴权失败
        int AUTH_NOT_INVOKED = -11002;//未进行鉴权
    }

    private static final String TAG = "QHVCAppAuth";

    /**
     * The instance is created when this holder class is initialized, which the JVM does once and
     * thread-safely on first use of getInstance.
     */
    public static class QHVCAppAuthHolder {
        private static QHVCAppAuth instance = new QHVCAppAuth();

        private QHVCAppAuthHolder() {
        }
    }

    public interface ResultCallback<T> {
        void onSuccess(T t);

        void onFailed(int errCode, String errMsg);
    }

    /**
     * Bound to the main looper; every callback from commonHttpPost is posted through it, so
     * callers get results on the UI thread.
     */
    private Handler sHandler = new Handler(Looper.getMainLooper());

    private final String QHVCITL_RELEASE_ENV_ROOM_SERVER_URL = "https://auth.vcloud.example";
    private final String QHVCITL_DEV_ENV_ROOM_SERVER_URL = "http://203.0.113.108:8187";
    private final String AUTH_PATH = "/ApiAuth/getAppidInfo";

    /**
     * Static, so setDebug on any instance switches the server for all of them: true selects the
     * development server, false the release one.
     */
    private static boolean DEBUG;

    private ScheduledExecutorService mExecutorService = null;
    private Context mContext;
    private final String AUTH_VERSION = "1.0";
    /**
     * Starts at AUTH_OK, so the status reads as OK until the delayed check or a failed server
     * reply changes it.
     */
    private int mAuthStatus = StatusCode.AUTH_OK;

    /**
     * Set by apiAuth and read by the scheduled check to tell whether apiAuth was called within the
     * delay.
     */
    private AtomicBoolean invokedAuthAPI = new AtomicBoolean(false);
    /**
     * Copied from the cloud control config by authInvokeCheck; while it is 0, both authInvokeCheck
     * and apiAuth return without doing anything.
     */
    private int enableAuthenticate = 0;

    public static QHVCAppAuth getInstance() {
        return QHVCAppAuthHolder.instance;
    }

    public QHVCAppAuth() {
    }

    public void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Reports one auth attempt as a short stats session. The trace id is the MD5 of the current
     * time and a random int, the credentials go in a map, and the concatenated credentials are
     * URL-safe encoded as session data. Start, one common stat, stop and destroy all run back to
     * back under that one trace id.
     */
    private void auhtDot(final String appid, final String authorization, final long authTime,
                         final int randomNum, int errno, String errmsg) {
        final String traceId = MD5.encryptMD5(System.currentTimeMillis() + "" + new Random().nextInt());
        Map<String, String> map = new HashMap<>();
        map.put("appid", appid);
        map.put("token", authorization);
        map.put("time", authTime + "");
        map.put("random", randomNum + "");
        map.put("errmsg", errmsg);
        QHVCSdkConfig config = QHVCSdk.getInstance().getConfig();
        // A missing SDK config gives an empty user id, and a missing context gives the network
        // type "unknow".
        String uid = (config != null) ? config.getUserId() : "";
        Stats.sessionStart(traceId, uid, "QHVC_auth", (mContext != null) ? NetUtil.getNetworkTypeName(mContext) : "unknow",
                UrlSafeEncode.encode(appid + authorization + authTime + randomNum), null);
        Stats.notifyCommonStat(traceId, "aksk_auth", 413, errno, map);
        Stats.sessionStop(traceId);
        Stats.sessionDestroy(traceId);
    }

    /**
     * Sends appid as a POST parameter and the time, version, token and random number as request
     * headers.
     */
    private void commonHttpPost(String authUrl, final String appid, final String authorization, final long authTime,
                                final int randomNum, final HttpCallBack callback) {
        HashMap<String, String> postParameter = new HashMap<>();
        postParameter.put("appid", appid);
        HashMap<String, String> requestProperty = new HashMap<>();
        requestProperty.put("Auth-Time", authTime + "");
        requestProperty.put("Auth-Ver", AUTH_VERSION);
        requestProperty.put("Authorization", authorization);
        requestProperty.put("Rand-Num", randomNum + "");
        LiveCloudHttpParam param = new LiveCloudHttpParam();
        param.setPostParameter(postParameter);
        param.setRequestProperty(requestProperty);
        new LCHttpPost(authUrl, param, new HttpCallBack() {
            @Override
            public void onSuccess(final String result) {
                // With no callback, a reply is dropped completely, and even a server error leaves
                // the status untouched.
                if (callback == null) {
                    return;
                }

                // errno starts at 0 and optInt defaults to 0, so a body that is not JSON or has no
                // errno counts as success.
                int errno = 0;
                String errmsg = null;
                try {
                    JSONObject rspJson = new JSONObject(result);
                    errno = rspJson.optInt("errno", 0);
                    errmsg = rspJson.optString("errmsg");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (errno == 0) {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } else {
                    // The status is set and the scheduler released before the caller's onFailed is
                    // posted, so the caller already sees AUTH_FAILED when it runs.
                    setAuthStatus(StatusCode.AUTH_FAILED);
                    releaseExecutorService();
                    final int finalErrno = errno;
                    final String finalErrmsg = errmsg;
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(finalErrno, finalErrmsg);
                        }
                    });
                }
            }

            @Override
            public void onProgressAdd(final int progress) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onProgressAdd(progress);
                        }
                    }
                });
            }

            // For a transport failure, errmsg is parsed as a JSON body, and its errno and errmsg
            // fields replace the given values when present. If it is not JSON, the values pass
            // through unchanged, and unlike a server error this path leaves the auth status as it
            // was.
            @Override
            public void onFailed(int errno, String errmsg) {
                try {
                    JSONObject rspJson = new JSONObject(errmsg);
                    int errnoJson = errno;
                    String errmsgJson = errmsg;
                    if (rspJson.has("errno")) {
                        errnoJson = rspJson.optInt("errno");
                    }
                    if (rspJson.has("errmsg")) {
                        errmsgJson = rspJson.optString("errmsg");
                    }
                    errno = errnoJson;
                    errmsg = errmsgJson;

                } catch (Throwable e) {
                }
                final int finalErrno = errno;
                final String finalErrmsg = errmsg;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(finalErrno, finalErrmsg);
                        }
                    }
                });
            }
        }).post();
    }

    private String getServerRoomServerUrl() {
        return DEBUG ? QHVCITL_DEV_ENV_ROOM_SERVER_URL : QHVCITL_RELEASE_ENV_ROOM_SERVER_URL;
    }

    /**
     * Returns null without a context, or when the package lookup throws.
     */
    private synchronized String getPackageName() {
        try {
            if (mContext != null) {
                PackageInfo packageinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                return packageinfo.packageName;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the API as invoked before the request is sent, so the delayed check cannot flag
     * AUTH_NOT_INVOKED while the request is still running. Both outcomes reach the caller first
     * and are then reported through auhtDot, with errno 0 and "non" standing for success.
     */
    public void apiAuth(final String appid, final String authorization, final long authTime, final int randomNum,
                        final ResultCallback<String> callback) {
        Logger.i(TAG, TAG + ", apiAuth, appId: " + appid +
                " authorization: ***" + " authTime: " + authTime + " randomNum: " + randomNum);
        if (enableAuthenticate == 0) {
            return;
        }
        invokedAuthAPI.set(true);
        commonHttpPost(getServerRoomServerUrl() + AUTH_PATH,
                appid, authorization, authTime, randomNum, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "apiAuth(), onSuccess, result: " + result);

                if (callback != null) {
                    callback.onSuccess(result);
                }

                auhtDot(appid, authorization, authTime, randomNum, 0, "non");
            }

            @Override
            public void onProgressAdd(int progress) {

            }

            @Override
            public void onFailed(int errno, String errmsg) {
                Logger.i(TAG, "apiAuth(), onFailed, errCode: " + errno + " errMessage: " + errmsg);

                if (callback != null) {
                    callback.onFailed(errno, errmsg);
                }

                auhtDot(appid, authorization, authTime, randomNum, errno, errmsg);
            }
        });
    }

    /**
     * When no config can be parsed, authentication stays as it was and the delay is 120 seconds.
     * The null check on mExecutorService keeps a repeated call from scheduling a second check
     * while one is pending.
     */
    public void authInvokeCheck() {
        CloudControlTrans _config = CloudControlTrans.fromJsonString(CloudControlManager.getInstance().getConfigJson());
        int authenticateDelay = 120;
        if (_config != null) {
            enableAuthenticate = _config.enable_authenticate;
            authenticateDelay = _config.authenticate_delay;
        }
        Logger.i(TAG, TAG + ", authInvokeCheck" + ", enableAuthenticate: " + enableAuthenticate + " authenticateDelay: " +
                authenticateDelay);
        if (enableAuthenticate == 0) {
            return;
        }
        if (mExecutorService == null) {
            mExecutorService = Executors.newScheduledThreadPool(1);

            // Scheduled at a fixed rate, but the first run releases the executor, and shutting it
            // down stops later runs.
            mExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (!invokedAuthAPI.get()) {
                        setAuthStatus(StatusCode.AUTH_NOT_INVOKED);
                    }
                    releaseExecutorService();
                }
            }, authenticateDelay, authenticateDelay, TimeUnit.SECONDS);
        }
    }

    private synchronized void setAuthStatus(int status) {
        this.mAuthStatus = status;
    }

    /**
     * A package name accepted by Stats.localAuchCheck overrides the stored status; a null package
     * name is passed through as is.
     */
    public synchronized int getAuthStatus() {
        String packageName = getPackageName();
        boolean isWhiteList = Stats.localAuchCheck(packageName);
        Logger.i(TAG, TAG + ", authInvokeCheck" + ",  isWhiteList:  " + isWhiteList + ", packageName: " + packageName);
        if (isWhiteList) {
            return StatusCode.AUTH_OK;
        }
        return mAuthStatus;
    }

    /**
     * The shutdown and the wait happen on a new thread, because this is also called from inside
     * the scheduled task, where waiting for its own executor to terminate would never return. The
     * field is then set to null, so a later authInvokeCheck can create a new executor.
     */
    private synchronized void releaseExecutorService() {
        new Thread() {
            @Override
            public void run() {
                if (mExecutorService != null) {
                    mExecutorService.shutdown();
                    try {
                        mExecutorService.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mExecutorService = null;
                }
            }
        }.start();

    }

}
