/*
 * Drives teen mode through the app's own screens and dialogs against the local server, checking
 * both the app's TeenManager state and the server's Store record. Each test signs in with
 * SignedIn.main and a callback that edits the server's Store.User. The night helper places the
 * forbidden window relative to now, and saved writes matching data into TeenManager. typePassword
 * fills a dialog's password field in one step. AppDriver.end runs after every test. TeenResetTest
 * reuses night, saved and typePassword, so they stay package-visible.
 */
package com.pelvevio.teen;

import static com.pelvevio.AppDriver.click;
import static com.pelvevio.AppDriver.follow;
import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fentavex.biz.base.utils.BizPreference;
import com.fentavex.biz.base.utils.BizUtils;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.main.party.fragment.PartySubTeenFragment;
import com.pelvevio.shengjian.manager.MineAudioPlayer;
import com.pelvevio.teen.dialog.TeenCloseDialog;
import com.pelvevio.teen.dialog.TeenDescDialog;
import com.pelvevio.teen.dialog.TeenVerifyDialog;
import com.fentavex.lib.utils.MD5Utils;
import com.fentavex.biz.user.data.TeenMode;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import com.pelvevio.main.MainActivity;
import com.pelvevio.my.SettingActivity;
import com.talravan.separatededittext.SeparatedEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import localserver.Store;

