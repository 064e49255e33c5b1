/*
 * Base for business HTTP requests. It collects headers, extra parameters, upload and download
 * files and a listener. getUriBuilder builds the request URI with a fixed set of user, device and
 * signing query parameters; subclasses call it first and then set the authority and path. Every
 * execute variant hands this object to the engine from HttpEngineFactory. The engine's callbacks
 * reach the current listener through a new SimpleRequestListener.
 */
package com.fentavex.biz.base.request;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bralefen.utils.ExtraInfo;
import com.bralefen.utils.Security;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.YoukeUtils;
import com.zenredex.lib.net.HttpEngineFactory;
import com.zenredex.lib.net.file.DownloadFile;
import com.zenredex.lib.net.file.UploadFile;
import com.zenredex.lib.net.request.HttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 基础业务请求
 */
public abstract class BizBaseRequest extends HttpRequest {

    /**
     * This map is created lazily by getExtraParams, so code should read it through that method
     * instead of the field.
     */
    public HashMap<String, String> extraParams;
    /**
     * This map is shared across calls; getFormParams writes Cookie and User-Agent into it each
     * time it runs.
     */
    public final HashMap<String, String> headers = new HashMap<>();
    public ModelRequestListener listener;
    final public List<UploadFile> uploadFiles = new ArrayList<>();
    final public List<DownloadFile> downloadFiles = new ArrayList<>();

    /**
     * A static key shared by every request. It is passed to Security.init to produce the guid
     * parameter.
     */
    public static String securityKey = "YOUR_SECURITY_KEY";

    public BizBaseRequest() {
        super();
    }

    /**
     * An empty result makes getUriBuilder start from a bare https builder. A non-empty result is
     * parsed and extended instead.
     */
    public String getBaseUrl() {
        return "";
    }

    public BizBaseRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public BizBaseRequest addExtraParam(String key, String value) {
        getExtraParams().put(key, value);
        return this;
    }

    public final HashMap<String, String> getExtraParams() {
        if (extraParams == null)
            extraParams = new HashMap<>();
        return extraParams;
    }

