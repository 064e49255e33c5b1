// Stand-in for the app's backend (not served): the room and seat messages the server pushes
// through the IM stand-in (ImApi): envelope {roomid, type, text, time, expire, traceid, extends}.
package localserver;

import static localserver.LocalServer.map;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import localserver.RoomRoutes.Room;
import localserver.Store.User;

public class RoomMessages {

    public static final int OFFLINE = 3;
    public static final int COMMENT = 9;
    public static final int KICK = 37;
    public static final int SILENCE = 43;
    public static final int GIFT = 60;
    public static final int LINK_LIST = 163;
    public static final int LINK_INVITE = 165;
    public static final int LINK_REJECTED = 166;
    public static final int LINK_LAYOUT = 168;
    public static final int LINK_ENDED = 170;
    public static final int MEMBER_JOIN = 268;
    public static final int AUDIENCES = 306;

    private static final AtomicLong NEXT_TRACE = new AtomicLong(1);

    static String envelope(Room room, int type, String text, Map<String, Object> ext) {
        return LocalServer.GSON.toJson(map("roomid", room.liveid, "type", type, "text", text,
                "time", System.currentTimeMillis() / 1000, "expire", 60, "traceid", "t" + NEXT_TRACE.getAndIncrement(),
                "extends", ext));
    }

    /** To everyone in the room's group but the sender (null: everyone). */
    public static void toRoom(Room room, String fromUid, int type, String text, Map<String, Object> ext) {
        ImApi.sendToGroup(room.liveid, fromUid, envelope(room, type, text, ext));
    }

    public static void toUser(Room room, String uid, int type, String text, Map<String, Object> ext) {
        ImApi.sendToUser(uid, null, envelope(room, type, text, ext));
    }

    static Map<String, Object> userExt(Room room, User u) {
        return map("liveid", room.liveid, "userid", u.uid, "nickname", u.nickname, "level", 1,
                "designation_card", "", "designation_card_hash", "");
    }

    public static void layout(Room room) {
        toRoom(room, null, LINK_LAYOUT, "", RoomRoutes.layout(room));
    }

    public static void join(Room room, User u) {
        Map<String, Object> ext = userExt(room, u);
        ext.putAll(map("text", u.nickname + " 进入了房间", "watches", room.present().size(), "gender", u.gender,
                "avatar", u.avatar, "anchor_id", room.owner, "prid", room.prid));
        toRoom(room, u.uid, MEMBER_JOIN, u.nickname + " 进入了房间", ext);
    }

    /** The room's audience to everyone in it, on each join and leave (the header shows their avatars). */
    public static void audiences(Room room) {
        toRoom(room, null, AUDIENCES, "", RoomRoutes.audiences(room, null, 50));
    }

    /** To everyone, the sender too: the room shows a comment only when it comes back as a push. */
    public static void comment(Room room, Map<String, Object> msg) {
        toRoom(room, null, COMMENT, String.valueOf(msg.get("content")), msg);
    }

    public static void gift(Room room, User sender, java.util.List<User> receivers, Map<String, Object> gift, String repeatId, String repeatNum) {
        ArrayList<Object> ids = new ArrayList<>();
        for (User u : receivers) {
            ids.add(UserRoutes.userInfo(u, null));
        }
        Map<String, Object> ext = map("to_all", receivers.size() > 1, "sender", UserRoutes.userInfo(sender, null),
                "receiver", UserRoutes.userInfo(receivers.get(0), null), "receiver_ids", ids,
                "giftinfo", map("giftid", gift.get("giftid"), "giftname", gift.get("giftname"), "amount", gift.get("amount"),
                        "icon", gift.get("icon"), "pic", gift.get("pic"), "relativeInfo", map("proomid", room.prid,
                                "repeatNum", repeatNum, "repeatId", repeatId, "property", gift.get("property"), "repeat_style", new ArrayList<>())),
                "show_barrage", false, "barrage_level", 0, "limit_amount", "", "creatime", String.valueOf(System.currentTimeMillis() / 1000),
                "type", "", "blind_box_emoji", new ArrayList<>(), "emoji_loop_resource", new ArrayList<>(), "liveid", room.liveid);
        toRoom(room, null, GIFT, "", ext);
    }
}
