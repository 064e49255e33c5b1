/*
 * Drives a room put in mode "8" from the DJ's side against the local server. Both tests make a
 * live room with TroomFixture, set its mode before entering, and wait for the music button. The
 * first test takes the mic through the DJ link and pauses the music, then checks the server's
 * MUSIC map and the icon. It then picks a word from the chat's word list and finds it as the
 * room's first comment. The second test taps music without the mic and expects a toast and no
 * MUSIC entry for the room.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.dialog.RoomDiscoWordsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.DiscoRoutes;
import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C13 disco rooms (mode 8): the DJ pauses the music, a hot word from the word list goes to the chat. */
@RunWith(RobolectricTestRunner.class)
public class DiscoRoomTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    /**
     * Entering needs nothing beyond Rooms.join, but the mode must already be set on the room
     * record when it is called.
     */
    private static RoomActivity enterDisco(Store.User me, RoomRoutes.Room live) throws Exception {
        return Rooms.join(me, live);
    }

    @Test
    public void djPausesMusicAndWordGoesToChat() throws Exception {
        Store.User dj = Rooms.newUser("DJ阿杰");
        RoomRoutes.Room live = TroomFixture.liveRoom(dj, "午夜蹦迪");
        live.mode = "8";
        RoomActivity room = enterDisco(dj, live);

        View music = room.findViewById(R.id.room_bottom_dj_music);
        idleUntil("the DJ's music button", music::isShown);
        // The expected DJ text is built from the same string resource and nickname the bar uses,
        // so the match does not depend on the wording.
        String djName = room.getString(R.string.disco_dj_current, dj.nickname);
        // The DJ takes the mic from the DJ bar before the music is theirs to switch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.click(room, R.id.room_bottom_dj_link);
        idleUntil("me shown as the DJ", () -> Rooms.containing(room.getWindow().getDecorView(), djName) != null);
        music.performClick();
        // MUSIC is keyed by the room's prid. Only an explicit FALSE ends the wait; a missing entry
        // reads as null and keeps it polling.
        idleUntil("the music paused on the server", () -> Boolean.FALSE.equals(DiscoRoutes.MUSIC.get(live.prid)));
        ImageView icon = room.findViewById(R.id.img_dj_music_icon);
        // The icon is checked by the resource it was created from, read through Robolectric's
        // drawable shadow, since two drawables cannot be compared directly.
        idleUntil("the paused music icon",
                () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.live_tabbar_icon_music_close);

        AppDriver.click(room, R.id.chat_tab_container);
        RoomDiscoWordsDialog[] words = {null};
        View[] word = {null};
        // Each poll scans the attached fragments for the word dialog, keeping the last match, then
        // searches every list in its view for the word. Both one-slot arrays keep what they found
        // across polls.
        idleUntil("the word list", () -> {
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                words[0] = f instanceof RoomDiscoWordsDialog ? (RoomDiscoWordsDialog) f : words[0];
            }
            // The dialog fragment can be attached before its view is created, so a null view keeps
            // the wait going.
            if (words[0] == null || words[0].getView() == null) {
                return false;
            }
            List<RecyclerView> lists = new ArrayList<>();
            Rooms.collect(words[0].getView(), RecyclerView.class, lists);
            for (RecyclerView list : lists) {
                // Once one list yields the word, later lists are not searched again.
                word[0] = word[0] != null ? word[0] : Rooms.withText(Rooms.laidOut(list), "一起蹦迪");
            }
            return word[0] != null;
        });
        // withText returns the text view; climbing to the child that sits directly in the
        // RecyclerView gives the row, so the row's own click is fired.
        while (!(word[0].getParent() instanceof RecyclerView)) {
            word[0] = (View) word[0].getParent();
        }
        word[0].performClick();
        // The first comment the server records for the room must be the word picked.
        idleUntil("the word in the room's chat", () -> !live.comments.isEmpty());
        assertEquals("一起蹦迪", live.comments.get(0).get("content"));
        AppDriver.saveScreen("troom-disco", room);
    }

    /** The music is the DJ's only while on the mic: off it, the DJ bar says so and nothing is sent. */
    @Test
    public void djOffTheMicCannotSwitchMusic() throws Exception {
        Store.User dj = Rooms.newUser("DJ小美");
        RoomRoutes.Room live = TroomFixture.liveRoom(dj, "周末蹦迪");
        live.mode = "8";
        RoomActivity room = enterDisco(dj, live);
        View music = room.findViewById(R.id.room_bottom_dj_music);
        idleUntil("the DJ's music button", music::isShown);
        // This test skips the mic link step of the first test, so this tap must be refused.
        music.performClick();
        String tip = room.getString(R.string.disco_dj_need_link_alert);
        idleUntil("the mic tip", () -> tip.equals(Rooms.toast()));
        // settle runs before the check, so a request sent after the toast still has its turn to
        // reach the server.
        AppDriver.settle();
        // There must be no key at all for the room's prid, since either a TRUE or a FALSE entry
        // would mean a switch was sent.
        assertFalse(DiscoRoutes.MUSIC.containsKey(live.prid));
    }
}
