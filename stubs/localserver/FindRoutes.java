// Stand-in for the app's backend (not served): the Find tab's disco planet (reminders booked for
// its opening, per user) and the activity widgets ("pendants") of a position, of LocalServer.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FindRoutes {

    /** Uids of the users who booked the disco planet. */
    public static final Set<String> DISCO_RESERVED = ConcurrentHashMap.newKeySet();

    static void register() {
        route("/home/reserveDiscoStatus", r -> {
            boolean reserved = DISCO_RESERVED.contains(r.me().uid);
            return map("reserved", reserved ? 1 : 0,
                    "reserve_toast", reserved ? "已预约，蹦迪星球开放时提醒你" : "蹦迪星球每晚 20:00 开放，预约后开放时提醒你",
                    "disco_time_limit", map("disco_enable", 0, "toast", ""));
        });
        route("/home/reserveDisco", r -> {
            DISCO_RESERVED.add(r.me().uid);
            return map();
        });
        // One activity on the Find tab (position home), one in rooms (position room), none elsewhere.
        route("/mini/pendant", r -> "home".equals(r.str("position")) ? List.of(pendant(r, "1", "星球活动", "star"))
                : "room".equals(r.str("position")) ? List.of(pendant(r, "2", "房间活动", "room")) : List.of());
        route("/mini/img/*", r -> GiftRoutes.png(0xf0c040));
    }

    /** An activity widget: its picture /mini/img/<name>.png, its page event/<name>.html. */
    static Map<String, Object> pendant(LocalServer.Req r, String id, String title, String name) {
        return map("id", id, "title", title, "dynamic_img", r.origin + "/mini/img/" + name + ".png",
                "width", 160, "height", 160, "platform", "all", "jump_data",
                map("type", "h5", "data", map("url", "https://h5.partnerhub.example/event/" + name + ".html")));
    }
}
