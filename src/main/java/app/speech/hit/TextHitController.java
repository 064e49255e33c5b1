/*
 * Links speech recognition to the game app. startFromConfig reads the locale config from SdkConfig
 * and builds an AsrSessionManager in session, setting its credentials and the application context.
 * hitListener turns each RecognitionResult into a JSON string and passes it to the app's
 * notifyStateChange under the text-hit state key. After the first reported hit, the session reads
 * destroyOnHit and uses getController to choose between release and stopSession on this
 * controller's session.
 */
package app.speech.hit;

import android.content.Context;

import app.config.SdkConfig;
import app.log.SudLog;
import app.speech.model.HitListener;
import app.speech.model.RecognitionResult;
import app.speech.model.SessionCallback;
import app.speech.session.AsrSessionManager;
import app.store.HitConfigStore;
import app.util.AppUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import tech.renlefen.mgp.core.ISudFSTAPP;

public class TextHitController implements ControllerApi {

    // 相关宏定义
    private static final String appCommonTextHit = "app_common_self_text_hit";

    /**
     * Read by AsrSessionManager after the first hit of a session: true releases the recognition
     * client, false only stops the session.
     */
    public boolean destroyOnHit;

    public final Context context;
    /**
     * Held weakly, so once the app has been collected, onHit still builds the JSON but sends
     * nothing.
     */
    public final WeakReference<ISudFSTAPP> appRef;

    public TextHitController(Context context, ISudFSTAPP app) {
        this.context = context;
        this.appRef = new WeakReference<>(app);
    }

    /**
     * Set by startFromConfig to an AsrSessionManager; on a hit the session casts it back to that
     * type.
     */
    public SessionCallback session;

    public final HitListener hitListener = new TextHitListener();

    public class TextHitListener implements HitListener {

        @Override
        public final void onHit(RecognitionResult res) {
            try {
                // The keyWordList and numberList keys appear only when their lists are non-empty.
                // For example, a text-mode result with no numbers yields isHit, keyWord, text,
                // wordType and keyWordList. Any exception, including one thrown from
                // notifyStateChange, ends the method quietly.
                JSONObject resObj = new JSONObject();
                resObj.put("isHit", res.isHit);
                resObj.put("keyWord", res.keyWord);// 取keyWordList中的第一个关键词，避免取空值
                resObj.put("text", res.text);
                resObj.put("wordType", res.wordType);

                if (res.keyWordList.size() > 0) {
                    JSONArray keywordsArray = new JSONArray();
                    for (String keyword : res.keyWordList) {
                        keywordsArray.put(keyword);
                    }
                    resObj.put("keyWordList", keywordsArray);
                }
                if (res.numberList.size() > 0) {
                    JSONArray numberArray = new JSONArray();
                    for (Integer number : res.numberList) {
                        numberArray.put(number);
                    }
                    resObj.put("numberList", numberArray);
                }
                final String jsonString = resObj.toString();

                ISudFSTAPP app = appRef.get();
                if (null != app) {
                    app.notifyStateChange(appCommonTextHit, jsonString, null);
                }
            } catch (Exception e) {
            }
        }

        // 返回所属的控制器，供会话在命中后停止或销毁识别
        public TextHitController getController() {
            return TextHitController.this;
        }
    }

    //是否是允许启动语音识别
    public final boolean hasValidConfig() {
        // True only when locale config exists and organization, accessKey, wsUrl and httpUrl are
        // all non-null and non-empty. A value made only of spaces passes here, although
        // startFromConfig later trims it.
        HitConfigStore.HitConfig config = SdkConfig.getLocaleData();
        if (config == null) {
            return false;
        }
        return config.organization != null && !config.organization.isEmpty() &&
                config.accessKey != null && !config.accessKey.isEmpty() &&
                config.wsUrl != null && !config.wsUrl.isEmpty() &&
                config.httpUrl != null && !config.httpUrl.isEmpty();
    }

    //根据配置创建语音识别会话
    public final void startFromConfig() {
        HitConfigStore.HitConfig config = SdkConfig.getLocaleData();
        if (config == null) {
            return;
        }

        // Each call replaces session with a new manager that holds no client yet; the client is
        // created later, in startSession.
        session = new AsrSessionManager();
        String organization = config.organization.trim();
        String accessKey = config.accessKey.trim();
        String appId = SdkConfig.gameId;
        String wsUrl = config.wsUrl.trim();
        String httpUrl = config.httpUrl.trim();
        AsrSessionManager manager = (AsrSessionManager) session;
        // Off the main thread this only logs, and setup continues.
        if (!AppUtils.isMainThread()) {
            SudLog.error(AsrSessionManager.TAG, "请在UI线程调用");
        }
        // 保存认证信息
        manager.organization = organization;
        manager.accessKey = accessKey;
        manager.appId = AppUtils.buildAppId("SudMGP_" + appId);
        manager.wsUrl = wsUrl;
        manager.httpUrl = httpUrl;
        // The application context is stored rather than the passed one, so the long-lived client
        // does not keep that context alive.
        manager.appContext = context.getApplicationContext();
    }

    /**
     * True when any element equals target. Null or empty elements never match, so an empty target
     * always gives false. An element that cannot be read stops the scan, and the method then
     * returns false.
     */
    public final boolean containsString(JSONArray jsonArray, String target) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String element = jsonArray.getString(i);
                if (element != null && !element.isEmpty() && element.equals(target)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
