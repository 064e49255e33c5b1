// Stand-in for the app's backend (not served): disco rooms (mode 8) for LocalServer: the hot-word
// lists, the DJ's background music and dancing together with a chat partner.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer.ApiError;
import localserver.RoomRoutes.Room;
import localserver.Store.User;

public class DiscoRoutes {

    /** By prid: whether the room's background music plays (it does until the DJ pauses it). */
    public static final Map<String, Boolean> MUSIC = new ConcurrentHashMap<>();
    /** Dance-together asks, as {liveid, uid, partner}. */
    public static final List<Map<String, Object>> DANCES = new CopyOnWriteArrayList<>();

    static void register() {
        route("/disco/getDefaultMap", r -> map("keyword", "蹦迪",
                "recommend", new ArrayList<>(List.of("DJ来一首", "一起蹦迪", "气氛组到位")),
                "more", new ArrayList<>(List.of("晚上好", "音乐太棒了", "求带飞", "再来一首")),
                "danmuContents", map("default", "说点什么吧", "created", "发条弹幕一起蹦迪")));
        // Only the DJ switches the music: a manager of the room who holds a seat.
        route("/disco/pauseMusic", r -> {
            User me = r.me();
            Room room = RoomRoutes.need(r.str("prid"));
            if (!room.canManage(me.uid)) {
                throw new ApiError(4003, "只有DJ可以切换音乐");
            }
            boolean seated = false;
            for (RoomRoutes.Link l : room.links.values()) {
                seated |= l.uid.equals(me.uid) && "linking".equals(l.status);
            }
            if (!seated) {
                throw new ApiError(4010, "上麦后才能切换音乐");
            }
            MUSIC.put(room.prid, r.num("opened", 1) == 1);
            return map();
        });
        route("/disco/danceTogether", r -> {
            User me = r.me();
            Room room = RoomRoutes.need(r.str("liveid"));
            String partner = r.str("partner");
            if (Store.user(partner) == null || partner.equals(me.uid)) {
                throw new ApiError(1006, "用户不存在");
            }
            if (!room.present().contains(partner)) {
                throw new ApiError(4012, "对方不在房间里");
            }
            DANCES.add(map("liveid", room.liveid, "uid", me.uid, "partner", partner));
            return map();
        });
    }
}
