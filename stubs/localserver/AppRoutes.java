// Stand-in for the app's backend (not served): app-start, gift, emoticon, wallet and payment paths
// of LocalServer. Payment stays unpaid: orders are recorded, nothing credits coins.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;
import static localserver.LocalServer.routeEncrypted;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import localserver.LocalServer.ApiError;
import localserver.Store.User;

public class AppRoutes {

    static final String GIFT_VERSION = "1";
    static final String EMOTICON_VERSION = "1";
    /** Gift catalogue: id, name, price in coins. */
    static final String[][] GIFTS = {{"1", "小心心", "1"}, {"2", "棒棒糖", "10"}, {"3", "玫瑰", "52"},
            {"4", "皇冠", "520"}, {"5", "城堡", "1314"}};
    static final String[][] EMOTICONS = {{"1", "骰子"}, {"2", "猜拳"}, {"3", "爆灯"}};
    static final String[][] PACKS = {{"1", "60", "6"}, {"2", "300", "30"}, {"3", "980", "98"}};

    static final AtomicLong NEXT_ORDER = new AtomicLong(1);
    /** Orders by sn: uid, pack id, status (0 unpaid). */
    static final Map<String, String[]> ORDERS = new ConcurrentHashMap<>();

    /** The newest app version the server publishes; null: none newer than any caller. */
    public static volatile String latestVersion;
    private static final byte[] APK = new byte[4096];

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register() {
        routeEncrypted("/gift/getVersion", r -> map("version", GIFT_VERSION));
        routeEncrypted("/gift/getList", r -> {
            List<String> ids = new ArrayList<>();
            Map<String, Object> gifts = map();
            for (String[] g : GIFTS) {
                ids.add(g[0]);
                gifts.put(g[0], gift(g));
            }
            return map("totalnum", GIFTS.length, "version", GIFT_VERSION,
                    "category", List.of(map("category_id", "39", "name", "礼物", "version", GIFT_VERSION, "gift", ids)),
                    "gift", gifts);
        });
        routeEncrypted("/publicRoom/sendGift", r -> {
            User me = r.me();
            String[] g = find(GIFTS, r.str("giftid"));
            if (g == null) {
                throw new ApiError(2002, "礼物不存在");
            }
            List<User> receivers = new ArrayList<>();
            for (String uid : r.str("receiver").split(",")) {
                User u = Store.user(uid.trim());
                if (u != null) {
                    receivers.add(u);
                }
            }
            if (receivers.isEmpty()) {
                throw new ApiError(2003, "请选择收礼人");
            }
            long cost = Long.parseLong(g[2]) * receivers.size();
            synchronized (Store.class) {
                if (me.balance < cost) {
                    throw new ApiError(2001, "余额不足，请先充值");
                }
                me.balance -= cost;
                for (User u : receivers) {
                    u.income += Long.parseLong(g[2]);
                }
            }
            String sn = String.valueOf(NEXT_ORDER.getAndIncrement());
            RoomRoutes.Room room = RoomRoutes.room(r.str("feedid"));
            if (room != null) {
                com.google.gson.JsonObject extra = r.json != null && r.json.has("giftjson") && r.json.get("giftjson").isJsonObject()
                        ? r.json.getAsJsonObject("giftjson") : new com.google.gson.JsonObject();
                RoomMessages.gift(room, me, receivers, GiftRoutes.withEffect(gift(g), r.origin), extra.has("repeatId") ? extra.get("repeatId").getAsString() : sn,
                        extra.has("repeatNum") ? extra.get("repeatNum").getAsString() : "1");
                GiftRoutes.counted(room, receivers, Long.parseLong(g[2]));
            }
            return map("sender", me.uid, "receiver", r.str("receiver"), "giftid", g[0], "amount", String.valueOf(cost),
                    "sn", sn, "gift_version", GIFT_VERSION, "dcsn", r.str("dcsn"), "ts_id", sn);
        });
        routeEncrypted("/blindBoxEmoji/version", r -> map("version", EMOTICON_VERSION));
        routeEncrypted("/blindBoxEmoji/list", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] e : EMOTICONS) {
                String img = emoticonImage(r.origin, e[0]);
                list.add(map("id", Integer.parseInt(e[0]), "name", e[1], "is_special", 0,
                        "img", map("have", img, "resource", img, "not_have", img.replace(".png", "_not_have.png"))));
            }
            return list;
        });
        // An emoticon's picture: green, grey while not held.
        route("/blindBoxEmoji/img/*", r -> GiftRoutes.png(r.path.endsWith("_not_have.png") ? 0x9a9a9a : 0x40a060));
        routeEncrypted("/blindBoxEmoji/myEmoji", r -> {
            return map("is_display_quantity", 1, "list", RoomManageRoutes.myEmoji(r.me().uid));
        });
        route("/pocket/getMyPocket", r -> {
            User me = r.me();
            Map<String, Object> pocket = map("uid", me.uid, "balance", me.balance, "income", me.income,
                    "balance_voice_coin", me.balance, "balance_p", me.balance, "charge", 0f);
            return map("account", pocket, "pocket", pocket, "enable_exchange", false, "enable_family_withdraw", false,
                    "yesterday_income", 0, "enable_voice_withdraw", false, "enable_anchor_withdraw", false,
                    "enable_play_withdraw", false);
        });
        routeEncrypted("/chargePack/list", r -> {
            List<Object> packs = new ArrayList<>();
            for (String[] p : PACKS) {
                packs.add(map("pack_id", p[0], "pack_name", p[1] + "金币", "pack_desc", "", "platform", "1", "pic", "",
                        "amount", Long.parseLong(p[1]), "rmb", Long.parseLong(p[2])));
            }
            return map("totalnum", packs.size(), "rmb_to_bean_ratio", 10, "custom_max", 0, "custom_min", 0, "pack_list", packs);
        });
        routeEncrypted("/chargeCenter/createOrder", r -> {
            User me = r.me();
            if (r.params.containsKey("order_id")) {
                String[] o = ORDERS.get(r.str("order_id"));
                if (o == null || !o[0].equals(me.uid)) {
                    throw new ApiError(3002, "订单不存在");
                }
                throw new ApiError(3001, "订单未支付");
            }
            String[] p = find(PACKS, r.str("charge_pack"));
            if (p == null) {
                throw new ApiError(3003, "充值档位不存在");
            }
            String sn = "C" + NEXT_ORDER.getAndIncrement();
            ORDERS.put(sn, new String[] {me.uid, p[0], "0"});
            return map("charge_info", map("sn", sn, "price_rmb", p[2], "type", 1, "amount", p[1],
                    "status", 0, "uid", me.uid, "source", r.num("source", 0), "ts_id", sn),
                    "hbxt_info", map("res", map("order_id", sn, "cdo", "{\"order_id\":\"" + sn + "\"}", "status", 0, "pay_channel", r.str("source")),
                            "sn", sn, "desc", "", "err", 0));
        });
        route("/publicRoomV2/clearUserLinkStatus", r -> {
            User me = r.user();
            if (me != null) {
                RoomRoutes.leaveSeats(me.uid, r.str("liveid"));
            }
            return map();
        });
        // An upgrade is offered while a newer version than the caller's is published (latestVersion).
        route("/upgrade/check", r -> latestVersion == null || !newer(latestVersion, r.str("version"))
                ? map("need_upgrade", 0, "upgrade_url", "", "upgrade_data", null)
                : map("need_upgrade", 1, "upgrade_url", "https://h5.partnerhub.example/upgrade/dialog.html",
                        "upgrade_data", map("is_forcible", 0, "dst_ver", latestVersion, "title", "新版本", "content", "",
                                "url", r.origin + "/upgrade/apk/" + latestVersion + ".apk", "pkg_md5", md5(APK), "cached", 0, "dialog_ctl", "")));
        route("/upgrade/apk/*", r -> new LocalServer.Bytes(APK, "application/vnd.android.package-archive"));
        route("/appLog/puts", r -> map("count", r.json != null && r.json.has("itemList") && r.json.get("itemList").isJsonArray()
                ? r.json.getAsJsonArray("itemList").size() : 0));
        Object adAnswer = map();
        route("/ad/active", r -> adAnswer);
        route("/ChannelMiddlePlatform/reportActive", r -> adAnswer);
        route("/ChannelMiddlePlatform/reportRegister", r -> adAnswer);
        route("/ChannelMiddlePlatform/reportPay", r -> adAnswer);
    }

    /** The picture of emoticon id, as a room's chat and seats show it. */
    static String emoticonImage(String origin, String id) {
        return origin + "/blindBoxEmoji/img/" + id + ".png";
    }

    /** Whether dotted version a is newer than b, part by part as numbers (1.10 after 1.9; a missing part is 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = part(x, i) - part(y, i);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static long part(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String[] find(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    static Map<String, Object> gift(String[] g) {
        return map("id", g[0], "giftid", g[0], "giftname", g[1], "descexp", "", "amount", g[2], "tagImage", "",
                "icon", "", "isFree", "0", "pic", "", "subtype", "0", "platform", "all", "ordernum", g[0],
                "is_show", "1", "discount", "", "property", GiftRoutes.property(g));
    }
}
