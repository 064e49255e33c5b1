/*
 * Keeps one process-wide user session and drives login, profile sync and the message connection
 * through asynchronous HTTP requests built by HttpEngineFactory. OAuth, mobile and fast login all
 * end in handleLoginInfo, which persists the account through BizUtils and then logs the message
 * connection in with the returned signature and group id. initConnection must run before any
 * method that touches connectionApi, because it creates that API, installs the retry listener and
 * requests a fresh signature. Every callback that reads the shared released flag drops its
 * response once release has run. handleResponse turns raw responses into IRequestListener success
 * or error calls for callers.
 */
package com.fentavex.biz.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralefen.lib.share.base.OauthInfo;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.user.UserSDK;
import com.bralefen.lib.user.base.IOAuthAPI;
import com.fentavex.biz.base.BizDB;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.event.PersonalRoomAuthRefreshEvent;
import com.fentavex.biz.base.request.SimpleModelRequestListener;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.biz.user.data.BizLoginInfo;
import com.fentavex.biz.user.data.BizPermissionAllowed;
import com.fentavex.biz.user.data.BizTimSignInfo;
import com.fentavex.biz.user.data.BizUserInfo;
import com.fentavex.biz.user.data.TeenMode;
import com.fentavex.biz.user.data.UserPortrait;
import com.fentavex.biz.user.request.BizFastLoginRequest;
import com.fentavex.biz.user.request.BizGuideWordRequest;
import com.fentavex.biz.user.request.BizPersonalRoomAuthRequest;
import com.fentavex.biz.user.request.BizProfileSyncRequest;
import com.fentavex.biz.user.request.BizRandomNicknameRequest;
import com.fentavex.biz.user.request.BizSmsCodeRequest;
import com.fentavex.biz.user.request.BizTimSignRequest;
import com.fentavex.biz.user.request.BizUserActiveRequest;
import com.fentavex.biz.user.request.bean.PersonalRoomAuthInfo;
import com.fentavex.lib.analyze.EventAgentWrapper;
import com.fentavex.lib.msgconnection.MsgConnection;
import com.fentavex.lib.msgconnection.MsgLoginParam;
import com.fentavex.lib.msgconnection.api.IConnectionAPI;
import com.fentavex.lib.utils.HLog;
import com.zenredex.lib.net.HttpEngineFactory;
import com.zenredex.lib.net.IHttpEngine;
import com.zenredex.lib.net.RequestListener;
import com.zenredex.lib.net.request.IRequest;
import com.zenredex.lib.net.response.IResponse;
import com.pelvevio.manager.EventBusManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Fields are public and shared by all callbacks; the HTTP listeners read and write them without
 * locking.
 */
public class BizUser {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * release resets it so the next getInstance creates a fresh, unreleased session.
     */
    public static volatile BizUser instance = null;
    /**
     * Checked first by most response callbacks, so a request finishing after release changes no
     * state and calls no listener.
     */
    public boolean released = false;
    // ===================TIM=======================
    public MsgLoginParam loginParam;
    /**
     * Null until initConnection and again after release; loginMessageService and disconnectMessage
     * call it directly, so they need initConnection to have run on this instance.
     */
    public IConnectionAPI connectionApi;
    // ==================LOGIN=========================
    /**
     * 登录信息
     **/
    public MutableLiveData<BizInfo<BizLoginInfo>> loginInfoLiveData = new MutableLiveData<>();
    /**
     * 登录流程
     **/
    public IOAuthAPI<ResultInfo> oauthApi;
    // ===================FIELDS=======================
    public LoginListener loginListener;
    public TokenInvalidListener tokenInvalidListener;
    /**
     * Replaced on each successful personal-room-auth response and kept unchanged when that request
     * fails.
     */
    public PersonalRoomAuthInfo personalRoomAuth;
    /**
     * In-memory copy of the portrait; savePortrait keeps it in step with the persisted JSON.
     */
    public UserPortrait userPortrait;
    public final Gson gson = new Gson();

    public static BizUser getInstance() {
        if (instance == null) {
            synchronized (BizUser.class) {
                if (instance == null) {
                    instance = new BizUser();
                }
            }
        }
        return instance;
    }

