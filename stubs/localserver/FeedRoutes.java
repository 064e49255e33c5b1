// Stand-in for the app's backend (not served): home feed, categories, room lists, search and
// moments (posts) for LocalServer.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import localserver.LocalServer.ApiError;
import localserver.RoomRoutes.Room;
import localserver.Store.User;

public class FeedRoutes {

    public static class Moment {
        final long id;
        final String uid;
        final String description;
        final Object resource;
        final Object sound;
        final long time = System.currentTimeMillis() / 1000;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
        /** Report reasons by reporter uid. */
        public final Map<String, String> reports = new ConcurrentHashMap<>();

        Moment(long id, String uid, String description, Object resource, Object sound) {
            this.id = id;
            this.uid = uid;
            this.description = description;
            this.resource = resource;
            this.sound = sound;
        }
    }

    /** The room types a room is created with, by group: {group id, group name, type id, type name, ...}. */
    static final String[][] TYPES = {{"1", "交友", "11", "聊天", "12", "情感"}, {"2", "娱乐", "21", "唱歌", "22", "游戏"}};
    /** The posts feed's category: the party tab shows it as the feed page. */
    static final String FEED_CATEGORY = "999999";

    static final AtomicLong NEXT_MOMENT = new AtomicLong(1);
    /** Newest first. */
    public static final List<Moment> MOMENTS = new CopyOnWriteArrayList<>();

