/*
 * Drives the room-creation entry on the second main tab against the local server, once for a user
 * whose server record is not authed and once for one who is. Each test signs in through Rooms,
 * opens the tab, taps the create button and follows the activity it starts. The first test checks
 * the dialog and where its verify button leads. The second fills the create screen, then reads
 * back the room the server stored and the live id handed to RoomActivity. tearDown calls
 * AppDriver.end after each test.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.MainTabItemView;
import com.pelvevio.main.my.IdentifyActvity;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.create.CreateRoomActivity;
import com.pelvevio.room.dialog.CreateRoomVerifyTipDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import localserver.RoomRoutes;
import localserver.Store;

/** C14: a user without real-name verification who taps "create room" gets the verify tip; a verified one creates a room. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void unverifiedUserGetsTheVerifyTip() throws Exception {
        MainActivity main = Rooms.signIn(Rooms.newUser("新人"));
        List<View> tabs = new ArrayList<>();
        // Tab items are gathered from the bottom bar by type; index 1 is taken as the tab holding
        // the create button, which the wait below confirms.
        Rooms.collect(main.findViewById(R.id.main_bottom_tab), MainTabItemView.class, tabs);
        tabs.get(1).performClick();
        // findViewById returns null until the tab's content is attached, so the click waits for
        // the button to be found.
        AppDriver.idleUntil("the Party tab", () -> main.findViewById(R.id.img_create_room) != null);
        AppDriver.click(main, R.id.img_create_room);
        // The latest dialog Robolectric recorded must be the verify tip and still be showing.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof CreateRoomVerifyTipDialog && tip.isShowing());
        tip.findViewById(R.id.btn_verify).performClick();
        AppDriver.follow(IdentifyActvity.class);
    }

    @Test
    public void verifiedUserCreatesARoomOfThePickedType() throws Exception {
        Store.User me = Rooms.newUser("房主");
        me.authed = true; // the server's real-name record (the face check itself is not available here)
        MainActivity main = Rooms.signIn(me);
        AppDriver.openTab(main, 1);
        View create = main.findViewById(R.id.img_create_room);
        // The wait uses isShown rather than a null check, so the button and every ancestor must be
        // visible before it is tapped.
        idleUntil("the create button", create::isShown);
        create.performClick();
        CreateRoomActivity screen = AppDriver.follow(CreateRoomActivity.class);
        // Both storage permissions are granted ahead of the icon tap, so the image pick is not
        // held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(screen, R.id.img_room_icon);
        AppDriver.answerGallery(screen, AppDriver.png("room.png", 40, 40));
        ((EditText) screen.findViewById(R.id.edit_room_title_input)).setText("K歌之夜");
        // A one-slot array lets the lambda below keep the row it finds, since a lambda can only
        // capture effectively final locals.
        View[] type = {null};
        // On each poll the type list is laid out and searched for the row with text 唱歌; the wait
        // ends once that row exists.
        idleUntil("the room type 唱歌", () -> (type[0] = Rooms.withText(Rooms.laidOut(screen.getTypesRecyclerView()), "唱歌")) != null);
        type[0].performClick();
        View button = screen.findViewById(R.id.btn_create_room);
        // The tap waits for the button to turn enabled after the icon, title and type are all set.
        idleUntil("create to be enabled", button::isEnabled);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the gallery, answered above
        button.performClick();
        // The server record's prid is set once the room exists, which shows the create request
        // reached it.
        idleUntil("the room on the server", () -> me.prid != null);
        RoomRoutes.Room room = RoomRoutes.room(me.prid);
        assertEquals("K歌之夜", room.name);
        // "21" is the tag value PartyTabTest gives a room to list it under the second category, so
        // picking 唱歌 must store that value.
        assertEquals("21", room.tags);
        // The live id of the new room must match the extra on the RoomActivity intent that
        // followAction picks up.
        assertEquals(room.liveid, Rooms.followAction(RoomActivity.class).getIntent().getStringExtra("liveid"));
    }
}
