/*
 * Robolectric tests that drive the signed-in app against a local server. The first creates a host,
 * opens a live room through DispatchTypesTest.enterRoom, goes from the room's more menu to the
 * share dialog and taps its share target; it then checks for the not-supported toast and that the
 * dialog is still showing. The second waits for the main screen's planet name and opens that
 * planet's share card. Each step waits with idleUntil on something the test can observe, and
 * tearDown ends the AppDriver after every test.
 */
package com.pelvevio.share;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.fentavex.biz.share.view.SimpleShareDialog;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.dispatch.DispatchTypesTest;
import com.pelvevio.main.find.dialog.FindPlanetShareDialog;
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

/** Sharing a room to WeChat from the room's "more" menu (this device has no WeChat); a planet's share card. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void shareARoomWithoutWeChatSaysItCannot() throws Exception {
        Store.User owner = Store.userByMobile(AppDriver.newMobile(), true);
        owner.nickname = "host";
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "share room");
        MainActivity main = SignedIn.main();
        RoomActivity room = DispatchTypesTest.enterRoom(main, live, "room");
        // Waiting until the server's room lists the signed-in uid in its audience means the join
        // round trip has finished; settle then lets the remaining UI work run before the menu is
        // tapped.
        idleUntil("the join", () -> live.audience.containsKey(SignedIn.user.uid));
        AppDriver.settle();

        AppDriver.click(room, R.id.img_room_more);
        // Both checks are needed: getLatestDialog can be null or an earlier dialog, so the wait
        // ends only once the latest dialog actually holds the share row.
        idleUntil("the more menu", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_share) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share).performClick();
        // Until the share dialog opens, the more menu is still the latest dialog, so the
        // instanceof check tells the two apart.
        idleUntil("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof SimpleShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        ((SimpleShareDialog) share).titleView.performClick();
        idleUntil("the answer", () -> SignedIn.toast() != null);
        assertEquals(room.getString(R.string.share_not_supported), SignedIn.toast());
        assertTrue("the dialog stays for another try", share.isShowing());
    }

    @Test
    public void aPlanetsShareCardHasItsNameAndText() throws Exception {
        MainActivity main = SignedIn.main();
        // The planet name arrives asynchronously; contentEquals compares the CharSequence from
        // getText without building a String.
        idleUntil("the planet", () -> "派对".contentEquals(((TextView) main.findViewById(R.id.tv_star_name)).getText()));
        main.findViewById(R.id.iv_share).performClick();
        FindPlanetShareDialog[] card = {null};
        // The one-slot array lets the lambda store the fragment it found, because lambdas capture
        // only effectively final locals; the assertion after the wait reads it from there.
        idleUntil("the card with the planet's name", () -> (card[0] = SignedIn.fragment(main, FindPlanetShareDialog.class)) != null
                && "派对".contentEquals(card[0].getBinding().contentText.getText()));
        assertEquals("一起聊天", card[0].getBinding().subtitleText.getText().toString());
    }
}
