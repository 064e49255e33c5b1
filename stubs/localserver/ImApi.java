// Stand-in for the Tencent IM cloud (not served): the /im/* paths the IM SDK stand-in
// (stubs/com/tencent/imsdk) calls. A user signs in with the tim_sig the server gave out; a group
// is a room (or the broadcast group), its members are the users who joined; C2C goes to one user.
// Messages wait in the receiver's inbox until its poll takes them. Other routes send through
// sendToGroup and sendToUser; a quit from a room's group tells the room's server (RoomRoutes.left).
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import localserver.LocalServer.ApiError;
import localserver.LocalServer.Req;

public class ImApi {

    /** Signed-in users: uid to the sig of their current session. */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> GROUPS = new ConcurrentHashMap<>();
    /** Groups the IM cloud has dismissed: joins fail as for an unknown group. */
    public static final Set<String> DISMISSED = ConcurrentHashMap.newKeySet();
    static final Map<String, LinkedBlockingQueue<Map<String, Object>>> INBOX = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    static void register() {
        route("/im/ping", r -> map());
        route("/im/login", r -> {
            String uid = r.str("uid");
            Store.User u = Store.user(uid);
            if (u == null || u.timSig.isEmpty() || !u.timSig.equals(r.str("sig"))) {
                throw new ApiError(6206, "userSig invalid");
            }
            // A second sign-in takes over: the older session's poll is told it was kicked.
            SESSIONS.put(uid, r.str("sig"));
            INBOX.computeIfAbsent(uid, k -> new LinkedBlockingQueue<>());
            return map("uid", uid);
        });
        route("/im/logout", r -> {
            String uid = session(r);
            SESSIONS.remove(uid);
            for (Set<String> members : GROUPS.values()) {
                members.remove(uid);
            }
            INBOX.remove(uid);
            return map();
        });
        route("/im/joinGroup", r -> {
            String uid = session(r);
            String group = r.str("groupId");
            if (group.isEmpty() || DISMISSED.contains(group)) {
                throw new ApiError(10015, "invalid group id");
            }
            GROUPS.computeIfAbsent(group, k -> ConcurrentHashMap.newKeySet()).add(uid);
            return map();
        });
        route("/im/quitGroup", r -> {
            String uid = session(r);
            Set<String> members = GROUPS.get(r.str("groupId"));
            if (members == null || !members.remove(uid)) {
                throw new ApiError(10007, "not a group member");
            }
            RoomRoutes.left(r.str("groupId"), uid);
            return map();
        });
        route("/im/poll", r -> {
            String uid = session(r);
            LinkedBlockingQueue<Map<String, Object>> inbox = INBOX.computeIfAbsent(uid, k -> new LinkedBlockingQueue<>());
            List<Map<String, Object>> list = new ArrayList<>();
            try {
                Map<String, Object> first = inbox.poll(Math.max(0, Math.min(r.num("wait", 0), 20000)), TimeUnit.MILLISECONDS);
                if (first != null) {
                    list.add(first);
                    inbox.drainTo(list);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return map("list", list);
        });
        route("/im/sendGroup", r -> map("count", sendToGroup(r.str("groupId"), session(r), r.str("content"))));
        route("/im/sendC2C", r -> {
            if (!sendToUser(r.str("to"), session(r), r.str("content"))) {
                throw new ApiError(20003, "receiver not signed in");
            }
            return map();
        });
    }

    private static String session(Req r) throws ApiError {
        String uid = r.str("uid");
        String sig = SESSIONS.get(uid);
        if (sig == null) {
            throw new ApiError(6014, "not logged in");
        }
        if (!sig.equals(r.str("sig"))) {
            throw new ApiError(6208, "kicked offline");
        }
        return uid;
    }

    /** Puts content into the inbox of every member of the group but the sender; returns how many. */
    public static int sendToGroup(String groupId, String fromUid, String content) {
        Set<String> members = GROUPS.get(groupId);
        int n = 0;
        if (members != null) {
            Map<String, Object> msg = message(groupId, fromUid, content);
            for (String uid : members) {
                if (!uid.equals(fromUid) && offer(uid, msg)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Puts content into one signed-in user's inbox; false when that user is not signed in. */
    public static boolean sendToUser(String toUid, String fromUid, String content) {
        return offer(toUid, message("", fromUid, content));
    }

    private static boolean offer(String uid, Map<String, Object> msg) {
        LinkedBlockingQueue<Map<String, Object>> inbox = INBOX.get(uid);
        return inbox != null && inbox.offer(msg);
    }

    private static Map<String, Object> message(String groupId, String fromUid, String content) {
        return map("msgId", "m" + NEXT_ID.getAndIncrement(), "groupId", groupId, "sender", fromUid == null ? "" : fromUid,
                "data", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
    }
}