    public ExtraInfo buildExtraInfo() {
        // The timestamp is in whole seconds, for example 1700000000123 ms becomes "1700000000".
        long now = System.currentTimeMillis() / 1000;
        double rand = Math.random();
        String userid = BizUtils.getUid();
        // A uid that is null or shorter than two characters is replaced by the guest uid, so for
        // example "7" falls back to YoukeUtils.getUid().
        if (userid == null || userid.length() < 2) {
            userid = YoukeUtils.getUid();
        }

        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.userid = userid.trim();
        extraInfo.deviceId = BizUtils.getStatM2();
        extraInfo.network = BizUtils.getNetworkTypeName();
        extraInfo.version = BizUtils.getVersionName();
        extraInfo.rand = String.valueOf(rand);
        extraInfo.time = String.valueOf(now);

        return extraInfo;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        String baseUrl = getBaseUrl();
        Uri.Builder uriBuilder = new Uri.Builder();
        // With no base URL only the scheme is set. The host must then come from a subclass, as
        // BizAdBaseRequest does.
        if (TextUtils.isEmpty(baseUrl)) {
            uriBuilder.scheme("https");
        } else {
            uriBuilder = Uri.parse(baseUrl)
                    .buildUpon();
        }

        // 基础请求参数
        ExtraInfo extraInfo = buildExtraInfo();
        uriBuilder.appendQueryParameter("userid", extraInfo.userid);
        uriBuilder.appendQueryParameter("adoaid", BizUtils.getOaid());
        uriBuilder.appendQueryParameter("adandroidid", BizUtils.getAndroidId());
        uriBuilder.appendQueryParameter("deviceid", BizUtils.getStatM2());
        uriBuilder.appendQueryParameter("platform", "android");
        uriBuilder.appendQueryParameter("network", extraInfo.network);
        uriBuilder.appendQueryParameter("version", extraInfo.version);
        uriBuilder.appendQueryParameter("rand", extraInfo.rand);
        uriBuilder.appendQueryParameter("netspeed", "1024");
        uriBuilder.appendQueryParameter("time", extraInfo.time);
        uriBuilder.appendQueryParameter("channel", BizUtils.getChannel());
        uriBuilder.appendQueryParameter("dui", BizUtils.getStatM2());
        // guid is computed from extraInfo together with securityKey, so it changes whenever rand
        // or time changes.
        uriBuilder.appendQueryParameter("guid", Security.init(BizUtils.getContext(), extraInfo, securityKey));
        // If one value fails to encode, for instance a null Build field, the Throwable is
        // swallowed. Parameters added before it stay, and the rest are skipped.
        try {
            uriBuilder.appendQueryParameter("device", URLEncoder.encode(Build.DEVICE, "utf-8"));
            uriBuilder.appendQueryParameter("devicebrand", URLEncoder.encode(Build.BRAND, "utf-8"));
            uriBuilder.appendQueryParameter("devicemanufacturer", URLEncoder.encode(Build.MANUFACTURER, "utf-8"));
            uriBuilder.appendQueryParameter("model", URLEncoder.encode(BizUtils.model, "utf-8"));
            uriBuilder.appendQueryParameter("androidversion", URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
            uriBuilder.appendQueryParameter("androidversioncode",
                    URLEncoder.encode(Integer.valueOf(Build.VERSION.SDK_INT).toString(), "utf-8"));
        } catch (Throwable e) {
            // 设备参数编码失败时忽略
        }
        return uriBuilder;
    }

    @Override
    public Map<String, String> getFormParams() {
        // The engine sends this map as the HTTP headers and getHeaders as the form parameters
        // (see IRequest), so Cookie and User-Agent go out as headers.
        // Writes into the shared headers map on every call. Repeated calls overwrite the same
        // keys, and a Cookie set earlier stays if the token later becomes empty.
        if (!TextUtils.isEmpty(BizUtils.getToken())) {
            addHeader("Cookie", "token=" + BizUtils.getToken());
        }
        addHeader("User-Agent", BizUtils.getUserAgent());
        return headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return buildBodyParams();
    }

    /**
     * Returns the live extraParams map, creating it if needed; the engine receives it through
     * getHeaders.
     */
    @Override
    public Map<String, String> buildBodyParams() {
        return getExtraParams();
    }

    @Override
    public boolean isUsingBaseUrl() {
        return true;
    }

    @Override
    public List<UploadFile> getUploadFiles() {
        return uploadFiles;
    }

    public BizBaseRequest addUploadFile(UploadFile file) {
        this.uploadFiles.add(file);
        return this;
    }

    @Override
    public List<DownloadFile> getDownloadFiles() {
        return downloadFiles;
    }

    public BizBaseRequest addDownloadFile(DownloadFile file) {
        this.downloadFiles.add(file);
        return this;
    }

    /**
     * By default the raw response text is returned unchanged. Subclasses override this to parse
     * the text into BizInfo.
     */
    @Override
    public Object parseResponse(String jsondata) throws JSONException {
        return jsondata;
    }

    public String requestTag;

    public BizBaseRequest setRequestTag(String requestTag) {
        this.requestTag = requestTag;
        return this;
    }

    /**
     * 执行json格式
     */
    public void executeJson() {
        // The listener is wrapped when this runs, so setListener must come first. A null listener
        // is accepted, and SimpleRequestListener then ignores the response.
        HttpEngineFactory.getEngine().setRequest(this).setRequestListener(SimpleRequestListener.of(listener)).execute();
    }

    public void executeString() {
        HttpEngineFactory.getEngine().setRequest(this).setRequestListener(SimpleRequestListener.of(listener)).execute();
    }

    public void executeFile() {
        HttpEngineFactory.getEngine().setRequest(this).setRequestListener(SimpleRequestListener.of(listener)).execute();
    }

    /**
     * 下载图片
     */
    public void executeBitmap() {
        HttpEngineFactory.getEngine().setRequest(this).setRequestListener(SimpleRequestListener.of(listener)).execute();
    }

    /**
     * Both execute and send delegate to executeString, which behaves the same as the other execute
     * variants.
     */
    public void execute() {
        executeString();
    }

    public void send() {
        executeString();
    }

    public BizBaseRequest setListener(ModelRequestListener listener) {
        this.listener = listener;
        return this;
    }

}
