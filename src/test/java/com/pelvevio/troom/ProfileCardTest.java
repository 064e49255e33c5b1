/*
 * Drives the chat-to-profile-card path end to end against the local server. A fan joins the
 * owner's live room and the owner posts a chat line. The fan taps the owner's name in that line,
 * then taps two controls on the dialog that opens. Each step waits with idleUntil on what reached
 * the server, such as the fan's following set and the room's comment list, so the checks prove
 * requests were made and not only that views changed.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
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

/** C6 the mini profile card: tap a member's name in the chat, follow and say something @ them from the card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCardTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void followAndSayToFromTheProfileCard() throws Exception {
        Store.User owner = Rooms.newUser("房主小明");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "名片房");
        Store.User me = Rooms.newUser("粉丝");
        RoomActivity room = Rooms.join(me, live);
        // The owner's comment goes through the server route so the chat list gets a row that holds
        // the owner's nickname to tap.
        TroomFixture.call(owner, "/chat/send", "liveid", live.liveid, "content", "关注我", "type", "1");
        idleUntil("the owner's comment", () -> Rooms.inChat(room, "关注我"));

        Rooms.containing(((GradualLayout) room.findViewById(R.id.play_comment_listview)).recyclerView,
                "房主小明").performClick();
        // A dialog counts as the card only once it holds the V2 view, so an earlier dialog is not
        // taken by mistake.
        idleUntil("the profile card", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.V2) != null);
        Dialog card = ShadowDialog.getLatestDialog();
        // The tap waits until the control is enabled, letting the card finish loading before it is
        // used.
        idleUntil("the card's follow button", () -> card.findViewById(R.id.V2).isEnabled());
        card.findViewById(R.id.V2).performClick();
        idleUntil("the follow on the server", () -> me.following.contains(owner.uid));

        // Say to them: the comment goes to the room @ the owner.
        card.findViewById(R.id.X2).performClick();
        idleUntil("the keyboard", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment) != null);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        ((EditText) keyboard.findViewById(R.id.edit_comment)).append("你好");
        keyboard.findViewById(R.id.btn_send).performClick();
        // The count of two is the owner's earlier line at index 0 plus this one at index 1.
        idleUntil("the comment on the server", () -> live.comments.size() == 2);
        // The content is "@", the owner's nickname, a space, then the appended text; appoint_uid
        // must carry the owner's uid.
        assertEquals("@房主小明 你好", live.comments.get(1).get("content"));
        assertEquals(owner.uid, live.comments.get(1).get("appoint_uid"));
    }
}
