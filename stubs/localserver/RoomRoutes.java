// Stand-in for the app's backend (not served): personal rooms, their seats and audiences, for
// LocalServer.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.Store.User;

public class RoomRoutes {

    public static class Room {
        public final String prid;
        public final String liveid;
        public final String owner;
        public String name = "";
        public String cover = "";
        public String bg = "";
        public String content = "";
        public String mode = "6";
        /** 0 live, 1 offline. */
        public int status = 1;
        /** Seat position to uid. */
        public final Map<Integer, String> seats = new ConcurrentHashMap<>();

        Room(String prid, String owner) {
            this.prid = prid;
            this.liveid = String.valueOf(Integer.parseInt(prid) + 500000);
            this.owner = owner;
        }
    }

    static final AtomicInteger NEXT_PRID = new AtomicInteger(2001);
    public static final Map<String, Room> BY_PRID = new ConcurrentHashMap<>();
    public static final Map<String, Room> BY_LIVEID = new ConcurrentHashMap<>();

    static void register() {
        route("/personalRoom/auth", r -> {
            User me = r.me();
            Room room = me.prid == null ? null : BY_PRID.get(me.prid);
            return map("status", room == null ? 1 : room.status, "data", room == null ? null
                    : map("prid", room.prid, "live_id", room.liveid, "cover", room.cover, "prname", room.name));
        });
    }

    /** Takes uid off the seats of the room liveid, or of every room when liveid is empty. */
    static void leaveSeats(String uid, String liveid) {
        for (Room room : BY_PRID.values()) {
            if (liveid == null || liveid.isEmpty() || room.liveid.equals(liveid)) {
                room.seats.values().removeIf(uid::equals);
            }
        }
    }
}
