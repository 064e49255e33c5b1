// Stand-in for the app's backend (not served): share cards for ShareInfoRequest
// (/share/getShareInfo, type 1 planet, 2 room, 3 user portrait; mix_id the planet id, room prid or
// uid; a planet's name and text are those of the home list, /home). The answer is ShareData:
// share_content, share_info{title,icon,content}, name, icon, content, long_url.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.util.List;
import java.util.Map;

import localserver.LocalServer.ApiError;
import localserver.RoomRoutes.Room;
import localserver.Store.User;

public class ShareRoutes {

    static void register() {
        route("/share/getShareInfo", r -> {
            int type = r.num("type", 0);
            String id = r.str("mix_id");
            String name;
            String icon;
            String content;
            if (type == 2) {
                Room room = RoomRoutes.need(id);
                name = room.name;
                icon = room.cover;
                content = room.content;
            } else if (type == 3) {
                User user = Store.user(id);
                if (user == null) {
                    throw new ApiError(1, "user not found");
                }
                name = user.nickname;
                icon = user.avatar;
                content = user.signature;
            } else if (type == 1) {
                Map<String, Object> planet = planet(r, id);
                name = (String) planet.get("name");
                icon = "";
                content = (String) planet.get("describe");
            } else {
                throw new ApiError(1, "unknown share type");
            }
            String longUrl = "umi://tornenor.com/goto/share?type=" + type + "&id=" + id;
            return map("share_content", name + " " + longUrl,
                    "share_info", map("title", name, "icon", icon, "content", content),
                    "name", name, "icon", icon, "content", content, "long_url", longUrl,
                    "user_portrait", type == 3 ? ProfileRoutes.portrait(Store.user(id)) : null);
        });
    }

    /** The planet id of the home list the server gives r. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> planet(LocalServer.Req r, String id) throws ApiError {
        for (Map<String, Object> planet : (List<Map<String, Object>>) ((Map<String, Object>) LocalServer.answer("/home", r)).get("home")) {
            if (id.equals(planet.get("id"))) {
                return planet;
            }
        }
        throw new ApiError(1, "planet not found");
    }
}
