/*
 * Takes a listener into a room from the Party tab, shrinks it into a floating window from the more
 * sheet, reopens it by tapping that window, and finally closes it. RoomFloatManager's
 * isRoomViewAttached is checked at each stage. It is true while the window holds the room, and
 * false once the reopened page has taken the view back and again after closing. The room view
 * saved before shrinking is compared by identity with the reopened page's view, proving the same
 * view is reused. floatWindow finds the window by scanning the window manager's root views.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.manager.RoomFloatManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C10: the room shrinks to a floating window over the main screen, opens again from it, and is left. */
@RunWith(RobolectricTestRunner.class)
public class RoomFloatTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void minifyRestoreAndExit() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "浮窗房");
        Store.User me = Rooms.newUser("听众");
        MainActivity main = Rooms.signIn(me);
        RoomActivity room = Rooms.enterFromPartyTab(main, "浮窗房");
        idleUntil("the join", () -> live.audience.containsKey(me.uid));
        AppDriver.settle();
        // The content frame's first child, and that child's first child, are saved as the room
        // view to compare after the restore.
        View roomContent = ((android.view.ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0);
        View roomView = ((android.view.ViewGroup) roomContent).getChildAt(0);

        AppDriver.click(room, R.id.img_room_more);
        InRoom.dialog(room, "RoomMoreDialog").findViewById(R.id.ll_minify).performClick();
        idleUntil("the room page to close", room::isFinishing);
        assertTrue(RoomFloatManager.getInstance().isRoomViewAttached());
        // Back on the main screen, which resumes with the room held in a floating window.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppDriver.settle();
        View floating = floatWindow();
        assertNotNull("no floating window", floating);

        floating.performClick();
        RoomActivity again = Rooms.followAction(RoomActivity.class);
        // The page takes the held room view back: the same view, no new room.
        assertSame(roomView, ((android.view.ViewGroup) ((android.view.ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0));
        assertFalse(RoomFloatManager.getInstance().isRoomViewAttached());
        assertTrue("浮窗房".contentEquals(((TextView) again.findViewById(R.id.tv_room_title)).getText()));

        AppDriver.click(again, R.id.img_room_more);
        InRoom.dialog(again, "RoomMoreDialog").findViewById(R.id.ll_close).performClick();
        idleUntil("the room to close", again::isFinishing);
        assertFalse(RoomFloatManager.getInstance().isRoomViewAttached());
    }

    /** The content of the window that shows the room's cover (the floating window), or null. */
    private static View floatWindow() throws Exception {
        // WindowManagerGlobal is a hidden platform class, so it is reached by reflection; its
        // mViews list holds the root view of each added window.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        for (View root : roots) {
            // A root holding both the cover and close views is taken as the floating window, and
            // its first child is returned as the view to tap.
            if (root.findViewById(R.id.iv_cover) != null && root.findViewById(R.id.iv_close) != null) {
                return ((android.view.ViewGroup) root).getChildAt(0);
            }
        }
        // Null when no root matches, which the caller turns into an assertion failure.
        return null;
    }
}
