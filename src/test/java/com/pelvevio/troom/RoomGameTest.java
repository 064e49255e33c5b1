package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.view.RoomLinkSeatView;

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
        MainActivity main = Rooms.signIn(me);
        RoomActivity room = Rooms.enterFromPartyTab(main, live.name);
        idleUntil("the join", () -> live.audience.containsKey(me.uid));
        AppDriver.settle();
        if (seat > 0) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            int id = room.getResources().getIdentifier("room_link_seat" + seat, "id", room.getPackageName());
            AppDriver.click(room, id);
            RoomLinkSeatView view = room.findViewById(id);
            idleUntil("me on seat " + seat, () -> view.getUserInfo() != null && me.uid.equals(view.getUserInfo().uid));
        }
        return room;
    }

    /** Opens the game panel and taps the game at index of the list. */
    static void pickGame(RoomActivity room, int index) {
        RecyclerView list = room.findViewById(R.id.rv_game_list);
        idleUntil("the game list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > index);
        AppDriver.click(room, R.id.expand_container);
        Rooms.laidOut(list).getChildAt(index).performClick();
    }

    @Test
    public void startAndEndAGame() throws Exception {
        Store.User owner = Rooms.newUser("游戏房主");
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "游戏派对");
        RoomActivity room = enter(owner, live, 1);

        pickGame(room, 0);
        idleUntil("the game on the server", () -> GameRoutes.GAMES.containsKey(live.liveid));
        GameRoutes.Game game = GameRoutes.GAMES.get(live.liveid);
        assertEquals(owner.uid, game.captain);
        ViewGroup panel = room.findViewById(R.id.room_game_container);
        idleUntil("the game shown in the room", () -> Rooms.containing(panel, String.valueOf(game.gameId)) != null);
        AppDriver.saveScreen("troom-game", room);

        // The door of the expanded panel now reads "exit": the captain's exit ends the game for all.
        AppDriver.click(room, R.id.game_door_container);
        idleUntil("the game over on the server", () -> game.roomStatus == 2);
        assertEquals(7, game.actions.get(game.actions.size() - 1).get("action"));
        idleUntil("the game panel emptied", () -> panel.getChildCount() == 0);
    }
}
