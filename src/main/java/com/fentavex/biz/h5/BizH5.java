/*
 * Hosts a SonicWebView inside a given container and bridges it to native code. createWebView
 * builds the view on a blank page, registers the JS bridge handlers from createJsMethodMap and
 * attaches the page and chrome clients. Page events go to the optional H5Listener set through
 * setListener. Bridge handlers turn page calls into native actions such as in-app jumps,
 * vibration, saving a base64 image to the album, or laying touch-block views over reported hot
 * regions. registerMessageChannel stores a callback name that sendMessageToWeb later uses to push
 * JSON to the page; release frees the web view and drops the context.
 */
package com.fentavex.biz.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.bytedance.applog.tracker.Tracker;
import com.bralefen.webview.RoundCornerWebView;
import com.bralefen.webview.SonicHelper;
import com.bralefen.webview.SonicWebView;
import com.bralefen.webview.bridge.IJSBridgeMethod;
import com.fentavex.biz.base.jump.IMChatActivityBuilder;
import com.fentavex.biz.base.jump.RoomJumpBuilder;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.JumpUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.lib.utils.HLog;
import com.fentavex.lib.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizH5 {
    /**
     * Holds the JS callback name saved by the registerMessageChannel handler, not a page address;
     * while it is empty, sendMessageToWeb sends nothing.
     */
    public String currentUrl = "";
    public final static String BLANK_URL = "about:blank";
    public SonicWebView webView;
    public RoundCornerWebView cornerWebView;
    public TextView titleView;
    public ViewGroup container;
    public Context context;
    /**
     * Set only by release.
     */
    public boolean destroyed;
    public H5Listener listener;
    /**
     * Overlay views added by addTouchBlockView; setBlockedAreas removes all of them from the
     * container before adding new ones.
     */
    private final ArrayList<View> touchBlockViews = new ArrayList<>();
    /**
     * Page-level callbacks; start, finish and error events are passed on only when a listener is
     * set.
     */
    public SonicWebView.SonicClient sonicClient = new SonicWebView.SonicClient() {
        @Override
        public boolean onRenderProcessGone(WebView w, RenderProcessGoneDetail d) {
            return false;
        }

        @Override
        public void onPageStarted(SonicWebView s, WebView w, String u, Bitmap f) {
            Log.e("zjy", "onPageStarted");
            if (listener != null) {
                listener.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(SonicWebView s, WebView w, String u) {
            Log.e("zjy", "onPageFinished");
            if (listener != null) {
                    listener.onPageFinished();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(SonicWebView s, WebView w, String url) {
            if (isUmiUrl(url)) {
                try {
                    JumpUtils.H5Inner.newInstance(url).open(BizUtils.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(SonicWebView s, WebView w, SslErrorHandler h, SslError e) {

        }

        @Override
        public void onReceivedError(SonicWebView s, WebView w, int errorCode, String description, String failingUrl) {
            // Error details are logged only when debug is enabled; the listener is told only that
            // an error happened.
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo("BizH5", "onReceivedError:" + "errorCode:" + errorCode +
                        " description:" + description + " failingUrl:" + failingUrl);
            }
            if (listener != null) {
                listener.onReceivedError();
            }
        }

        @Override
        public void onReceivedHttpError(SonicWebView s, WebView w, WebResourceRequest r, WebResourceResponse re) {

        }
    };
    /**
     * Alerts, prompts and file choosers return true so the web view treats them as handled by this
     * client; of these callbacks only the title reaches the listener.
     */
    public final SonicWebView.SonicWebChromeClient chromeClient = new SonicWebView.SonicWebChromeClient() {
        @Override
        public boolean onJsAlert(WebView w, String url, String message, JsResult result) {
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView w, String u, String m, String n, JsPromptResult jsPromptResult) {
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView w, ValueCallback<Uri[]> v, WebChromeClient.FileChooserParams f) {
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest p) {

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest p) {

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> v) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (listener != null) {
                listener.onReceivedTitle(title);
            }
        }

        @Override
        public void onCloseWindow(WebView w) {

        }
    };
    public final IJSBridgeMethod setHotRegionsMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            // Each entry of areaList gives top, left, right and bottom in dp, converted to px,
            // with missing keys read as 0. Example: left 10, top 20, right 110, bottom 60 yields a
            // block view 100 by 40 dp (in px), 10 dp from the left and 20 dp from the top.
            if (params != null) {
                ArrayList<Rect> list = new ArrayList<>();
                try {
                    JSONArray array = params.getJSONArray("areaList");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = (JSONObject) array.get(i);
                            if (item != null) {
                                Rect rect = new Rect();
                                rect.top = BizUtils.dpToPx(item.optInt("top"));
                                rect.left = BizUtils.dpToPx(item.optInt("left"));
                                rect.right = BizUtils.dpToPx(item.optInt("right"));
                                rect.bottom = BizUtils.dpToPx(item.optInt("bottom"));
                                list.add(rect);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error nothing partial is applied; null makes setBlockedAreas
                    // clear the old regions and hand null touch areas to the web view.
                    list = null;
                }
                // Runs for an empty array too, so an empty areaList also clears earlier regions.
                setBlockedAreas(list);
            }
        }
    };
    public final IJSBridgeMethod goBackMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            // Going back is left entirely to the hosting screen; nothing happens without a
            // listener.
            if (listener != null) {
                listener.goBack();
            }
        }
    };
    public final IJSBridgeMethod callShareMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            Log.e("zjy", "method = " + method);
            Log.e("zjy", "callback = " + callback);
            Log.e("zjy", "params = " + params.toString());
        }
    };
    public final IJSBridgeMethod getDevInfoMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            Log.e("zjy", "method = " + method);
            Log.e("zjy", "callback = " + callback);
            Log.e("zjy", "params = " + params.toString());
        }
    };
    public final IJSBridgeMethod notifyAppMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
        }
    };

    public final IJSBridgeMethod writeMsgToDbMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo("BizH5", "onCall:" + "method:" + method + "callback:" + callback + "params:" + params);
            }
            if (params == null) {
                return;
            }
            String content = params.optString("content");
            String receiver = params.optString("receiver");

            // The page's content and receiver are forwarded as query parameters of an in-app jump
            // link, so storing the message is left to whatever handles that jump. Missing keys
            // become empty strings.
            String url = new Uri.Builder().scheme("umi").authority("tornenor.com")
                    .path("/goto/saveLocalMsg").appendQueryParameter("content", content)
                    .appendQueryParameter("receiver", receiver).build().toString();
            JumpUtils.H5Inner.newInstance(url).open(BizUtils.getContext());
        }
    };

    public final IJSBridgeMethod saveToAlbumMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            if (params == null) {
                return;
            }
            String content = params.optString("content");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Decoding and saving run on a background thread. A bad base64 string or an
            // undecodable image only logs or skips the save, and the toast appears only when the
            // saved file exists and is non-empty.
            ThreadUtils.runInBackground(() -> {
                Bitmap bitmap = null;
                try {
                    byte[] decodedString = Base64.decode(content, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    File file = ImageUtils.save2Album(bitmap, "Umi", Bitmap.CompressFormat.PNG, 100, true);
                    if (file != null && file.exists() && file.length() > 0) {
                        ToastUtils.showShortToastResApp(com.jalmeren.umi.R.string.save_success);
                    }
                }
            });
        }
    };

    public final IJSBridgeMethod enterRoomMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo("BizH5", "onCall:" + "method:" + method + "callback:" + callback + "params:" + params);
            }
            if (params == null) {
                return;
            }
            String liveid = params.optString("liveid");
            String uid = params.optString("uid");
            String name = params.optString("nickname");
            String avatar = params.optString("avatar");
            // uid is required even when liveid is given; with a liveid the room is opened,
            // otherwise a chat with uid, using nickname and avatar for display.
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            if (!TextUtils.isEmpty(liveid)) {
                RoomJumpBuilder.create(liveid).start();
            } else {
                IMChatActivityBuilder.create(uid).setUserName(name).setAvatar(avatar).start();
            }
        }
    };

    /**
     * Fetched lazily by vibrate and cancelled in release.
     */
    public Vibrator vibrator = null;
    public final IJSBridgeMethod vibrateMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo("BizH5", "onCall:" + "method:" + method + "callback:" + callback + "params:" + params);
            }
            vibrate();
        }
    };

    public final IJSBridgeMethod accountDestroyMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo("BizH5", "onCall:" + "method:" + method + "callback:" + callback + "params:" + params);
            }
            // 注销
            JumpUtils.H5Inner.newInstance("umi://tornenor.com/goto/logout").open(BizUtils.getContext());
            if (listener != null) {
                listener.finish();
            }
        }
    };

    public final IJSBridgeMethod fetchMinimizeStateMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            // Without a callback name there is nowhere to send the answer, so the call is ignored.
            if (TextUtils.isEmpty(callback)) {
                return;
            }
            //state 0:当前没有最小化状态 1:当前处于最小化状态，并提示Toast
            JSONObject result = new JSONObject();
            try {
                // The page gets state 1 when the listener reports minimized, otherwise 0 (also
                // when no listener is set), wrapped by JSBridgeUtil.buildResponse with code 0 and
                // an empty message; the toast is shown only after the answer is sent.
                int state = 0;
                if (listener != null && listener.isMinimized()) {
                    state = 1;
                }
                result.put("state", state);
                cornerWebView.invokeJsCallback(callback, JSBridgeUtil.buildResponse(0, "", result));
                if (state == 1) {
                    ToastUtils.showShortToastResApp(com.jalmeren.umi.R.string.feature_invalid_for_in_room);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final IJSBridgeMethod registerMessageChannelMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            if (TextUtils.isEmpty(callback)) {
                return;
            }
            // Overwrites any earlier channel; later sendMessageToWeb calls target this callback.
            currentUrl = callback;
        }
    };

    public final IJSBridgeMethod hideTopBarMethod = new IJSBridgeMethod() {
        @Override
        public void onJsCall(String method, String callback, JSONObject params) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo("BizH5", "onCall:" + "method:" + method + "callback:" + callback + "params:" + params);
            }
            if (listener != null) {
                listener.hideTopBar();
            }
        }
    };

    /**
     * A negative value means not given: x wins over x2 and y over y2, and if both of a pair are
     * negative no alignment rule is added on that axis. setBlockedAreas passes -1 for x2 and y2,
     * so its views are placed from the left and top. Each view is tinted translucent white (alpha
     * 0x3f) and tracked so it can be removed later.
     */
    public void addTouchBlockView(int x, int x2, int y, int y2, int width, int height) {
        View view = new View(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
        if (x >= 0) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relativeLayoutParams.leftMargin = x;
        } else if (x2 >= 0) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayoutParams.rightMargin = x2;
        }
        if (y >= 0) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.topMargin = y;
        } else if (y2 >= 0) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.bottomMargin = y2;
        }
        container.addView(view, relativeLayoutParams);
        touchBlockViews.add(view);
        view.setBackgroundColor(0x3fffffff);
    }

    public void sendMessageToWeb(String message) {
        // Needs a built web view and a registered channel. The message must be the text of a JSON
        // object; empty text is dropped, and text that does not parse is only logged.
        if (cornerWebView == null || TextUtils.isEmpty(currentUrl)) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject object = new JSONObject(message);
                cornerWebView.invokeJsCallback(currentUrl, JSBridgeUtil.buildResponse(0, "", object));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public BizH5(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Afterwards vibrate returns early because context is null, and loadUrl, canGoBack, onPauseWeb
     * and setWebHeight do nothing since webView is null.
     */
    public void release() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (webView != null) {
            webView.release();
            webView = null;
        }
        this.destroyed = true;
        this.context = null;
    }

    public final void vibrate() {
        if (context == null) {
            return;
        }
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator == null) {
            return;
        }
        // One 40 ms pulse at amplitude 100 on the platform's 1 to 255 scale.
        vibrator.vibrate(VibrationEffect.createOneShot(40, 100));
    }

    /**
     * create and add
     */
    public void createWebView(int webViewHeight) {
        // Starts on about:blank; a real page is loaded afterwards through loadUrl. If the helper
        // returns null, nothing is added and cornerWebView stays as it was.
        webView = SonicHelper.getInstance(context)
                .setConfig(H5Utils.getSonicConfig())
                .createWebView(BLANK_URL);
        if (webView != null) {
            webView.addJsMethods(createJsMethodMap())
                    .setJsCallDefault(new DefaultJSCall("H5Inner"))
                    .setDefaultTitle("H5 TITLE");
            // This view is both what the container shows and what bridge answers are sent through,
            // so fetchMinimizeState and sendMessageToWeb depend on it being set here.
            cornerWebView = webView.getWebView(context);
            container.addView(cornerWebView,
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            webViewHeight));

            webView.setSonicWebChromeClient(chromeClient);
            webView.setSonicClient(sonicClient);
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            // Loads through Tracker.loadUrl with the web view instead of a direct call; before
            // createWebView succeeds or after release, nothing is loaded.
            Tracker.loadUrl(webView, url);
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Case-sensitive prefix check; null or empty text is false.
     */
    public final boolean isUmiUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("umi://")) {
            return true;
        }
        return false;
    }

    /**
     * Keys must match exactly the method names pages call, including the umi_ prefix some of them
     * carry; a fresh map is built on each call.
     */
    public HashMap<String, IJSBridgeMethod> createJsMethodMap() {
        HashMap<String, IJSBridgeMethod> map = new HashMap<>();

        map.put("callShare", callShareMethod);

        map.put("setHotRegions", setHotRegionsMethod);
        map.put("goback", goBackMethod);
        map.put("notifyApp", notifyAppMethod);
        map.put("getDevInfo", getDevInfoMethod);
        map.put("umi_writeMsgToDB", writeMsgToDbMethod);
        map.put("umi_enterRoomOrDialog", enterRoomMethod);
        map.put("hideTopBar",hideTopBarMethod);
        map.put("umi_vibrate",vibrateMethod);
        map.put("umi_accountDestroy",accountDestroyMethod);
        map.put("umi_fetchMinimizeState",fetchMinimizeStateMethod);
        map.put("umi_registerMessageChannel",registerMessageChannelMethod);
        map.put("umi_saveToAlbum",saveToAlbumMethod);
        return map;
    }

    public void initWebView() {
        // Same as createWebView, with the web view filling the container's height.
        createWebView(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void onPauseWeb() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void setWebHeight(int height) {
        if (webView != null) {
            webView.setViewHeight(height);
        }
    }

    /**
     * Replaces rather than adds. The web view's touch areas are set to the new list, every earlier
     * block view is removed, and then one view per area is added at the area's left and top with
     * its width and height. Null or empty areas leave no block views.
     */
    public final void setBlockedAreas(ArrayList<Rect> areas) {
        if (webView != null) {
            webView.setTouchAreas(areas);
        }

        if (container != null) {
            for (View blockView : touchBlockViews) {
                container.removeView(blockView);
            }
        }
        touchBlockViews.clear();

        if (container != null && areas != null && areas.size() > 0) {
            for (Rect area : areas) {
                addTouchBlockView(area.left, -1, area.top, -1, area.right - area.left,
                        area.bottom - area.top);
            }
        }
    }

    public void setListener(H5Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the page and the bridge to the hosting screen; every call site here checks
     * listener for null, so without a listener these events are dropped.
     */
    public interface H5Listener {
        boolean isMinimized();
        @Nullable
        FragmentActivity getActivity();
        void goBack();
        void onPageStarted();
        void onPageFinished();
        void hideTopBar();
        void onReceivedTitle(String title);
        void onReceivedError();
        void finish();
    }
}
