// Stand-in for the app's backend (not served): personal rooms, audiences, chat, moderation,
// admins, mic seats (link) and sync-pull, for LocalServer.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer.ApiError;
import localserver.Store.User;

public class RoomRoutes {

    public static final int SEATS = 9;

    public static class Link {
        public final String linkid;
        public final String uid;
        public int position;
        /** "apply" while queued, "linking" on a seat. */
        public String status = "apply";
        public int audio = 1;

        Link(String linkid, String uid, int position) {
            this.linkid = linkid;
            this.uid = uid;
            this.position = position;
        }
    }

    public static class Room {
        public final String prid;
        public final String liveid;
        public final String owner;
        public String name = "";
        public String cover = "";
        public String bg = "";
        public String content = "";
        public String notice = "";
        public String mode = "6";
        /** Its room types (FeedRoutes.TYPES ids), comma-separated as the create screen sends them. */
        public String tags = "";
        /** 0 live, 1 offline. */
        public int status = 1;
        public long version = 1;
        public long fever;
        public final Map<String, Link> links = new ConcurrentHashMap<>();
        /** Audience: uid to the time (ms) of its join or last heartbeat. */
        public final Map<String, Long> audience = new ConcurrentHashMap<>();
        public final Set<String> admins = ConcurrentHashMap.newKeySet();
        public final Set<String> kicked = ConcurrentHashMap.newKeySet();
        public final Set<String> silenced = ConcurrentHashMap.newKeySet();
        public final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();

        Room(String prid, String owner) {
            this.prid = prid;
            this.liveid = String.valueOf(Integer.parseInt(prid) + 500000);
            this.owner = owner;
        }

        /** Who joined or sent a heartbeat within the last 90 seconds. */
        List<String> present() {
            long since = System.currentTimeMillis() - 90_000;
            audience.values().removeIf(t -> t < since);
            return new ArrayList<>(audience.keySet());
        }

        boolean canManage(String uid) {
            return owner.equals(uid) || admins.contains(uid);
        }

        Link seatOf(int position) {
            for (Link l : links.values()) {
                if ("linking".equals(l.status) && l.position == position) {
                    return l;
                }
            }
            return null;
        }

        int freeSeat(int wanted) {
            if (wanted >= 0 && wanted < SEATS && seatOf(wanted) == null) {
                return wanted;
            }
            for (int i = 1; i < SEATS; i++) {
                if (seatOf(i) == null) {
                    return i;
                }
            }
            return -1;
        }

        /** Bumps the version (sync-pull) and sends the seat layout to the room. */
        void changed() {
            synchronized (this) {
                version++;
            }
            RoomMessages.layout(this);
        }
    }

    static final AtomicInteger NEXT_PRID = new AtomicInteger(2001);
    static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    public static final Map<String, Room> BY_PRID = new ConcurrentHashMap<>();
    public static final Map<String, Room> BY_LIVEID = new ConcurrentHashMap<>();

    public static Room room(String id) {
        Room r = id == null ? null : BY_LIVEID.get(id.trim());
        return r != null || id == null ? r : BY_PRID.get(id.trim());
    }

    static Room need(String id) throws ApiError {
        Room r = room(id);
        if (r == null) {
            throw new ApiError(4004, "房间不存在");
        }
        return r;
    }

    static Room managed(String id, User me) throws ApiError {
        Room r = need(id);
        if (!r.canManage(me.uid)) {
            throw new ApiError(4003, "没有权限");
        }
        return r;
    }

