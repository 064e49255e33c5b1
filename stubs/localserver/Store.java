// Stand-in for the app's backend (not served): the in-memory state of LocalServer.
package localserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    public static final SecureRandom RANDOM = new SecureRandom();

    public static class User {
        public final String uid;
        public String mobile = "";
        public String token = "";
        public String timSig = "";
        public String nickname = "";
        public String avatar = "";
        public String birthday = "";
        public String signature = "";
        public String gender = "";
        public boolean guided;
        /** Real-name verified: false until a test sets it (face verification is not available here). */
        public boolean authed;
        public final long addtime = System.currentTimeMillis() / 1000;
        /** Coin balance: 0 until a test sets it (no payment ever credits it). */
        public long balance;
        public long income;
        public final Set<String> following = new LinkedHashSet<>();
        public final Set<String> blocked = new LinkedHashSet<>();
        /** Teen mode: MD5 of the password while on, else null. */
        public String teenPwd;
        /** Teen mode: seconds of use left (the password grants a new 40 minutes) and the night window. */
        public int teenAvl = 40 * 60;
        public String teenFbdStart = "22:00";
        public String teenFbdEnd = "06:00";
        /** Personal room: prid, or null before one is created. */
        public String prid;

        User(String uid) {
            this.uid = uid;
        }
    }

    private static final AtomicInteger NEXT_UID = new AtomicInteger(100001);
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, User> BY_MOBILE = new ConcurrentHashMap<>();
    private static final Map<String, User> BY_TOKEN = new ConcurrentHashMap<>();
    /** Sign-in codes by mobile number; each code works once. */
    public static final Map<String, String> CODES = new ConcurrentHashMap<>();

    public static User user(String uid) {
        return uid == null ? null : USERS.get(uid.trim());
    }

    public static User byToken(String token) {
        return token == null ? null : BY_TOKEN.get(token);
    }

    public static synchronized User userByMobile(String mobile, boolean create) {
        User u = BY_MOBILE.get(mobile);
        if (u == null && create) {
            u = new User(String.valueOf(NEXT_UID.getAndIncrement()));
            u.mobile = mobile;
            USERS.put(u.uid, u);
            BY_MOBILE.put(mobile, u);
        }
        return u;
    }

    /** A new token for each sign-in; the old one stops working. */
    public static synchronized String newToken(User u) {
        BY_TOKEN.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(u.token, u);
        return u.token;
    }

    public static synchronized void bindMobile(User u, String mobile) {
        BY_MOBILE.remove(u.mobile);
        u.mobile = mobile;
        BY_MOBILE.put(mobile, u);
    }

    /** Sets a user's coin balance (for tests; nothing in the app credits coins). */
    public static void setBalance(String uid, long coins) {
        user(uid).balance = coins;
    }

    public static List<User> users() {
        return new ArrayList<>(USERS.values());
    }
}
