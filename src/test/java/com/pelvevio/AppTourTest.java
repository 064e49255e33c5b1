/*
 * Drives one new user through sign-up, from the launcher to the main screen, against the local
 * server. Each step acts on views found by id, waits with idleUntil until the next step's view
 * shows, and saves the screen before going on; follow takes up each activity the app starts next.
 * The server's Store is checked along the way: the token after the code, then the nickname, avatar
 * and birthday once the success page shows.
 */
package com.pelvevio;

import static com.pelvevio.AppDriver.click;
import static com.pelvevio.AppDriver.follow;
import static com.pelvevio.AppDriver.idleUntil;
import static com.pelvevio.AppDriver.saveScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.base.utils.BizUtils;
import com.jalmeren.umi.R;
import com.pelvevio.login.LoginRegisterActivity;
import com.pelvevio.login.LoginStartActivity;
import com.pelvevio.main.MainActivity;
import com.pelvevio.virtual.PortraitPeopleSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import localserver.Store;

/**
 * The app from its launcher against the local server: privacy agree, the start screen, sign-up of
 * a new user by phone and SMS code (nickname, avatar, birthday, portrait), then MainActivity and its
 * four tabs. Each screen reached is saved as a view tree under target/screens/. A tall screen: the
 * sign-up layout stacks its lists, which get no height on Robolectric's default 470 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AppTourTest {

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so what AppDriver.start set up is closed after
        // every run.
        AppDriver.end();
    }

    @Test
    public void signUpFromCoverToMainTabs() throws Exception {
        AppDriver.start();
        Activity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        // Runs the main looper's queued work, so whatever the cover posted, such as its privacy
        // dialog, has run before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        saveScreen("01-cover-privacy", cover);
        privacy.findViewById(R.id.w1).performClick();
        privacy.findViewById(R.id.w1).performClick();

        LoginStartActivity start = follow(LoginStartActivity.class);
        saveScreen("02-login-start", start);
        click(start, R.id.img_checkbox);
        click(start, R.id.btn_start);

        LoginRegisterActivity register = follow(LoginRegisterActivity.class);
        String mobile = AppDriver.newMobile();
        // The code is requested for a mobile no earlier run used, so this sign-up creates a new
        // user rather than signing in an old one.
        String code = AppDriver.requestCode(register, mobile);
        saveScreen("03-register-code", register);
        EditText input = register.findViewById(R.id.edit_input);
        AppDriver.type(input, code);
        idleUntil("the nickname step", () -> register.findViewById(R.id.btn_confirm_nickname).isShown());
        // The false argument only looks the user up; SignedIn passes true when it wants a user
        // made. A correct code must leave the app holding the same token the server keeps for this
        // mobile.
        assertEquals(Store.userByMobile(mobile, false).token, BizUtils.getToken());
        saveScreen("04-register-nickname", register);
        // The nickname goes into the same input field that took the code.
        input.setText("星星");
        click(register, R.id.btn_confirm_nickname);

        RecyclerView avatars = register.findViewById(R.id.rv_avatars);
        idleUntil("the avatar step", () -> register.findViewById(R.id.choose_avatar_container).isShown());
        saveScreen("05-register-avatar", register);
        // Index 1 is the second laid-out avatar child; the list lays out children only because the
        // tall qualifier gives it height.
        avatars.getChildAt(1).performClick();
        click(register, R.id.btn_confirm_avatar);
        idleUntil("the birthday step", () -> register.findViewById(R.id.login_choose_birthday).isShown());
        saveScreen("06-register-birthday", register);
        click(register, R.id.tv_finish);

        PortraitPeopleSelectActivity portrait = follow(PortraitPeopleSelectActivity.class);
        saveScreen("07-portrait-select", portrait);
        // "Apply" sends nothing until the list has loaded and the loop view has settled on a person.
        idleUntil("the portrait to be applied", () -> {
            // Clicks again on each poll until the portrait screen finishes, because clicks made
            // before the list settles send nothing.
            portrait.findViewById(R.id.lw).performClick();
            return portrait.isFinishing();
        });
        // The two activities were built separately, so the portrait's result code and intent are
        // handed to register by hand, as if register had started it.
        shadowOf(register).receiveResult(new Intent(register, PortraitPeopleSelectActivity.class),
                shadowOf(portrait).getResultCode(), shadowOf(portrait).getResultIntent());
        idleUntil("the success page", () -> register.findViewById(R.id.group_1).isShown());
        saveScreen("08-register-success", register);
        Store.User user = Store.userByMobile(mobile, false);
        assertEquals("星星", user.nickname);
        assertTrue(!user.avatar.isEmpty() && !user.birthday.isEmpty());

        MainActivity main = follow(MainActivity.class);
        String[] names = {"find", "party", "message", "my"};
        // Example: i = 2 opens the message tab, runs settle and saves 09-main-2-message.
        for (int i = 0; i < 4; i++) {
            AppDriver.openTab(main, i);
            AppDriver.settle();
            saveScreen("09-main-" + i + "-" + names[i], main);
        }
    }
}
