// Stand-in for the app's backend (not served): the blind-box emoticons each user holds
// (/blindBoxEmoji/myEmoji), for LocalServer.
package localserver;

import static localserver.LocalServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoomManageRoutes {

    /** Blind-box emoticons held: uid to emoticon id to quantity (won with gifts; a test sets them). */
    public static final Map<String, Map<Integer, Integer>> EMOJI = new ConcurrentHashMap<>();

    static void register() {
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
