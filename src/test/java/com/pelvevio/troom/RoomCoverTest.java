/*
 * Checks that the room owner can replace the room cover from the My tab. The owner signs in and
 * opens tab index 3, then taps the room icon. A generated 40x40 PNG answers the gallery pick, and
 * the test waits until the server's room record has a non-empty cover.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C17: the owner changes the room's cover from the My tab: picked image, upload, room update. */
@RunWith(RobolectricTestRunner.class)
public class RoomCoverTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void ownerChangesCoverFromMyTab() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "封面房");
        MainActivity main = Rooms.signIn(owner);
        AppDriver.openTab(main, 3);
        View icon = main.findViewById(R.id.img_room_icon);
        idleUntil("my room on the My tab", icon::isShown);
        // Storage read and write permissions are granted before the tap, so the picker path is not
        // stopped by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        icon.performClick();
        // Idling the main looper runs the work the click posted, so the gallery request is pending
        // before answerGallery replies to it.
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.answerGallery(main, AppDriver.png("cover.png", 40, 40));
        // An empty cover before the upload is what makes a non-empty one proof of the update.
        idleUntil("the new cover on the server", () -> !live.cover.isEmpty());
    }
}
