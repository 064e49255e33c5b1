/*
 * Opens web screens through goto h5 links and does what a web engine would, since Robolectric has
 * none. This covers the lucid overlay's touch regions, the half sheet's minimize answer, the room
 * audience page, HTTP 404 pages, back within history and the error view's retry. load fetches the
 * url the SonicWebView last loaded from the local server and replays page started, title and page
 * finished to the app's clients. For a successful page with a matching onload script, it then
 * sends that script's bridge call through onJsPrompt. dispatch idles the main looper so
 * SignedIn.open can take the started screen, and load must run before checking anything the page's
 * title or script drives.
 */
package com.pelvevio.dispatch;

import static com.pelvevio.AppDriver.idleUntil;
import static com.pelvevio.SignedIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.bralefen.webview.CommonWebView;
import com.bralefen.webview.SonicWebView;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.h5.BizH5Activity;
import com.fentavex.biz.h5.BizLucidH5Activity;
import com.fentavex.biz.h5.BizSubscriptH5Activity;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.find.dialog.FindPlanetGuideDialog;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.teen.dialog.TeenDescDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** The lucid overlay and the half-sheet web pages, opened by links, with the bridge call their page makes; the room's audience page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    /**
     * Base of the page urls placed in links; the url the web view ends up loading starts with the
     * local server's /h5/ path, as load asserts.
     */
    private static final String PAGES = "https://h5.partnerhub.example/pages/";
    /**
     * Matches a window.onload handler calling bridge.invoke with three single-quoted arguments,
     * e.g. bridge.invoke('a','b','c') gives groups a, b and c; an argument holding a quote does
     * not match.
     */
    private static final Pattern ONLOAD = Pattern.compile("window\\.onload=function\\(\\)\\{bridge\\.invoke\\('([^']*)','([^']*)','([^']*)'\\)");
    /**
     * Captures the title text; a title containing < does not match.
     */
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>");

    static void dispatch(MainActivity main, String link) {
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, link);
        // Idles the main looper so the Activity start and other work the dispatch posted are done
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What a web engine does with the page the app loads (Robolectric has none): fetches it from
     * the local server, tells the app's clients, and makes the bridge call the page makes once
     * loaded, through prompt() as the injected bridge script sends it. Answers the HTTP status.
     */
    static int load(BizH5Activity page) throws Exception {
        SonicWebView web = SignedIn.find(page.getWindow().getDecorView(), SonicWebView.class);
        // The last url the shadow web view was asked to load; nothing is loaded by the view
        // itself.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("umi.server") + "/h5/"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A real HTTP request to the local server; for status 400 and above the body is read from
        // the error stream, as HttpURLConnection.getInputStream throws for those.
        int status = c.getResponseCode();
        String html;
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Client callbacks run in engine order: page started, title, page finished, then the
        // onload bridge call.
        client.onPageStarted(web, url, null);
        Matcher title = TITLE.matcher(html);
        if (title.find()) {
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        }
        client.onPageFinished(web, url);
        Matcher onload = ONLOAD.matcher(html);
        // Skipped for status 400 and above, and for pages with no matching onload script.
        if (status < 400 && onload.find()) {
            // The prompt text is the bridge protocol prefix followed by JSON naming the bridge
            // object, the invoke function and the three captured arguments, e.g. args
            // ["a","b","c"].
            String call = CommonWebView.PROTOCOL_PREFIX + new JSONObject().put("obj", SonicWebView.BRIDGE_NAME).put("func", "invoke")
                    .put("args", new JSONArray().put(onload.group(1)).put(onload.group(2)).put(onload.group(3)));
            // JsPromptResult has no public constructor, so it is built by reflection with a
            // receiver that ignores the answer.
            JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                    ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, (JsResult.ResultReceiver) r -> { }));
            // onJsPrompt must return true, meaning the app handled the prompt as its bridge call.
            assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, url, call, "", result));
        }
        // Lets the app finish what the bridge call posted before the status is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return status;
    }

    @Test
    public void lucidOverlayTakesItsPagesHotRegions() throws Exception {
        MainActivity main = SignedIn.main();
        dispatch(main, "umi://tornenor.com/goto/h5?screen_type=lucid&url=" + Uri.encode(PAGES + "lucid.html"));
        // The overlay waits its turn in the dialog queue: the user first answers the start's
        // dialogs (teen mode's daily prompt: "not now"; the planet guide: closed).
        idleUntil("the overlay's turn", () -> {
            // Each poll clears whichever of the two dialogs is showing until the overlay's start
            // is queued, so the order they appear in does not matter.
            TeenDescDialog teen = SignedIn.fragment(main, TeenDescDialog.class);
            if (teen != null && teen.getDialog() != null && teen.getDialog().isShowing()) {
                teen.getBinding().contentText.performClick();
            }
            FindPlanetGuideDialog guide = SignedIn.fragment(main, FindPlanetGuideDialog.class);
            if (guide != null && guide.getDialog() != null && guide.getDialog().isShowing()) {
                guide.getDialog().dismiss();
            }
            // peek leaves the start queued for open to take.
            return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        BizLucidH5Activity lucid = open(BizLucidH5Activity.class);
        assertEquals(View.GONE, lucid.topbar.getVisibility());
        // Child count before the page loads, so the touch block added afterwards is the only new
        // child.
        int views = lucid.bizH5.container.getChildCount();
        assertEquals(200, load(lucid));
        // The page's one hot region (20,40)-(120,90) dp becomes a touch block over the web view.
        assertEquals(views + 1, lucid.bizH5.container.getChildCount());
        View block = lucid.bizH5.container.getChildAt(views);
        // (20,40)-(120,90) dp gives a width of 120-20 = 100 dp and a height of 90-40 = 50 dp,
        // compared in pixels through dpToPx.
        assertEquals(BizUtils.dpToPx(100), block.getLayoutParams().width);
        assertEquals(BizUtils.dpToPx(50), block.getLayoutParams().height);
    }

    @Test
    public void halfSheetAnswersItsPagesMinimizeQuery() throws Exception {
        MainActivity main = SignedIn.main();
        dispatch(main, "umi://tornenor.com/goto/h5?screen_type=half&url=" + Uri.encode(PAGES + "sheet.html"));
        BizSubscriptH5Activity sheet = open(BizSubscriptH5Activity.class);
        assertEquals(200, load(sheet));
        SonicWebView web = SignedIn.find(sheet.getWindow().getDecorView(), SonicWebView.class);
        // The app answers the page's minimize query by evaluating onMinimizeState(json) in the
        // page.
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("onMinimizeState("));
        // Strips the call name and the closing parenthesis to parse the JSON argument; data.state
        // must be 0 for a sheet that was just opened.
        assertEquals(0, new JSONObject(answer.substring("onMinimizeState(".length(), answer.length() - 1))
                .getJSONObject("data").getInt("state"));
    }

    @Test
    public void theRoomsAudiencePageListsWhoIsIn() throws Exception {
        Store.User owner = Store.userByMobile(AppDriver.newMobile(), true);
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "audience room");
        MainActivity main = SignedIn.main();
        // Joins through room, the other name of the live type.
        RoomActivity room = DispatchTypesTest.enterRoom(main, live, "room");
        idleUntil("the join", () -> live.audience.containsKey(SignedIn.user.uid));
        // Tapping the audience container opens the audience page as a half sheet.
        room.findViewById(R.id.room_audiences_container).performClick();
        BizSubscriptH5Activity sheet = open(BizSubscriptH5Activity.class);
        String url = shadowOf(SignedIn.find(sheet.getWindow().getDecorView(), SonicWebView.class)).getLastLoadedUrl();
        // The page is fetched straight from the local server without load, since only its listed
        // names are checked.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The signed-in user's nickname must appear as a list item once the join is on the server.
        assertTrue(html, html.contains("<li>" + SignedIn.user.nickname + "</li>"));
    }

    @Test
    public void aPageTheServerDoesntHaveShowsItsNotFoundPage() throws Exception {
        MainActivity main = SignedIn.main();
        dispatch(main, "umi://tornenor.com/goto/h5?screen_type=full&url=" + Uri.encode(PAGES + "gone.html"));
        BizH5Activity page = open(BizH5Activity.class);
        // load returns 404 and still replays the title and page finished, but makes no bridge
        // call.
        assertEquals(404, load(page));
        // The app leaves HTTP errors to the page: the server's not-found page and its title show, loading ends.
        assertEquals("页面不存在", page.titleView.getText().toString());
        assertEquals(View.GONE, page.loadingView.getVisibility());
        assertEquals(View.GONE, page.errorView.getVisibility());
    }

    /** Back on a second page inside the web view goes back to the first; back there closes the screen. */
    @Test
    public void backFromASecondPageGoesBackToTheFirst() throws Exception {
        MainActivity main = SignedIn.main();
        dispatch(main, "umi://tornenor.com/goto/h5?screen_type=full&url=" + Uri.encode(PAGES + "sheet.html"));
        BizH5Activity page = open(BizH5Activity.class);
        SonicWebView web = SignedIn.find(page.getWindow().getDecorView(), SonicWebView.class);
        // Both history entries are pushed by hand: first the page the screen loaded, then the one
        // the user moved to.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(PAGES + "lucid.html"); // the user followed a link in the page
        // With a page behind the current one, back goes back in the web view and the screen stays
        // open.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // After that one go-back there is no page behind, so this back finishes the screen.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** A page the engine can't load shows the error view; its retry loads the page again. */
    @Test
    public void aPageThatFailsToLoadIsLoadedAgainByItsRetryButton() throws Exception {
        MainActivity main = SignedIn.main();
        dispatch(main, "umi://tornenor.com/goto/h5?screen_type=full&url=" + Uri.encode(PAGES + "sheet.html"));
        BizH5Activity page = open(BizH5Activity.class);
        SonicWebView web = SignedIn.find(page.getWindow().getDecorView(), SonicWebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The web view now shows about:blank, while the failed url is kept to compare with what
        // the retry loads.
        web.loadUrl("about:blank"); // what the engine shows when the page can't be reached
        // A dynamic proxy request: getUrl answers the failed url and every other method answers
        // true, so queries such as isForMainFrame report true.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : true);
        // A host lookup failure, as when the server's name cannot be resolved.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        page.errorView.actionButton.performClick();
        // The retry must load the original url again, not the about:blank left by the failure.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
