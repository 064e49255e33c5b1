/*
 * Covers in-room games against the local GameRoutes store, which keys games by the room's liveid.
 * Three helpers do the shared steps. enter joins a room and may take a numbered seat. pickGame
 * waits for the game list and taps one entry. tapWhen waits until a panel button shows a given
 * label before tapping it. The tests have a seated owner start and end a game, an owner in a room
 * with mode "7" join, ready and start a round, a plain listener refused with a permission tip, and
 * a room set off the air after entry refused by the server.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.view.RoomLinkSeatView;
import com.pelvevio.room.view.RoomLinkSeatViewPortrait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.GameRoutes;
import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C12 in-room games in a classic room: a manager on a seat starts a game from the game panel and ends it. */
@RunWith(RobolectricTestRunner.class)
public class RoomGameTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    /** Signs me in, enters live from the Party tab and, when seat is given, takes that seat. */
    static RoomActivity enter(Store.User me, RoomRoutes.Room live, int seat) throws Exception {
        RoomActivity room = Rooms.join(me, live);
        // Seat 0 or less skips seating, as the listener test does; a positive seat n is looked up
        // as the id room_link_seat followed by n, so seat 1 is room_link_seat1.
        if (seat > 0) {
            // RECORD_AUDIO is granted before the seat tap so the seating path is not stopped by a
            // permission check.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            int id = room.getResources().getIdentifier("room_link_seat" + seat, "id", room.getPackageName());
            AppDriver.click(room, id);
            RoomLinkSeatView view = room.findViewById(id);
            // Seating is confirmed by the seat view showing my uid, not by the tap alone.
            idleUntil("me on seat " + seat, () -> view.getUserInfo() != null && me.uid.equals(view.getUserInfo().uid));
        }
        return room;
    }

    /** Taps the button button of the portrait game panel once it reads text. */
    static void tapWhen(RoomActivity room, int button, int text) {
        // A one-element array lets the lambda pass the found view out, since a local captured by a
        // lambda must be effectively final.
        TextView[] view = {null};
        idleUntil(room.getString(text), () -> {
            view[0] = room.findViewById(button);
            // All four must hold: the view exists, is shown, is enabled and reads exactly text's
            // string. A button still showing the previous label is skipped until it changes.
            return view[0] != null && view[0].isShown() && view[0].isEnabled()
                    && room.getString(text).contentEquals(view[0].getText());
        });
        view[0].performClick();
        // The panel takes one tap per 700 ms of wall-clock time.
        AppDriver.settle();
        AppDriver.settle();
    }

    /** Opens the game panel and taps the game at index of the list. */
    static void pickGame(RoomActivity room, int index) {
        RecyclerView list = room.findViewById(R.id.rv_game_list);
        // The adapter must hold more than index items, so index 0 needs at least one game.
        idleUntil("the game list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > index);
        // The panel is expanded before the row at index is laid out and tapped.
        AppDriver.click(room, R.id.expand_container);
        Rooms.laidOut(list).getChildAt(index).performClick();
    }

    @Test
    public void startAndEndAGame() throws Exception {
        Store.User owner = Rooms.newUser("游戏房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "游戏派对");
        RoomActivity room = enter(owner, live, 1);

        pickGame(room, 0);
        // Since GAMES is keyed by liveid, a present key means the server created a game for this
        // room.
        idleUntil("the game on the server", () -> GameRoutes.GAMES.containsKey(live.liveid));
        GameRoutes.Game game = GameRoutes.GAMES.get(live.liveid);
        assertEquals(owner.uid, game.captain);
        ViewGroup panel = room.findViewById(R.id.room_game_container);
        // The game counts as shown once some view in the panel holds the game id as text.
        idleUntil("the game shown in the room", () -> Rooms.containing(panel, String.valueOf(game.gameId)) != null);
        AppDriver.saveScreen("troom-game", room);

        // The door of the expanded panel now reads "exit": the captain's exit ends the game for all.
        AppDriver.click(room, R.id.game_door_container);
        // The end is read from the server record: roomStatus reaches 2 and the last entry in
        // actions has action 7.
        idleUntil("the game over on the server", () -> game.roomStatus == 2);
        assertEquals(7, game.actions.get(game.actions.size() - 1).get("action"));
        idleUntil("the game panel emptied", () -> panel.getChildCount() == 0);
    }

    @Test
    public void playAPortraitRoomGame() throws Exception {
        Store.User owner = Rooms.newUser("形象房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "形象派对");
        // The mode is set on the record before joining so the room opens with it, and the portrait
        // seat view below is used.
        live.mode = "7";
        RoomActivity room = Rooms.join(owner, live);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomLinkSeatViewPortrait seat = room.findViewById(R.id.room_link_portrait_seat1);
        // The portrait seat is taken by tapping its img_portrait child.
        seat.findViewById(R.id.img_portrait).performClick();
        idleUntil("me on seat 1", () -> seat.getUserInfo() != null && owner.uid.equals(seat.getUserInfo().uid));

        pickGame(room, 0);
        idleUntil("the game on the server", () -> GameRoutes.GAMES.containsKey(live.liveid));
        GameRoutes.Game game = GameRoutes.GAMES.get(live.liveid);
        // Join, ready and start all use the same tv_bottom button, whose label changes after each
        // step; tapWhen waits for each label in turn.
        tapWhen(room, R.id.tv_bottom, R.string.game_join_game);
        tapWhen(room, R.id.tv_bottom, R.string.game_ready_game);
        // The wait treats a player value of 2 for the owner as ready.
        idleUntil("me ready on the server", () -> Integer.valueOf(2).equals(game.players.get(owner.uid)));
        tapWhen(room, R.id.tv_bottom, R.string.game_start_game);
        // Once roomStatus is 1 on the server, the seat is expected to show its group_game view.
        idleUntil("the round on the server", () -> game.roomStatus == 1);
        idleUntil("the round on my seat", () -> seat.findViewById(R.id.group_game).getVisibility() == View.VISIBLE);
        AppDriver.saveScreen("troom-portrait-game", room);
    }

    @Test
    public void onlyManagersStartGames() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "听众游戏房");
        Store.User me = Rooms.newUser("听众");
        // Seat 0 keeps the listener off the seats.
        RoomActivity room = enter(me, live, 0);
        pickGame(room, 0);
        String tip = room.getString(R.string.room_game_startgame_permission_tip);
        idleUntil("the permission tip", () -> tip.equals(Rooms.toast()));
        AppDriver.settle();
        // settle lets any request still in flight finish before the test checks that no game was
        // made.
        assertFalse(GameRoutes.GAMES.containsKey(live.liveid));
    }

    /** The room went off the air meanwhile (from the owner's other device): the server's check refuses the game. */
    @Test
    public void serverRefusesAGameOffTheAir() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "下播游戏房");
        RoomActivity room = enter(owner, live, 1);
        // The status changes only after entry, so the app still offers games and only the server's
        // check can refuse the start.
        live.status = 1;

        pickGame(room, 0);
        idleUntil("the server's refusal", () -> "房间已下播".equals(Rooms.toast()));
        AppDriver.settle();
        assertFalse(GameRoutes.GAMES.containsKey(live.liveid));
        // The game container must also stay empty.
        assertEquals(0, room.<ViewGroup>findViewById(R.id.room_game_container).getChildCount());
    }
}
