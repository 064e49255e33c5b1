/*
 * Drives GlobalDispatchManager.dispatchUrl with goto links under Robolectric and checks what each
 * link type does: which Activity the app starts next, which extras or preferences it sets, or
 * which dialog or server change follows. The helper started waits until the shadow application has
 * a queued start, resolves its class name, and then consumes it. Each check must therefore take
 * exactly the starts its link causes, or later checks see stale intents. enterRoom builds the
 * started RoomActivity so WebPagesTest can reuse it, and nothingStarted settles the app and
 * asserts the start queue is empty.
 */
package com.pelvevio.dispatch;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fentavex.biz.base.utils.BizPreference;
import com.fentavex.biz.h5.BizH5Activity;
import com.fentavex.biz.im.BizIMChatActivity;
import com.fentavex.lib.utils.MD5Utils;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.dynamic.DynamicActivity;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.my.IdentifyActvity;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.shengjian.ShengjianActivity;
import com.pelvevio.shengjian.h5.ShengjianH5Activity;
import com.pelvevio.virtual.PortraitSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/**
 * The link types GlobalDispatchManager handles that no other test follows (feed, showUserPage,
 * edit_profile, realnameVerify, saveLocalMsg, upgradeClient, logout, h5 half/alert and unknown
 * types have their own tests), and the rules that hold links back.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchTypesTest {

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so the next test begins from AppDriver's ended
        // state.
        AppDriver.end();
    }

    /**
     * Prefix of every link dispatched here; the type and its query are appended, e.g. LINK +
     * "party".
     */
    private static final String LINK = "umi://tornenor.com/goto/";

    /** The Activity the app starts next (resolved through the manifest for actions). */
    static Intent started(String expected) {
        // Waits, labelled with the expected name, until a start is queued; peek leaves it in place
        // for the next line to take.
        idleUntil(expected, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a later call sees the next
        // start and not this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent carrying only an action has no component, so its target is looked up through
        // the manifest via the package manager.
        String target = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(expected, target);
        return intent;
    }

    /** Follows a room link (dispatch type room, or its other name live) into the room. */
    public static RoomActivity enterRoom(MainActivity main, RoomRoutes.Room live, String type) {
        // The link carries from=link and the room's liveid, and type is room or live, e.g. LINK +
        // "live?from=link&liveid=" + live.liveid.
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + type + "?from=link&liveid=" + live.liveid);
        Intent intent = started(RoomActivity.class.getName());
        // The dispatch only queues the intent; the room screen is built here from that intent,
        // with setup running create, start and resume.
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        // Runs the main looper's pending work so the room's posted start-up steps are done before
        // the caller uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    private static void nothingStarted() {
        // Settles first so a start posted late by the dispatch is already queued when the
        // assertion looks, rather than slipping past it.
        AppDriver.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachLinkTypeOpensItsScreen() throws Exception {
        MainActivity main = SignedIn.main();
        // The page url is encoded so its own colon and slashes travel as a single url parameter
        // value.
        String page = Uri.encode("https://h5.partnerhub.example/event/full.html");
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "h5?screen_type=full&is_hidden_toolbar=1&url=" + page);
        // is_hidden_toolbar=1 with screen_type=full becomes the hideTopbar extra; the default
        // false means only an extra actually set to true passes.
        assertTrue(started(BizH5Activity.class.getName()).getBooleanExtra("hideTopbar", false));
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "h5?url=" + page);
        // Without is_hidden_toolbar the extra must be false; with the default true here, a missing
        // extra would fail.
        assertEquals(false, started(BizH5Activity.class.getName()).getBooleanExtra("hideTopbar", true));
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "audio_report?url=" + page);
        started(ShengjianH5Activity.class.getName());
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "sound_matching?sharer_uid=777");
        started(ShengjianActivity.class.getName());
        // sound_matching also stores the sharer uid in preferences, besides opening the screen.
        assertEquals("777", BizPreference.getStringPref("KEY_SHARER_UID"));
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "chatDialog?uid=4242&nickname=bob");
        // chatDialog passes its uid on as the userId extra.
        assertEquals("4242", started(BizIMChatActivity.class.getName()).getStringExtra("userId"));
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "add_my_portrait");
        started(PortraitSetActivity.class.getName());
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "real_name_auth");
        started(IdentifyActvity.class.getName());

        // party and planet start MainActivity again and switch the existing main's tab, read by
        // reflection from currentTab: party selects 1 and planet selects 0.
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "party");
        started(MainActivity.class.getName());
        assertEquals(1, (int) ReflectionHelpers.getField(main, "currentTab"));
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "planet?id=1");
        started(MainActivity.class.getName());
        assertEquals(0, (int) ReflectionHelpers.getField(main, "currentTab"));

        // common_route asks the route service for the jump to make.
        String route = Uri.encode("https://activity.example/route/jump?type=feed");
        // mode=interface sends request_url to the local route service; here the service answers
        // with a feed jump, which opens DynamicActivity.
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "common_route?mode=interface&request_url=" + route);
        started(DynamicActivity.class.getName());
        // ... and a route the service doesn't have says so.
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "common_route?mode=interface&request_url="
                + Uri.encode("https://activity.example/route/jump"));
        // The refusal is the service's message shown as a toast, and no screen may open after it.
        idleUntil("the refusal", () -> "no such route".equals(SignedIn.toast()));
        nothingStarted();
    }

    @Test
    public void roomLinksReachTheOpenRoom() throws Exception {
        // The owner is a second user on the local server, so the signed-in user joins a room they
        // do not own.
        Store.User owner = Store.userByMobile(AppDriver.newMobile(), true);
        owner.nickname = "host";
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "link room");
        MainActivity main = SignedIn.main();
        // Uses live, the other name of the room type.
        RoomActivity room = enterRoom(main, live, "live");
        // The join counts only once the server lists the signed-in uid in the room's audience.
        idleUntil("the join", () -> live.audience.containsKey(SignedIn.user.uid));
        AppDriver.settle();

        // A party or planet link doesn't take the user out of the room.
        GlobalDispatchManager.INSTANCE.dispatchUrl(room, LINK + "party");
        // From inside the room, a party link must queue no Activity start.
        nothingStarted();

        GlobalDispatchManager.INSTANCE.dispatchUrl(room, LINK + "show_gift_panel");
        // The gift panel is a dialog, found by its panel view; it is dismissed so that the next
        // check's latest dialog is the card.
        idleUntil("the gift panel", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.room_gift_panel) != null);
        ShadowDialog.getLatestDialog().dismiss();

        // showMiniCard with scene=chat and the owner's uid opens the owner's profile card dialog.
        GlobalDispatchManager.INSTANCE.dispatchUrl(room, LINK + "showMiniCard?scene=chat&uid=" + owner.uid);
        idleUntil("the profile card", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.V2) != null);
        Dialog card = ShadowDialog.getLatestDialog();
        card.dismiss();

        // apply_link is dispatched with record audio already granted; the check is the server's
        // seat list gaining an apply entry for the signed-in uid.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GlobalDispatchManager.INSTANCE.dispatchUrl(room, LINK + "apply_link");
        idleUntil("my seat apply on the server", () -> live.links.values().stream()
                .anyMatch(l -> l.uid.equals(SignedIn.user.uid) && "apply".equals(l.status)));
    }

    @Test
    public void noLinkIsFollowedInTeenMode() throws Exception {
        // The sign-in customizer gives the server's user a teen password hash, which turns teen
        // mode on for this user.
        MainActivity main = SignedIn.main(u -> {
            u.teenPwd = MD5Utils.md5("123456");
            // The night window starts in two hours.
            java.text.SimpleDateFormat hhmm = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINESE);
            // The forbidden window runs from two to three hours from now, so the test always runs
            // outside it and the check is not about the night window.
            u.teenFbdStart = hhmm.format(new java.util.Date(System.currentTimeMillis() + 2 * 3600_000L));
            u.teenFbdEnd = hhmm.format(new java.util.Date(System.currentTimeMillis() + 3 * 3600_000L));
        });
        // Dispatching only after teen mode is on means the empty start queue shows that teen mode
        // held the feed link back.
        idleUntil("teen mode from the server", () -> com.pelvevio.teen.TeenManager.getInstance().isTeenModeOpened());
        assertNotNull(main);
        // feed would otherwise open DynamicActivity, as PhotoBrowseTest shows; here nothing may
        // start.
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, LINK + "feed");
        nothingStarted();
    }
}
