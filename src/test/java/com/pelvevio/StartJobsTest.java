/*
 * Exercises the launch paths from CoverActivity: declining the privacy policy, leaving during the
 * splash wait, signing in with a saved token, a stale token, a wrong SMS code and the resend after
 * it, and logging out from settings. setUp opens AppDriver before each test and tearDown closes it
 * after. Each test first sets the saved state (policy accepted, a saved user or token), then
 * launches the cover. It follows the activities the cover starts, checking BizUtils' login state,
 * the server's Store and the IM SDK's login user.
 */
package com.pelvevio;

import static com.pelvevio.AppDriver.click;
import static com.pelvevio.AppDriver.follow;
import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.baseui.permission.PrivatePolicyManager;
import com.jalmeren.umi.R;
import com.pelvevio.login.LoginRegisterActivity;
import com.pelvevio.login.LoginStartActivity;
import com.pelvevio.main.MainActivity;
import com.pelvevio.my.SettingActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.Store;

/** Start, sign-in and log-out, from CoverActivity against the local server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        AppDriver.end();
    }

    private static Activity launch() {
        Activity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        // setup runs create, start and resume; idling the main looper then runs the work those
        // steps posted, such as the privacy dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return cover;
    }

    @Test
    public void declinedPrivacyClosesTheApp() {
        Activity cover = launch();
        // t1 on the privacy dialog is the decline choice: the cover must finish, the policy stays
        // unaccepted and no activity starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.t1).performClick();
        AppDriver.settle();
        assertTrue(cover.isFinishing());
        assertFalse(PrivatePolicyManager.isPrivacyPolicyAccepted());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Leaving during the splash wait opens nothing; coming back opens the next screen. */
    @Test
    public void leavingDuringTheSplashOpensNothing() {
        PrivatePolicyManager.acceptPrivacyPolicy();
        ActivityController<CoverActivity> cover = Robolectric.buildActivity(CoverActivity.class).setup();
        // The cover is paused and stopped before its delay ends. The clock then runs for twice
        // SPLASH_DELAY, so a start timed for the end of the splash would already have come.
        cover.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * CoverActivity.SPLASH_DELAY));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Back in front, the cover still goes on to the start screen.
        cover.restart().resume();
        follow(LoginStartActivity.class);
    }

    /** Auto-login: /user/fastLogin refreshes the saved user, the IM signs in, MainActivity opens. */
    @Test
    public void savedTokenSignsInAndOpensMain() {
        PrivatePolicyManager.acceptPrivacyPolicy();
        Store.User user = AppDriver.savedUser();
        // Only the server's record is renamed, so seeing the new name in BizUtils shows that fast
        // login fetched the user again.
        user.nickname = "改过的名字";
        launch();
        follow(MainActivity.class);
        // The refreshed nickname and the IM login as this uid may come after MainActivity opens,
        // so both are waited for.
        idleUntil("fast login and IM", () -> "改过的名字".equals(BizUtils.getNickname())
                && user.uid.equals(V2TIMManager.getInstance().getLoginUser()));
        assertEquals(user.token, BizUtils.getToken());
    }

    /** errno 1104 (a token the server no longer knows) logs out to the start screen. */
    @Test
    public void staleTokenLogsOut() {
        PrivatePolicyManager.acceptPrivacyPolicy();
        // No server user has this token, so fast login is refused.
        BizUtils.saveUid("100000");
        BizUtils.saveToken("stale-token");
        launch();
        follow(LoginStartActivity.class);
        assertFalse(BizUtils.isLoggedIn());
    }

    @Test
    public void wrongCodeKeepsTheUserOnTheCodeStep() {
        PrivatePolicyManager.acceptPrivacyPolicy();
        launch();
        LoginStartActivity start = follow(LoginStartActivity.class);
        click(start, R.id.img_checkbox);
        click(start, R.id.btn_start);
        LoginRegisterActivity register = follow(LoginRegisterActivity.class);
        String mobile = AppDriver.newMobile();
        String code = AppDriver.requestCode(register, mobile);
        // Types any code but the real one: if the server issued 0000, 1111 is typed, otherwise
        // 0000.
        AppDriver.type(register.findViewById(R.id.edit_input), code.equals("0000") ? "1111" : "0000");
        AppDriver.settle();
        assertFalse(BizUtils.isLoggedIn());
        // A wrong code must not create the user on the server.
        assertNull(Store.userByMobile(mobile, false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // After the countdown, resend asks a new code for the same mobile, whatever digits are typed.
        View resend = register.findViewById(R.id.btn_get_captcha);
        // A minute of clock lets the resend countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        idleUntil("the resend button", resend::isEnabled);
        // Drops the first code, so any code found afterwards for this mobile comes from the
        // resend.
        Store.CODES.remove(mobile);
        // Two digits are not a mobile number, which shows the resend reuses the mobile from
        // before.
        AppDriver.type(register.findViewById(R.id.edit_input), "12");
        click(register, R.id.btn_get_captcha);
        AppDriver.smsCode(mobile);
    }

    /** Settings -> log out -> confirm: the token is dropped and the start screen opens. */
    @Test
    public void logoutFromSettingsReturnsToStart() {
        PrivatePolicyManager.acceptPrivacyPolicy();
        Store.User user = AppDriver.savedUser();
        launch();
        MainActivity main = follow(MainActivity.class);
        idleUntil("IM sign-in", () -> user.uid.equals(V2TIMManager.getInstance().getLoginUser()));
        // Tab 3 is the my tab, the last of the four AppTourTest names.
        AppDriver.openTab(main, 3);
        click(main, R.id.item_settings);
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.item_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // y1 is the confirming choice on the log-out dialog.
        confirm.findViewById(R.id.y1).performClick();
        follow(LoginStartActivity.class);
        assertFalse(BizUtils.isLoggedIn());
        // Logging out also signs the user out of IM.
        assertNull(V2TIMManager.getInstance().getLoginUser());
    }
}
