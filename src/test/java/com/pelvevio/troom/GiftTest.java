/*
 * Sends a gift from a viewer to a room whose owner sits on seat 1, against the local server. The
 * viewer is given no balance, so a send is refused with a toast, and the panel's recharge entry is
 * followed to the activity it starts. Coins are then set in the store and the send goes through,
 * moving one coin to the owner's income and a gift message into the chat. Last, the owner leaves
 * the seat through a server call, and the reopened panel is checked to list no one.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.gift.authorlist.BizGiftAnchorsView;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.my.MyPaymentActvity;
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

/** C5 gifts in a room: the panel, a send refused for want of coins, then a send that costs its price. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void sendGiftToTheSeats() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "礼物房");
        TroomFixture.seat(live, owner, 1);
        Store.User me = Rooms.newUser("送礼");
        RoomActivity room = Rooms.join(me, live);

        AppDriver.click(room, R.id.btn_gift);
        View panel = ShadowDialog.getLatestDialog().findViewById(R.id.room_gift_panel);
        RecyclerView gifts = panel.findViewById(R.id.V9);
        idleUntil("the gifts", () -> gifts.getAdapter().getItemCount() > 0);
        RecyclerView anchors = panel.findViewById(R.id.U9);
        // The wait needs one anchor row and one selection, so the owner on seat 1 is listed and
        // chosen before any send.
        idleUntil("the owner on seat 1, selected", () -> anchors.getAdapter().getItemCount() == 1
                && ((BizGiftAnchorsView) panel.findViewById(R.id.R0)).getSelectedAnchors().size() == 1);
        // The gift list is laid out and its first child is taken as the row to click.
        View gift = Rooms.laidOut(gifts).getChildAt(0);
        gift.performClick();
        gift.performClick();
        // Rooms.toast is polled until the refusal text appears.
        idleUntil("the refusal", () -> "余额不足，请先充值".equals(Rooms.toast()));

        // The balance's recharge entry opens the recharge screen (action G).
        panel.findViewById(R.id.b4).performClick();
        // Robolectric records started activities without running them: peek waits without
        // consuming the intent, then getNext takes it.
        idleUntil("the recharge screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent recharge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds whether it names
        // the class directly or an action.
        assertEquals(MyPaymentActvity.class.getName(),
                room.getPackageManager().resolveActivity(recharge, 0).activityInfo.name);

        // The balance is set in the local store, then the gift row found earlier is clicked again.
        Store.setBalance(me.uid, 100);
        gift.performClick();
        // One gift costs one coin here: 100 becomes 99, and the owner's income rises by the same
        // 1.
        idleUntil("the gift paid", () -> me.balance == 99 && owner.income == 1);
        idleUntil("the gift message in the room", () -> Rooms.inChat(room, "小心心"));
        AppDriver.saveScreen("troom-gift", room);

        // Closed, the owner leaves seat 1, reopened: no anchor is left, so nothing to confirm.
        ShadowDialog.getLatestDialog().dismiss();
        // The panel fragment is tagged RoomGiftDialog; waiting for it to leave the fragment
        // manager means the next click opens it anew.
        idleUntil("the panel closed", () -> room.getSupportFragmentManager().findFragmentByTag("RoomGiftDialog") == null);
        // The first key of the room's links is taken as the owner's link id, since seat 1 is the
        // only seat this test fills.
        TroomFixture.call(owner, "/publicRoomV2/linkEnd", "linkid", live.links.keySet().iterator().next());
        idleUntil("seat 1 empty", () -> ((RoomLinkSeatView) room.findViewById(R.id.room_link_seat1)).getUserInfo() == null);
        AppDriver.click(room, R.id.btn_gift);
        // The same panel view must be attached again, so the anchors list held from before still
        // refers to what is on screen.
        idleUntil("the panel again", () -> panel.isAttachedToWindow() && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, anchors.getAdapter().getItemCount());
        assertFalse("confirm still enabled for the owner who left the seat", panel.findViewById(R.id.z1).isEnabled());
    }
}
