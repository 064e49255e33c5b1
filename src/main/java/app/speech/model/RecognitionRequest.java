/*
 * Carries the parameters that AsrSessionManager.startSession copies into a SessionConfig, plus the
 * listener for results.
 */
package app.speech.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 语音识别请求
 */
public class RecognitionRequest {
    public String language;// 语言
    public boolean enableMatch;//是否开启命中检测
    public List<String> keywords = new ArrayList<>();
    /**
     * Must not be null, because startSession calls compareTo on it.
     */
    public String matchMode;//文字模式（"text"）或者 数字模式（"number"）
    public boolean returnText;
    public JSONObject extra;
    public HitListener callback;
}
