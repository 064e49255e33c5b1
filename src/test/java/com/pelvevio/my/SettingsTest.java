/*
 * Opens the settings screen from a signed-in MainActivity and checks three actions against the
 * local server. Log upload must end in the success text. An upgrade check against an older
 * published version must toast that the app is newest. A newer published version must lead,
 * through the upgrade dialog page's link, to an installer start for a package offered through the
 * app's file provider. The upgrade tests set the static AppRoutes.latestVersion and reset it to
 * null in finally, so other tests see no published version.
 */
package com.pelvevio.my;

import static com.pelvevio.AppDriver.click;
import static com.pelvevio.AppDriver.follow;
import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jalmeren.umi.R;
import com.pelvevio.SignedIn;
import com.pelvevio.main.MainActivity;

import com.pelvevio.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings against the local server: log upload, upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void logUploadReachesTheServer() throws Exception {
        MainActivity main = SignedIn.main();
        SettingActivity.Companion.start(main);
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.item_log_upload);
        TextView status = settings.findViewById(R.id.tv_log_upload_status);
        String success = settings.getString(R.string.log_upload_success);
        String failed = settings.getString(R.string.log_upload_failed);
        // Waits for either end text, so a failed upload fails the assertion below with its own
        // text instead of timing out.
        idleUntil("the upload to end", () -> success.contentEquals(status.getText()) || failed.contentEquals(status.getText()));
        assertEquals(success, status.getText().toString());
    }

    @Test
    public void upgradeCheckSaysNewest() throws Exception {
        // Published: an older version than the app's 1.2.5.1001.
        localserver.AppRoutes.latestVersion = "1.2.5";
        try {
            MainActivity main = SignedIn.main();
            SettingActivity.Companion.start(main);
            SettingActivity settings = follow(SettingActivity.class);
            click(settings, R.id.item_upgrade);
            assertEquals(settings.getString(R.string.setting_upgrade_newest_version), SignedIn.toast());
        } finally {
            // Reset even when the test fails, since the value is static and shared with later
            // tests.
            localserver.AppRoutes.latestVersion = null;
        }
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        localserver.AppRoutes.latestVersion = "99.0.0";
        try {
            MainActivity main = SignedIn.main();
            // With 99.0.0 published, the app shows its upgrade dialog as a half-sheet web page
            // after sign-in.
            com.fentavex.biz.h5.BizSubscriptH5Activity dialog = SignedIn.open(com.fentavex.biz.h5.BizSubscriptH5Activity.class);
            // The dialog page's upgrade button: the web view hands the link it navigates to to the app.
            com.bralefen.webview.SonicWebView web = SignedIn.find(dialog.getWindow().getDecorView(), com.bralefen.webview.SonicWebView.class);
            String page = new String(new java.net.URL(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(),
                    java.nio.charset.StandardCharsets.UTF_8);
            // Finds the goto link in the href of the anchor around the page's upgrade button.
            java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"(umi://[^\"]+)\"><button>upgrade").matcher(page);
            org.junit.Assert.assertTrue(page, link.find());
            // Hands the link to the web view client as if the page had navigated to it.
            org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
            // The link opens ActivityH5Dispatch, after which the installer start is awaited.
            SignedIn.open(com.pelvevio.dispatch.ActivityH5Dispatch.class);
            idleUntil("the installer", () -> {
                android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                // The installer start is recognised by the Android package mime type.
                return next != null && "application/vnd.android.package-archive".equals(next.getType());
            });
            android.content.Intent install = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The package is handed over as a content uri from the app's file provider authority.
            assertEquals("com.jalmeren.umi.fileProvider", install.getData().getAuthority());
        } finally {
            localserver.AppRoutes.latestVersion = null;
        }
    }
}
