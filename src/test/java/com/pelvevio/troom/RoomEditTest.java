/*
 * Walks the owner through four entries of the room's more sheet in turn: title, intro, background
 * and feature settings. Each entry is opened with InRoom.more by its string, and its dialog is
 * found by class name with InRoom.dialog and then confirmed. The test then waits for the server's
 * room record (name, notice, bg) to change. The last part taps the ear-monitoring switch twice and
 * reads the setting back after each tap.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.manager.RoomFeatureSettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C8: the owner edits the room's title, intro and background and its feature settings from the "more" sheet. */
@RunWith(RobolectricTestRunner.class)
public class RoomEditTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void ownerEditsTitleIntroBackgroundAndSettings() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "旧标题");
        MainActivity main = Rooms.signIn(owner);
        RoomActivity room = Rooms.enterFromPartyTab(main, "旧标题");
        // settle lets the room finish entering before the more sheet is opened.
        AppDriver.settle();

        InRoom.more(room, room.getString(R.string.room_more_room_title));
        View title = InRoom.dialog(room, "RoomTitleEditDialog");
        ((EditText) title.findViewById(R.id.edit_title_content)).setText("新标题");
        title.findViewById(R.id.btn_confirm).performClick();
        idleUntil("the new title on the server", () -> "新标题".equals(live.name));
        // The room's own sync-pull brings the new title back into the header.
        idleUntil("the new title in the header",
                () -> "新标题".contentEquals(((TextView) room.findViewById(R.id.tv_room_title)).getText()));

        InRoom.more(room, room.getString(R.string.room_more_room_intro));
        View intro = InRoom.dialog(room, "RoomIntroEditDialog");
        ((EditText) intro.findViewById(R.id.edit_intro_content)).setText("每晚八点开唱");
        intro.findViewById(R.id.btn_confirm).performClick();
        idleUntil("the intro on the server", () -> "每晚八点开唱".equals(live.notice));

        InRoom.more(room, room.getString(R.string.room_more_room_background));
        View bg = InRoom.dialog(room, "BottomShowDialogFragmentHolder");
        RecyclerView list = bg.findViewById(R.id.rv_room_backgrounds);
        // The background list fills in asynchronously; each poll asks for a layout so rows appear
        // as soon as the data is in.
        idleUntil("the backgrounds", () -> {
            list.requestLayout();
            return Rooms.laidOut(list).getChildCount() > 0;
        });
        // The first background is picked; the server then stores it as the umi.server base address
        // plus /bg/1.png.
        list.getChildAt(0).performClick();
        bg.findViewById(R.id.btn_background_confirm).performClick();
        idleUntil("the background on the server", () -> live.bg.equals(System.getProperty("umi.server") + "/bg/1.png"));

        InRoom.more(room, room.getString(R.string.room_more_room_feature_settings));
        View settings = InRoom.dialog(room, "RoomFeatureSettingDialog");
        settings.findViewById(R.id.img_ear_monitoring_switch).performClick();
        // The manager is built from the room activity and reads the setting apart from the switch
        // view, so the assertions check the stored value.
        RoomFeatureSettingsManager features = RoomFeatureSettingsManager.Companion.createManager(room, null);
        assertTrue(features.isEarMonitoringOn());
        // A second tap must turn it back off, so the switch is shown to work both ways.
        settings.findViewById(R.id.img_ear_monitoring_switch).performClick();
        assertEquals(false, features.isEarMonitoringOn());
    }
}