    static void register() {
        route("/home", r -> map("home", List.of(map("id", "1", "name", "派对", "describe", "一起聊天", "schema",
                        "umi://tornenor.com/goto/party", "guard", "", "planet_ani", "", "icon", map("max", "", "min", "", "top", "")),
                        map("id", "5", "name", "蹦迪", "describe", "一起蹦迪", "schema", "https://h5.partnerhub.example/event/disco.html",
                                "guard", "", "planet_ani", "", "icon", map("max", "", "min", "", "top", ""))),
                "guide", new ArrayList<>(), "disco_time_limit", map("disco_enable", 0, "toast", "")));
        // Each group of room types with its "全部" (cat_id 0: every type of the group), then the posts feed.
        route("/category/index", r -> {
            List<Object> groups = new ArrayList<>();
            for (String[] g : TYPES) {
                List<Object> children = new ArrayList<>(List.of(map("pid", g[0], "cat_id", "0", "cat_name", "全部")));
                for (int i = 2; i < g.length; i += 2) {
                    children.add(map("pid", g[0], "cat_id", g[i], "cat_name", g[i + 1]));
                }
                groups.add(map("pid", "0", "cat_id", g[0], "cat_name", g[1], "children", children));
            }
            groups.add(map("pid", "0", "cat_id", FEED_CATEGORY, "cat_name", "动态", "children", new ArrayList<>()));
            return groups;
        });
        // One teen category with one sub-category: the party tab shows a teen page per sub-category.
        route("/teenager/category", r -> List.of(map("pid", "1", "cat_id", "0", "cat_name", "推荐",
                "children", List.of(map("pid", "0", "cat_id", "1", "cat_name", "音乐")))));
        // Teen rooms play music only; each room's music is a file this server serves.
        route("/teenager/roomList", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] room : new String[][]{{"1", "轻音乐"}, {"2", "读书时光"}}) {
                list.add(map("prname", room[1], "cover", "", "background_img", "", "music", r.origin + "/teenager/music/" + room[0] + ".mp3"));
            }
            return map("list", list);
        });
        route("/teenager/music/*", r -> new LocalServer.Bytes(new byte[1024], "audio/mpeg"));
        route("/feed/getLives", r -> {
            List<Object> all = new ArrayList<>();
            for (Room room : RoomRoutes.BY_PRID.values()) {
                if (room.status == 0 && inCategory(room, r.str("pid"), r.str("cate_id"))) {
                    all.add(RoomRoutes.liveFeed(room));
                }
            }
            int offset = r.num("offset", 0);
            List<Object> page = UserRoutes.page(all, offset, r.num("num", 15));
            return map("list", page, "offset", offset + page.size(), "more", offset + page.size() < all.size() ? 1 : 0);
        });
        route("/feed/getFeedInfo", r -> {
            Room room = RoomRoutes.need(r.str("relateid"));
            return map("from", "", "author", UserRoutes.userInfo(Store.user(room.owner), r.user()),
                    "setting", map("show_rank_list", 0, "switch_allow", 1), "feed", RoomRoutes.feedInfo(room),
                    "audio_scenario", 0, "audio_profile", 0, "disco_h5", "");
        });
        route("/search/search", r -> {
            String kw = r.str("keywords").trim();
            List<Object> rooms = new ArrayList<>();
            List<Object> users = new ArrayList<>();
            if (!kw.isEmpty()) {
                for (Room room : RoomRoutes.BY_PRID.values()) {
                    if (room.name.contains(kw) || room.prid.equals(kw)) {
                        rooms.add(RoomRoutes.liveFeed(room));
                    }
                }
                for (User u : Store.users()) {
                    if (u.nickname.contains(kw) || u.uid.equals(kw)) {
                        users.add(UserRoutes.userInfo(u, r.user()));
                    }
                }
            }
            List<Object> sections = new ArrayList<>();
            if (!rooms.isEmpty()) {
                sections.add(map("type", "room", "title", "房间", "more", rooms.size() > 3, "list", UserRoutes.page(rooms, 0, 3)));
            }
            if (!users.isEmpty()) {
                sections.add(map("type", "user", "title", "用户", "more", users.size() > 3, "list", UserRoutes.page(users, 0, 3)));
            }
            return sections;
        });
        route("/publicRoomV2/search", r -> {
            String kw = r.str("keywords").trim();
            List<Object> rooms = new ArrayList<>();
            for (Room room : RoomRoutes.BY_PRID.values()) {
                if (!kw.isEmpty() && (room.name.contains(kw) || room.prid.equals(kw))) {
                    rooms.add(RoomRoutes.liveFeed(room));
                }
            }
            int offset = r.num("offset", 0);
            List<Object> page = UserRoutes.page(rooms, offset, r.num("num", 10));
            return map("offset", offset + page.size(), "more", offset + page.size() < rooms.size(), "list", page);
        });
        // Moments.
        route("/moment/create", r -> {
            User me = r.me();
            JsonElement resource = JsonParser.parseString(r.str("resource").isEmpty() ? "[]" : r.str("resource"));
            JsonElement sound = r.str("sound").isEmpty() ? null : JsonParser.parseString(r.str("sound"));
            if (r.str("description").trim().isEmpty() && resource.isJsonArray() && resource.getAsJsonArray().size() == 0 && sound == null) {
                throw new ApiError(5001, "请输入内容");
            }
            Moment m = new Moment(NEXT_MOMENT.getAndIncrement(), me.uid, r.str("description"),
                    resource.isJsonArray() ? resource : new JsonArray(), sound);
            MOMENTS.add(0, m);
            return map("feed_id", m.id);
        });
        route("/moment/list", r -> moments(r, null));
        route("/moment/userList", r -> moments(r, r.str("uid")));
        route("/moment/like", r -> {
            Moment m = moment(r.str("id"));
            if ("2".equals(r.str("type"))) {
                m.likes.remove(r.me().uid);
            } else {
                m.likes.add(r.me().uid);
            }
            return map();
        });
        route("/moment/delete", r -> {
            Moment m = moment(r.str("id"));
            if (!m.uid.equals(r.me().uid)) {
                throw new ApiError(4003, "没有权限");
            }
            MOMENTS.remove(m);
            return map();
        });
        route("/moment/report", r -> {
            moment(r.str("id")).reports.put(r.me().uid, r.str("reason"));
            return map();
        });
    }

    /** The group id of a room type, or null for an id that is no type. */
    static String group(String type) {
        for (String[] g : TYPES) {
            for (int i = 2; i < g.length; i += 2) {
                if (g[i].equals(type)) {
                    return g[0];
                }
            }
        }
        return null;
    }

    /** Whether the room is of type cat, or for cat "0" ("全部") of a type of group pid (of any type without a pid). */
    static boolean inCategory(Room room, String pid, String cat) {
        for (String type : room.tags.split(",")) {
            if (cat.isEmpty() || "0".equals(cat) ? pid.isEmpty() || pid.equals(group(type)) : cat.equals(type)) {
                return true;
            }
        }
        return false;
    }

    static Moment moment(String id) throws ApiError {
        for (Moment m : MOMENTS) {
            if (String.valueOf(m.id).equals(id)) {
                return m;
            }
        }
        throw new ApiError(5002, "动态不存在");
    }

    static Object moments(LocalServer.Req r, String uid) {
        User me = r.user();
        List<Object> all = new ArrayList<>();
        for (Moment m : MOMENTS) {
            User author = Store.user(m.uid);
            if ((uid == null || uid.equals(m.uid)) && (me == null || !me.blocked.contains(m.uid))) {
                all.add(map("id", String.valueOf(m.id), "user_id", m.uid, "description", m.description,
                        "user", UserRoutes.userInfo(author, me), "resource", m.resource, "live", null,
                        "share_count", 0, "like_count", (long) m.likes.size(), "is_liked", me != null && m.likes.contains(me.uid),
                        "audit_status", 1, "audit_string", "", "create_time", m.time,
                        "followed", me != null && me.following.contains(m.uid), "sound", m.sound));
            }
        }
        int offset = r.num("offset", 0);
        List<Object> page = UserRoutes.page(all, offset, r.num("num", 20));
        return map("more", offset + page.size() < all.size(), "offset", offset + page.size(), "list", page);
    }
}
