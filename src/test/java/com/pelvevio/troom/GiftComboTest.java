package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.gift.authorlist.BizGiftAnchorsView;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.room.RoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C5 combo sends: after a send the combo button sends again, each tap costing the price, until the coins run out. */
@RunWith(RobolectricTestRunner.class)
public class GiftComboTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void comboSendsEachCostThePriceUntilTheCoinsRunOut() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "连击房");
        TroomFixture.seat(live, owner, 1);
        Store.User me = Rooms.newUser("连击");
        Store.setBalance(me.uid, 3);
        MainActivity main = Rooms.signIn(me);
        RoomActivity room = Rooms.enterFromPartyTab(main, "连击房");
        idleUntil("the join", () -> live.audience.containsKey(me.uid));
        AppDriver.settle();

        AppDriver.click(room, R.id.btn_gift);
        View panel = ShadowDialog.getLatestDialog().findViewById(R.id.room_gift_panel);
        RecyclerView gifts = panel.findViewById(R.id.V9);
        idleUntil("the gifts", () -> gifts.getAdapter().getItemCount() > 0);
        idleUntil("the owner selected", () -> ((BizGiftAnchorsView) panel.findViewById(R.id.R0)).getSelectedAnchors().size() == 1);
        View combo = panel.findViewById(R.id.d4);
        TextView comboCount = combo.findViewById(R.id.yc);

        tap(gifts, "小心心");
        idleUntil("the send paid", () -> me.balance == 2 && combo.getVisibility() == View.VISIBLE);
        tap(gifts, "小心心");
        idleUntil("combo x2 paid", () -> me.balance == 1 && "x2".contentEquals(comboCount.getText()));
        tap(gifts, "小心心");
        idleUntil("combo x3 paid", () -> me.balance == 0 && owner.income == 3);

        // The room shows the owner's gift count (209) on seat 1 and the combo count of the gift message.
        TextView seatCount = room.findViewById(R.id.room_link_seat1).findViewById(R.id.tv_anchor_gift_received);
        idleUntil("3 on the owner's seat", () -> "3".contentEquals(seatCount.getText()));
        View banners = room.findViewById(R.id.smallgift_container);
        idleUntil("x3 in the gift banner", () -> comboTextIn(banners).equals("x3"));

        // With no coins left the next combo tap is refused: nothing is paid, the count stays.
        ShadowToast.reset();
        tap(gifts, "小心心");
        idleUntil("the refusal", () -> "余额不足，请先充值".equals(Rooms.toast()));
        assertEquals(0, me.balance);
        assertEquals(3, owner.income);
        AppDriver.saveScreen("troom-gift-combo", room);
    }

    /** Taps the gift named name (the list rebinds its rows after every tap). */
    static void tap(RecyclerView gifts, String name) {
        View row = Rooms.withText(Rooms.laidOut(gifts), name);
        while (row.getParent() != gifts) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The last combo count any banner in the container was given (a banner hides once its run ends). */
    private static String comboTextIn(View banners) {
        java.util.List<TextView> counts = new java.util.ArrayList<>();
        collectById(banners, R.id.Gc, counts);
        for (TextView t : counts) {
            if (t.getText().length() > 0) {
                return t.getText().toString();
            }
        }
        return "";
    }

    private static void collectById(View view, int id, java.util.List<TextView> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectById(((android.view.ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
