// Stand-in for the app's backend (not served): the in-room games (GAME host) for LocalServer: the
// catalogues, a room's game status (sync key game_status, message 409), the players' steps and
// the official games' rounds (game_data, message 407).
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import localserver.LocalServer.ApiError;
import localserver.RoomRoutes.Room;
import localserver.Store.User;

public class GameRoutes {

    public static final int GAME_DATA = 407;
    public static final int GAME_STATUS = 409;

    /** Games of the SUD catalogue (classic rooms) and the official ones (mode-7 rooms). */
    static final Object[][] SUD = {{1001L, "你画我猜", "一人画，大家猜"}, {1002L, "飞行棋", "掷骰子走到终点"}};
    static final Object[][] OFFICIAL = {{10001L, "谁是卧底", "找出拿到不同词语的人"}, {10002L, "我有你没有", "说出你有而别人没有的"}};

    /** A room's game: room_status 0 started, 1 in game, 2 over. */
    public static class Game {
        public long gameId;
        public String name;
        public String captain;
        public String uniqueId;
        public int roomStatus;
        public long roomGameId;
        public long startTime;
        /** Player uid to SudGameUserStatusInfo status (1 join, 2 ready, 3 in game, 5 exit). */
        public final Map<String, Integer> players = new LinkedHashMap<>();
        /** Official games: player uid to {g_id, status (1 normal, 2 out), have}. */
        public final Map<String, Map<String, Object>> rounds = new LinkedHashMap<>();
        /** Every action reported for this game, as {action, user_id}. */
        public final List<Map<String, Object>> actions = new ArrayList<>();
    }

    static final AtomicLong NEXT_GAME = new AtomicLong(1);
    /** By liveid: the room's current (or last) game. */
    public static final Map<String, Game> GAMES = new ConcurrentHashMap<>();

    static String nameOf(long gameId) {
        for (Object[][] list : new Object[][][] {SUD, OFFICIAL}) {
            for (Object[] g : list) {
                if ((long) g[0] == gameId) {
                    return (String) g[1];
                }
            }
        }
        return null;
    }

