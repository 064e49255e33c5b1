/*
 * Covers a room whose status is 1, reached from the owner's My tab and from another user's jump.
 * The owner's route goes from RoomActivity to RoomOnlineActivity, whose open button sets status
 * back to 0 on the server and starts RoomActivity again. A visitor's route goes from RoomActivity
 * to RoomOfflineActivity and never joins the audience.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fentavex.biz.base.jump.RoomJumpBuilder;
import com.fentavex.biz.user.BizUser;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.MainTabItemView;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.RoomOfflineActivity;
import com.pelvevio.room.RoomOnlineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C15 the owner opens an offline room from the My tab; C16 others get the offline page. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRoomTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void ownerOpensOfflineRoomFromMyTab() throws Exception {
        Store.User me = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(me, "我的房间");
        // Status 1 is set directly on the room record before sign-in, so the app loads the room
        // already offline.
        live.status = 1;
        MainActivity main = Rooms.signIn(me);
        List<View> tabs = new ArrayList<>();
        Rooms.collect(main.findViewById(R.id.main_bottom_tab), MainTabItemView.class, tabs);
        // Index 3 of the bottom tab items is taken as the My tab.
        tabs.get(3).performClick();
        // The test waits until BizUser holds the personal room state before tapping the room
        // entry.
        idleUntil("my room's state", () -> BizUser.getInstance().getPersonalRoomAuth() != null);
        AppDriver.click(main, R.id.my_room_container);
        // RoomActivity is started first and then hands over to the online screen, which follow
        // picks up.
        Rooms.followAction(RoomActivity.class);
        RoomOnlineActivity online = AppDriver.follow(RoomOnlineActivity.class);
        AppDriver.click(online, R.id.tv_open);
        // Opening the room sets status 0 on the server record.
        idleUntil("the room live", () -> live.status == 0);
        Rooms.followAction(RoomActivity.class);
        // The owner counts as in the room once the server lists them in its audience.
        idleUntil("the owner in the room", () -> live.audience.containsKey(me.uid));
    }

    @Test
    public void othersSeeTheOfflinePage() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "打烊了");
        live.status = 1;
        Store.User me = Rooms.newUser("访客");
        Rooms.signIn(me);
        // The visitor enters through the room jump builder with only the live id.
        RoomJumpBuilder.create(live.liveid).start();
        Rooms.followAction(RoomActivity.class);
        RoomOfflineActivity offline = AppDriver.follow(RoomOfflineActivity.class);
        AppDriver.saveScreen("troom-offline", offline);
        // The offline page is reached without the visitor being added to the audience.
        assertEquals(0, live.audience.size());
    }
}
