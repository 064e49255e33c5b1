/*
 * Each test builds a live room on the local server with TroomFixture and an owner. In most tests a
 * second user joins through Rooms.join, which signs in, enters from the Party tab and waits for
 * the server's audience. Server calls (TroomFixture.call) and pushed room messages
 * (RoomMessages.toRoom) then play the other side, and idleUntil polls the UI until it reflects
 * them. The tests cover chat in both directions, the header's second avatar following the owner's
 * IM group membership, and the CP banner pushed as message type 406 with its greeting. They also
 * cover the room widget that opens an H5 page and the banner queue while one banner is sliding
 * out.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.bralefen.webview.SonicWebView;
import com.fentavex.biz.h5.BizH5Activity;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.views.WidgetActivityView;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import localserver.RoomMessages;
import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C1 and the jobs inside a party room, entered from the Party tab. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void enterRoomAndChat() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "周末派对");
        Store.User me = Rooms.newUser("听众");
        RoomActivity room = Rooms.join(me, live);

        // The owner's comment goes only through the server's chat route. The listener's room must
        // pick it up, and inChat lays the chat list out at 720x1280 before each search.
        TroomFixture.call(owner, "/chat/send", "liveid", live.liveid, "content", "欢迎大家", "type", "1");
        idleUntil("the owner's comment in the room", () -> Rooms.inChat(room, "欢迎大家"));

        AppDriver.click(room, R.id.btn_start_comment);
        // Taken right after the click, so the latest dialog is the comment input that the button
        // opened.
        Dialog keyboard = ShadowDialog.getLatestDialog();
        ((EditText) keyboard.findViewById(R.id.edit_comment)).setText("晚上好");
        keyboard.findViewById(R.id.btn_send).performClick();
        // The owner's comment is entry 0 and mine is entry 1, which is why the size must reach 2
        // and get(1) holds my uid.
        idleUntil("my comment on the server", () -> live.comments.size() == 2);
        assertEquals(me.uid, live.comments.get(1).get("userid"));
        AppDriver.saveScreen("troom-room", room);
    }

    @Test
    public void headerShowsASecondMemberWhileInTheRoom() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "观众房");
        RoomActivity room = Rooms.join(Rooms.newUser("听众"), live);
        View second = room.findViewById(R.id.img_audience_avatar2);
        // While only the listener has joined the room, the second avatar slot stays hidden.
        assertFalse(second.isShown());

        // The sig is made from the uid and reused in each IM call. The IM login comes before
        // joining the group whose id is the room's liveid, and the client join follows.
        owner.timSig = "sig" + owner.uid;
        TroomFixture.call(owner, "/im/login", "uid", owner.uid, "sig", owner.timSig);
        TroomFixture.call(owner, "/im/joinGroup", "uid", owner.uid, "sig", owner.timSig, "groupId", live.liveid);
        TroomFixture.call(owner, "/room/cliJoin", "liveid", live.liveid);
        idleUntil("the second member's avatar", second::isShown);
        // Quitting the IM group alone, with no room-level leave call, must hide the avatar again.
        TroomFixture.call(owner, "/im/quitGroup", "uid", owner.uid, "sig", owner.timSig, "groupId", live.liveid);
        idleUntil("the avatar to go when they leave", () -> !second.isShown());
    }

    @Test
    public void cpBannerOnlyOnAPushGreetsInAChatAndTheRoomWidgetOpensItsPage() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "找CP房");
        RoomActivity room = Rooms.join(Rooms.newUser("听众"), live);
        View banner = room.findViewById(R.id.room_low_streamer_container);
        // Before any push, the banner's text views are not shown.
        assertFalse(banner.findViewById(R.id.tv_click).isShown());

        // Type 406 carries the owner's profile fields with empty content. The banner text and the
        // chat greeting below come from this one message.
        RoomMessages.toRoom(live, owner.uid, 406, "", LocalServer.map("uid", owner.uid, "nickname", owner.nickname,
                "gender", owner.gender, "avatar", owner.avatar));
        idleUntil("the CP banner", () -> Rooms.withText(banner, "有人在找CP，去打个招呼吧") != null);
        // Tapping the shown "打招呼" text opens RoomImChatDialog, and the greeting must appear there.
        Rooms.withText(banner, "打招呼").performClick();
        View chat = InRoom.dialog(room, "RoomImChatDialog");
        idleUntil("the greeting in the chat", () -> Rooms.containing(chat, "你好呀，想和你做朋友～") != null);
        // Greeting also ends the banner: it slides out until its tip text is hidden.
        idleUntil("the banner to slide out", () -> !banner.findViewById(R.id.tv_tip).isShown());

        ViewPager widgets = ((WidgetActivityView) room.findViewById(R.id.room_activity_a)).viewPager.getViewPager();
        // The adapter is set and the pages are added only later, so both are waited for before
        // page 0 is tapped.
        idleUntil("the room widget", () -> widgets.getAdapter() != null && widgets.getChildCount() > 0);
        assertTrue(widgets.isShown());
        widgets.getChildAt(0).performClick();
        // The tap starts BizH5Activity. SignedIn.open takes it, and the SonicWebView found in its
        // window reports the URL it last loaded.
        String loaded = shadowOf(SignedIn.find(SignedIn.open(BizH5Activity.class).getWindow().getDecorView(),
                SonicWebView.class)).getLastLoadedUrl();
        // The expected prefix is built from the umi.server system property. The actual URL is the
        // failure message, so a mismatch shows what was loaded.
        assertTrue(loaded, loaded.startsWith(System.getProperty("umi.server") + "/h5/event/room.html"));
    }

    @Test
    public void aCpBannerArrivingAsTheLastSlidesOutShowsNext() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "找CP房");
        RoomActivity room = Rooms.join(Rooms.newUser("听众"), live);
        View card = room.findViewById(R.id.room_low_streamer_container).findViewById(R.id.G1);
        // One payload is reused so that the second banner is identical to the first.
        Map<String, Object> cp = LocalServer.map("uid", owner.uid, "nickname", owner.nickname, "avatar", owner.avatar);
        RoomMessages.toRoom(live, owner.uid, 406, "", cp);
        idleUntil("the CP banner", card::isShown);
        // To the end of its slide-out (500 ms long), 100 ms before the banner is hidden.
        for (int ms = 0; card.getAnimation() == null || card.getAnimation().getDuration() != 500 || !card.getAnimation().hasEnded(); ms += 10) {
            // With 10 ms steps, the loop gives up after 1000 steps (10000 ms of looper time) if no
            // 500 ms animation has ended by then.
            assertTrue("the slide-out", ms < 10000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A second one arrives in that pause (the clock stands still until it is in).
        RoomMessages.toRoom(live, owner.uid, 406, "", cp);
        // idle() runs only tasks already due and does not move the looper clock. The 40 sleeps of
        // 25 ms give about one second of real time for the message to arrive from another thread
        // while the banner stays at the end of its slide-out.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        AppDriver.settle();
        // After the first banner's hide, the second banner must take its place and be shown.
        assertTrue(card.isShown());
    }
}
