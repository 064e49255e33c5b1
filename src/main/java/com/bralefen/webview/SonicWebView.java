package com.bralefen.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralefen.webview.bridge.IJSBridgeMethod;
import com.bralefen.webview.bridge.IJSCallDefault;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's web view: Android's WebView with rounded corners (RoundCornerWebView), a JS bridge
 * ("JSBridge.call(method, callback, paramsJson)", over CommonWebView's prompt protocol) that runs
 * the registered IJSBridgeMethods or else the default call handler, and page and chrome events
 * passed to a SonicClient and a SonicWebChromeClient.
 */
public class SonicWebView extends RoundCornerWebView {
    public static final String BRIDGE_NAME = "JSBridge";

    private final Map<String, IJSBridgeMethod> jsMethods = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IJSCallDefault jsCallDefault;
    private SonicClient sonicClient;
    private SonicWebChromeClient sonicChromeClient;
    private String originUrl;
    private String name;

    public SonicWebView(Context context) {
        super(context);
        setWebViewClient(new InnerWebViewClient());
        setWebChromeClient(new InnerChromeClient());
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void applyConfig(SonicConfig config) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(config.javaScriptEnabled);
        settings.setDomStorageEnabled(config.domStorageEnabled);
        settings.setCacheMode(config.cacheMode);
        if (!TextUtils.isEmpty(config.userAgent)) {
            settings.setUserAgentString(config.userAgent);
        }
    }

    /**
     * Readies the view for showing and returns it.
     */
    public RoundCornerWebView init(Context context) {
        setBackgroundColor(0);
        return this;
    }

    public SonicWebView setJsMethods(HashMap<String, IJSBridgeMethod> methods) {
        jsMethods.clear();
        if (methods != null) {
            jsMethods.putAll(methods);
        }
        return this;
    }

    public SonicWebView setJsCallDefault(IJSCallDefault callDefault) {
        jsCallDefault = callDefault;
        if (callDefault != null) {
            callDefault.setCallback(this);
        }
        return this;
    }

    public SonicWebView setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setSonicClient(SonicClient client) {
        sonicClient = client;
    }

    public void setSonicChromeClient(SonicWebChromeClient client) {
        sonicChromeClient = client;
    }

    public void setUserAgent(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    public void setOriginUrl(String url) {
        originUrl = url;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    /**
     * Key of a preloaded view: the URL it was created for.
     */
    public String getCacheKey() {
        return originUrl;
    }

    /**
     * Rounds both top corners; 0 or less keeps them square.
     */
    public void setTopRadius(int radius) {
        if (radius > 0) {
            setLeftTopRadius(radius);
            setRightTopRadius(radius);
        }
    }

    public void release() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        jsMethods.clear();
        sonicClient = null;
        sonicChromeClient = null;
        destroy();
    }

    private void dispatchCall(String method, String callback, String params) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        IJSBridgeMethod handler = jsMethods.get(method);
        if (handler != null) {
            handler.onCall(method, callback, json);
        } else if (jsCallDefault != null) {
            jsCallDefault.onJsCall(method, callback, json);
        }
    }

    public class Bridge {
        @JavascriptInterface
        public void call(final String method, final String callback, final String params) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchCall(method, callback, params);
                }
            });
        }
    }

    private class InnerWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (sonicClient != null) {
                sonicClient.onPageStarted(SonicWebView.this, view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            SonicWebView.this.onPageFinished(view);
            if (sonicClient != null) {
                sonicClient.onPageFinished(SonicWebView.this, view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return sonicClient != null && sonicClient.shouldOverrideUrlLoading(SonicWebView.this, view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (sonicClient != null) {
                sonicClient.onReceivedError(SonicWebView.this, view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (sonicClient != null) {
                sonicClient.onReceivedSslError(SonicWebView.this, view, handler, error);
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (sonicClient != null) {
                sonicClient.onReceivedHttpError(SonicWebView.this, view, request, errorResponse);
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            return sonicClient != null && sonicClient.onRenderProcessGone(view, detail);
        }
    }

    private class InnerChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return sonicChromeClient != null ? sonicChromeClient.onJsAlert(view, url, message, result)
                    : super.onJsAlert(view, url, message, result);
        }

        /**
         * Bridge calls come as prompts (CommonWebView's protocol) and are taken first.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (handleJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            }
            return sonicChromeClient != null ? sonicChromeClient.onJsPrompt(view, url, message, defaultValue, result)
                    : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            return sonicChromeClient != null ? sonicChromeClient.onShowFileChooser(view, callback, params)
                    : super.onShowFileChooser(view, callback, params);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (sonicChromeClient != null) {
                sonicChromeClient.onPermissionRequest(request);
            } else {
                super.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            if (sonicChromeClient != null) {
                sonicChromeClient.onPermissionRequestCanceled(request);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (sonicChromeClient != null) {
                sonicChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (sonicChromeClient != null) {
                sonicChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (sonicChromeClient != null) {
                sonicChromeClient.onCloseWindow(window);
            }
        }
    }

    /**
     * Page events of a SonicWebView.
     */
    public interface SonicClient {
        void onPageStarted(SonicWebView sonicWebView, WebView webView, String url, Bitmap favicon);

        void onPageFinished(SonicWebView sonicWebView, WebView webView, String url);

        boolean shouldOverrideUrlLoading(SonicWebView sonicWebView, WebView webView, String url);

        void onReceivedError(SonicWebView sonicWebView, WebView webView, int errorCode, String description, String failingUrl);

        void onReceivedSslError(SonicWebView sonicWebView, WebView webView, SslErrorHandler handler, SslError error);

        void onReceivedHttpError(SonicWebView sonicWebView, WebView webView, WebResourceRequest request, WebResourceResponse errorResponse);

        boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail);
    }

    /**
     * Chrome events of a SonicWebView (the openFileChooser forms are those of old WebViews).
     */
    public interface SonicWebChromeClient {
        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

        boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);

        void onPermissionRequest(PermissionRequest request);

        void onPermissionRequestCanceled(PermissionRequest request);

        void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

        void openFileChooser(ValueCallback<Uri> callback);

        void openFileChooser(ValueCallback<Uri> callback, String acceptType);

        void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture);

        void onReceivedTitle(WebView view, String title);

        void onCloseWindow(WebView window);
    }
}
