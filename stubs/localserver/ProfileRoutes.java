// Stand-in for the app's backend (not served): virtual portrait and voice matching paths of
// LocalServer. A user's voice is the audio file they uploaded (the voice page records it and hands
// it to the app's upload); the match list shows the voices of other users.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import localserver.LocalServer.ApiError;
import localserver.Store.User;

public class ProfileRoutes {

    private static final String[] CATEGORIES = {"男生", "女生", "萌宠"};

    /** The person each user applied as their portrait (id, title, url, status), by uid. */
    public static final Map<String, Map<String, Object>> PORTRAITS = new ConcurrentHashMap<>();

    /** A user's recorded voice: the file's URL, and who liked it. */
    public static class Voice {
        final String id;
        final String url;
        public final Set<String> likes = ConcurrentHashMap.newKeySet();

        Voice(String id, String url) {
            this.id = id;
            this.url = url;
        }
    }

    /** The last voice each user uploaded, by uid. */
    public static final Map<String, Voice> VOICES = new ConcurrentHashMap<>();
    /** The voices each user has swiped away (liked or not), by uid: they are not dealt again. */
    public static final Map<String, Set<String>> SWIPED = new ConcurrentHashMap<>();

    static void register() {
        // The select screens read three categories (list[0..2]), each with its people.
        route("/portrait/getPortrait", r -> {
            List<Object> categories = new ArrayList<>();
            for (int c = 0; c < CATEGORIES.length; c++) {
                List<Object> people = new ArrayList<>();
                for (int p = 1; p <= 3; p++) {
                    people.add(person(r.origin, (c + 1) + "0" + p));
                }
                categories.add(map("category_id", String.valueOf(c + 1), "category_name", CATEGORIES[c], "list", people));
            }
            return map("key", "", "list", categories);
        });
        route("/portrait/img/*", r -> GiftRoutes.png(0xd8a0c8));
        route("/userPortrait/my", r -> {
            Map<String, Object> people = PORTRAITS.get(r.me().uid);
            List<Object> list = new ArrayList<>();
            if (people != null) {
                list.add(map("id", r.me().uid, "resources", map("people", people), "used", 1));
            }
            return list;
        });
        route("/userPortrait/apply", r -> {
            User me = r.me();
            JsonElement res = LocalServer.parseJson(r.str("resources"));
            JsonElement id = res != null && res.isJsonObject() ? res.getAsJsonObject().get("people") : null;
            Map<String, Object> people = id == null || !id.isJsonPrimitive() ? null : person(r.origin, id.getAsString());
            if (people == null) {
                throw new ApiError(9001, "形象不存在");
            }
            PORTRAITS.put(me.uid, people);
            return portrait(me);
        });
        route("/audio/match/getMatchList", r -> {
            User me = r.me();
            Set<String> swiped = SWIPED.getOrDefault(me.uid, Set.of());
            List<Object> list = new ArrayList<>();
            for (User u : Store.users()) {
                Voice v = VOICES.get(u.uid);
                if (v != null && !u.uid.equals(me.uid) && !swiped.contains(v.id)
                        && !me.blocked.contains(u.uid) && !u.blocked.contains(me.uid)) {
                    Map<String, Object> card = match(u, v);
                    // The one who shared the hall with me comes first.
                    list.add(u.uid.equals(r.str("sharer_uid")) ? 0 : list.size(), card);
                }
            }
            boolean mine = VOICES.containsKey(me.uid);
            return map("my_have_audio", mine, "unhave_audio_toast", mine ? "" : "先录一段声音吧", "match_list", list);
        });
        route("/audio/match/like", r -> {
            User me = r.me();
            Voice v = VOICES.get(r.str("like_uid"));
            if (v == null || !v.id.equals(r.str("audit_id")) || r.str("like_uid").equals(me.uid)) {
                throw new ApiError(9002, "声音不存在");
            }
            SWIPED.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet()).add(v.id);
            if ("1".equals(r.str("type"))) {
                v.likes.add(me.uid);
            }
            return map("like_num", v.likes.size());
        });
    }

    /** A person of the catalogue (ids 101..303), or null for another id. */
    static Map<String, Object> person(String origin, String id) {
        if (!id.matches("[1-3]0[1-3]")) {
            return null;
        }
        return map("id", id, "title", CATEGORIES[id.charAt(0) - '1'] + id.charAt(2),
                "url", origin + "/portrait/img/" + id + ".png", "status", "1");
    }

    /** UserPortrait of u: the applied person's picture, empty before one is applied. */
    public static Map<String, Object> portrait(User u) {
        Map<String, Object> people = PORTRAITS.get(u.uid);
        return map("movements", "", "people", people == null ? "" : people.get("url"));
    }

    /** An upload (see MiscRoutes) of an audio file is the uploader's new voice. */
    static void uploaded(User u, String key, String url) {
        if (u != null && key.matches("(?i).*\\.(m4a|aac|mp3|amr|wav)")) {
            VOICES.put(u.uid, new Voice(key, url));
        }
    }

    private static Map<String, Object> match(User u, Voice v) {
        return map("audit_id", v.id, "uid", u.uid, "gender", u.gender, "astro", "", "nickname", u.nickname,
                "avatar", u.avatar, "audio_url", v.url, "audio_url_hash", Integer.toHexString(v.url.hashCode()),
                "main_timbre_name", "", "timbre_type", "0", "duration", "60", "card_content", u.signature,
                "like_num", String.valueOf(v.likes.size()), "liveid", u.prid == null ? "" : u.prid);
    }
}
