package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;

import android.app.Dialog;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.view.gradual.GradualLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C6 the mini profile card: tap a member's name in the chat, follow from the card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCardTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void followFromTheProfileCard() throws Exception {
        Store.User owner = Rooms.newUser("房主小明");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "名片房");
        Store.User me = Rooms.newUser("粉丝");
        MainActivity main = Rooms.signIn(me);
        RoomActivity room = Rooms.enterFromPartyTab(main, "名片房");
        idleUntil("the join", () -> live.audience.containsKey(me.uid));
        AppDriver.settle();
        TroomFixture.call(owner, "/chat/send", "liveid", live.liveid, "content", "关注我", "type", "1");
        idleUntil("the owner's comment", () -> Rooms.inChat(room, "关注我"));

        Rooms.containing(((GradualLayout) room.findViewById(R.id.play_comment_listview)).recyclerView,
                "房主小明").performClick();
        idleUntil("the profile card", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.V2) != null);
        Dialog card = ShadowDialog.getLatestDialog();
        idleUntil("the card's follow button", () -> card.findViewById(R.id.V2).isEnabled());
        card.findViewById(R.id.V2).performClick();
        idleUntil("the follow on the server", () -> me.following.contains(owner.uid));
    }
}