    static void register() {
        route("/personalRoom/auth", r -> {
            User me = r.me();
            Room room = me.prid == null ? null : BY_PRID.get(me.prid);
            // status 1: may create a personal room (PersonalRoomAuthInfo.haveCreatePermission)
            return map("status", 1, "isOffLine", room != null && room.status != 0, "data", room == null ? null
                    : map("prid", room.prid, "live_id", room.liveid, "cover", room.cover, "prname", room.name));
        });
        route("/personalRoom/bgResources", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                list.add(map("id", String.valueOf(i), "min_img", r.origin + "/bg/" + i + "s.png", "max_img", r.origin + "/bg/" + i + ".png"));
            }
            return list;
        });
        route("/bg/*", r -> GiftRoutes.png(0x3a5f8a));
        route("/personalRoom/create", r -> {
            User me = r.me();
            if (me.prid != null) {
                throw new ApiError(4001, "你已经创建过房间了");
            }
            if (r.str("prname").trim().isEmpty()) {
                throw new ApiError(4002, "请输入房间名称");
            }
            String[] types = r.str("tags").split(",");
            if (types.length > 3 || java.util.Arrays.stream(types).anyMatch(t -> FeedRoutes.group(t) == null)) {
                throw new ApiError(4008, "请选择1到3个房间类型");
            }
            Room room = new Room(String.valueOf(NEXT_PRID.getAndIncrement()), me.uid);
            room.name = r.str("prname").trim();
            room.cover = r.str("cover");
            room.bg = r.str("bg_img");
            room.content = r.str("content");
            room.tags = r.str("tags");
            room.mode = r.str("mode").isEmpty() ? "6" : r.str("mode");
            room.status = 0;
            BY_PRID.put(room.prid, room);
            BY_LIVEID.put(room.liveid, room);
            me.prid = room.prid;
            return map("liveid", room.liveid, "cover", room.cover, "sub_errno", 0, "jump_data", null);
        });
        route("/personalRoom/startLive", r -> {
            Room room = own(r.str("prid"), r.me());
            if (!r.str("mode").isEmpty()) {
                room.mode = r.str("mode");
            }
            room.status = 0;
            room.changed();
            return map("live_id", room.liveid, "jump_data", null, "sub_errno", 0);
        });
        route("/personalRoom/stopLive", r -> {
            Room room = own(r.str("prid"), r.me());
            room.status = 1;
            room.links.clear();
            room.audience.clear();
            room.changed();
            User owner = Store.user(room.owner);
            RoomMessages.toRoom(room, owner.uid, RoomMessages.OFFLINE, "",
                    map("liveid", room.liveid, "nickname", owner.nickname, "userid", owner.uid));
            return map();
        });
        route("/publicRoomV2/updateRoomInfo", r -> {
            Room room = managed(r.str("live_id"), r.me());
            JsonObject p = JsonParser.parseString(r.str("profiles").isEmpty() ? "{}" : r.str("profiles")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                String v = e.getValue().getAsString();
                switch (e.getKey()) {
                    case "prname":
                        if (v.trim().isEmpty()) {
                            throw new ApiError(4002, "请输入房间名称");
                        }
                        room.name = v.trim();
                        break;
                    case "contents": room.notice = v; break;
                    case "cover": room.cover = v; break;
                    case "bg_img": room.bg = v; break;
                    default: break;
                }
            }
            room.changed();
            return map();
        });
        // Presence and chat.
        route("/room/cliJoin", r -> {
            User me = r.me();
            Room room = need(r.str("liveid"));
            if (room.kicked.contains(me.uid)) {
                throw new ApiError(4018, "你已被移出房间");
            }
            if (room.status != 0 && !room.owner.equals(me.uid)) {
                throw new ApiError(4005, "房间已下播");
            }
            room.audience.put(me.uid, System.currentTimeMillis());
            room.fever++;
            RoomMessages.join(room, me);
            RoomMessages.audiences(room);
            return new ArrayList<>();
        });
        route("/room/inRoomHeart", r -> {
            Room room = need(r.str("live_id"));
            room.audience.put(r.me().uid, System.currentTimeMillis());
            return map("waittime", room.status == 0 ? 30 : 0);
        });
        route("/room/getNormalAudiences", r -> audiences(need(r.str("live_id")), r.user(), r.num("num", 50)));
        route("/chat/getLiveSafeTip", r -> map("text", "请文明聊天，涉及色情、暴力、诈骗等内容将被处理。"));
        route("/chat/recentMsg", r -> map("recent_msg", new ArrayList<>(need(r.str("prid")).comments)));
        route("/chat/send", r -> {
            User me = r.me();
            Room room = need(r.str("liveid"));
            if (room.silenced.contains(me.uid)) {
                throw new ApiError(4006, "你已被禁言");
            }
            if (r.str("content").trim().isEmpty()) {
                throw new ApiError(4007, "请输入内容");
            }
            // An emoticon (type 2, its id as content) uses one held up and shows as its picture;
            // appoint_uid names the member the comment is @ to.
            boolean emoticon = "2".equals(r.str("type"));
            if (emoticon) {
                RoomManageRoutes.useEmoji(me.uid, r.str("content"));
            }
            User appointed = Store.user(r.str("appoint_uid"));
            Map<String, Object> msg = map("liveid", room.liveid, "userid", me.uid, "msg_id", String.valueOf(NEXT_ID.getAndIncrement()),
                    "content", r.str("content"), "msg_style", r.str("type").isEmpty() ? "1" : r.str("type"),
                    "nickname", me.nickname, "gender", me.gender, "avatar", me.avatar,
                    "img_content", emoticon ? AppRoutes.emoticonImage(r.origin, r.str("content")) : "",
                    "appoint_uid", appointed == null ? "0" : appointed.uid,
                    "extends", map("appoint_user_info", appointed == null ? null : UserRoutes.userInfo(appointed, null)));
            room.comments.add(msg);
            RoomMessages.comment(room, msg);
            while (room.comments.size() > 50) {
                room.comments.remove(0);
            }
            return map("waittime", 0, "msg", "");
        });
        // Moderation and admins.
        route("/manage/kick", r -> punish(r, true, true));
        route("/manage/cancelKick", r -> punish(r, true, false));
        route("/manage/silence", r -> punish(r, false, true));
        route("/manage/cancelSilence", r -> punish(r, false, false));
        route("/publicRoomV2/punish/users", r -> {
            Room room = managed(r.str("room_id"), r.me());
            return userPage(r, "kick".equals(r.str("type")) ? room.kicked : room.silenced);
        });
        route("/PublicRoomV2/roleUsers", r -> userPage(r, need(r.str("room_id")).admins));
        route("/PublicRoomV2/roleUsers/add", r -> {
            Room room = own(r.str("room_id"), r.me());
            if (Store.user(r.str("uid")) == null) {
                throw new ApiError(1006, "用户不存在");
            }
            RoomManageRoutes.add(room.admins, r.str("uid"));
            return map();
        });
        route("/PublicRoomV2/roleUsers/remove", r -> {
            own(r.str("room_id"), r.me()).admins.remove(r.str("uid"));
            return map();
        });
        route("/PublicRoomV2/getMyPermission", r -> {
            Room room = need(r.str("room_id"));
            List<Object> list = new ArrayList<>();
            if (room.canManage(r.me().uid)) {
                for (String name : new String[] {"silence", "kick", "link_invite", "as_dj", "assign_link_in"}) {
                    list.add(map("name", name, "title", name, "description", ""));
                }
            }
            return map("permissions", list);
        });
        route("/PublicRoomV2/getRoomFever", r -> map("wait_time", 30, "fever", need(r.str("liveid")).fever));
        // Mic seats.
        route("/publicRoomV2/linkApply", r -> apply(r, false));
        route("/publicRoomV2/adminLinkIn", r -> apply(r, true));
        route("/publicRoomV2/getMoreApplies", r -> {
            Room room = need(r.str("liveid"));
            List<Object> list = new ArrayList<>();
            for (Link l : room.links.values()) {
                if ("apply".equals(l.status)) {
                    list.add(linkBean(l));
                }
            }
            return map("applies", map("more", false, "offset", list.size(), "total", list.size(), "list", list));
        });
        route("/publicRoomV2/getLinking", r -> {
            Room room = need(r.str("liveid"));
            List<Object> list = new ArrayList<>();
            for (Link l : room.links.values()) {
                if ("linking".equals(l.status)) {
                    list.add(linkBean(l));
                }
            }
            return map("linking", map("list", list));
        });
        route("/publicRoomV2/linkInvite", r -> {
            Room room = managed(r.str("liveid"), r.me());
            Link l = room.links.get(r.str("linkid"));
            if (l == null || !l.uid.equals(r.str("guest"))) {
                throw new ApiError(4010, "申请已失效");
            }
            int pos = room.freeSeat(l.position);
            if (pos < 0) {
                throw new ApiError(4011, "麦位已满");
            }
            l.position = pos;
            l.status = "linking";
            room.changed();
            RoomMessages.toUser(room, l.uid, RoomMessages.LINK_INVITE, "", map("liveid", room.liveid, "linkid", l.linkid,
                    "is_manager_invite", 0, "toast", ""));
            return map();
        });
        route("/publicRoomV2/linkReject", r -> endLink(r, "apply"));
        route("/publicRoomV2/linkCancel", r -> endLink(r, "apply"));
        route("/publicRoomV2/linkEnd", r -> endLink(r, "linking"));
        route("/publicRoomV2/linkConnect", r -> {
            linkOf(r.str("linkid"));
            return map();
        });
        route("/publicRoomV2/changeStreamType", r -> {
            Object[] found = linkOf(r.str("linkid"));
            Room room = (Room) found[0];
            Link l = (Link) found[1];
            User me = r.me();
            if (!l.uid.equals(me.uid) && !room.canManage(me.uid)) {
                throw new ApiError(4003, "没有权限");
            }
            l.audio = "1".equals(r.str("value")) ? 0 : 1;
            room.changed();
            return "";
        });
        route("/publicRoomV2/adminAssignLinkIn", r -> {
            // Errors answer an empty object: the app reads data as a JSON object.
            Room room = managed(r.str("liveid"), r.me());
            String uid = r.str("uid");
            if (Store.user(uid) == null) {
                throw new ApiError(1006, "用户不存在", map());
            }
            room.links.values().removeIf(l -> l.uid.equals(uid));
            int pos = room.freeSeat(-1);
            if (pos < 0) {
                throw new ApiError(4011, "麦位已满", map());
            }
            Link l = new Link(String.valueOf(NEXT_ID.getAndIncrement()), uid, pos);
            l.status = "linking";
            l.audio = 0;
            room.links.put(l.linkid, l);
            room.changed();
            // A manager invite: the user joins the seat muted.
            RoomMessages.toUser(room, uid, RoomMessages.LINK_INVITE, "", map("liveid", room.liveid, "linkid", l.linkid,
                    "is_manager_invite", 1, "toast", ""));
            return map("linkid", l.linkid);
        });
        route("/g2proxy/pubstream", r -> map("sn", r.str("sn"), "rtcAppID", "local",
                "rtcToken", Long.toHexString(Store.RANDOM.nextLong()), "main", ""));
        route("/sync/multiPull", r -> {
            Map<String, Object> data = map("time", System.currentTimeMillis() / 1000);
            if (r.json != null && r.json.has("data") && r.json.get("data").isJsonArray()) {
                for (JsonElement e : r.json.getAsJsonArray("data")) {
                    JsonObject k = e.getAsJsonObject();
                    String key = k.get("key").getAsString();
                    String id = k.get("id").getAsString();
                    long v = k.has("v") ? k.get("v").getAsLong() : 0;
                    Room room = room(id);
                    Object payload = room == null ? null : syncData(room, key);
                    if (payload != null && room.version > v) {
                        data.put(key, map("id", id, "v", room.version, "exists", true, "callfreq", 5, "data", payload));
                    }
                }
            }
            return data;
        });
    }

    /** The first num of the room's audience as me sees them (RoomAudienceResultInfo). */
    static Map<String, Object> audiences(Room room, User me, int num) {
        List<Object> list = new ArrayList<>();
        List<String> present = room.present();
        for (String uid : present) {
            if (list.size() < num) {
                list.add(UserRoutes.userInfo(Store.user(uid), me));
            }
        }
        return map("list", list, "list_cap", String.valueOf(present.size()));
    }

    /** uid left the IM group liveid (the IM cloud tells the server): off the room's audience, which the room hears. */
    static void left(String liveid, String uid) {
        Room room = BY_LIVEID.get(liveid);
        if (room != null && room.audience.remove(uid) != null) {
            RoomMessages.audiences(room);
        }
    }

    static Room own(String id, User me) throws ApiError {
        Room room = need(id);
        if (!room.owner.equals(me.uid)) {
            throw new ApiError(4003, "没有权限");
        }
        return room;
    }

    static Object punish(LocalServer.Req r, boolean kick, boolean on) throws ApiError {
        Room room = managed(r.str("live_id"), r.me());
        String uid = r.str("uid");
        if (Store.user(uid) == null || room.owner.equals(uid)) {
            throw new ApiError(1006, "用户不存在");
        }
        Set<String> set = kick ? room.kicked : room.silenced;
        if (on) {
            RoomManageRoutes.add(set, uid);
        } else {
            set.remove(uid);
        }
        if (kick && on) {
            room.audience.remove(uid);
            room.links.values().removeIf(l -> l.uid.equals(uid));
            room.changed();
        }
        if (on) {
            RoomMessages.toRoom(room, null, kick ? RoomMessages.KICK : RoomMessages.SILENCE, "",
                    RoomMessages.userExt(room, Store.user(uid)));
        }
        return new ArrayList<>();
    }

    static Object userPage(LocalServer.Req r, Set<String> uids) {
        List<Object> users = new ArrayList<>();
        for (String uid : new LinkedHashSet<>(uids)) {
            User u = Store.user(uid);
            users.add(map("uid", uid, "nickname", u.nickname, "avatar", u.avatar, "create_time", RoomManageRoutes.addedAt(uids, uid)));
        }
        int offset = r.num("offset", 0);
        List<Object> page = UserRoutes.page(users, offset, 20);
        return map("count", users.size(), "users", page, "offset", offset + page.size(), "max", 20,
                "can_op", true, "more", offset + page.size() < users.size());
    }

    static Object apply(LocalServer.Req r, boolean admin) throws ApiError {
        User me = r.me();
        Room room = admin ? managed(r.str("liveid"), me) : need(r.str("liveid"));
        if (room.status != 0) {
            throw new ApiError(4005, "房间已下播");
        }
        room.links.values().removeIf(l -> l.uid.equals(me.uid));
        int wanted = r.num("apply_pos", -1);
        Link l = new Link(String.valueOf(NEXT_ID.getAndIncrement()), me.uid, wanted);
        if (admin || room.owner.equals(me.uid)) {
            // In a disco room (mode 8) the owner going on mic takes seat 0, the DJ's.
            int pos = room.owner.equals(me.uid) && (wanted == 0 || "8".equals(room.mode)) ? 0 : room.freeSeat(wanted);
            if (pos < 0) {
                throw new ApiError(4011, "麦位已满");
            }
            l.position = pos;
            l.status = "linking";
        }
        room.links.put(l.linkid, l);
        room.changed();
        if ("apply".equals(l.status)) {
            RoomMessages.toRoom(room, me.uid, RoomMessages.LINK_LIST, "", map("liveid", room.liveid, "linkid", l.linkid));
        } else {
            // Seated at once: the invite starts the user's stream (it may come before this answer).
            RoomMessages.toUser(room, me.uid, RoomMessages.LINK_INVITE, "", map("liveid", room.liveid, "linkid", l.linkid,
                    "is_manager_invite", 0, "toast", ""));
        }
        return map("linkid", l.linkid, "needMute", false, "sub_errno", 0, "jump_data", null);
    }

    static Object[] linkOf(String linkid) throws ApiError {
        for (Room room : BY_PRID.values()) {
            Link l = room.links.get(linkid);
            if (l != null) {
                return new Object[] {room, l};
            }
        }
        throw new ApiError(1004, "连麦已结束");
    }

    static Object endLink(LocalServer.Req r, String status) throws ApiError {
        Object[] found = linkOf(r.str("linkid"));
        Room room = (Room) found[0];
        Link l = (Link) found[1];
        User me = r.me();
        if (!l.uid.equals(me.uid) && !room.canManage(me.uid)) {
            throw new ApiError(4003, "没有权限");
        }
        room.links.remove(l.linkid);
        if (!l.uid.equals(me.uid)) {
            // A manager's end: the applicant hears of the rejection, the user on the seat stops streaming
            // (told before the room's new layout, so the app still holds the link this names).
            RoomMessages.toUser(room, l.uid, "apply".equals(l.status) ? RoomMessages.LINK_REJECTED : RoomMessages.LINK_ENDED, "",
                    map("liveid", room.liveid, "linkid", l.linkid, "toast", ""));
        }
        room.changed();
        return new ArrayList<>();
    }

    static Map<String, Object> linkBean(Link l) {
        User u = Store.user(l.uid);
        return map("linkid", l.linkid, "status", l.status, "position", String.valueOf(l.position), "boss_position", l.position == 0,
                "use_host", l.position == 0, "audio", l.audio,
                "user", map("uid", u.uid, "avatar", u.avatar, "nickname", u.nickname, "level", 1, "role_icon", ""));
    }

    /** The seat layout (BizMsgLinkInfo) of a room. */
    public static Map<String, Object> layout(Room room) {
        List<Object> contents = new ArrayList<>();
        for (int i = 0; i < SEATS; i++) {
            Link l = room.seatOf(i);
            Object content = null;
            if (l != null) {
                User u = Store.user(l.uid);
                content = map("uid", u.uid, "link_id", l.linkid, "audio", l.audio, "count_type", "", "count", GiftRoutes.count(room, u.uid),
                        "is_hidden_count", false, "relay", map("channel", room.prid, "usign", ""), "is_manager_invite", 0,
                        "guest_liveid", room.liveid, "guest_sn", room.prid,
                        "guest_user", map("seat", i, "uid", u.uid, "nickname", u.nickname, "avatar", u.avatar,
                                "gender", u.gender, "portrait", map("movements", "", "people", "")));
            }
            contents.add(map("position", i, "seat", String.valueOf(i), "type", 0, "role", i == 0 ? "host" : "guest",
                    "is_online", l != null ? 1 : 0, "title", "", "flags", 0, "layout_index", i, "is_boss_pos", i == 0,
                    "content", content));
        }
        return map("liveid", room.liveid, "linkid", "", "version", room.version, "expire", 0, "layout_type", 0,
                "is_pk_mode", 0, "is_manager_invite", 0, "reason", "", "toast", "", "sync", "",
                "link", map("contents", contents));
    }

    static Object syncData(Room room, String key) {
        switch (key) {
            case "link_mic":
                return layout(room);
            case "room_notice":
                return map("authorid", room.owner, "content", room.notice, "liveid", room.liveid, "mode", 0,
                        "notice", room.notice, "type", 0, "version", room.version);
            case "p_room":
                User owner = Store.user(room.owner);
                return map("avatar", owner.avatar, "background", room.bg, "cover", room.cover, "is_link", "1",
                        "liveid", room.liveid, "pr_mode", room.mode, "prid", room.prid, "prlogo", "", "prlogo_v2", "",
                        "prlogo_v2_favored", "", "prname", room.name, "sn", room.prid);
            default:
                return GameRoutes.sync(room, key);
        }
    }

    /** Takes uid off the seats and applies of the room liveid, or of every room when liveid is empty. */
    static void leaveSeats(String uid, String liveid) {
        for (Room room : BY_PRID.values()) {
            if (liveid == null || liveid.isEmpty() || room.liveid.equals(liveid)) {
                if (room.links.values().removeIf(l -> l.uid.equals(uid))) {
                    room.changed();
                }
            }
        }
    }

    /** LiveFeed of a room, for lists and search. */
    public static Map<String, Object> liveFeed(Room room) {
        List<Object> links = new ArrayList<>();
        for (Link l : room.links.values()) {
            if ("linking".equals(l.status)) {
                links.add(map("id", l.uid, "avatar", Store.user(l.uid).avatar));
            }
        }
        return map("prid", room.prid, "out_id", room.prid, "liveid", room.liveid, "online_num", room.present().size(),
                "prname", room.name, "cover", room.cover, "room_tag", new ArrayList<>(),
                "mode_tag", map("text", "", "bg_color", ""), "link_num", links.size(), "corner", "",
                "links", links, "feed_type", 0, "banners", new ArrayList<>());
    }

    /** LiveFeedInfo of a room. */
    public static Map<String, Object> feedInfo(Room room) {
        LinkedHashMap<String, Object> m = new LinkedHashMap<>();
        m.putAll(map("pr_bg_img", room.bg, "pr_name", room.name, "status", room.status, "sn", room.prid,
                "pr_mode", room.mode, "publicroom", room.prid, "prid", room.prid, "relateid", room.liveid,
                "out_id", room.prid, "image", room.cover, "owner_uid", room.owner));
        return m;
    }
}
