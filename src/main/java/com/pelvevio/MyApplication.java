/*
 * Configures the app process. onCreate records the singleton, resets the one-shot flag, sets up
 * BizUtils and, in the main process only, starts the push manager. init later brings up logging,
 * analytics, storage paths, image loading, sharing, messaging, business services, playback,
 * rendering and chat in a fixed order. The static thirdInited flag lets init run its steps once
 * per process. Three listener fields link the user module to the rest of the app: they log out on
 * token or login-start events, clear per-user state on logout, and store teen-mode data and log
 * into push on login success.
 */
package com.pelvevio;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bralefen.lib.share.ShareConfig;
import com.bralefen.lib.share.ShareSdk;
import com.bralefen.video_render.utils.RenderConfig;
import com.fentavex.biz.base.BizDB;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.jump.data.JumpData;
import com.fentavex.biz.base.request.SimpleModelRequestListener;
import com.fentavex.biz.base.utils.BizFileUtils;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.gift.BizGiftManager;
import com.fentavex.biz.h5.BizH5Listener;
import com.fentavex.biz.h5.BizH5Manager;
import com.fentavex.biz.im.BizIM;
import com.fentavex.biz.im.BizNotify;
import com.fentavex.biz.updownload.BizDownLoad;
import com.fentavex.biz.user.BizUser;
import com.fentavex.biz.user.data.TeenMode;
import com.fentavex.hualian.push.JPushManager;
import com.fentavex.lib.analyze.Analyze;
import com.fentavex.lib.analyze.AnalyzeConfig;
import com.fentavex.lib.analyze.AnalyzeSentry;
import com.fentavex.lib.analyze.BizQDASStates;
import com.fentavex.lib.analyze.EventAgentWrapper;
import com.fentavex.lib.gallery.utils.GalleryUtils;
import com.fentavex.lib.imageload.ImageLoader;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.log.ZlogConfig;
import com.fentavex.lib.msgconnection.MsgConnection;
import com.fentavex.lib.msgconnection.MsgConnectionConfig;
import com.fentavex.lib.player.Player;
import com.fentavex.lib.player.PlayerConfig;
import com.fentavex.lib.utils.HLog;
import com.fentavex.lib.utils.Utils;
import com.pelvevio.account.AccountUtils;
import com.pelvevio.delegate.ImplQDASStates;
import com.pelvevio.delegate.SentryListenerImpl;
import com.pelvevio.manager.PeerMessageManager;
import com.pelvevio.request.ClearUserLinkStatusRequest;
import com.pelvevio.room.manager.EmoticonResManager;
import com.pelvevio.room.manager.RoomDressUpManager;
import com.pelvevio.room.manager.RoomFloatManager;
import com.pelvevio.teen.TeenManager;
import com.pelvevio.utils.ActivityLifecycleManager;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until then; the token and login listeners
     * depend on it when they call the account logout.
     */
    private static MyApplication app;
    /**
     * Guards init so its steps run once. init sets it to true before any step, so an exception
     * inside a step leaves it true and later calls return without retrying.
     */
    public static boolean thirdInited = false;
    public static JumpData pendingJumpData;

    // Ignore the system font scale so layouts keep their designed size
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // The configuration is rewritten only when the scale differs from 1.0, so calls after the
        // first reset skip the update. For example, a user setting of 1.3 is overwritten with 1.0
        // on the shared Configuration and pushed back with the current display metrics before the
        // Resources are returned.
        if (null != res && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Relies on BizUtils having been set up in onCreate: it does not call BizUtils.init itself,
     * and its steps read paths, channel, version and uid through BizUtils.
     */
    public void init() {
        if (thirdInited) {
            return;
        }
        thirdInited = true;
        initLog();
        initAgentWrapper();
        BizUtils.loadOaid();
        initAnalyze();
        initGallery();
        initUpDownLoad();
        initImageLoad();
        initShare();
        initMsgConnection();
        initBiz();
        initPlayer();
        initRender();
        // This runs after initBiz, so conversations are loaded only after the user database has
        // been switched and the IM and notification listeners registered.
        initIMChat();
        resisterActivityCallbacks();
        BizGiftManager.getInstance().refresh();
        EmoticonResManager.getInstance().updateEmoticons();
        RoomDressUpManager.getInstance().fetchResources();
        initDelegate();
        // These calls come after initAgentWrapper in the sequence, so they act on a wrapper that
        // is already initialised.
        EventAgentWrapper agentWrapper = EventAgentWrapper.INSTANCE;
        agentWrapper.requestOaid(BizUtils.getContext());
        agentWrapper.fetchM2Value(BizUtils.getContext());
        // Runs last, after messaging and user services are configured.
        clearUserLinkStatus();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Reset on each creation so init may run again in this process.
        thirdInited = false;
        BizUtils.init(this);
        // Push setup happens only in the main process; other processes skip it, and push login
        // waits for onLoginSuccess.
        if (Utils.isMainProcess(this)) {
            JPushManager.getInstance().init(this, false);
        }
    }

    private void initLog() {
        ZlogConfig config = new ZlogConfig(this);
        config.debug = BizUtils.isDebugEnabled();
        config.pubKey = "YOUR_LOG_PUBLIC_KEY";
        config.cacheDir = BizFileUtils.getBaseDir() + "log/cache/";
        config.logDir = BizFileUtils.getBaseDir() + "log/log_folder/";
        Zlog.init(config);
    }

    private void initAgentWrapper() {
        EventAgentWrapper.INSTANCE.init(this, "YOUR_ANALYTICS_APP_KEY", BizUtils.getChannel(), BizUtils.getVersionName());
    }

    private String getStatisticChannel() {
        return BizUtils.getChannel();
    }

    private void initAnalyze() {
        // The listener is assigned before setConfig and init, so it is in place when Analyze
        // starts.
        AnalyzeSentry.listener = new SentryListenerImpl();
        Analyze.setConfig(new AnalyzeConfig(this));
        Analyze.init(this);
    }

    private void initGallery() {
        GalleryUtils.setContext(this);
        GalleryUtils.setBaseDir(BizFileUtils.getBaseDir() + "gallery/");
    }

    private void initUpDownLoad() {
        BizDownLoad.setSavePath(BizFileUtils.getBaseDir() + "download/");
    }

    private void initShare() {
        ShareConfig config = new ShareConfig();
        config.wechatAppId = "YOUR_WECHAT_APP_ID";
        config.wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
        config.qqAppId = "YOUR_QQ_APP_ID";
        ShareSdk.setConfig(config);
    }

    private void initImageLoad() {
        ImageLoader.init(this, false);
    }

    private void initMsgConnection() {
        MsgConnectionConfig config = new MsgConnectionConfig();
        // Debug and release builds connect with different app IDs, chosen by the debug flag at the
        // moment init runs.
        config.sdkAppId = BizUtils.isDebugEnabled() ? 1400617147 : 1400631415;
        config.tag = BizFileUtils.getBaseDir() + "timlog/";
        MsgConnection.init(this, MsgConnection.ConnectionType.TIM, config);
    }

    private void initBiz() {
        // The user database is switched first, before the IM and notification listeners are
        // registered and before connectAfterLogin is called.
        BizDB.getInstance().switchUserDb();
        BizIM.getInstance().register();
        BizNotify.getInstance().registerMsgListener();
        PeerMessageManager.getInstance().registerListener();
        // The listener fields below are instance field initialisers, so they already exist when
        // these bind and set calls run.
        BizH5Manager.getInstance().bindListener(bizH5Listener);
        BizUser.getInstance().setTokenInvalidListener(tokenInvalidListener);
        BizUser.getInstance().setLoginListener(loginListener);
        BizUser.getInstance().connectAfterLogin();
        // Calling getInstance here only forces the teen manager to be created; the returned value
        // is not kept.
        TeenManager.getInstance();
    }

    private void initPlayer() {
        PlayerConfig config = new PlayerConfig(this);
        config.appId = "live_umi";
        config.appVersion = BizUtils.getVersionName();
        config.machineId = BizUtils.getStatIdentity();
        // The uid is read once, when init runs; a later login does not change this config value
        // from here.
        config.userId = BizUtils.getUid();
        config.debug = BizUtils.debugEnabled;
        Player.init(config);
    }

    private void initRender() {
        // Each path is formed by appending a fixed suffix to the base directory; for example, the
        // cache is the base dir plus render/videocache/.
        RenderConfig.cacheDir = BizFileUtils.getBaseDir() + "render/videocache/";
        RenderConfig.appContext = this;
        RenderConfig.renderDir = BizUtils.getStatIdentity();
        RenderConfig.emptyPlaceholder = BizFileUtils.getBaseDir() + "dynamicdir/";
        RenderConfig.userAgent = BizFileUtils.getBaseDir() + "qhfacedir/";
        RenderConfig.outputDir = BizUtils.getUid();
        RenderConfig.tempDir = BizFileUtils.getBaseDir() + "filter.png";
        RenderConfig.hardwareDecodeEnabled = false;
        RenderConfig.debugEnabled = false;
        RenderConfig.defaultResolution = 480;
    }

    /**
     * Called only from onLoginSuccess, so push login happens on each successful login rather than
     * at startup.
     */
    private void initJPush() {
        JPushManager.getInstance().login(this);
    }

    private void initIMChat() {
        BizIM.getInstance().loadConversations();
        BizNotify.getInstance().loadConversations();
    }

    private void resisterActivityCallbacks() {
        ActivityLifecycleManager.init(this);
    }

    private final BizH5Listener bizH5Listener = new BizH5Listener() {
        @Override
        public boolean canHandle() {
            // The H5 manager is told it can handle a request only while a room float is on screen.
            return RoomFloatManager.getInstance().hasRoomOnScreen();
        }
    };

    private final BizUser.TokenInvalidListener tokenInvalidListener = new BizUser.TokenInvalidListener() {
        @Override
        public void onTokenInvalid() {
            // Logs out through the application instance with true, the same call onLoginStart
            // makes.
            AccountUtils.logout(getInstance(), true);
        }
    };

    private final BizUser.LoginListener loginListener = new BizUser.LoginListener() {
        @Override
        public boolean isLoginBlocked() {
            // Login is blocked while teen mode is open; the state is logged on every check.
            boolean inTeenMode = TeenManager.getInstance().isTeenModeOpened();
            Zlog.info("LoginListener", "isInTeenMode:" + inTeenMode);
            return inTeenMode;
        }

        @Override
        public void onLoginStart() {
            Zlog.info("LoginListener", "on force offline");
            // A login start is handled by logging out the current account.
            AccountUtils.logout(getInstance(), true);
        }

        @Override
        public void onLogout() {
            Zlog.info("LoginListener", "logout success");
            // Clears per-user state in turn: conversations, teen-mode data, push binding, emoticon
            // ownership, the held float view and the analytics user.
            BizIM.getInstance().clearConversations();
            TeenManager.getInstance().setData(null);
            JPushManager.getInstance().logout();
            EmoticonResManager.getInstance().clearOwnStatus();
            RoomFloatManager.getInstance().destroyHoldView(true);
            EventAgentWrapper.logout();
        }

        @Override
        public void onLoginSuccess(TeenMode data) {
            Zlog.info("LoginListener", "login success");
            // Teen-mode data from the login result is stored before push login, so later
            // isLoginBlocked checks reflect it.
            TeenManager.getInstance().setData(data);
            initJPush();
        }
    };

    public static MyApplication getInstance() {
        return app;
    }

    private void initDelegate() {
        BizQDASStates.Companion.setService(new ImplQDASStates());
    }

    /**
     * A one-shot request at the end of init. Both callbacks only log, and only when debug is on,
     * so neither a result nor a failure changes any state.
     */
    private void clearUserLinkStatus() {
        SimpleModelRequestListener<Object> requestListener = new SimpleModelRequestListener<Object>() {

            @Override
            public void onComplete(BizInfo<Object> result) {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo("BizLink", "clearUserLinkStatus:onResponse:data:" + result.data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, BizInfo<Object> result) {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo("BizLink", "clearUserLinkStatus:onFailure:errCode:" + errCode + " errMsg:" + errMsg);
                }
            }
        };
        ClearUserLinkStatusRequest.create()
                .setListener(requestListener)
                .executeString();
    }
}
