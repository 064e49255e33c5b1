package com.pelvevio.dispatch;

import static com.pelvevio.AppDriver.click;
import static com.pelvevio.AppDriver.follow;
import static com.pelvevio.SignedIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.bralefen.webview.CommonWebView;
import com.bralefen.webview.SonicWebView;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.h5.BizDialogH5Activity;
import com.fentavex.biz.h5.BizH5Activity;
import com.fentavex.biz.h5.BizSubscriptH5Activity;
import com.fentavex.hualian.push.JPushClickActivity;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.login.LoginStartActivity;
import com.pelvevio.main.MainActivity;
import com.pelvevio.my.AccountSafeActivity;
import com.pelvevio.my.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Web pages, umi:// links and push clicks against the local server. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    /** An app page (a host BizH5Activity trusts) and where the web view fetches it: the local server. */
    private static final String PAGE = "https://h5.partnerhub.example/event/";

    private static void assertShows(android.app.Activity page, String path) {
        String loaded = shadowOf(SignedIn.find(page.getWindow().getDecorView(), SonicWebView.class)).getLastLoadedUrl();
        // PAGE's own host is never loaded; PAGE + half.html is expected as the umi.server property
        // plus /h5/event/half.html.
        org.junit.Assert.assertTrue(loaded, loaded.startsWith(System.getProperty("umi.server") + "/h5" + path));
    }

    private static void link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits resolution to this app's own manifest. NEW_TASK is needed because an
        // Application context, not an activity, starts the intent.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Test
    public void accountDeletionPageLogsOutThroughTheBridge() throws Exception {
        MainActivity main = SignedIn.main();
        SettingActivity.Companion.start(main);
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.item_account_safe);
        AccountSafeActivity safe = follow(AccountSafeActivity.class);
        click(safe, R.id.item_account_logoff);
        BizH5Activity page = open(BizH5Activity.class);
        SonicWebView web = SignedIn.find(page.getWindow().getDecorView(), SonicWebView.class);
        // Only the path of h5_logoff_url is compared, since the page loads from the local server
        // instead of its own host.
        assertShows(page, Uri.parse(page.getString(R.string.h5_logoff_url)).getPath());

        // The page's button: bridge.invoke(...) as the injected script sends it, through prompt().
        String call = CommonWebView.PROTOCOL_PREFIX + "{\"obj\":\"" + SonicWebView.BRIDGE_NAME
                + "\",\"func\":\"invoke\",\"args\":[\"umi_accountDestroy\",\"\",\"{}\"]}";
        // JsPromptResult has no public constructor, so it is built by reflection with a receiver
        // that ignores the answer.
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, (JsResult.ResultReceiver) r -> { }));
        // The chrome client must return true, taking the prompt as a bridge call; the
        // accountDestroy call then goes through ActivityH5Dispatch and logs the user out to the
        // start screen.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), call, "", result));
        open(ActivityH5Dispatch.class);
        follow(LoginStartActivity.class);
        assertFalse(BizUtils.isLoggedIn());
    }

    @Test
    public void linksOpenTheirScreenAndUnknownTypesNothing() throws Exception {
        SignedIn.main();
        // screen_type=half leads through the dispatcher to the subscript page; the url is encoded,
        // so its own slashes and colon stay inside one parameter value.
        link("umi://tornenor.com/goto/h5?screen_type=half&url=" + Uri.encode(PAGE + "half.html"));
        open(ActivityH5Dispatch.class);
        BizSubscriptH5Activity half = open(BizSubscriptH5Activity.class);
        assertShows(half, "/event/half.html");

        link("umi://tornenor.com/goto/nosuchtype?url=" + Uri.encode(PAGE + "x.html"));
        open(ActivityH5Dispatch.class);
        AppDriver.settle();
        // An unknown type after goto still starts the dispatcher, but once it settles nothing more
        // is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushClickDispatchesItsJump() throws Exception {
        SignedIn.main();
        String extras = "{\"type\":\"h5\",\"data\":{\"screen_type\":\"alert\",\"url\":\"" + PAGE + "push.html" + "\"}}";
        Intent click = new Intent(RuntimeEnvironment.getApplication(), JPushClickActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"7\",\"rom_type\":1,\"n_extras\":" + org.json.JSONObject.quote(extras) + "}");
        Robolectric.buildActivity(JPushClickActivity.class, click).setup();
        BizDialogH5Activity dialog = open(BizDialogH5Activity.class);
        assertShows(dialog, "/event/push.html");
    }
}
