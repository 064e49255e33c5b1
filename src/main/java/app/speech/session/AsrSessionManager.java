/*
 * Wraps a streaming SmRtAsrClient behind SessionCallback. Credentials and the context are set on
 * the public fields first. Then startSession creates the client on first use, starts a session
 * with the request's keywords and mode, and stores the callback. stopSession ends the session, and
 * release destroys the client; both clear per-session state through resetState. asrListener builds
 * a RecognitionResult from each response. It passes on only the first hit per session, after which
 * it stops or releases the owning controller's session. It passes on non-hits only when they carry
 * numbers or text.
 */
package app.speech.session;

import android.content.Context;

import app.log.SudLog;
import app.speech.hit.TextHitController;
import app.speech.hit.TextHitController.TextHitListener;
import app.speech.model.HitListener;
import app.speech.model.RecognitionRequest;
import app.speech.model.RecognitionResult;
import app.speech.model.SessionCallback;
import app.util.AppUtils;

import com.ishumei.smrtasr.SessionConfig;
import com.ishumei.smrtasr.SmAsrResponse;
import com.ishumei.smrtasr.SmAsrSessionListener;
import com.ishumei.smrtasr.SmRtAsrClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsrSessionManager implements SessionCallback {

    public static final String TAG = "SudMGP " + AsrSessionManager.class.getSimpleName();

    /**
     * True from a successful startSession until the next stop, release or error; while it is
     * false, the listener ignores every callback.
     */
    public boolean sessionActive = false;
    /**
     * Set after the first hit so later hits in the same session are not passed to onHit; cleared
     * by startSession and resetState.
     */
    public boolean hitReported = false;
    public SmRtAsrClient asrClient = null;
    public HitListener hitCallback = null;
    public byte[] audioBuffer = new byte[3200 * 4];
    public int audioOffset = 0;
    /**
     * Copy of the active session's keywords, used to detect a repeated start and to fill
     * keyWordList for non-hit results.
     */
    public List<String> keywords = new ArrayList<>();
    public String organization;
    public String accessKey;
    public String appId;
    public String wsUrl;
    public String httpUrl;
    public Context appContext;
    /**
     * Starts as an empty string so the listener's equals checks work before any session;
     * startSession sets it, and resetState leaves it unchanged.
     */
    public String mode = "";

    public final SmAsrSessionListener asrListener = new SmAsrSessionListener() {
        @Override
        public void onError(String sessionId, String audioType, int errorCode, String desc) {
            // An error stops the session, so a later start, even with the same keywords, opens a
            // new one.
            SudLog.info(TAG, "onError errCode = " + errorCode + " message = " + desc);
            if (AsrSessionManager.this.sessionActive) {
                if (AsrSessionManager.this.hitCallback != null) {
                    // 出错时不通知回调
                }
                AsrSessionManager.this.stopSession();
            }
        }

        @Override
        public void onReceived(String sessionId, String audioType, SmAsrResponse response) {
            if (AsrSessionManager.this.sessionActive) {
                RecognitionResult res = new RecognitionResult();
                // In number mode each entry's "number" field is collected, and null entries are
                // skipped. For example, [{"number":3},{"number":null},{"number":7}] gives [3, 7].
                // A JSON error ends the loop and keeps the numbers already read.
                if (AsrSessionManager.this.mode.equals("number")) {
                    JSONArray numbers = response.getNumbers();
                    if (numbers != null) {
                        try {
                            for (int i = 0; i < numbers.length(); ++i) {
                                JSONObject num = numbers.getJSONObject(i);
                                if (!num.isNull("number")) {
                                    int value = num.getInt("number");
                                    //保存数字
                                    res.numberList.add(value);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (response.isHit()) {
                    //只有命中才会填充
                    JSONArray matchResults = response.getMatchResults();
                    if (matchResults != null) {
                        try {
                            for (int i = 0; i < matchResults.length(); ++i) {
                                JSONObject msg = matchResults.getJSONObject(i);
                                // Entries with a null or empty hitItemContent are skipped, so a
                                // hit can still end with an empty keyWordList.
                                if (!msg.isNull("hitItemContent")) {
                                    String keyword = msg.getString("hitItemContent");
                                    if (!keyword.isEmpty()) {
                                        //保存关键词
                                        res.keyWordList.add(keyword);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    //没有命中，默认全部关键字填充
                    res.keyWordList.addAll(AsrSessionManager.this.keywords);
                }
                res.isHit = response.isHit();
                // For example, hit keywords ["apple","pear"] give "apple". A non-hit gives the
                // first session keyword, and an empty list gives "".
                res.keyWord = (res.keyWordList.size() > 0) ? res.keyWordList.get(0) : "";
                res.text = response.getText();
                // Set to an empty string when null, so the isEmpty check on non-hits below can
                // run.
                if (res.text == null) {
                    res.text = "";
                }
                res.wordType = AsrSessionManager.this.mode;

                if (AsrSessionManager.this.hitCallback != null) {
                    if (response.isHit()) {
                        SudLog.info(TAG, "命中： keyWord = " + res.keyWord + " text = " + res.text);
                        boolean reported = AsrSessionManager.this.hitReported;
                        // On a hit the callback must be a TextHitListener, or this cast throws;
                        // other HitListener types receive only non-hit results.
                        TextHitListener listener = (TextHitListener) AsrSessionManager.this.hitCallback;
                        if (!reported) {
                            listener.onHit(res);
                            // 首次命中后，按配置销毁或停止控制器的会话
                            TextHitController controller = listener.getController();
                            SessionCallback controllerSession = controller.session;
                            if (controllerSession != null) {
                                // The controller's session may be this manager or another one;
                                // release also drops the client, and stopSession keeps it for
                                // reuse.
                                if (controller.destroyOnHit) {
                                    ((AsrSessionManager) controllerSession).release();
                                } else {
                                    ((AsrSessionManager) controllerSession).stopSession();
                                }
                            }
                        }
                        // Later hits in the same session are only logged.
                        AsrSessionManager.setHitReported(AsrSessionManager.this, true);
                    } else {
                        // Non-hits are passed on only when they have content: at least one number
                        // in "number" mode, or non-empty text in "text" mode. Any other mode
                        // passes nothing on. For example, text mode with text "hi" and no hit
                        // calls onHit with every session keyword in keyWordList.
                        if ((AsrSessionManager.this.mode.equals("number") && res.numberList.size() > 0) ||
                                (AsrSessionManager.this.mode.equals("text") && !res.text.isEmpty())) {
                            SudLog.info(TAG, "没有命中： keyWord = " + res.keyWord + " text = " + res.text);
                            AsrSessionManager.this.hitCallback.onHit(res);
                        }
                    }
                }
            }
        }
    };

    @Override
    public boolean startSession(RecognitionRequest request) {
        // Off the main thread this only logs; the start still proceeds.
        if (!AppUtils.isMainThread()) {
            SudLog.error(TAG, "请在UI线程调用");
        }

        // With matching on, an empty keyword list is refused; with matching off, no keywords are
        // needed.
        if (request.keywords.size() <= 0 && request.enableMatch) {
            return false;
        }
        // The client is created once and reused across sessions until release. If create throws
        // IllegalArgumentException, asrClient stays null and the start returns false.
        if (this.asrClient == null) {
            try {
                SmRtAsrClient.AsrOption option = new SmRtAsrClient.AsrOption();
                option.setOrganization(this.organization);
                option.setAccessKey(this.accessKey);
                option.setAppId(this.appId);
                option.setWsUrl(this.wsUrl);
                option.setHttpUrl(this.httpUrl);
                this.asrClient = SmRtAsrClient.create(this.appContext, option);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (this.asrClient == null) { // 客户端创建失败
            return false;
        }

        // 关键字相同
        if (this.sessionActive) {
            // A start with the same keywords as the active session does nothing and returns false,
            // even if language, mode or callback differ. The comparison depends on order, so [a,b]
            // followed by [b,a] starts a new session.
            if (this.keywords.size() == request.keywords.size() && this.keywords.equals(request.keywords)) {
                return false;
            }
        }

        // 关闭上一次会话
        if (this.sessionActive) {
            // Stopping first runs resetState, which drops the old callback and keywords before the
            // new ones are stored.
            stopSession();
        }

        // 关键字不同
        this.keywords.clear();
        this.keywords.addAll(request.keywords);

        this.hitCallback = request.callback;

        SudLog.info(TAG, "startSession ：" + request.keywords);
        SessionConfig config = new SessionConfig(); // create config（创建识别会话参数）
        config.setLanguage(request.language); // set language（设置语言）
        config.setEnableMatch(request.enableMatch); // set enable match word function（开启关键词识别功能）
        config.setMatchMode(request.matchMode);
        config.setKeywords(request.keywords); // set keywords to match（设置关键词）
        config.setReturnText(request.returnText); // return recognized text together（返回识别结果）
        // Numbers are requested only in number mode, the only mode in which the listener reads
        // them.
        if (request.matchMode.compareTo("number") == 0) {
            config.setReturnNumbers(true); //number mode, should return numbers
        } else {
            config.setReturnNumbers(false);
        }
        config.setExtra(request.extra);

        config.setListener(this.asrListener); // set session listener（设置评测监听器）

        // start sending audio to server（开始给服务器发送音频数据）
        this.asrClient.startSession(config);

        // Per-session state is set once the client session has started: the session is active, no
        // hit has been reported yet, and the offset is zero.
        this.mode = request.matchMode;
        this.sessionActive = true;
        this.hitReported = false;
        this.audioOffset = 0;

        return true;
    }

    @Override
    public void stopSession() {
        if (!AppUtils.isMainThread()) {
            SudLog.error(TAG, "请在UI线程调用");
        }

        // A stop while no session is active does nothing, so repeated calls have no effect.
        if (!this.sessionActive) {
            return;
        }

        if (this.asrClient != null) {
            this.asrClient.stopSession();
            SudLog.info(TAG, "stopSession");
        }

        // Because keywords are cleared, a later start with the same keywords is not treated as a
        // duplicate.
        this.resetState();
    }

    public void release() {
        if (!AppUtils.isMainThread()) {
            SudLog.error(TAG, "请在UI线程调用");
        }

        // Without a client this returns at once and leaves the session state as it is.
        if (this.asrClient == null) {
            return;
        }

        this.asrClient.destroy();
        SudLog.info(TAG, "client.destroy()");
        // With asrClient cleared, the next startSession builds a new client from the stored
        // credentials.
        this.asrClient = null;

        this.resetState();
    }

    /**
     * Static setter that returns the value it has just stored.
     */
    public static boolean setHitReported(AsrSessionManager manager, boolean on) {
        manager.hitReported = on;
        return on;
    }

    /**
     * Clears per-session state but keeps the credentials, the client and mode.
     */
    public final void resetState() {
        this.hitCallback = null;
        this.sessionActive = false;
        this.hitReported = false;
        this.audioOffset = 0;
        this.keywords.clear();
    }

}
