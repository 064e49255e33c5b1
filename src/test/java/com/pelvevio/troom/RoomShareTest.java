package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.fentavex.biz.share.view.SimpleShareDialog;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.room.RoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C9: a member shares the room from the header's "more" dialog; without WeChat the share says so. */
@RunWith(RobolectricTestRunner.class)
public class RoomShareTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void shareRoomWithoutWeChat() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "分享房");
        live.cover = "http://127.0.0.1/cover.png";
        Store.User me = Rooms.newUser("听众");
        MainActivity main = Rooms.signIn(me);
        RoomActivity room = Rooms.enterFromPartyTab(main, "分享房");
        AppDriver.settle();

        AppDriver.click(room, R.id.img_room_more);
        InRoom.dialog(room, "RoomMoreDialog").findViewById(R.id.ll_share).performClick();
        idleUntil("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof SimpleShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ka).performClick();
        idleUntil("the WeChat-missing toast", () -> room.getString(R.string.share_not_supported).equals(Rooms.toast()));
        assertTrue(share.isShowing());
    }
}