/** Teen mode from Settings against the local server: password set, wrong and right password to close. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {

    /**
     * JUnit runs this after each test, including failed ones, so one test's app session does not
     * carry into the next.
     */
    @After
    public void tearDown() {
        AppDriver.end();
    }

    /**
     * Sets all six digits at once rather than key by key; the tests rely on the full text being
     * enough to trigger the dialog's check, and settle lets that check and any server call finish
     * before the caller looks at the result.
     */
    static void typePassword(DialogFragment dialog, String pwd) {
        // The field is looked up in the dialog's own window, so the dialog must already be showing
        // or getDialog() returns nothing to search.
        SeparatedEditText input = dialog.getDialog().findViewById(R.id.H6);
        input.setText(pwd);
        AppDriver.settle();
    }

    /** The night window set to start in two hours (outside = true) or to hold the current time. */
    static void night(Store.User u, boolean outside) {
        // Both ends of the window are formatted from the same clock reading, in the JVM's default
        // time zone.
        java.text.SimpleDateFormat hhmm = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINESE);
        long now = System.currentTimeMillis();
        // At 14:30, outside gives 16:30 to 17:30 and inside gives 13:30 to 15:30; near midnight
        // the inside window wraps, as at 23:30 it becomes 22:30 to 00:30.
        u.teenFbdStart = hhmm.format(new java.util.Date(now + (outside ? 2 : -1) * 3600_000L));
        u.teenFbdEnd = hhmm.format(new java.util.Date(now + (outside ? 3 : 1) * 3600_000L));
    }

    /** Teen mode as the app saved it at the user's last sign-in, from the server's record. */
    static void saved(Store.User u) {
        TeenMode mode = new TeenMode();
        mode.teenagers_mode_switch = 1;
        // teen_mode follows whether the server record holds a password, while the switch is always
        // 1.
        mode.teen_mode = u.teenPwd != null ? 1 : 0;
        // The daily maximum is 2400 (40 × 60); timeUpAsksForThePassword expects getAvlTimeLen to
        // return to this value after the right password.
        mode.avl_time_len_max = 40 * 60;
        mode.avl_time_len = u.teenAvl;
        mode.fbd_start_time = u.teenFbdStart;
        mode.fbd_end_time = u.teenFbdEnd;
        // Writes straight into the TeenManager singleton, without a request to the server.
        TeenManager.getInstance().setData(mode);
    }

    @Test
    public void setPasswordThenCloseWithIt() throws Exception {
        // The forbidden window starts two hours ahead, so the night check does not get in the way
        // of setting the password.
        MainActivity main = SignedIn.main(u -> night(u, true));
        Store.User me = Store.byToken(BizUtils.getToken());
        SettingActivity.Companion.start(main);
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.item_teen_mode);
        TeenDescActivity desc = follow(TeenDescActivity.class);
        // With teen mode off, fourthText is the entry that opens the set-password dialog.
        desc.getBinding().fourthText.performClick();
        DialogFragment set = SignedIn.dialog(desc, com.pelvevio.teen.dialog.TeenPwdSetDialog.class);
        // The same digits go in twice into the same dialog; the server record is expected to gain
        // its password only after both.
        typePassword(set, "123456");
        typePassword(set, "123456");
        // me is the server's own record, so this waits for the request to reach the local server,
        // not just for the app's state to change.
        idleUntil("teen mode on", () -> me.teenPwd != null);
        assertTrue(TeenManager.getInstance().isTeenModeOpened());

        desc.getBinding().firstText.performClick();
        DialogFragment close = SignedIn.dialog(desc, com.pelvevio.teen.dialog.TeenCloseDialog.class);
        // A wrong password must leave the server's password in place, and the dialog stays open
        // for the second try.
        typePassword(close, "999999");
        assertNotNull("a wrong password leaves teen mode on", me.teenPwd);
        typePassword(close, "123456");
        idleUntil("teen mode off", () -> me.teenPwd == null);
        assertEquals(false, TeenManager.getInstance().isTeenModeOpened());
    }

    @Test
    public void teenModeBlocksFindAndPlaysTeenRooms() throws Exception {
        // Every media source reports a 60 s length and prepares with no delay, so the room's
        // player can reach STARTED under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MainActivity main = SignedIn.main(u -> {
            u.teenPwd = MD5Utils.md5("123456");
            night(u, true);
        });
        // Nothing is saved locally here, so teen mode can only come from the server record at
        // sign-in.
        idleUntil("teen mode from the server", () -> TeenManager.getInstance().isTeenModeOpened());
        main.onFindTabClicked();
        assertEquals(main.getString(R.string.teen_mode_forbid_feature), SignedIn.toast());
        main.onPartyTabClicked();
        RecyclerView[] rooms = {null};
        // The decor is laid out on each poll so the fragment's list gets a size and binds its
        // rows; the wait ends once the teen list holds exactly two rooms.
        idleUntil("the teen rooms", () -> {
            android.view.View decor = main.getWindow().getDecorView();
            decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            PartySubTeenFragment teen = SignedIn.fragment(main, PartySubTeenFragment.class);
            rooms[0] = teen == null ? null : teen.requireView().findViewById(R.id.rv_tab_items);
            return rooms[0] != null && rooms[0].getAdapter().getItemCount() == 2;
        });
        // Plain ints used as MeasureSpecs carry the UNSPECIFIED mode; this fresh layout gives the
        // row at position 0 a view holder to click.
        rooms[0].measure(1080, 1920);
        rooms[0].layout(0, 0, 1080, 1920);
        rooms[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        TeenRoomActivity room = follow(TeenRoomActivity.class);
        // The private player field is read by reflection, and the same instance is checked again
        // after recreate.
        MineAudioPlayer player = ReflectionHelpers.getField(room, "player");
        idleUntil("the room's music", () -> player != null && player.getStatus() == MineAudioPlayer.Status.STARTED);

        // The day's time runs out in the room (the count-down's end, without the wait).
        SignedIn.user.teenAvl = 0;
        // Seeds TeenManager with zero time left, so the count-down started next has already run
        // out.
        saved(SignedIn.user);
        TeenManager.getInstance().startTimeCountDown();
        TeenVerifyDialog verify = SignedIn.dialog(room, TeenVerifyDialog.class);
        // The verify dialog must pause the music before any password is typed.
        assertEquals("the music waits behind the password", MineAudioPlayer.Status.PAUSED, player.getStatus());
        typePassword(verify, "123456");
        idleUntil("the music again", () -> player.getStatus() == MineAudioPlayer.Status.STARTED);

        // Recreated (turned, say), the room leaves no music of its old self playing.
        room.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // player still refers to the old activity's player, which must end up stopped, not merely
        // paused.
        assertEquals(MineAudioPlayer.Status.STOPPED, player.getStatus());
    }

    @Test
    public void teenModeHidesTheMyTabPortrait() throws Exception {
        MainActivity main = SignedIn.main(u -> {
            u.teenPwd = MD5Utils.md5("123456");
            night(u, true);
        });
        idleUntil("teen mode from the server", () -> TeenManager.getInstance().isTeenModeOpened());
        main.onMyTabClicked();
        // settle lets the my fragment apply the teen-mode state before its views are read.
        AppDriver.settle();
        android.view.View my = SignedIn.fragment(main, com.pelvevio.main.my.MyFragment.class).requireView();
        assertEquals(android.view.View.GONE, my.findViewById(R.id.iv_portrait).getVisibility());
        assertEquals(android.view.View.GONE, my.findViewById(R.id.v_portrait_add).getVisibility());
    }

    @Test
    public void timeUpAsksForThePassword() throws Exception {
        MainActivity main = SignedIn.main(u -> {
            u.teenPwd = MD5Utils.md5("123456");
            // No time left, together with the saved TeenManager data, makes the verify dialog
            // appear on the main screen without any navigation.
            u.teenAvl = 0;
            night(u, true);
            saved(u);
        });
        TeenVerifyDialog verify = SignedIn.dialog(main, TeenVerifyDialog.class);
        typePassword(verify, "999999");
        // A wrong password toasts the error text and leaves the dialog added.
        assertEquals("密码错误", SignedIn.toast());
        assertTrue(verify.isAdded());
        typePassword(verify, "123456");
        idleUntil("the dialog to close", () -> !verify.isAdded());
        // The right password restores the full 2400 that saved set as the daily maximum.
        assertEquals(40 * 60, TeenManager.getInstance().getAvlTimeLen());
    }

    /** Back from the home screen on a later day, the daily teen mode notice shows again. */
    @Test
    public void backOnALaterDayShowsTheTeenNotice() throws Exception {
        // Prefix of the per-user preference holding when the teen notice was last shown; the user
        // id completes the key.
        String shown = "KEY_LAST_DESC_SHOW_TIME_";
        // Marked as shown now, so the main screen's first check finds it already seen today.
        MainActivity main = SignedIn.main(u -> BizPreference.putLongPref(shown + u.uid, System.currentTimeMillis()));
        AppDriver.settle();
        assertNull("seen today", SignedIn.fragment(main, TeenDescDialog.class));
        // Moving the mark back 24 hours always lands on an earlier calendar day.
        BizPreference.putLongPref(shown + BizUtils.getUid(), System.currentTimeMillis() - 24 * 3600_000L);
        // The shadow's own controller drives the same MainActivity instance through stop and
        // restart, rather than building a new activity.
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(main), "controller");
        app.pause().stop();
        // The notice is expected from this return to the foreground alone, with no new sign-in.
        app.restart().resume();
        SignedIn.dialog(main, TeenDescDialog.class);
    }

    @Test
    public void nightAsksToCloseTeenMode() throws Exception {
        MainActivity main = SignedIn.main(u -> {
            u.teenPwd = MD5Utils.md5("123456");
            // The current time falls inside the forbidden window.
            night(u, false);
            saved(u);
        });
        // Expects the close dialog to appear straight after sign-in.
        SignedIn.dialog(main, TeenCloseDialog.class);
    }
}
