package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.gift.authorlist.BizGiftAnchorsView;
import com.fentavex.biz.gift.data.BizGiftPlayerInfo;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.view.gradual.GradualLayout;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C5 who receives a gift: all seats from the gift button, one seat by tapping it, a user from the profile card. */
@RunWith(RobolectricTestRunner.class)
public class GiftReceiverTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void giftToAllSeatsToOneSeatAndToAUser() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        Store.User guest = Rooms.newUser("麦上");
        Store.User fan = Rooms.newUser("听众");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "收礼房");
        TroomFixture.seat(live, owner, 1);
        TroomFixture.seat(live, guest, 2);
        Store.User me = Rooms.newUser("送礼");
        Store.setBalance(me.uid, 10);
        RoomActivity room = Rooms.join(me, live);

        // The gift button: both seats listed and selected, the whole-mic choice on; one tap pays each.
        AppDriver.click(room, R.id.btn_gift);
        BizGiftAnchorsView anchors = sendHeart(room, 2, 2);
        assertTrue(anchors.isConfirmEnabled());
        idleUntil("one coin to each seat", () -> me.balance == 8 && owner.income == 1 && guest.income == 1);
        closePanel(room);

        // Tapping seat 2 opens the panel with that seat alone selected.
        AppDriver.click(room, R.id.room_link_seat2);
        assertEquals(guest.uid, sendHeart(room, 2, 1).getSelectedAnchors().get(0).uid);
        idleUntil("one coin to seat 2", () -> me.balance == 7 && guest.income == 2);
        assertEquals(1, owner.income);
        closePanel(room);

        // A user off the seats, from the profile card's gift button: the panel lists that user alone.
        TroomFixture.call(fan, "/chat/send", "liveid", live.liveid, "content", "你好", "type", "1");
        idleUntil("the fan's comment", () -> Rooms.inChat(room, "你好"));
        Rooms.containing(((GradualLayout) room.findViewById(R.id.play_comment_listview)).recyclerView, "听众").performClick();
        idleUntil("the profile card", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.Y2) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.Y2).performClick();
        List<BizGiftPlayerInfo> one = sendHeart(room, 1, 1).getSelectedAnchors();
        assertEquals(fan.uid, one.get(0).uid);
        idleUntil("one coin to the fan", () -> me.balance == 6 && fan.income == 1);
        assertEquals(2, guest.income);
        AppDriver.saveScreen("troom-gift-receiver", room);
    }

    private static void closePanel(RoomActivity room) {
        ShadowDialog.getLatestDialog().dismiss();
        idleUntil("the panel closed", () -> room.getSupportFragmentManager().findFragmentByTag("RoomGiftDialog") == null);
    }

    /** On the gift panel just opened: waits for the gifts and the anchors, selected of them, taps the first gift; returns the anchors view. */
    private static BizGiftAnchorsView sendHeart(RoomActivity room, int count, int selected) {
        idleUntil("the gift panel", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.room_gift_panel) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View panel = dialog.findViewById(R.id.room_gift_panel);
        RecyclerView gifts = panel.findViewById(R.id.V9);
        BizGiftAnchorsView anchors = panel.findViewById(R.id.R0);
        idleUntil("the gifts and " + selected + " of " + count + " anchors selected", () -> gifts.getAdapter().getItemCount() > 0
                && anchors.getAnchors() != null && anchors.getAnchors().size() == count
                && anchors.getSelectedAnchors().size() == selected);
        GiftComboTest.tap(gifts, "小心心");
        return anchors;
    }
}
