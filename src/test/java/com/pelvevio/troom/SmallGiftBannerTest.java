/*
 * Seats three members in a room that only the server knows, joins as an audience member, and sends
 * gifts from a fourth user over the local server. It then counts the visible small-gift banners in
 * the room's container. A plain gift shows one banner that later clears, and a gift to several
 * seats with the all-mic method shows one banner per seat at once. A plain gift sent during such a
 * round is added as a third, hidden banner, which becomes visible only after the round ends.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;

import android.view.View;
import android.view.ViewGroup;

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

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C5 small gifts another member sends: a banner flies to the receiver's seat in every member's room. */
@RunWith(RobolectricTestRunner.class)
public class SmallGiftBannerTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void membersSeeTheSmallGiftBanner() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        Store.User guest = Rooms.newUser("麦上");
        Store.User sender = Rooms.newUser("送礼人");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "横幅房");
        TroomFixture.seat(live, owner, 1);
        TroomFixture.seat(live, guest, 2);
        Store.User third = Rooms.newUser("三号麦");
        TroomFixture.seat(live, third, 3);
        Store.User me = Rooms.newUser("观众");
        RoomActivity room = Rooms.join(me, live);
        ViewGroup container = room.findViewById(R.id.smallgift_container);
        // The sender's balance is set before the first send, so the server has coins to charge for
        // the gifts.
        Store.setBalance(sender.uid, 60);

        TroomFixture.call(sender, "/publicRoom/sendGift?giftid=2&feedid=" + live.liveid + "&receiver=" + owner.uid);
        idleUntil("the banner", () -> shown(container) == 1);
        AppDriver.saveScreen("troom-small-gift", room);
        // The test waits for the banner to hide, so each later count starts from zero visible.
        idleUntil("the banner gone", () -> shown(container) == 0);

        // A gift to both seats plays as a whole-mic gift: one banner at each seat at once.
        TroomFixture.call(sender, "/publicRoom/sendGift?giftid=2&feedid=" + live.liveid
                + "&receiver=" + owner.uid + "," + guest.uid + "&reward_method=PRSendToAllGift");
        // The receivers are comma-joined, and the reward_method makes the gift play at every
        // listed seat together.
        idleUntil("a banner at each seat", () -> shown(container) == 2);
        idleUntil("the banners gone", () -> shown(container) == 0);

        // A plain gift to seat 3 sent during a whole-mic gift waits for that round, then plays.
        TroomFixture.call(sender, "/publicRoom/sendGift?giftid=2&feedid=" + live.liveid
                + "&receiver=" + owner.uid + "," + guest.uid + "&reward_method=PRSendToAllGift");
        TroomFixture.call(sender, "/publicRoom/sendGift?giftid=2&feedid=" + live.liveid + "&receiver=" + third.uid);
        // Two visible out of three collected means seat 3's banner already exists but is held
        // hidden.
        idleUntil("the whole-mic banners, seat 3's held", () -> shown(container) == 2 && banners(container).size() == 3);
        // Index 2 is the third view that Rooms.collect found, which the test takes to be seat 3's
        // banner.
        idleUntil("seat 3's banner after the round", () -> shown(container) == 1
                && banners(container).get(2).getVisibility() == View.VISIBLE);
    }

    /**
     * A new list is built on every call, so each poll sees the container's current views.
     */
    private static List<View> banners(ViewGroup container) {
        List<View> banners = new ArrayList<>();
        Rooms.collect(container, ProomSmallGiftView.class, banners);
        return banners;
    }

    private static int shown(ViewGroup container) {
        int n = 0;
        for (View b : banners(container)) {
            // Only VISIBLE counts, so both INVISIBLE and GONE banners add zero.
            n += b.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }
}
