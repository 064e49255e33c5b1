/*
 * Tests blind-box emoticons sent from the room's bottom bar. The server's emoji map is given one
 * entry for the listener, 1 to 1, before the listener joins; the test then opens the emoticon
 * dialog and uses its first grid. A tap on the second cell must show the not-held tip and send
 * nothing. A tap on the first sends one comment with content "1" and msg_style "2", and the chat
 * shows a picture for it. A repeat of that tap is then refused by the server.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.view.gradual.GradualLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.RoomManageRoutes;
import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C4: blind-box emoticons from the room's bottom bar: one held is sent to the room and shows as its picture, one not held is refused. */
@RunWith(RobolectricTestRunner.class)
public class RoomEmoticonTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void sendHeldEmoticonOnly() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "表情房");
        Store.User me = Rooms.newUser("听众");
        // The entry is set before joining so the dialog's first load already sees it.
        RoomManageRoutes.EMOJI.put(me.uid, Map.of(1, 1));
        RoomActivity room = Rooms.join(me, live);

        AppDriver.click(room, R.id.iv_emoticon);
        View dialog = InRoom.dialog(room, "RoomEmoticonsDialog");
        List<RecyclerView> lists = new ArrayList<>();
        Rooms.collect(dialog, RecyclerView.class, lists);
        RecyclerView grid = lists.get(0);
        // The wait requires exactly three cells, because the later taps at index 0 and 1 rely on
        // that fixed order.
        idleUntil("the emoticons", () -> {
            grid.requestLayout();
            return Rooms.laidOut(grid).getChildCount() == 3;
        });
        AppDriver.settle();
        grid.getChildAt(1).performClick();
        AppDriver.settle();
        assertEquals(room.getString(R.string.emoticon_not_have_tip), Rooms.toast());
        // The refusal happens in the app, so nothing reaches the room and the comment count stays
        // 0.
        assertEquals(0, live.comments.size());

        grid.getChildAt(0).performClick();
        idleUntil("the emoticon in the room", () -> live.comments.size() == 1);
        assertEquals("1", live.comments.get(0).get("content"));
        assertEquals("2", live.comments.get(0).get("msg_style"));
        // The chat shows the emoticon as its picture.
        RecyclerView chat = ((GradualLayout) room.findViewById(R.id.play_comment_listview)).recyclerView;
        idleUntil("the emoticon's picture in the chat", () -> {
            View picture = Rooms.laidOut(chat).findViewById(R.id.img_content);
            return picture != null && picture.getVisibility() == View.VISIBLE;
        });

        // That one is used up: the server refuses a second send of it.
        grid.getChildAt(0).performClick();
        // Unlike the earlier tip, this text comes back from the server, and the comment count
        // stays at 1.
        idleUntil("the refusal", () -> "你还没有这个表情".equals(Rooms.toast()));
        assertEquals(1, live.comments.size());
    }
}
