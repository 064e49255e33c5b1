/*
 * Drives a joined room through the mic-seat flow against the local server. The member taps an
 * empty seat, the test polls the server's link map until the apply appears, and then the owner's
 * invite moves the member onto that seat in the view. The test then checks that the seat's speak
 * ripple loads its animation once a host answers after a failed download. It also checks that the
 * bottom link button flips the server-side audio flag. A second test applies and withdraws through
 * the applying dialog, and teardown ends the app after each test.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.view.RoomLinkSeatView;
import com.pelvevio.room.view.RoomMicRippleView;
import com.fentavex.biz.link.RtcEngineManager;
import com.sun.net.httpserver.HttpServer;

import io.agora.rtc.IRtcEngineEventHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C2 mic seats: apply from an empty seat, the owner accepts, every member's layout shows the new seat. */
@RunWith(RobolectricTestRunner.class)
public class SeatTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void applyForSeatAndBeAccepted() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "麦位房");
        Store.User me = Rooms.newUser("上麦");
        RoomActivity room = Rooms.join(me, live);

        // The mic permission is granted before the seat click, so a permission check on that path
        // passes without a system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.click(room, R.id.room_link_seat3);
        // A one-slot array lets the polling lambda store the link it finds, since the lambda
        // cannot assign a local variable.
        RoomRoutes.Link[] mine = {null};
        // Each poll scans every link in the room and keeps the last one that is this member's with
        // status "apply"; the wait ends once one is found.
        idleUntil("my apply on the server", () -> {
            for (RoomRoutes.Link l : live.links.values()) {
                if (l.uid.equals(me.uid) && "apply".equals(l.status)) {
                    mine[0] = l;
                }
            }
            return mine[0] != null;
        });
        // The owner's invite names the apply's linkid, which is why the link had to be captured
        // first.
        TroomFixture.call(owner, "/publicRoomV2/linkInvite", "liveid", live.liveid, "guest", me.uid, "linkid", mine[0].linkid);
        RoomLinkSeatView seat = room.findViewById(R.id.room_link_seat3);
        // The seat's user info is null while the seat is empty, so it is checked before the uid
        // compare.
        idleUntil("me on seat 3", () -> seat.getUserInfo() != null && me.uid.equals(seat.getUserInfo().uid));
        AppDriver.saveScreen("troom-seat", room);

        // The ripple's animation (its URL set as the link info would; the local server sends none)
        // fails to download once, its host down; a later speak loads it again.
        int port;
        // Port 0 gets a free port, and the socket closes at once, so nothing listens there during
        // the first speak and that download fails.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        RoomMicRippleView ripple = seat.findViewById(R.id.mic_ripple);
        ripple.setLottieUrl("http://127.0.0.1:" + port + "/ripple.json");
        // The first speak, with no host on the port, makes the load fail; settling lets that
        // failure finish before the host starts.
        speak();
        AppDriver.settle();
        // The host binds the same port afterwards and serves the same minimal composition for any
        // path.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        byte[] json = "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}".getBytes(StandardCharsets.UTF_8);
        host.createContext("/", ex -> {
            // The declared length is the body's byte count, so the response is exactly the JSON.
            ex.sendResponseHeaders(200, json.length);
            ex.getResponseBody().write(json);
            ex.close();
        });
        host.start();
        try {
            // Only a second speak can start a new load, so a non-null composition proves that the
            // failed download was retried.
            speak();
            idleUntil("the ripple's animation", () -> ripple.getComposition() != null);
        } finally {
            // The host stops in finally, so the port is freed even if the wait times out.
            host.stop(0);
        }

        // On the seat, the bottom link button mutes and unmutes my own mic.
        RoomRoutes.Link link = mine[0];
        idleUntil("the mute entry", () -> room.findViewById(R.id.room_bottom_link_status).isShown());
        AppDriver.click(room, R.id.room_bottom_link_status);
        // The first click sets audio to 0, and settling before the second click lets that change
        // finish before the toggle back to 1.
        idleUntil("my mic muted on the server", () -> link.audio == 0);
        AppDriver.settle();
        AppDriver.click(room, R.id.room_bottom_link_status);
        idleUntil("my mic open again", () -> link.audio == 1);
    }

    /** The voice engine reports the local user (uid 0) speaking. */
    private static void speak() {
        // Its uid is left at the default 0, the local user, and the volume is 80.
        IRtcEngineEventHandler.AudioVolumeInfo me = new IRtcEngineEventHandler.AudioVolumeInfo();
        me.volume = 80;
        // The handler is read from the manager singleton's private field, so the event goes
        // through the app's own callback.
        IRtcEngineEventHandler engine = ReflectionHelpers.getField(RtcEngineManager.getInstance(), "engineEventHandler");
        engine.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{me}, 80);
    }

    @Test
    public void applyThenCancel() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "排麦房");
        Store.User me = Rooms.newUser("排队");
        RoomActivity room = Rooms.join(me, live);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.click(room, R.id.room_link_seat2);
        // The fresh room has no other links, so a size of one means the apply has arrived.
        idleUntil("my apply on the server", () -> live.links.size() == 1);
        AppDriver.settle();
        AppDriver.click(room, R.id.room_bottom_link_status);
        // The latest dialog can be null, or a different dialog, so the wait needs both a dialog
        // and its cancel button.
        idleUntil("the applying dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancelling removes the link from the server's map, which leaves it empty.
        idleUntil("my apply withdrawn", () -> live.links.isEmpty());
    }
}
