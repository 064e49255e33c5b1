package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.gift.authorlist.BizGiftAnchorsView;
import com.fentavex.biz.gift.smallgift.view.ProomSmallGiftView;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;

import java.util.ArrayList;
import java.util.List;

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
        RoomActivity room = Rooms.join(me, live);

        AppDriver.click(room, R.id.btn_gift);
        View panel = ShadowDialog.getLatestDialog().findViewById(R.id.room_gift_panel);
        RecyclerView gifts = panel.findViewById(R.id.V9);
        idleUntil("the gifts", () -> gifts.getAdapter().getItemCount() > 0);
        idleUntil("the owner selected", () -> ((BizGiftAnchorsView) panel.findViewById(R.id.R0)).getSelectedAnchors().size() == 1);
        View combo = panel.findViewById(R.id.d4);
        TextView comboCount = combo.findViewById(R.id.yc);

        // Every combo count a banner shows (each shows for a moment only).
        List<String> counts = new ArrayList<>();
        ((ViewGroup) room.findViewById(R.id.smallgift_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) {
                if (child instanceof ProomSmallGiftView) {
                    ((TextView) child.findViewById(R.id.Gc)).addTextChangedListener(new TextWatcher() {
                        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                        @Override public void afterTextChanged(Editable s) {
                            counts.add(s.toString());
                        }
                    });
                }
            }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });

        tap(gifts, "小心心");
        idleUntil("the send paid", () -> me.balance == 2 && combo.getVisibility() == View.VISIBLE);
        tap(gifts, "小心心");
        idleUntil("combo x2 paid", () -> me.balance == 1 && "x2".contentEquals(comboCount.getText()));
        tap(gifts, "小心心");
        idleUntil("combo x3 paid", () -> me.balance == 0 && owner.income == 3);

        // The room shows the owner's gift count (209) on seat 1 and the combo count of the gift message.
        TextView seatCount = room.findViewById(R.id.room_link_seat1).findViewById(R.id.tv_anchor_gift_received);
        idleUntil("3 on the owner's seat", () -> "3".contentEquals(seatCount.getText()));
        // The banner over the owner's seat counts the combo as the gift messages carry it.
        idleUntil("x2 and x3 in the banner", () -> counts.contains("x2") && counts.contains("x3"));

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
}
