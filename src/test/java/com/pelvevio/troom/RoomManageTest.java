/*
 * Tests the room management dialog reached from the more sheet, checking results in the local
 * Store's room record (admins, silenced, kicked). In the first test the owner appoints an admin
 * and checks the minute shown for it, lifts a mute and a kick from their tabs, then removes the
 * admin. The second shows that the server refuses an appointment made by an admin, and that after
 * removal, entering the room again leaves no management entry. The third checks paging: with 21
 * admins, removing one from the first page of 20 and loading more shows the 20 left. tab switches
 * dialog tabs by title.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.room.RoomActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C7: the owner manages the room from the bottom "more" sheet: admins, muted list, blacklist. */
@RunWith(RobolectricTestRunner.class)
public class RoomManageTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void ownerManagesAdminsMutedAndBlacklist() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "管理房");
        Store.User helper = Rooms.newUser("小管");
        Store.User muted = Rooms.newUser("话多");
        Store.User kicked = Rooms.newUser("捣乱");
        // The mute and the temporary kick are set through the server before sign-in, so the lists
        // already hold these users when opened.
        TroomFixture.call(owner, "/manage/silence", "live_id", live.liveid, "uid", muted.uid);
        TroomFixture.call(owner, "/manage/kick", "live_id", live.liveid, "uid", kicked.uid, "is_temporary", "1");
        MainActivity main = Rooms.signIn(owner);
        RoomActivity room = Rooms.enterFromPartyTab(main, "管理房");
        AppDriver.settle();

        InRoom.more(room, room.getString(R.string.room_more_room_manage));
        View manage = InRoom.dialog(room, "BottomShowDialogFragmentHolder");
        manage.findViewById(R.id.tv_add_admin).performClick();
        View add = InRoom.dialog(room, "RoomAddAdminDialog");
        ((EditText) add.findViewById(R.id.edit_uid_content)).setText(helper.uid);
        // Times are compared to the minute, and before is taken just ahead of the tap.
        DateTimeFormatter minute = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        String before = LocalDateTime.now().format(minute);
        add.findViewById(R.id.btn_sure).performClick();
        idleUntil("the new admin", () -> live.admins.contains(helper.uid));
        View adminRow = InRoom.row(manage.findViewById(R.id.rv_admins), "小管");
        // The row shows when the appointment was made.
        String shown = ((TextView) adminRow.findViewById(R.id.tv_admin_appoint_time)).getText().toString();
        // Either the minute before the tap or the minute after it is accepted, so a tap at
        // 12:59:59 that shows 13:00 still passes.
        assertTrue(shown, List.of(before, LocalDateTime.now().format(minute)).stream()
                .anyMatch(t -> shown.equals(room.getString(R.string.room_manage_admin_appoint_time, t))));

        tab(manage, R.string.room_manage_ban);
        View bannedRow = InRoom.row(manage.findViewById(R.id.rv_banned), "话多");
        bannedRow.findViewById(R.id.btn_admin_undo).performClick();
        // The tip asks about the muted user by name.
        assertEquals(room.getString(R.string.room_manage_remove_banned_tip, "话多"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jc)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.y1).performClick();
        // Success is read from the server's silenced set, not from the list row.
        idleUntil("the mute lifted", () -> !live.silenced.contains(muted.uid));

        tab(manage, R.string.room_manage_blacklist);
        View blackRow = InRoom.row(manage.findViewById(R.id.rv_blacklist), "捣乱");
        blackRow.findViewById(R.id.btn_admin_undo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.y1).performClick();
        idleUntil("the kick lifted", () -> !live.kicked.contains(kicked.uid));

        tab(manage, R.string.room_manage_management);
        // The admin row found on this tab earlier is reused after switching back to it.
        adminRow.findViewById(R.id.btn_admin_undo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.y1).performClick();
        idleUntil("the admin removed", () -> !live.admins.contains(helper.uid));
        AppDriver.saveScreen("troom-manage", room);
    }

    @Test
    public void adminCannotAppointAndLosesManagementWhenRemoved() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "规矩房");
        Store.User admin = Rooms.newUser("小管");
        Store.User other = Rooms.newUser("路人");
        // The admin is appointed through the role route, which takes the room's prid and not its
        // liveid.
        TroomFixture.call(owner, "/PublicRoomV2/roleUsers/add", "room_id", live.prid, "uid", admin.uid);
        MainActivity main = Rooms.signIn(admin);
        RoomActivity room = Rooms.enterFromPartyTab(main, "规矩房");
        AppDriver.settle();

        // Only the owner appoints admins: the server refuses an admin's appointment.
        InRoom.more(room, room.getString(R.string.room_more_room_manage));
        View manage = InRoom.dialog(room, "BottomShowDialogFragmentHolder");
        manage.findViewById(R.id.tv_add_admin).performClick();
        View add = InRoom.dialog(room, "RoomAddAdminDialog");
        ((EditText) add.findViewById(R.id.edit_uid_content)).setText(other.uid);
        add.findViewById(R.id.btn_sure).performClick();
        idleUntil("the refusal", () -> "没有权限".equals(Rooms.toast()));
        assertFalse(live.admins.contains(other.uid));

        // Removed, the admin finds no management entry on coming back into the room.
        TroomFixture.call(owner, "/PublicRoomV2/roleUsers/remove", "room_id", live.prid, "uid", admin.uid);
        // The room is finished and entered again so the admin's role is loaded afresh.
        room.finish();
        RoomActivity again = Rooms.enterFromPartyTab(main, "规矩房");
        AppDriver.settle();
        View sheet = InRoom.moreSheet(again);
        // The messages entry must be present, which shows the sheet is open and filled; only the
        // management entry is missing.
        assertNotNull(Rooms.withText(sheet, again.getString(R.string.room_more_msg)));
        assertNull(Rooms.withText(sheet, again.getString(R.string.room_more_room_manage)));
    }

    @Test
    public void removingAnAdminLeavesNoneOffTheNextPage() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "大管房");
        // i runs from 10 to 30, making 21 admins.
        for (int i = 10; i < 31; i++) {
            TroomFixture.call(owner, "/PublicRoomV2/roleUsers/add", "room_id", live.prid, "uid", Rooms.newUser("管" + i).uid);
        }
        MainActivity main = Rooms.signIn(owner);
        RoomActivity room = Rooms.enterFromPartyTab(main, "大管房");
        AppDriver.settle();

        // 21 admins: a page of 20, then one more. Removing one from the first page leaves 20 to see.
        InRoom.more(room, room.getString(R.string.room_more_room_manage));
        View manage = InRoom.dialog(room, "BottomShowDialogFragmentHolder");
        RecyclerView admins = manage.findViewById(R.id.rv_admins);
        // The first uid from the server's admin set is used, and its row is found by that user's
        // nickname.
        InRoom.row(admins, Store.user(live.admins.iterator().next()).nickname)
                .findViewById(R.id.btn_admin_undo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.y1).performClick();
        // The first page of 20 less the removed admin leaves 19.
        idleUntil("the admin removed", () -> admins.getAdapter().getItemCount() == 19);
        ((RefreshLayout) manage.findViewById(R.id.management_pullrefresh)).autoLoadMore();
        // Loading more brings in the one admin from the next page, making 20.
        idleUntil("the last admin", () -> admins.getAdapter().getItemCount() == 20);
    }

    /** Taps the tab titled title in the management dialog. */
    private static void tab(View manage, int title) {
        View tab = Rooms.withText(manage, manage.getContext().getString(title));
        // A missing tab fails here with a clear assertion instead of a null pointer on the click.
        assertNotNull(tab);
        tab.performClick();
        AppDriver.settle();
    }
}
