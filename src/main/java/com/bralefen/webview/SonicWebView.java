/*
 * A WebView subclass that applies a config to its settings, installs its own web and chrome
 * clients and exposes a JS bridge object. The inner clients forward page and chrome events to the
 * SonicClient and SonicWebChromeClient that the owner sets. With none set, the boolean callbacks
 * return false and the others do nothing, except that an SSL error is cancelled. A bridge call
 * arrives on a WebView thread, is posted to the view's thread, has its params parsed into JSON and
 * is routed by method name. loadUrl may rewrite http(s) urls to a server named by a system
 * property.
 */
package com.bralefen.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralefen.webview.bridge.IJSBridgeMethod;
import com.bralefen.webview.bridge.IJSCallDefault;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The H5 web view: a RoundCornerWebView whose page events go to a SonicClient and a
 * SonicWebChromeClient, with a JS bridge object "bridge": a page calls
 * bridge.invoke(method, callback, paramsJson); a registered IJSBridgeMethod answers it, any other
 * method goes to the default handler.
 */
public class SonicWebView extends RoundCornerWebView {
    /**
     * Name under which Bridge is visible to page scripts.
     */
    public static final String BRIDGE_NAME = "bridge";

    /** Page events. */
    public interface SonicClient {
        /**
         * true means the app has dealt with the lost renderer; the forwarding client returns false
         * when no SonicClient is set.
         */
        boolean onRenderProcessGone(WebView w, RenderProcessGoneDetail d);

        void onPageStarted(SonicWebView s, WebView w, String url, Bitmap favicon);

        void onPageFinished(SonicWebView s, WebView w, String url);

        /** true when the client took the url */
        boolean shouldOverrideUrlLoading(SonicWebView s, WebView w, String url);

        void onReceivedSslError(SonicWebView s, WebView w, SslErrorHandler h, SslError e);

        /**
         * Only main-frame failures arrive here, with the fields taken from the WebResourceError.
         */
        void onReceivedError(SonicWebView s, WebView w, int errorCode, String description, String failingUrl);

        void onReceivedHttpError(SonicWebView s, WebView w, WebResourceRequest r, WebResourceResponse re);
    }

    /** Chrome events. */
    public interface SonicWebChromeClient {
        /**
         * Returning true leaves the receiver to confirm or cancel result.
         */
        boolean onJsAlert(WebView w, String url, String message, JsResult result);

        /** For prompts that are no bridge call. */
        boolean onJsPrompt(WebView w, String url, String message, String defaultValue, JsPromptResult result);

        boolean onShowFileChooser(WebView w, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);

        /**
         * The receiver grants or denies request.
         */
        void onPermissionRequest(PermissionRequest request);

        void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

        void openFileChooser(ValueCallback<Uri> callback, String acceptType);

        void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture);

        void onPermissionRequestCanceled(PermissionRequest request);

        void openFileChooser(ValueCallback<Uri> callback);

        /**
         * title is the default title when the page's own title is empty.
         */
        void onReceivedTitle(WebView view, String title);

