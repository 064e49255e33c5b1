/*
 * Full-screen dialog that shows a sign-in web page: a green title bar with a centered title and a
 * cancel button at the left, above a WebView with a progress spinner laid over it. The constructor
 * builds the views and sizes the window; showAuthPage passes the URL to Tracker.loadUrl and shows
 * the dialog. WebViewClientExtend then shows the spinner on each page start, hides it on finish,
 * and forwards every started URL to pageStartedListener, which is how a caller spots its redirect.
 */
package com.bralefen.lib.user.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;

public class QihooAuthDialog extends Dialog {

    public WebView webView;
    public ProgressBar progressBar;
    public OnPageStartedListener pageStartedListener;

    public interface OnPageStartedListener {
        void onPageStarted(String url);
    }

    public QihooAuthDialog(Context context) {
        super(context);
        // Window features must be requested before content is added, so this has to come before
        // setContentView or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = createContentView(context);
        setContentView(contentView);
        configureWindow();
    }

    public void setPageStartedListener(OnPageStartedListener pageStartedListener) {
        this.pageStartedListener = pageStartedListener;
    }

    public final View createContentView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UserUtils.dip2px(context, 50)));
        titleLayout.setBackgroundColor(Color.parseColor("#22AC38"));
        TextView logoTXT = new TextView(context);
        logoTXT.setTextColor(Color.WHITE);
        logoTXT.setText("360账号登录");
        logoTXT.setGravity(Gravity.CENTER);
        logoTXT.setTextSize(20);
        // Match-parent height plus center gravity centers the title vertically, and
        // CENTER_IN_PARENT centers it horizontally.
        RelativeLayout.LayoutParams logoTxtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        logoTxtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(logoTXT, logoTxtParams);
        TextView cancelTXT = new TextView(context);
        cancelTXT.setPadding(UserUtils.dip2px(context, 15), 0, UserUtils.dip2px(context, 15), 0);
        cancelTXT.setTextColor(Color.WHITE);
        cancelTXT.setText("取消");
        cancelTXT.setGravity(Gravity.CENTER);
        cancelTXT.setTextSize(18);
        // Cancel only dismisses the dialog; it sends no result to pageStartedListener or to any
        // login listener.
        cancelTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
        RelativeLayout.LayoutParams cancelTxtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With no horizontal rule, RelativeLayout keeps the button at the left edge.
        cancelTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(cancelTXT, cancelTxtParams);
        linearLayout.addView(titleLayout);
        RelativeLayout containerLayout = new RelativeLayout(context);
        progressBar = new ProgressBar(context);
        webView = new WebView(context);
        // Each new dialog starts with JavaScript enabled and an emptied cache, history and form
        // data.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.setBackgroundColor(Color.WHITE);
        // This client is what drives the spinner and the page-start listener; without it neither
        // would react to navigation.
        webView.setWebViewClient(new WebViewClientExtend());
        containerLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added after the WebView, so the spinner is drawn on top of it, centered.
        containerLayout.addView(progressBar, progressParams);
        linearLayout.addView(containerLayout);
        return linearLayout;
    }

    /**
     * Stretches the window to match the parent in both directions and removes the default dialog
     * background; the changed attributes take effect only through setAttributes.
     */
    public final void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(null);
        window.setAttributes(params);
    }

    public void showAuthPage(String url) {
        WebView webView = this.webView;
        Tracker.loadUrl(webView, url);
        super.show();
    }

    /**
     * Inner class so it can reach the dialog's progressBar and pageStartedListener; both are
     * null-checked before use.
     */
    public class WebViewClientExtend extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (pageStartedListener != null) {
                // URLs are passed on unfiltered; deciding which page matters is left to the
                // listener.
                pageStartedListener.onPageStarted(url);
            }
        }
    }

}
