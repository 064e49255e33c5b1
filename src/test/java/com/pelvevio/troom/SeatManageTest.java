/*
 * Tests mic seats in a party room against the local server, from the owner's side and from a
 * member's side. Each test makes a room with TroomFixture, sometimes seats guests directly with
 * TroomFixture.seat, and enters it through enter, which also takes every other room offline.
 * Actions go through one of four routes: the owner's link list dialog (openLinkList returns its
 * apply list and linking list), the profile card's manage actions (manageActions, then tapAction),
 * a tap on a seat view, or a direct server call. idleUntil then polls until the seat views
 * (uidOn), live.links, the latest toast or the started and stopped service queues agree. The lists
 * in dialogs get no height, so row and tapAction lay them out before every search.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.link.service.BizLinkForegroundService;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.view.RoomLinkSeatView;
import com.pelvevio.room.view.RoomLinkSeatViewPortrait;
import com.pelvevio.room.view.gradual.GradualLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import localserver.ImApi;
import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C2 managing the mic seats: the owner's apply and linking lists, the profile card's mic actions, every member's layout. */
@RunWith(RobolectricTestRunner.class)
public class SeatManageTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void ownerInvitesAnApplicantFromTheList() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "邀请房");
        RoomActivity room = enter(owner, live);
        Store.User guest = Rooms.newUser("申请人");
        // The guest applies for seat 2 only through the server and never opens the app. The
        // owner's list must learn of the apply by itself.
        TroomFixture.call(guest, "/publicRoomV2/linkApply", "liveid", live.liveid, "apply_pos", "2", "use_host", "N");

        // Index 0 is the apply list and index 1 is the linking list, in the depth-first order in
        // which collect found them.
        RecyclerView[] lists = openLinkList(room);
        idleUntil("the applicant in the apply list", () -> row(lists[0], "申请人") != null);
        // Child 1 is the row's first button. Here it invites the applicant, and the seat is then
        // filled.
        row(lists[0], "申请人").getChildAt(1).performClick();
        idleUntil("the applicant on seat 2", () -> guest.uid.equals(uidOn(room, R.id.room_link_seat2)));
        // The apply is the only link, so the first value is the one the invite changed to
        // "linking".
        assertEquals("linking", live.links.values().iterator().next().status);
    }

    @Test
    public void ownerRejectsAnApply() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "拒绝房");
        RoomActivity room = enter(owner, live);
        Store.User guest = Rooms.newUser("被拒");
        TroomFixture.call(guest, "/publicRoomV2/linkApply", "liveid", live.liveid, "apply_pos", "3", "use_host", "N");

        RecyclerView[] lists = openLinkList(room);
        idleUntil("the applicant in the apply list", () -> row(lists[0], "被拒") != null);
        // Child 2 is the second button, which rejects the apply; the link is removed on the
        // server.
        row(lists[0], "被拒").getChildAt(2).performClick();
        idleUntil("the apply gone from the server", live.links::isEmpty);
        idleUntil("the apply list emptied", () -> lists[0].getAdapter().getItemCount() == 0);
        // The rejection is confirmed both on the server and in the app's toast.
        assertEquals(room.getString(R.string.link_reject_success), Rooms.toast());

        // Turned with the list open, the room comes back and the list's restored copy closes.
        room.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<RecyclerView> shownLists = new ArrayList<>();
        // Only dialogs still showing after recreate are searched. Any RecyclerView found would
        // mean the link list came back with the room.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                Rooms.collect(d.getWindow().getDecorView(), RecyclerView.class, shownLists);
            }
        }
        assertTrue(shownLists.isEmpty());
    }

    @Test
    public void ownerPutsAMemberOnASeat() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "抱麦房");
        RoomActivity room = enter(owner, live);
        Store.User guest = Rooms.newUser("听众甲");
        // The comment puts the guest's name in the chat list. Tapping that name is how the owner
        // opens the guest's profile card.
        TroomFixture.call(guest, "/chat/send", "liveid", live.liveid, "content", "我想上麦", "type", "1");
        idleUntil("the member's comment", () -> Rooms.inChat(room, "我想上麦"));

        Rooms.containing(((GradualLayout) room.findViewById(R.id.play_comment_listview)).recyclerView, "听众甲").performClick();
        tapAction(manageActions(), room.getString(R.string.room_profile_mic_on));
        // With no other links in the room, the put-on lands on seat 1.
        idleUntil("the member on a seat", () -> guest.uid.equals(uidOn(room, R.id.room_link_seat1)));
        assertEquals(guest.uid, live.links.values().iterator().next().uid);
    }

    @Test
    public void ownerTakesAnEmptySeat() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "自上麦房");
        RoomActivity room = enter(owner, live);
        // Granted before the seat tap so that taking the seat goes straight to the link without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Only shown for a manager, so waiting for it also waits for the owner's role to load.
        idleUntil("the manager's link button", () -> room.findViewById(R.id.room_bottom_link).isShown());

        AppDriver.click(room, R.id.room_link_seat3);
        idleUntil("me on seat 3", () -> owner.uid.equals(uidOn(room, R.id.room_link_seat3)));
        // started drains other queued services and returns true once this service has been
        // started.
        idleUntil("the link service", () -> started(app, BizLinkForegroundService.class));
        idleUntil("my stream connected", () -> room.getString(R.string.link_connect_success).equals(Rooms.toast()));
    }

    @Test
    public void ownerEndsALinkFromTheList() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "下麦房");
        Store.User guest = Rooms.newUser("麦上人");
        // Seated before the owner enters, so the room loads with the guest already on seat 4.
        TroomFixture.seat(live, guest, 4);
        RoomActivity room = enter(owner, live);
        idleUntil("the user on seat 4", () -> guest.uid.equals(uidOn(room, R.id.room_link_seat4)));

        RecyclerView[] lists = openLinkList(room);
        idleUntil("the user in the linking list", () -> row(lists[1], "麦上人") != null);
        // In the linking list, child 2 ends the link.
        row(lists[1], "麦上人").getChildAt(2).performClick();
        idleUntil("the link ended on the server", live.links::isEmpty);
        idleUntil("seat 4 empty", () -> uidOn(room, R.id.room_link_seat4) == null);
    }

    @Test
    public void ownerTakesAUserOffFromTheCard() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "抱下麦房");
        Store.User guest = Rooms.newUser("麦霸");
        // Seat 7 is taken before entry. The comment afterwards gives the owner the guest's name to
        // tap in chat.
        TroomFixture.seat(live, guest, 7);
        RoomActivity room = enter(owner, live);
        idleUntil("the user on seat 7", () -> guest.uid.equals(uidOn(room, R.id.room_link_seat7)));
        TroomFixture.call(guest, "/chat/send", "liveid", live.liveid, "content", "我不下", "type", "1");
        idleUntil("the user's comment", () -> Rooms.inChat(room, "我不下"));

        Rooms.containing(((GradualLayout) room.findViewById(R.id.play_comment_listview)).recyclerView, "麦霸").performClick();
        tapAction(manageActions(), room.getString(R.string.room_profile_mic_off));
        idleUntil("the link ended on the server", live.links::isEmpty);
        idleUntil("seat 7 empty", () -> uidOn(room, R.id.room_link_seat7) == null);
    }

    @Test
    public void ownerMutesASeatFromTheList() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "闭麦房");
        Store.User guest = Rooms.newUser("歌手");
        TroomFixture.seat(live, guest, 5);
        // The same Link object is read after each tap, because the test checks its audio field
        // directly: 0 after the first tap, 1 after the second.
        RoomRoutes.Link link = live.links.values().iterator().next();
        RoomActivity room = enter(owner, live);

        RecyclerView[] lists = openLinkList(room);
        idleUntil("the singer in the linking list", () -> row(lists[1], "歌手") != null);
        // Child 1 of a linking row is the mic CheckBox. Unchecked means the seat is muted.
        View mic = row(lists[1], "歌手").getChildAt(1);
        mic.performClick();
        idleUntil("the seat muted on the server", () -> link.audio == 0);
        idleUntil("the list showing the muted seat", () -> row(lists[1], "歌手") != null
                && !((CheckBox) row(lists[1], "歌手").getChildAt(1)).isChecked());
        // The row is looked up again because the list rebinds its rows after the change, so the
        // earlier view may be stale.
        row(lists[1], "歌手").getChildAt(1).performClick();
        idleUntil("the seat open again", () -> link.audio == 1);
    }

    @Test
    public void assignedUserJoinsMutedThenLeaves() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "离麦房");
        Store.User me = Rooms.newUser("被抱");
        RoomActivity room = enter(me, live);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears services queued during sign-in and entry, so the queue holds only what the
        // assignment starts.
        app.clearStartedServices();

        // The owner seats this member directly, with no apply from the member.
        TroomFixture.call(owner, "/publicRoomV2/adminAssignLinkIn", "liveid", live.liveid, "uid", me.uid);
        idleUntil("me on seat 1", () -> me.uid.equals(uidOn(room, R.id.room_link_seat1)));
        idleUntil("the link service", () -> started(app, BizLinkForegroundService.class));
        // The system would run the service: it goes to the foreground with its notification.
        BizLinkForegroundService service = Robolectric.buildService(BizLinkForegroundService.class,
                app.getNextStartedService()).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // A manager's invite seats the user muted; the bottom button opens the mic of that link.
        RoomRoutes.Link link = live.links.values().iterator().next();
        // The bottom status button opens the mic of the current link: audio goes from muted (0) to
        // 1 on the server.
        AppDriver.click(room, R.id.room_bottom_link_status);
        idleUntil("my mic open on the server", () -> link.audio == 1);

        // A tap on the member's own seat opens the member's profile card, and its actions include
        // leaving the mic.
        room.findViewById(R.id.room_link_seat1).performClick();
        tapAction(manageActions(), room.getString(R.string.room_profile_leave_mic));
        idleUntil("my link ended on the server", live.links::isEmpty);
        idleUntil("seat 1 empty", () -> uidOn(room, R.id.room_link_seat1) == null);
        // Leaving the seat must also stop the foreground service that the link started.
        Intent stopped = app.getNextStoppedService();
        assertEquals(BizLinkForegroundService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void memberSeesOthersTakeAndLeaveSeats() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "围观房");
        Store.User me = Rooms.newUser("观众");
        RoomActivity room = enter(me, live);
        Store.User guest = Rooms.newUser("嘉宾");

        String applied = TroomFixture.call(guest, "/publicRoomV2/linkApply", "liveid", live.liveid, "apply_pos", "6", "use_host", "N");
        // Keeps only the digits of the linkid field in the server's reply: {"linkid":"12"} gives
        // "12". If the pattern does not match, replaceAll returns the reply unchanged.
        String linkid = applied.replaceAll(".*\"linkid\":\"(\\d+)\".*", "$1");
        // The owner invites by that linkid, so the apply from seat 6 becomes a link on seat 6.
        TroomFixture.call(owner, "/publicRoomV2/linkInvite", "liveid", live.liveid, "guest", guest.uid, "linkid", linkid);
        idleUntil("the guest on seat 6", () -> guest.uid.equals(uidOn(room, R.id.room_link_seat6)));
        assertEquals("嘉宾", ((RoomLinkSeatView) room.findViewById(R.id.room_link_seat6)).getUserInfo().nickname);

        // The guest ends its own link, and the watching member's seat 6 must empty.
        TroomFixture.call(guest, "/publicRoomV2/linkEnd", "linkid", linkid);
        idleUntil("seat 6 empty", () -> uidOn(room, R.id.room_link_seat6) == null);
    }

    @Test
    public void portraitRoomShowsTheSeat() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "形象房");
        // Set before entry, so the room loads with mode "7". The test then reads the
        // room_link_portrait_seat views instead of room_link_seat.
        live.mode = "7";
        Store.User me = Rooms.newUser("看形象");
        RoomActivity room = enter(me, live);
        Store.User guest = Rooms.newUser("形象嘉宾");

        // Seated after the member has entered, so the change reaches the app while it is in the
        // room.
        TroomFixture.seat(live, guest, 2);
        RoomLinkSeatViewPortrait seat = room.findViewById(R.id.room_link_portrait_seat2);
        idleUntil("the guest on portrait seat 2", () -> seat.getUserInfo() != null && guest.uid.equals(seat.getUserInfo().uid));
    }

    // Rules the jobs rest on.

    @Test
    public void noApplyOutsideTheRoomGroup() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "断群房");
        // The room's IM group is listed in ImApi.DISMISSED before the member enters. A seat tap
        // must then be refused with room_not_connected, and no link is created.
        ImApi.DISMISSED.add(live.liveid);
        Store.User me = Rooms.newUser("未入群");
        RoomActivity room = enter(me, live);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        AppDriver.click(room, R.id.room_link_seat2);
        idleUntil("the refusal", () -> room.getString(R.string.room_not_connected).equals(Rooms.toast()));
        // Settling after the toast gives any late apply time to reach the server before the links
        // are checked.
        AppDriver.settle();
        assertTrue(live.links.isEmpty());
    }

    @Test
    public void rejectedApplicantMayApplyAgain() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "再申请房");
        Store.User me = Rooms.newUser("又来");
        RoomActivity room = enter(me, live);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        AppDriver.click(room, R.id.room_link_seat2);
        // The seat tap is an apply, so exactly one link appears, keyed by its linkid.
        idleUntil("my apply on the server", () -> live.links.size() == 1);
        String linkid = live.links.keySet().iterator().next();
        TroomFixture.call(owner, "/publicRoomV2/linkReject", "linkid", linkid);
        idleUntil("the rejection", () -> room.getString(R.string.link_apply_rejected).equals(Rooms.toast()));

        // Off the queue, the seat applies again instead of showing the applying dialog.
        AppDriver.click(room, R.id.room_link_seat2);
        // The map holds one entry again, and a key different from the rejected linkid proves it is
        // a new apply.
        idleUntil("a new apply on the server", () -> live.links.size() == 1 && !live.links.containsKey(linkid));
    }

    @Test
    public void endedByTheOwnerStopsTheLink() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "抱下房");
        Store.User me = Rooms.newUser("被抱下");
        RoomActivity room = enter(me, live);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TroomFixture.call(owner, "/publicRoomV2/adminAssignLinkIn", "liveid", live.liveid, "uid", me.uid);
        idleUntil("me on seat 1", () -> me.uid.equals(uidOn(room, R.id.room_link_seat1)));
        idleUntil("the link service", () -> started(app, BizLinkForegroundService.class));
        idleUntil("my stream connected", () -> room.getString(R.string.link_connect_success).equals(Rooms.toast()));

        // The member's link is the only one in the room, so the first key is the one ended.
        TroomFixture.call(owner, "/publicRoomV2/linkEnd", "linkid", live.links.keySet().iterator().next());
        idleUntil("the end told", () -> room.getString(R.string.link_ended).equals(Rooms.toast()));
        idleUntil("seat 1 empty", () -> uidOn(room, R.id.room_link_seat1) == null);
        // The end from the owner must stop the link service as well as empty the seat.
        Intent stopped = app.getNextStoppedService();
        assertEquals(BizLinkForegroundService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void invitedWithoutMicPermissionDoesNotStream() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "无权限房");
        Store.User me = Rooms.newUser("没麦克风");
        RoomActivity room = enter(me, live);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // RECORD_AUDIO is never granted here, so the assignment makes the app ask for it.
        app.clearStartedServices();

        TroomFixture.call(owner, "/publicRoomV2/adminAssignLinkIn", "liveid", live.liveid, "uid", me.uid);
        idleUntil("the system asked for the mic", () -> shadowOf(room).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest ask = shadowOf(room).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, ask.requestedPermissions[0]);
        // The denial is delivered by hand, as the system would after the dialog.
        room.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idleUntil("the tip", () -> room.getString(R.string.link_record_audio_permission_tip).equals(Rooms.toast()));
        // After the denial, nothing is in the started queue that was cleared earlier, so no link
        // service was started.
        assertNull(app.peekNextStartedService());
    }

    @Test
    public void assignIntoAFullRoomIsRefused() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "满麦房");
        // Fills seats 1 to SEATS-1 before entry, so the room loads with SEATS-1 links.
        for (int i = 1; i < RoomRoutes.SEATS; i++) {
            TroomFixture.seat(live, Rooms.newUser("麦" + i), i);
        }
        RoomActivity room = enter(owner, live);
        Store.User guest = Rooms.newUser("挤不上");
        TroomFixture.call(guest, "/chat/send", "liveid", live.liveid, "content", "有位置吗", "type", "1");
        idleUntil("the member's comment", () -> Rooms.inChat(room, "有位置吗"));

        Rooms.containing(((GradualLayout) room.findViewById(R.id.play_comment_listview)).recyclerView, "挤不上").performClick();
        tapAction(manageActions(), room.getString(R.string.room_profile_mic_on));
        idleUntil("the refusal", () -> "麦位已满".equals(Rooms.toast()));
        // The refusal leaves the server's links unchanged at SEATS-1.
        assertEquals(RoomRoutes.SEATS - 1, live.links.size());
    }

    private static RoomActivity enter(Store.User user, RoomRoutes.Room live) throws Exception {
        // The rooms of earlier tests in this JVM go offline, so that this one shows in the Party list.
        for (RoomRoutes.Room other : RoomRoutes.BY_PRID.values()) {
            // Statuses are set on every room the server knows; this room gets 0 and all others get
            // 1.
            other.status = other == live ? 0 : 1;
        }
        RoomActivity room = Rooms.enterFromPartyTab(Rooms.signIn(user), live.name);
        // Waits until the server counts the user in the audience before any seat action, so each
        // test starts from a joined room.
        idleUntil("the join", () -> live.audience.containsKey(user.uid));
        AppDriver.settle();
        return room;
    }

    /**
     * Returns null for an empty seat, which is what the "seat empty" waits look for.
     */
    private static String uidOn(RoomActivity room, int seatId) {
        RoomLinkSeatView seat = room.findViewById(seatId);
        return seat.getUserInfo() == null ? null : seat.getUserInfo().uid;
    }

    /**
     * Takes queued start intents for other services off the head of the queue until this service's
     * intent is next. The match is left in place for a later getNextStartedService.
     */
    private static boolean started(ShadowApplication app, Class<?> service) {
        Intent next = app.peekNextStartedService();
        while (next != null && !service.getName().equals(next.getComponent().getClassName())) {
            app.getNextStartedService();
            next = app.peekNextStartedService();
        }
        return next != null;
    }

    /** The owner's bottom link button: the list dialog's apply list and linking list. */
    private static RecyclerView[] openLinkList(RoomActivity room) {
        // The button only shows for a manager, and only once the role has loaded.
        idleUntil("the manager's link button", () -> room.findViewById(R.id.room_bottom_link).isShown());
        AppDriver.click(room, R.id.room_bottom_link);
        List<RecyclerView> lists = new ArrayList<>();
        idleUntil("the link list dialog", () -> {
            // collect appends, so each poll starts from an empty list.
            lists.clear();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                Rooms.collect(d.getWindow().getDecorView(), RecyclerView.class, lists);
            }
            // The dialog counts as open only once both lists are in its window.
            return lists.size() == 2;
        });
        return lists.toArray(new RecyclerView[0]);
    }

    /** The row of list whose name is name (its children: name, then the row's buttons). */
    private static ViewGroup row(RecyclerView list, String name) {
        // The list is laid out on every lookup so that newly bound rows exist. Only rows inside
        // the 1280 px height can be found, and null means none has the name.
        Rooms.laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (Rooms.withText(row, name) != null) {
                return row;
            }
        }
        return null;
    }

    /** From the open profile card, its manage entry: the dialog of mic and moderation actions. */
    private static Dialog manageActions() {
        // The card opens after the tap is handled, so the latest dialog is polled until the view
        // with id V2 is found in it.
        idleUntil("the profile card", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.V2) != null);
        Dialog card = ShadowDialog.getLatestDialog();
        View manage = card.findViewById(R.id.dw);
        idleUntil("the card's manage entry", manage::isShown);
        manage.performClick();
        // The manage tap opens another dialog, so the wait ends once the latest dialog is no
        // longer the card.
        idleUntil("the action list", () -> ShadowDialog.getLatestDialog() != card);
        return ShadowDialog.getLatestDialog();
    }

    private static void tapAction(Dialog actions, String text) {
        List<RecyclerView> lists = new ArrayList<>();
        // Action lists have no height in the test window and must be laid out before their item
        // texts exist.
        Rooms.collect(actions.getWindow().getDecorView(), RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            Rooms.laidOut(list);
        }
        View item = Rooms.withText(actions.getWindow().getDecorView(), text);
        // The text view itself has no click listener, so the loop climbs to the first ancestor
        // that has one and clicks that.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }
}
