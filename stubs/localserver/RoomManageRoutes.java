// Stand-in for the app's backend (not served): the blind-box emoticons each user holds
// (/blindBoxEmoji/myEmoji; each one sent to a room's chat uses one up), the dress-up resources
// (/app/resource: per key a zip {url, hash}, served under /dressup/) and when each room's
// appointments, mutes and kicks were made, for LocalServer.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import localserver.LocalServer.ApiError;

public class RoomManageRoutes {

    /** Blind-box emoticons held: uid to emoticon id to quantity (won with gifts; a test sets them). */
    public static final Map<String, Map<Integer, Integer>> EMOJI = new ConcurrentHashMap<>();
    /** Published dress-up resources: key (site_box_img, mic_ripple, ...) to {hash, zip}. */
    static final Map<String, Object[]> DRESS_UP = new ConcurrentHashMap<>();

    /** When each uid was put in a room's admins, muted or kicked set (keyed by the set itself). */
    static final Map<Set<String>, Map<String, String>> ADDED = Collections.synchronizedMap(new IdentityHashMap<>());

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

    /** Adds uid to set (a room's admins, muted or kicked) and records when, as the management lists show it. */
    static void add(Set<String> set, String uid) {
        set.add(uid);
        ADDED.computeIfAbsent(set, k -> new ConcurrentHashMap<>()).put(uid,
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
    }

    /** When uid was put in set, or "" when the server didn't see it. */
    static String addedAt(Set<String> set, String uid) {
        return ADDED.getOrDefault(set, Map.of()).getOrDefault(uid, "");
    }

    /** Uses up one emoticon id that uid holds (the last one leaves the list); errno 2004 when none is held. */
    static synchronized void useEmoji(String uid, String id) throws ApiError {
        Integer emoji = id.matches("\\d{1,9}") ? Integer.valueOf(id) : null;
        Map<Integer, Integer> held = EMOJI.getOrDefault(uid, Map.of());
        if (emoji == null || held.getOrDefault(emoji, 0) < 1) {
            throw new ApiError(2004, "你还没有这个表情");
        }
        Map<Integer, Integer> left = new HashMap<>(held);
        left.computeIfPresent(emoji, (e, n) -> n > 1 ? n - 1 : null);
        EMOJI.put(uid, left);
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
