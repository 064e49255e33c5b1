package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.view.RoomLinkSeatView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C2 mic seats: apply from an empty seat, the owner accepts, every member's layout shows the new seat. */
@RunWith(RobolectricTestRunner.class)
public class SeatTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void applyForSeatAndBeAccepted() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "麦位房");
        Store.User me = Rooms.newUser("上麦");
        RoomActivity room = Rooms.join(me, live);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.click(room, R.id.room_link_seat3);
        RoomRoutes.Link[] mine = {null};
        idleUntil("my apply on the server", () -> {
            for (RoomRoutes.Link l : live.links.values()) {
                if (l.uid.equals(me.uid) && "apply".equals(l.status)) {
                    mine[0] = l;
                }
            }
            return mine[0] != null;
        });
        TroomFixture.call(owner, "/publicRoomV2/linkInvite", "liveid", live.liveid, "guest", me.uid, "linkid", mine[0].linkid);
        RoomLinkSeatView seat = room.findViewById(R.id.room_link_seat3);
        idleUntil("me on seat 3", () -> seat.getUserInfo() != null && me.uid.equals(seat.getUserInfo().uid));
        AppDriver.saveScreen("troom-seat", room);

        // On the seat, the bottom link button mutes and unmutes my own mic.
        RoomRoutes.Link link = mine[0];
        idleUntil("the mute entry", () -> room.findViewById(R.id.room_bottom_link_status).isShown());
        AppDriver.click(room, R.id.room_bottom_link_status);
        idleUntil("my mic muted on the server", () -> link.audio == 0);
        AppDriver.settle();
        AppDriver.click(room, R.id.room_bottom_link_status);
        idleUntil("my mic open again", () -> link.audio == 1);
    }

    @Test
    public void applyThenCancel() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "排麦房");
        Store.User me = Rooms.newUser("排队");
        RoomActivity room = Rooms.join(me, live);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.click(room, R.id.room_link_seat2);
        idleUntil("my apply on the server", () -> live.links.size() == 1);
        AppDriver.settle();
        AppDriver.click(room, R.id.room_bottom_link_status);
        idleUntil("the applying dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        idleUntil("my apply withdrawn", () -> live.links.isEmpty());
    }
}
