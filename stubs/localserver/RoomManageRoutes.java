// Stand-in for the app's backend (not served): the blind-box emoticons each user holds
// (/blindBoxEmoji/myEmoji) and the dress-up resources (/app/resource: per key a zip {url, hash},
// served under /dressup/), for LocalServer.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoomManageRoutes {

    /** Blind-box emoticons held: uid to emoticon id to quantity (won with gifts; a test sets them). */
    public static final Map<String, Map<Integer, Integer>> EMOJI = new ConcurrentHashMap<>();
    /** Published dress-up resources: key (site_box_img, mic_ripple, ...) to {hash, zip}. */
    static final Map<String, Object[]> DRESS_UP = new ConcurrentHashMap<>();

    static void register() {
        route("/app/resource", r -> {
            Map<String, Object> out = map();
            DRESS_UP.forEach((key, res) -> out.put(key, map("url", r.origin + "/dressup/" + key + ".zip", "hash", res[0])));
            return out;
        });
        route("/dressup/*", r -> {
            String key = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".zip", "");
            Object[] res = DRESS_UP.get(key);
            return res == null ? new LocalServer.Bytes(new byte[0], "application/zip").status(404)
                    : new LocalServer.Bytes((byte[]) res[1], "application/zip");
        });
    }

    /** Publishes the resource key as a zip of the named files (name, bytes, ...), under hash. */
    public static void publishDressUp(String key, String hash, Object... files) {
        DRESS_UP.put(key, new Object[] {hash, GiftRoutes.zip(files)});
    }

    /** The held emoticons of uid as EmoticonOwnData.list. */
    static List<Object> myEmoji(String uid) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : EMOJI.getOrDefault(uid, Map.of()).entrySet()) {
            list.add(map("id", e.getKey(), "emoji_id", e.getKey(), "quantity", e.getValue()));
        }
        return list;
    }
}