    /**
     * json 方式请求
     */
    public MutableLiveData<Boolean> updateProfileField(String field, Object value, IRequestListener listener) {
        // Has no value until the response arrives, then becomes true only for HTTP 200 with a
        // BizInfo whose errno is 0.
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        BizProfileSyncRequest request = new BizProfileSyncRequest();
        Map<String, Object> map = new HashMap<>();
        map.put(field, value);
        // The single field is sent as a JSON object, e.g. field "nickname" with value "Ann"
        // becomes {"nickname":"Ann"}.
        request.profiles = new Gson().toJson(map);
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (released) {
                    return;
                }
                int code = response.getCode();
                String message = response.getMessage();
                if (code == 200 && response.getData() != null) {
                    boolean success;
                    BizInfo<Object> infoResponse = (BizInfo<Object>) response.getData();
                    if (infoResponse == null || infoResponse.errno != 0) {
                        success = false;
                    } else {
                        success = true;
                    }
                    if (success) {
                        // Only these four fields are mirrored into local storage, and for them
                        // value must be a String or the cast fails; other fields are sent to the
                        // server but not cached.
                        if (TextUtils.equals("avatar", field)) {
                            BizUtils.saveAvatar((String)value);
                        }
                        if (TextUtils.equals("nickname", field)) {
                            BizUtils.saveNickname((String)value);
                        }
                        if (TextUtils.equals("birthday", field)) {
                            BizUtils.saveBirthday((String)value);
                        }
                        if (TextUtils.equals("signature", field)) {
                            BizUtils.saveSignature((String)value);
                        }
                        result.setValue(true);
                    } else {
                        result.setValue(false);
                    }
                } else {
                    // The toast shows for a non-200 code or for missing data, using the response
                    // message.
                    Toast.makeText(BizUtils.getContext(), message, Toast.LENGTH_SHORT).show();
                    result.setValue(false);
                }
                // Runs on both success and failure so the caller's listener always gets the parsed
                // outcome, unless the session was released.
                handleResponse(request, response, listener);
            }
        });
        httpEngine.execute();
        return result;
    }

    /**
     * 登录消息
     */
    public void loginMessageService(String userId, String userSign) {
        // The first argument goes into userSig and the second into groupId; both callers pass
        // tim_sig first and broadcast_group_id second, and userId always comes from the stored
        // uid.
        loginParam = new MsgLoginParam();
        loginParam.groupId = userSign;
        loginParam.loginTime = System.currentTimeMillis();
        loginParam.userId = BizUtils.getUid();
        loginParam.userSig = userId;
        connectionApi.login(loginParam);
    }

    /**
     * 登陆处理区
     */
    public final void startOauthLogin(final UserSDK.UserType userType, final Context context, final IRequestListener listener) {
        // The context must be an Activity, or this cast throws before any login starts.
        Activity activity = (Activity) context;
        oauthApi = UserSDK.createUserAPI(activity, userType);
        // When the platform SDK is not available only a toast is shown; the listener gets no
        // callback.
        if (!oauthApi.isSupport()) {
            if (userType == UserSDK.UserType.WXSESSION) {
                ToastUtils.showShortToastResApp(R.string.login_wechat_unsupported);
            } else if (userType == UserSDK.UserType.SINA) {
                ToastUtils.showShortToastResApp(R.string.login_weibo_unsupported);
            } else {
                ToastUtils.showShortToastResApp(R.string.login_unsupported);
            }
            return;
        }
        oauthApi.setOauthListener(new IOAuthAPI.OauthListener<ResultInfo>() {
            @Override
            public void onResult(ResultInfo data) {
                if (released) {
                    return;
                }
                // A cancelled or empty OAuth result is reported as error -1 with an empty message.
                if (data == null || data.oauthInfo == null) {
                    if (listener != null) {
                        listener.onError(-1, "", null);
                    }
                    return;
                }
                // Providers that return no uid fall back to the openId, so rid below is never
                // taken from an empty uid when an openId exists.
                if (TextUtils.isEmpty(data.oauthInfo.uid)) {
                    data.oauthInfo.uid = data.oauthInfo.openId;
                }
                new Gson().toJson(data, new TypeToken<ResultInfo>() {
                }.getType());
                BizUserActiveRequest request = new BizUserActiveRequest();
                // Only WXSESSION and QQ fill source, rid and code; for other user types the
                // request goes out without them.
                switch (userType) {
                    case WXSESSION:
                        request.source = "wx";
                        request.rid = data.oauthInfo.uid;
                        request.code = data.oauthInfo.accessToken;
                        break;
                    case QQ:
                        request.source = "qq";
                        request.rid = data.oauthInfo.uid;
                        request.code = data.oauthInfo.accessToken;
                        break;
                }
                request.loginMode = 0; //微信和QQ这里是写死的数字0
                executeActiveRequest(request, listener);
            }
        });
        oauthApi.login();
    }

    /**
     * Forwards the Activity result to the OAuth SDK so it can finish a login started by
     * startOauthLogin; with no login started it does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (released) {
            return;
        }
        if (oauthApi != null) {
            oauthApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (released) {
            return;
        }
        if (oauthApi != null) {
            oauthApi.onNewIntent(intent);
        }
    }

    public final void executeActiveRequest(final BizUserActiveRequest request, final IRequestListener listener) {
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (released) {
                    return;
                }
                int code = response.getCode();
                String message = response.getMessage();
                // The live data gets the response even when errno is not 0, so observers must
                // check errno themselves; handleLoginInfo ignores it in that case.
                if (code == 200 && response.getData() != null) {
                    BizInfo<BizLoginInfo> infoResponse = (BizInfo<BizLoginInfo>) response.getData();
                    loginInfoLiveData.setValue(infoResponse);
                    handleLoginInfo(infoResponse);
                    // Room permissions are fetched after every HTTP 200 login response so
                    // getPersonalRoomAuth matches the account that just logged in.
                    requestPersonalRoomAuth();
                }
                handleResponse(request, response, listener);
            }
        });
        httpEngine.execute();
    }

    public final void executeActiveRequestSilently(BizUserActiveRequest request) {
        executeActiveRequest(request, null);
    }


    /**
     * The status listener is installed before init so no connection event is missed, then a
     * signature is requested to log in.
     */
    public final void initConnection() {
        connectionApi = MsgConnection.getConnectionApi();
        connectionApi.setUserStatusListener(new IConnectionAPI.UserStatusListener() {
            // Counts failed logins for the whole connection and is never reset, so a success does
            // not restore the retry budget.
            public int retryCount = 0;

            @Override
            public boolean shouldIgnoreGroupMessage() {
                if (loginListener != null) {
                    return loginListener.isLoginBlocked();
                }
                return false;
            }


            @Override
            public void onKickedOffline() {
                if (loginListener != null) {
                    loginListener.onLoginStart();
                }
            }

            @Override
            public void onLoginFailed() {
                // Retries run while the count is 0 to 5, so at most six signature requests follow
                // login failures; from the seventh failure on nothing happens.
                if (retryCount > 5) {
                    return;
                }
                retryCount = retryCount + 1;
                requestTimSign();
            }

            @Override
            public void onUserSigExpired() {
                if (released) {
                    return;
                }
                if (loginListener != null) {
                    loginListener.onLoginStart();
                }
                requestTimSign();
            }
        });
        connectionApi.init();
        requestTimSign();
    }

    /**
     * Unlike the other requests, this one reports to no listener; its only effects are logging the
     * message connection in or out.
     */
    public final void requestTimSign() {
        BizTimSignRequest request = new BizTimSignRequest();
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (released) {
                    return;
                }
                int code = response.getCode();
                String message = response.getMessage();
                if (code == 200 && response.getData() != null) {
                    BizInfo<BizTimSignInfo> infoResponse = (BizInfo<BizTimSignInfo>) response.getData();
                    BizTimSignInfo timSignInfo = infoResponse.data;
                    if (timSignInfo == null) {
                        return;
                    }
                    // A signature arriving after logout cleared the token disconnects the message
                    // service instead of logging in.
                    if (hasLoginToken()) {
                        loginMessageService(timSignInfo.tim_sig, timSignInfo.broadcast_group_id);
                    } else {
                        disconnectMessage();
                    }
                }
            }
        });
        httpEngine.execute();
    }

    public void saveUserInfo(BizUserInfo userInfo) {
        if(userInfo == null) {
            return ;
        }
        BizUtils.saveNickname(userInfo.nickname);
        BizUtils.saveAvatar(userInfo.avatar);
        BizUtils.saveBirthday(userInfo.birthday);
        BizUtils.saveSignature(userInfo.signature);
        // The uid and token are not touched here, so this refreshes the profile without changing
        // which account is logged in.
        BizUtils.setUserAuthed(userInfo.authed);
    }

    /**
     * 保存用户画像
     */
    public void savePortrait(UserPortrait userPortrait) {
        // A null portrait is stored as an empty string, which getPortrait reads back as null.
        if (userPortrait == null) {
            BizUtils.saveUserPortrait("");
        } else {
            BizUtils.saveUserPortrait(gson.toJson(userPortrait));
        }
        this.userPortrait = userPortrait;
    }

    /**
     * 释放：标记为已释放并清空登录和连接相关的引用
     */
    public void release() {
        // Set first so that callbacks still in flight see the flag and stop; they keep this old
        // instance, not the one getInstance creates next.
        released = true;
        if (oauthApi != null) {
            oauthApi = null;
        }
        if (connectionApi != null) {
            connectionApi = null;
        }
        if (loginParam != null) {
            loginParam = null;
        }
        instance = null;
    }

    public final void handleLoginInfo(BizInfo<BizLoginInfo> loginResponse) {
        if (loginResponse == null) {
            return;
        }
        // errno 0 means success; 1104 means the stored token is no longer valid; any other errno
        // is ignored here.
        if (loginResponse.errno == 0) {
            BizLoginInfo loginInfo = loginResponse.data;
            BizUtils.saveUid(loginInfo.uid);
            BizUtils.saveToken(loginInfo.token);
            BizUtils.saveNickname(loginInfo.nickname);
            BizUtils.saveAvatar(loginInfo.avatar);
            BizUtils.saveBirthday(loginInfo.birthday);
            BizUtils.saveSignature(loginInfo.signature);
            BizUtils.setUserAuthed(loginInfo.authed);
            BizUtils.saveRoleTypeName(loginInfo.role_type_name);
            BizUtils.saveServerTime(loginResponse.time);
            BizPermissionAllowed permission_allowed = loginInfo.permission_allowed;
            // Each permission defaults to false when the server sends no permission_allowed block.
            boolean allowPublish = permission_allowed != null && permission_allowed.getFeed();
            BizUtils.setAllowPublishDynamic(allowPublish);
            boolean allowWithdraw = permission_allowed != null && permission_allowed.getWithdraw();
            BizUtils.setAllowWithdraw(allowWithdraw);
            TeenMode teenager_mode = loginInfo.teenager_mode;
            savePortrait(loginInfo.user_portrait);
            // The per-user database switches only after the new uid is saved.
            BizDB.getInstance().switchUserDb();
            // Logs the message connection in with the signature from this login, so connectionApi
            // must already exist.
            loginMessageService(loginInfo.tim_sig, loginInfo.broadcast_group_id);
            EventAgentWrapper.login(BizUtils.getUid(), "mobile");
            if (loginListener != null) {
                loginListener.onLoginSuccess(teenager_mode);
            }
        } else if (loginResponse.errno == 1104) {//       token 已失效
            if (tokenInvalidListener != null) {
                tokenInvalidListener.onTokenInvalid();
            }
        }
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public void setTokenInvalidListener(TokenInvalidListener tokenInvalidListener) {
        this.tokenInvalidListener = tokenInvalidListener;
    }

    public void loginWithWechat(Context context) {
        startLogin(UserSDK.UserType.WXSESSION, context);
    }

    public void loginWithQq(Context context) {
        startLogin(UserSDK.UserType.QQ, context);
    }

    /**
     * initConnection already requests a signature, and a successful fast login calls
     * loginMessageService too, so connectionApi.login can run twice here.
     */
    public void connectAfterLogin() {
        initConnection();
        requestFastLogin();
        requestPersonalRoomAuth();
    }

    public void logout() {
        // Listeners hear about the logout before the connection is closed and the stored
        // preferences, including the token checked by hasLoginToken, are cleared.
        if (loginListener != null) {
            loginListener.onLogout();
        }
        disconnectMessage();
        BizUtils.clearUserPreferences();
    }

    /**
     * Starts a mobile login whose outcome is seen only through loginInfoLiveData and the login
     * listeners.
     */
    public void activateMobileSilently(String source, String code) {
        activateMobile(source, code, null);
    }

    public void disconnectMessage() {
        // Requires initConnection to have run; otherwise connectionApi is null.
        connectionApi.logout();
    }

    public boolean hasLoginToken() {
        return !TextUtils.isEmpty(BizUtils.getToken());
    }

    /**
     * Returns the same live data as requestSmsCode; no listener is called.
     */
    public MutableLiveData<Boolean> sendSmsCode(String mobile) {
        return requestSmsCode(mobile, null);
    }

    /**
     * Reads the flag saved by the last successful handleLoginInfo, false if permission_allowed was
     * missing.
     */
    public boolean hasFeedPermission() {
        return BizUtils.isAllowPublishDynamic();
    }

    public boolean hasWithdrawPermission() {
        return BizUtils.isAllowWithdraw();
    }

    /**
     * Null until a personal-room-auth request succeeds; PersonalRoomAuthRefreshEvent signals each
     * change.
     */
    public PersonalRoomAuthInfo getPersonalRoomAuth() {
        return personalRoomAuth;
    }

    public void activateMobile(String source, String code, IRequestListener listener) {
        // The source argument is sent as rid, the source is always "mobile", and the country code
        // is fixed at "+86" with the region from resources.
        BizUserActiveRequest request = new BizUserActiveRequest();
        request.rid = source;
        request.code = code;
        request.source = "mobile";
        request.loginMode = 0;
        request.mbCode = "+86";
        request.mbRegion =  StringUtils.getString(R.string.mobile_region);
        executeActiveRequest(request, listener);
    }

    /**
     * ===========================REQUEST================================
     */

    /**
     * 请求登录验证码
     */
    public MutableLiveData<Boolean> requestSmsCode(String mobile, IRequestListener listener) {
        // Starts at false and turns true when any response arrives, whatever its code or errno;
        // check the listener for the real outcome.
        final MutableLiveData<Boolean> result = new MutableLiveData<>(false);
        BizSmsCodeRequest request = new BizSmsCodeRequest();
        request.mobile = mobile;
        request.mbCode = "+86";
        request.mbRegion =  StringUtils.getString(R.string.mobile_region);
        request.codeType = "login";
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                // Has no released check, so it still updates the live data and calls the listener
                // after release.
                int code = response.getCode();
                String message = response.getMessage();
                result.setValue(true);
                handleResponse(request, response, listener);
            }
        });
        httpEngine.execute();
        return result;
    }

    /**
     * Uses whatever credentials the request sends by itself; a good response goes through the same
     * handleLoginInfo path as other logins.
     */
    public void requestFastLogin() {
        BizFastLoginRequest request = new BizFastLoginRequest();
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (released) {
                    return;
                }
                int code = response.getCode();
                String message = response.getMessage();
                // Failures are silent here: no listener is passed and no live data is set.
                if (code == 200 && response.getData() != null) {
                    BizInfo<BizLoginInfo> infoResponse = (BizInfo<BizLoginInfo>) response.getData();
                    handleLoginInfo(infoResponse);
                }
            }
        });
        httpEngine.execute();
    }

    /**
     * 请求一个随机昵称
     */
    public void requestRandomNickname(IRequestListener listener) {
        // The nickname arrives through the listener's onSuccess as the whole BizInfo, not only its
        // data field.
        BizRandomNicknameRequest request = new BizRandomNicknameRequest();
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                handleResponse(request, response, listener);
            }
        });
        httpEngine.execute();
    }

    public void requestPersonalRoomAuth() {
        SimpleModelRequestListener<PersonalRoomAuthInfo> listener = new SimpleModelRequestListener<PersonalRoomAuthInfo>() {
            @Override
            public void onComplete(BizInfo<PersonalRoomAuthInfo> info) {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo("BizUser", "getPersonalRoomAuth:onResponse:onResponse:data:" + info.data);
                }
                // Overwrites the earlier value even when info.data is null, then posts the event
                // so subscribers read the new value through getPersonalRoomAuth.
                personalRoomAuth = info.data;
                EventBusManager.getInstance().getDefaultBus().post(new PersonalRoomAuthRefreshEvent());
            }

            @Override
            public void onFailure(int code, String message, BizInfo<PersonalRoomAuthInfo> info) {
                // Failures are only logged, and only in debug builds; the earlier personalRoomAuth
                // value stays.
                if (BizUtils.debugEnabled) {
                    HLog.logInfo("BizUser", "getPersonalRoomAuth:onFailure:errCode:" + code + " errMsg:" + message);
                }
            }
        };
        BizPersonalRoomAuthRequest.create().setListener(listener).executeJson();
    }

    /**
     * 请求引导词
     */
    public void requestGuideWord(IRequestListener listener) {
        // Like requestRandomNickname, the result reaches the caller only through handleResponse.
        BizGuideWordRequest request = new BizGuideWordRequest();
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                handleResponse(request, response, listener);
            }
        });
        httpEngine.execute();
    }

    @Nullable
    public UserPortrait getPortrait() {
        // The in-memory copy comes first; a value read from storage is parsed on each call and is
        // not cached back into the field.
        if (userPortrait != null) {
            return userPortrait;
        }
        String json = BizUtils.getUserPortrait();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type type = new TypeToken<UserPortrait>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Maps each response to exactly one listener call, or none when the listener is null.
     */
    public final void handleResponse(IRequest request, IResponse response, IRequestListener listener) {
        if (listener == null) {
            return;
        }
        // Missing request or response is reported as error -1 with an empty message and no data.
        if (request == null || response == null) {
            listener.onError(-1, "", null);
            return;
        }
        int code = response.getCode();
        String message = response.getMessage();
        // With HTTP 200 the server's errno decides; for example errno 1104 gives onError(1104,
        // errmsg, data), while errno 0 gives onSuccess with the whole BizInfo.
        if (code == 200) {
            Object data = response.getData();
            // A 200 response whose data is not a BizInfo, including null, counts as error -1.
            if (!(data instanceof BizInfo)) {
                listener.onError(-1, "", null);
                return;
            }
            BizInfo<Object> responseData = (BizInfo<Object>) response.getData();
            int errno = responseData.errno;
            if (errno != 0) {
                listener.onError(errno, responseData.errmsg, responseData.data);
            } else {
                listener.onSuccess(response.getData());
            }
        } else {
            // Transport errors pass the HTTP code and message straight through, e.g. onError(500,
            // message, data).
            listener.onError(code, message, response.getData());
        }
    }

    /**
     * Starts an OAuth login with no listener; results reach callers only through loginInfoLiveData
     * and the login and token listeners.
     */
    public final void startLogin(UserSDK.UserType userType, Context context) {
        startOauthLogin(userType, context, null);
    }

    /**
     * 内部类区
     */
    public interface LoginListener {
        /**
         * Receives the teenager-mode setting from the login response, which may be null.
         */
        void onLoginSuccess(TeenMode teenModeSetRequest);

        /**
         * Called on a kicked-offline event and on signature expiry, before the signature is
         * requested again.
         */
        void onLoginStart();

        void onLogout();

        /**
         * While true, the message connection ignores group messages.
         */
        boolean isLoginBlocked();
    }

    public interface TokenInvalidListener {
        /**
         * Called only when a login response returns errno 1104.
         */
        void onTokenInvalid();
    }

    public interface IRequestListener {
        void onSuccess(Object data);

        /**
         * errno is the server errno, the HTTP code, or -1 for a missing or unreadable response.
         */
        void onError(int errno, String errMsg, Object data);
    }
}
