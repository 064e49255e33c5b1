/*
 * Hosts a web page in a full activity. onCreate reads the launch extras into public fields and
 * builds a BizH5 through the createH5 and findContainer hooks. It then binds the top bar, loading
 * and error views, syncs login cookies, opens the URL and sets up the title and right-hand action.
 * Page events come back through h5Listener, which switches the loading and error views, fills the
 * title and closes the screen. openUrl loads a URL in the embedded view only when isTrustedHost
 * accepts its host; otherwise it hands the URL to the browser and the activity ends.
 */
package com.fentavex.biz.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.BizBaseActivity;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.DialogSeqManager;
import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.biz.base.utils.JumpUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.biz.baseui.views.ViewError;
import com.fentavex.biz.baseui.views.ViewLoading;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BizH5Activity extends BizBaseActivity implements View.OnClickListener {

    public String url = "";
    public String title = "";
    public boolean hideTopbar;
    public boolean cancelable = true;//是否可回退
    public boolean canceledOnTouchOutside = true;//点击空白处可关闭
    /**
     * Set from the launch intent; when true, finish also asks DialogSeqManager to show the next
     * queued item.
     */
    public boolean inDialogSeq = false;
    /**
     * -1 means unset; onCreate applies bgColorRes first and falls back to bgRes only when no
     * colour was given.
     */
    public int bgColorRes = -1;//背景颜色
    public int bgRes = -1;//背景资源
    public int topRadius = 0;//顶部圆角背景大小

    public ViewGroup topbar;
    public ImageView closeButton;
    public TextView titleView;
    public TextView actionView;
    public ViewError errorView;
    public ViewLoading loadingView;
    public BizH5 bizH5;


    /**
     * Picks the debug or release base URL from string resources according to
     * BizUtils.isDebugEnabled, appends the scene=exchange query and opens the result inside the
     * app.
     */
    public static void openExchange(View v) {
        Tracker.onClick(v);
        String url;
        if (BizUtils.isDebugEnabled()) {
            url = StringUtils.getString(R.string.w5);
        } else {
            url = StringUtils.getString(R.string.v5);
        }
        url += "?scene=exchange";
        JumpUtils.H5Inner.newInstance(url).jump();
    }

    /**
     * Callbacks through which BizH5 reports page events and asks the host to act; each one works
     * on this activity's views.
     */
    public final BizH5.H5Listener h5Listener = new BizH5.H5Listener() {

        @Override
        public boolean isMinimized() {
            BizH5Listener listener = BizH5Manager.getInstance().getListener();
            return listener != null && listener.canHandle();
        }

        @Override
        public void hideTopBar() {
            // topbar is bound in onCreate, so a call that arrives before then is ignored.
            if (BizH5Activity.this.topbar == null) {
                return;
            }
            BizH5Activity.this.topbar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedTitle(String webTitle) {
            // A title from the intent, or one set by setupRightAction, wins over the page title;
            // only an empty or null one is replaced.
            if (TextUtils.isEmpty(title)) {
                setTitle(webTitle);
            }
        }

        @Override
        public FragmentActivity getActivity() {
            return BizH5Activity.this;
        }

        @Override
        public void goBack() {
            // Closes the whole screen; web history is handled separately in onBackPressed.
            finish();
        }

        @Override
        public void onPageStarted() {
            showLoading();
        }

        @Override
        public void onPageFinished() {
            hideLoading();
        }

        @Override
        public void finish() {
            BizH5Activity.this.finish();
        }

        @Override
        public void onReceivedError() {
            BizH5Activity.this.showError();
        }
    };

    /**
     * Copies each extra into its field, using the default when the extra is absent. Returns false
     * only for a null intent, which makes onCreate finish. url and title stay null when their
     * extras are missing, and the later isEmpty checks treat null as empty.
     */
    public final Boolean readIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        hideTopbar = intent.getBooleanExtra("hideTopbar", false);
        cancelable = intent.getBooleanExtra("cancelable", true);
        canceledOnTouchOutside = intent.getBooleanExtra("canceledOnTouchOutside", true);
        bgColorRes = intent.getIntExtra("bgColorRes", -1);
        bgRes = intent.getIntExtra("bgRes", -1);
        // When the extra is absent this gives -1, and onCreate passes that value straight to
        // setWebHeight.
        topRadius = intent.getIntExtra("topRadius", -1);

        inDialogSeq = intent.getBooleanExtra("isInDialogSeq", false);
        return true;
    }

    /**
     * When the URL contains either of two configured substrings, it replaces the title and shows
     * the exchange action. In every case it then pushes title to titleView, so it must run after
     * onCreate binds titleView and actionView.
     */
    public final void setupRightAction() {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(StringUtils.getString(R.string.z5)) || url.contains(StringUtils.getString(R.string.A5))) {
                title = StringUtils.getString(R.string.x5);
                actionView.setText(R.string.y5);
                actionView.setOnClickListener(v -> openExchange(v));
            }
        }
        setTitle(title);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public BizH5 createH5(Context fr, ViewGroup vg) {
        return new H5Impl(fr, vg);
    }

    public ViewGroup findContainer() {
        return findViewById(R.id.Z3);
    }

    public final String extractDomain(String url) {
        String pattern = "[a-zA-Z0-9\\-_]+(\\.[a-zA-Z0-9\\-_]+)+";
        Pattern p = Pattern.compile(pattern);
        // 创建 matcher 对象
        Matcher m = p.matcher(url);
        if (m.find() && m.groupCount() <= 1) {
            return m.group(0);
        }
        return null;
    }

    /**
     * Accepts the URL only if its lowercased host ends with one of the fixed suffixes. A null URL,
     * a missing host or any exception gives false. Dot-prefixed suffixes match subdomains only,
     * while isHostOrSubdomain also accepts the bare domain.
     */
    public final boolean isTrustedHost(String url) {
        if (url == null) {
            return false;
        }

        try {
            String domain = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(domain)) {
                return false;
            }
            // Locale.ROOT keeps the suffix comparison independent of the device language.
            domain = domain.toLowerCase(Locale.ROOT);

            return domain.endsWith(".360.cn") || domain.endsWith(".360.com")
                    || domain.endsWith(".so.com") || domain.endsWith(".360kan.com")
                    || domain.endsWith(".360pay.cn") || domain.endsWith(".alipay.com")
                    || isHostOrSubdomain(domain, "streamhub.example") || domain.endsWith(".audiohub.example")
                    || isHostOrSubdomain(domain, "partnerhub.example");
        } catch (Exception e) {

        }
        return false;
    }

    private static boolean isHostOrSubdomain(String host, String domain) {
        // The dot before the domain rejects look-alike hosts: with "streamhub.example",
        // "m.streamhub.example" passes and "xstreamhub.example" fails.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Ignores empty URLs, rejects any URL without an http or https scheme and shows a toast, loads
     * accepted hosts in bizH5, and sends all other URLs to the external browser.
     */
    public final void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        boolean isInvalid = !url.startsWith("https://") && !url.startsWith("http://");
        if (isInvalid){
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.h5_invalid_url));
            return;
        }


        if (isTrustedHost(url)) {
            if (bizH5 != null) {
                bizH5.loadUrl(url);
            }
        } else {
            //外链
            JumpUtils.H5Inner.openInBrowser(BizUtils.getContext(), url);
            // Nothing was loaded into the web view, so the screen closes instead of staying blank.
            finish();
        }
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // Hiding the error view here lets a reload started from the error button replace the error
        // screen with the spinner.
        errorView.setVisibility(View.GONE);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public final void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.showActionButton();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the normal finish, so each path that calls finish on this activity moves the
        // dialog sequence on when inDialogSeq is set.
        if (inDialogSeq) {
            DialogSeqManager.getInstance().handleNext();
        }

    }

    public final void syncCookies(String url) {
        CookieUtils.syncCookies(this, url,"");
    }

    @Override
    public void onBackPressed() {
        // Web history comes first. Only when the page cannot go back does cancelable decide, and
        // with cancelable false the back key does nothing.
        if (bizH5 != null && bizH5.canGoBack()) {
            bizH5.webView.goBack();
            return;
        }
        if (cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        // Two ids share this handler: the close button finishes, and the error view's action
        // button reloads the original url.
        if (id == R.id.I4) {
            finish();
        } else if (id == R.id.j9) {
            if (bizH5 != null) {
                bizH5.loadUrl(url);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!readIntent(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.biz_h5_activity);

        // The listener is attached before openUrl below loads anything, so the first page's start,
        // finish and error events reach this activity.
        bizH5 = createH5(BizH5Activity.this, findContainer());
        bizH5.initWebView();
        bizH5.setListener(h5Listener);
        bizH5.titleView = findViewById(R.id.kb);
        bizH5.setWebHeight(topRadius);


        {
            topbar = findViewById(R.id.Pb);
            topbar.setVisibility(hideTopbar ? View.GONE : View.VISIBLE);
            {
                closeButton = findViewById(R.id.I4);
                closeButton.setOnClickListener(this);
                actionView = findViewById(R.id.oc);
                titleView = findViewById(R.id.pc);
            }
        }

        {
            ViewGroup contentContainer = findViewById(R.id.L5);
            // A colour resource takes precedence over a drawable resource when both extras are
            // set.
            if (bgColorRes != -1) {
                contentContainer.setBackgroundColor(DisplayUtils.getColor(bgColorRes));
            } else if (bgRes != -1) {
                contentContainer.setBackgroundResource(bgRes);
            }
        }

        {
            loadingView = findViewById(R.id.G5);
            loadingView.setVisibility(View.GONE);

            errorView = findViewById(R.id.F5);
            errorView.actionButton.setOnClickListener(this);
            errorView.setVisibility(View.GONE);
        }

        // Cookies are written before openUrl so the first request carries them; onResume repeats
        // the sync each time the screen returns.
        syncCookies(url);
        openUrl(url);
        // Called last because it writes titleView and actionView, which are bound above.
        setupRightAction();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bizH5.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        syncCookies(url);
    }
}
