/*
 * Preloads pages in off-screen SonicWebView instances, one load at a time, holding at most
 * maxPreloadCount views keyed by each view's cache key. loadUrl queues URLs in urlCache, and
 * loadNext starts the head only when preloading is clear and webViewMap has room. The
 * page-finished and load-error callbacks clear preloading and call loadNext, draining the queue.
 * getWebView looks a held view up by cache key; removeWebView releases one and frees its slot.
 */
package com.bralefen.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.utils.IntentUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreLoadWebView {
    public final String TAG = PreLoadWebView.class.getSimpleName();

    /**
     * Set once a load is issued and cleared on finish, error, unsupported scheme or clearCache;
     * loadNext starts nothing while it is set.
     */
    public AtomicBoolean preloading = new AtomicBoolean(false);

    /**
     * FIFO of URLs waiting for a slot; loadNext polls the head.
     */
    public LinkedList<String> urlCache = new LinkedList<>();

    public Context context;

    /**
     * Held views keyed by cache key; each counts toward maxPreloadCount until removeWebView or
     * clearCache.
     */
    public HashMap<String, SonicWebView> webViewMap = new HashMap<>();
    public HashMap<String, Boolean> loadedMap = new HashMap<>();

    public IPreloadWebViewListener listener;

    public final int defaultMaxCount = 5;
    public int maxPreloadCount = defaultMaxCount;

    public String userAgent;

    public boolean enabled = true;

    public PreLoadWebView(Context context) {
        // Only the application context is kept; intents started with it set
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    public final void dispatchLoad(String url, SonicWebView SonicWebView) {
        if (listener != null) {
            listener.onPreloadStart(url);
        }
        if (url.startsWith("https://") || url.startsWith("http://")
                || url.startsWith("bralefen://")) {
            Log.e(TAG, "real webview load = " + url);
            Tracker.loadUrl(SonicWebView, url);
            preloading.set(true);
        } else {
            preloading.set(false);
            removeWebView(SonicWebView.getCacheKey());
        }
    }

    public void setListener(IPreloadWebViewListener listener) {
        this.listener = listener;
    }

    /**
     * A load in flight is abandoned with its view, so preloading is reset and the next loadUrl
     * starts at once.
     */
    public void clearCache() {
        urlCache.clear();
        preloading.set(false);
        if (webViewMap != null) {
            for (Map.Entry<String, SonicWebView> entry : webViewMap.entrySet()) {
                SonicWebView wv = entry.getValue();
                if (wv != null) {
                    wv.release();
                }
            }
            webViewMap.clear();
            loadedMap.clear();
        }
    }

    /**
     * Expects the cache key under which preloadUrl stored the view; the view stays held, still
     * counting toward the limit, until removeWebView.
     */
    public SonicWebView getWebView(String gotoUrl) {
        Log.e(TAG, "get tag = " + gotoUrl);
        return webViewMap.get(gotoUrl);
    }

    public final void loadNext() {
        Log.e(TAG, "nextload urlCache.size = " + urlCache.size());
        Log.e(TAG, "nextload mWebViewMap.size() = " + webViewMap.size() + " - " + maxPreloadCount);
        Log.e(TAG, "nextload preloading = " + preloading.get());
        // Example with limit 5: four views held and nothing loading, the head URL starts; with
        // five held, later URLs wait until a view is removed.
        if (!urlCache.isEmpty() && !preloading.get() && webViewMap.size() < maxPreloadCount) {
            String url = urlCache.poll();
            preloadUrl(url);
        }
    }

    public final void preloadUrl(String url) {
        SonicWebView sonicWebView = createSonicWebView(url);
        Log.e(TAG, "put tag = " + sonicWebView.getCacheKey());
        // The view is stored before dispatchLoad so an unsupported scheme can find and release it
        // by key.
        webViewMap.put(sonicWebView.getCacheKey(), sonicWebView);
        dispatchLoad(url, sonicWebView);
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "url is null");
            return;
        }
        Log.e(TAG, "loadUrl urlCache.size = " + urlCache.size());
        urlCache.add(url);
        loadNext();
    }

    /**
     * Forgets the loaded flag and releases the view under this cache key, swallowing any
     * exception, then tries the next queued URL; an unknown key only triggers loadNext.
     */
    public void removeWebView(String selfUrl) {
        try {
            loadedMap.remove(selfUrl);
            SonicWebView view = webViewMap.remove(selfUrl);
            if (view != null) {
                view.release();
            }
        } catch (Exception ex) {
        }
        loadNext();
    }

    public void setMaxPreloadCount(int maxCount) {
        // Zero or negative restores the default of 5; a limit below the held count only blocks new
        // loads until views are removed.
        if (maxCount <= 0) {
            maxPreloadCount = defaultMaxCount;
        } else {
            maxPreloadCount = maxCount;
        }
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public final SonicWebView createSonicWebView(final String url) {
        // Each created view gets its own client whose finish and error callbacks free the
        // in-flight flag and advance the queue.
        SonicWebView.SonicClient client = new SonicWebView.SonicClient() {
            @Override
            public void onPageStarted(SonicWebView sonicWebView, WebView webView, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPreloadReady(sonicWebView);
                }
            }

            @Override
            public void onPageFinished(SonicWebView sonicWebView, WebView webView, String url) {
                // Removes the first queued copy of this view's origin URL, if any, so a duplicate
                // is not loaded again.
                urlCache.remove(sonicWebView.getOriginUrl());
                preloading.set(false);
                loadNext();
                // about:blank or an empty URL still advances the queue above but never counts as a
                // finish.
                if (TextUtils.equals(url, "about:blank") || TextUtils.isEmpty(url)) {
                    return;
                }
                // not call twice;
                if (webView != null) {
                    String tag = sonicWebView.getCacheKey();
                    // loadedMap limits onPreloadFinished to one report per cache key even if the
                    // page finishes again.
                    Boolean loaded = loadedMap.get(tag);
                    if (loaded == null || !loaded) {
                        loadedMap.put(tag, true);
                        if (listener != null) {
                            listener.onPreloadFinished(sonicWebView);
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(SonicWebView sonicWebView, WebView webView, int rc, String description,
                    String ext) {
                urlCache.remove(sonicWebView.getOriginUrl());
                preloading.set(false);
                loadNext();
                // Host lookup, connect and timeout errors go to the listener; any other code opens
                // the URL in an external activity instead.
                if (rc == WebViewClient.ERROR_HOST_LOOKUP || rc == WebViewClient.ERROR_CONNECT
                        || rc == WebViewClient.ERROR_TIMEOUT) {
                    if (listener != null) {
                        listener.onPreloadError(sonicWebView, rc, description, ext);
                    }
                } else {
                    //load with the browser;
                    Uri uri = Uri.parse(url);
                    // url here is the one captured by createSonicWebView, not the failing address
                    // in ext.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentUtils.startActivitySafely(context, intent);
                }
                removeWebView(ext);
            }

            @Override
            public void onReceivedSslError(SonicWebView sonicWebView, WebView webView, SslErrorHandler handler,
                    SslError error) {
            }

            @Override
            public void onReceivedHttpError(SonicWebView sonicWebView, WebView webView, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(SonicWebView sonicWebView, WebView webView, String url) {
                if (!TextUtils.isEmpty(url) && url.startsWith("bralefen://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    try {
                        IntentUtils.startActivitySafely(context, intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return false;
            }
        };
        SonicWebView wv = SonicHelper.getInstance(context).createWebView(url);

        if (!TextUtils.isEmpty(userAgent)) {
            wv.setUserAgent(userAgent);
        }
        wv.setOriginUrl(url);
        wv.init(context);
        wv.setSonicClient(client);
        return wv;
    }
}