    static void register() {
        route("/games", r -> {
            List<Object> list = new ArrayList<>();
            for (Object[] g : "official".equals(r.str("service")) ? OFFICIAL : SUD) {
                list.add(map("id", g[0], "image", "", "name", g[1], "desc", g[2], "game_id", g[0]));
            }
            return list;
        });
        route("/rules", r -> {
            for (Object[][] list : new Object[][][] {SUD, OFFICIAL}) {
                for (Object[] g : list) {
                    if (String.valueOf(g[0]).equals(r.str("game_id"))) {
                        return map("rules", g[1] + "：" + g[2]);
                    }
                }
            }
            throw new ApiError(6004, "游戏不存在");
        });
        route("/time", r -> {
            Game g = GAMES.get(r.str("live_id"));
            if (g == null || g.roomStatus == 2) {
                return new ArrayList<>();
            }
            return map("game_id", String.valueOf(g.gameId), "current_time", System.currentTimeMillis() / 1000,
                    "start_time", g.startTime, "expire", 600, "live_id", r.str("live_id"));
        });
        // flag 1: a new game may start (none running); flag 2: the running one may be switched.
        route("/sud/checkLiveGame", r -> {
            User me = r.me();
            Room room = RoomRoutes.managed(r.str("live_id"), me);
            if (room.status != 0) {
                throw new ApiError(4005, "房间已下播");
            }
            Game g = GAMES.get(room.liveid);
            boolean running = g != null && g.roomStatus != 2;
            if (r.num("flag", 1) == 1 && running) {
                throw new ApiError(6001, "房间里已有游戏在进行");
            }
            return map();
        });
        route("/state/reportAction", r -> {
            User me = r.me();
            Room room = RoomRoutes.need(r.str("live_id"));
            return action(room, me, r.num("action", -1), r);
        });
        route("/have/operate/*", r -> {
            // /have/operate/{g_id}/have/{0|1}
            String[] p = r.path.split("/");
            Object[] found = round(p.length > 3 ? p[3] : "");
            ((Map<String, Object>) found[1]).put("have", p.length > 5 ? p[5] : "0");
            gameData((Room) found[2], (Game) found[0]);
            return map();
        });
        route("/have/nextLoop/*", r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            for (Map.Entry<String, Game> e : GAMES.entrySet()) {
                Game g = e.getValue();
                if (String.valueOf(g.roomGameId).equals(id)) {
                    if (!g.captain.equals(r.me().uid)) {
                        throw new ApiError(4003, "只有队长可以开始下一轮");
                    }
                    for (Map<String, Object> d : g.rounds.values()) {
                        d.put("have", null);
                    }
                    gameData(RoomRoutes.room(e.getKey()), g);
                    return map();
                }
            }
            throw new ApiError(6004, "游戏不存在");
        });
        route("/harm/eliminate/*", r -> {
            Object[] found = round(r.path.substring(r.path.lastIndexOf('/') + 1));
            Game g = (Game) found[0];
            if (!g.captain.equals(r.me().uid)) {
                throw new ApiError(4003, "只有队长可以淘汰玩家");
            }
            ((Map<String, Object>) found[1]).put("status", 2);
            gameData((Room) found[2], g);
            return map();
        });
    }

    static Object action(Room room, User me, int action, LocalServer.Req r) throws ApiError {
        Game g = GAMES.get(room.liveid);
        if (action == 0) {
            if (!room.canManage(me.uid)) {
                throw new ApiError(4003, "没有权限");
            }
            long gameId = Long.parseLong(r.str("game_id").isEmpty() ? "-1" : r.str("game_id"));
            if (nameOf(gameId) == null) {
                throw new ApiError(6004, "游戏不存在");
            }
            g = new Game();
            g.gameId = gameId;
            g.name = nameOf(gameId);
            g.captain = me.uid;
            g.uniqueId = r.str("unique_id");
            g.roomGameId = NEXT_GAME.getAndIncrement();
            g.startTime = System.currentTimeMillis() / 1000;
            g.players.put(me.uid, 1);
            GAMES.put(room.liveid, g);
        } else if (g == null || (!g.uniqueId.equals(r.str("unique_id")) && action != 4)) {
            throw new ApiError(6002, "游戏已结束");
        } else {
            switch (action) {
                case 1:
                    g.players.put(me.uid, 1);
                    break;
                case 2:
                    g.players.put(me.uid, 2);
                    break;
                case 3:
                    if (!g.captain.equals(me.uid)) {
                        throw new ApiError(4003, "只有队长可以开始游戏");
                    }
                    g.roomStatus = 1;
                    g.rounds.clear();
                    for (String uid : g.players.keySet()) {
                        g.players.put(uid, 3);
                        g.rounds.put(uid, map("g_id", g.roomGameId + "-" + uid, "status", 1, "have", null));
                    }
                    break;
                case 4:
                    // The captain hands out the next round's unique id; the game starts over.
                    if (g.captain.equals(me.uid) && !r.str("new_unique_id").isEmpty()) {
                        g.uniqueId = r.str("new_unique_id");
                        g.roomStatus = 0;
                        g.players.replaceAll((uid, s) -> 1);
                    }
                    break;
                case 5:
                    g.players.put(me.uid, 5);
                    break;
                case 7:
                case 8:
                    if (!g.captain.equals(me.uid) && !room.canManage(me.uid)) {
                        throw new ApiError(4003, "没有权限");
                    }
                    g.roomStatus = 2;
                    break;
                default:
                    throw new ApiError(400, "unknown action " + action);
            }
        }
        g.actions.add(map("action", action, "user_id", me.uid));
        room.changed();
        RoomMessages.toRoom(room, null, GAME_STATUS, "", status(room, g));
        if (action == 3) {
            gameData(room, g);
        }
        return map();
    }

    /** [game, its player's round entry, room] of an official game's g_id. */
    static Object[] round(String gid) throws ApiError {
        for (Map.Entry<String, Game> e : GAMES.entrySet()) {
            for (Map<String, Object> d : e.getValue().rounds.values()) {
                if (gid.equals(d.get("g_id"))) {
                    return new Object[] {e.getValue(), d, RoomRoutes.room(e.getKey())};
                }
            }
        }
        throw new ApiError(6004, "游戏不存在");
    }

    /** RoomSudGameStatusInfo of the room's game. */
    static Map<String, Object> status(Room room, Game g) {
        List<Object> users = new ArrayList<>();
        for (Map.Entry<String, Integer> p : g.players.entrySet()) {
            users.add(map("status", p.getValue(), "user_id", p.getKey(), "avatar", Store.user(p.getKey()).avatar,
                    "is_captain", g.captain.equals(p.getKey()) ? 1 : 0));
        }
        return map("liveid", room.liveid, "captain_id", g.captain, "game_id", g.gameId, "game_name", g.name,
                "room_status", g.roomStatus, "unique_id", g.uniqueId, "user_status", users, "room_game_id", g.roomGameId);
    }

    /** RoomSudGameDataInfo of an official game's round. */
    static Map<String, Object> data(Room room, Game g) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> p : g.rounds.entrySet()) {
            Map<String, Object> d = p.getValue();
            list.add(map("game_id", g.gameId, "user_id", p.getKey(), "status", d.get("status"),
                    "avatar", Store.user(p.getKey()).avatar, "anim", "", "is_captain", g.captain.equals(p.getKey()) ? 1 : 0,
                    "g_id", d.get("g_id"), "word", "", "score", 0, "have", d.get("have")));
        }
        return map("unique_id", g.uniqueId, "liveid", room.liveid, "game_id", g.gameId, "game_name", g.name, "game_data", list);
    }

    static void gameData(Room room, Game g) {
        room.changed();
        RoomMessages.toRoom(room, null, GAME_DATA, "", data(room, g));
    }

    /** Sync-pull payload of the keys game_status and game_data (null for other keys or no game). */
    static Object sync(Room room, String key) {
        Game g = GAMES.get(room.liveid);
        if (g == null) {
            return null;
        }
        return "game_status".equals(key) ? status(room, g) : "game_data".equals(key) ? data(room, g) : null;
    }
}