        void onCloseWindow(WebView window);
    }

    /**
     * Bridge handlers by method name; a later registration of the same name replaces the earlier
     * one.
     */
    private final HashMap<String, IJSBridgeMethod> jsMethods = new HashMap<>();
    private IJSCallDefault jsCallDefault;
    private SonicClient sonicClient;
    private SonicWebChromeClient chromeClient;
    private String title;
    /**
     * Only a SonicConfig changes the settings; any other object is kept but not read here.
     */
    private final Object config;

    public SonicWebView(Context context, Object config) {
        super(context);
        this.config = config;
        WebSettings settings = getSettings();
        // Both are turned on before the config is applied, and applyTo runs afterwards, so a
        // SonicConfig's values win.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (config instanceof SonicConfig) {
            ((SonicConfig) config).applyTo(settings);
        }
        // The forwarding depends on these two clients; setting other clients on this view would
        // bypass it.
        setWebViewClient(new Client());
        setWebChromeClient(new ChromeClient());
        // Added in the constructor, before any loadUrl, so the object exists on the first page;
        // WebView exposes an interface only to pages loaded after it is added.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * With the system property umi.server set (the local stand-in backend, as for requests), the
     * app's web pages are fetched from it under /h5 with their path; other urls load as given.
     */
    @Override
    public void loadUrl(String url) {
        // Read on every load.
        String server = System.getProperty("umi.server");
        Uri uri = url == null ? null : Uri.parse(url);
        // Rewrites only when the property is non-empty, the url parses with a host, its scheme is
        // http or https, and it does not already start with the server, so a rewritten url is not
        // rewritten again.
        if (!TextUtils.isEmpty(server) && uri != null && uri.getHost() != null
                && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && !url.startsWith(server)) {
            url = server + "/h5" + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
        }
        super.loadUrl(url);
    }

    /** Registers the bridge methods by name. */
    public SonicWebView addJsMethods(HashMap<String, IJSBridgeMethod> methods) {
        if (methods != null) {
            // A null map is ignored.
            jsMethods.putAll(methods);
        }
        return this;
    }

    /** Sets the handler of bridge calls no registered method takes; it answers through this view. */
    public SonicWebView setJsCallDefault(IJSCallDefault callDefault) {
        jsCallDefault = callDefault;
        if (callDefault != null) {
            // The handler gets this view, through which it sends its answers.
            callDefault.setCallback(this);
        }
        return this;
    }

    /** Sets the title shown until the page sends its own. */
    public SonicWebView setDefaultTitle(String title) {
        this.title = title;
        return this;
    }

    /** The view to add to the screen. */
    public RoundCornerWebView getWebView(Context context) {
        // The context argument is not used; the result is always this view.
        return this;
    }

    public void setSonicWebChromeClient(SonicWebChromeClient client) {
        chromeClient = client;
    }

    public void setSonicClient(SonicClient client) {
        sonicClient = client;
    }

    /** Stops loading and destroys the view. */
    public void release() {
        // Loading stops and the view leaves its parent before destroy; the view cannot be used
        // afterwards.
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }

    /** Sets the view's height in pixels. */
    public void setViewHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params, as before the view is added to a parent, nothing changes.
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    /** Touches reach the page only inside these areas. */
    public void setTouchAreas(ArrayList<Rect> areas) {
        setHotList(areas);
        // Interception is turned on only for a non-empty list.
        setUseTouchIntercept(areas != null && !areas.isEmpty());
    }

    /** Runs a bridge call: a registered method, else the default handler. */
    final void dispatchJsCall(String method, String callback, String params) {
        JSONObject json;
        try {
            // Empty and unparsable params both give an empty object, so handlers never get null
            // params.
            json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        // A registered name wins over the default handler; with neither set, the call is dropped.
        IJSBridgeMethod handler = jsMethods.get(method);
        if (handler != null) {
            handler.onJsCall(method, callback, json);
        } else if (jsCallDefault != null) {
            jsCallDefault.onJsCall(method, callback, json);
        }
    }

    /** The JS object "bridge"; calls come from the JS thread and run on the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void invoke(String method, String callback, String params) {
            // JS interface methods run on a WebView background thread, and posting moves the
            // handler to the view's thread. invoke returns before the handler runs, so answers go
            // back through callback.
            post(() -> dispatchJsCall(method, callback, params));
        }
    }

    /**
     * Each override forwards to sonicClient, adding this view where the interface asks for it.
     */
    private class Client extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (sonicClient != null) sonicClient.onPageStarted(SonicWebView.this, view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The view's own page-finished handling runs before the client hears of it.
            SonicWebView.this.onPageFinished(view);
            if (sonicClient != null) sonicClient.onPageFinished(SonicWebView.this, view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // false lets the WebView load the url itself.
            return sonicClient != null && sonicClient.shouldOverrideUrlLoading(SonicWebView.this, view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (sonicClient != null) {
                sonicClient.onReceivedSslError(SonicWebView.this, view, handler, error);
            } else {
                // Without a client, the load of a page with a certificate error is cancelled.
                handler.cancel();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors of sub-resources, such as images, are not forwarded.
            if (sonicClient != null && request.isForMainFrame()) {
                sonicClient.onReceivedError(SonicWebView.this, view, error.getErrorCode(),
                        String.valueOf(error.getDescription()), request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            if (sonicClient != null) sonicClient.onReceivedHttpError(SonicWebView.this, view, request, response);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            return sonicClient != null && sonicClient.onRenderProcessGone(view, detail);
        }
    }

    /**
     * Each override forwards to chromeClient; onJsPrompt first lets the base class look at the
     * prompt.
     */
    private class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // If the base class takes the prompt, the owner's client is not asked.
            if (handleJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            }
            // With no client, or when the client returns false, the WebView shows its default
            // prompt.
            return chromeClient != null && chromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return chromeClient != null && chromeClient.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            return chromeClient != null && chromeClient.onShowFileChooser(view, callback, params);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (chromeClient != null) chromeClient.onPermissionRequest(request);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            if (chromeClient != null) chromeClient.onPermissionRequestCanceled(request);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (chromeClient != null) chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // An empty page title is replaced with the default title, which may itself be null.
            if (chromeClient != null) chromeClient.onReceivedTitle(view, TextUtils.isEmpty(title) ? SonicWebView.this.title : title);
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (chromeClient != null) chromeClient.onCloseWindow(window);
        }
    }
}
