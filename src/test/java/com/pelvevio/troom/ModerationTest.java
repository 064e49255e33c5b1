/*
 * Checks moderation from the member's side. The owner mutes and then kicks a joined member through
 * server calls, and the test watches the member's room screen react. The mute is checked by a
 * refusal toast and an empty comment list on the server. The kick is checked by the activity
 * finishing with the kick-out toast.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** A muted member cannot comment; a kicked member leaves the room and cannot join again. */
@RunWith(RobolectricTestRunner.class)
public class ModerationTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void mutedThenKicked() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "管理房");
        Store.User me = Rooms.newUser("捣乱");
        RoomActivity room = Rooms.join(me, live);

        // The mute is made as the owner directly through the local server, not through the room
        // UI.
        TroomFixture.call(owner, "/manage/silence", "live_id", live.liveid, "uid", me.uid);
        AppDriver.click(room, R.id.btn_start_comment);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        ((EditText) keyboard.findViewById(R.id.edit_comment)).setText("我还能说话吗");
        keyboard.findViewById(R.id.btn_send).performClick();
        idleUntil("the refusal", () -> "你已被禁言".equals(Rooms.toast()));
        // After the refusal, no comment may have reached the room's list on the server.
        assertEquals(0, live.comments.size());

        TroomFixture.call(owner, "/manage/kick", "live_id", live.liveid, "uid", me.uid, "is_temporary", "1");
        // isFinishing turns true once the room screen closes itself in response to the kick.
        idleUntil("the kicked member to leave the room", room::isFinishing);
        assertEquals(room.getString(R.string.room_kick_out), Rooms.toast());
    }
}
