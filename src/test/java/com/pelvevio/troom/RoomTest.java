package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertTrue;

import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.room.RoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C1 and the jobs inside a party room, entered from the Party tab. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {

    @Test
    public void enterRoomFromPartyTab() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "周末派对");
        Store.User me = Rooms.newUser("听众");
        MainActivity main = Rooms.signIn(me);
        RoomActivity room = Rooms.enterFromPartyTab(main, "周末派对");
        idleUntil("the join", () -> live.audience.containsKey(me.uid));
        AppDriver.settle();
        AppDriver.saveScreen("troom-room", room);
        assertTrue(!room.isFinishing());
    }
}
