// Stand-in for the app's backend (not served): sign-in, profile, follow, block and teen-mode paths
// of LocalServer.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.LocalServer.ApiError;
import localserver.Store.User;

/**
 * Registers request handlers on LocalServer that read parameters through r.str and r.num, change
 * Store.User objects in place, and report failures as ApiError with a numeric code and a message.
 * Sign-in needs /user/getCode first: it stores a random four-digit code for the mobile number in
 * Store.CODES and logs it. /user/active then accepts that code once and takes the user with that
 * number. If no user has the number, it moves the number onto the ori_token user when login_type
 * is bind, or else creates a user, and in each case it issues a fresh token. loginInfo, fastLogin
 * and getTimSign share one tim sig per user through timSig. Follower counts and follower lists
 * come from scanning every stored user's following set, while followings and block flags are read
 * from the caller's own sets. page clamps offset and count, so out-of-range values give a shorter
 * or empty list instead of an error.
 */
public class UserRoutes {

    private static final String[] NICK_A = {"快乐的", "安静的", "勇敢的", "温柔的", "闪亮的", "慢吞吞的"};
    private static final String[] NICK_B = {"星星", "鲸鱼", "月亮", "橘猫", "云朵", "小熊"};

    static void register() {
        route("/user/getCode", r -> {
            String mobile = r.str("mobile").trim();
            if (!mobile.matches("\\d{5,15}")) {
                throw new ApiError(1001, "请输入正确的手机号");
            }
            // Four digits: LoginRegisterActivity sends the code as soon as four are typed.
            String code = String.format("%04d", Store.RANDOM.nextInt(10000));
            Store.CODES.put(mobile, code);
            LocalServer.log("sign-in code for " + mobile + ": " + code);
            return map();
        });
        route("/user/active", r -> {
            String source = r.str("source");
            if (!source.isEmpty() && !"mobile".equals(source)) {
                throw new ApiError(1005, "暂不支持该登录方式");
            }
            String mobile = r.str("rid").trim();
            String code = Store.CODES.get(mobile);
            if (code == null || !code.equals(r.str("code").trim())) {
                throw new ApiError(1003, "验证码错误");
            }
            Store.CODES.remove(mobile);
            User u = Store.userByMobile(mobile, false);
            User old = Store.byToken(r.str("ori_token"));
            if (u == null && old != null && "bind".equals(r.str("login_type"))) {
                Store.bindMobile(old, mobile);
                u = old;
            }
            if (u == null) {
                u = Store.userByMobile(mobile, true);
            }
            Store.newToken(u);
            return loginInfo(u);
        });
        route("/user/fastLogin", r -> loginInfo(r.me()));
        route("/user/getTimSign", r -> {
            User u = r.me();
            return map("tim_sig", timSig(u), "broadcast_group_id", "broadcast", "join_group_id", new ArrayList<>());
        });
        route("/user/getUserInfo", r -> {
            User me = r.user();
            String uid = r.str("uid");
            User u = uid.isEmpty() ? r.me() : Store.user(uid);
            if (u == null) {
                throw new ApiError(1006, "用户不存在");
            }
            return userInfo(u, me);
        });
        route("/user/profileCard", r -> {
            User u = Store.user(r.str("uid"));
            if (u == null) {
                throw new ApiError(1006, "用户不存在");
            }
            User me = r.me();
            return map("liveid", u.prid == null ? "" : u.prid, "uid", u.uid, "avatar", u.avatar,
                    "signature", u.signature, "astro", "", "gender", u.gender,
                    "followed_me", u.following.contains(me.uid), "followed", me.following.contains(u.uid));
        });
        route("/profile/sync", r -> {
            User u = r.me();
            JsonObject p = JsonParser.parseString(r.str("profiles").isEmpty() ? "{}" : r.str("profiles")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                switch (e.getKey()) {
                    case "nickname":
                        if (v.trim().isEmpty()) {
                            throw new ApiError(1007, "昵称不能为空");
                        }
                        u.nickname = v.trim();
                        break;
                    case "avatar": u.avatar = v; break;
                    case "birthday": u.birthday = v; break;
                    case "signature": u.signature = v; break;
                    case "gender": u.gender = v; break;
                    case "is_guide": u.guided = !"0".equals(v); break;
                    default: break;
                }
            }
            return map();
        });
        route("/user/randomNickName", r ->
                NICK_A[Store.RANDOM.nextInt(NICK_A.length)] + NICK_B[Store.RANDOM.nextInt(NICK_B.length)]);
        route("/user/guideWord", r -> "欢迎来到UMI，先给自己取个名字吧");
        route("/follow/add", r -> follow(r.me(), r.str("uid"), true));
        route("/follow/del", r -> follow(r.me(), r.str("uid"), false));
        route("/follow/getFollowers", r -> {
            User me = r.me();
            List<Object> list = new ArrayList<>();
            for (User u : Store.users()) {
                if (u.following.contains(me.uid)) {
                    list.add(userInfo(u, me));
                }
            }
            return map("users", page(list, r.num("offset", 0), r.num("num", 20)));
        });
        route("/follow/getFollowings", r -> {
            User me = r.me();
            List<Object> list = new ArrayList<>();
            for (String uid : me.following) {
                list.add(userInfo(Store.user(uid), me));
            }
            return map("users", page(list, r.num("offset", 0), r.num("num", 20)));
        });
        route("/follow/getFollowState", r -> {
            User me = r.me();
            Map<String, Object> m = map();
            for (String uid : r.str("user_ids").split(",")) {
                if (!uid.trim().isEmpty()) {
                    m.put(uid.trim(), me.following.contains(uid.trim()));
                }
            }
            return m;
        });
        route("/blocked/add", r -> {
            User me = r.me();
            if (Store.user(r.str("uid")) == null) {
                throw new ApiError(1006, "用户不存在");
            }
            me.blocked.add(r.str("uid"));
            me.following.remove(r.str("uid"));
            return map("md5", Integer.toHexString(me.blocked.hashCode()));
        });
        route("/report/add", r -> {
            LocalServer.log("report by " + r.me().uid + " on " + r.str("uid") + ": " + r.str("reason"));
            return "";
        });
        route("/user/search", r -> {
            User me = r.user();
            String kw = r.str("keywords").trim();
            List<Object> list = new ArrayList<>();
            for (User u : Store.users()) {
                if (!kw.isEmpty() && (u.uid.equals(kw) || u.nickname.contains(kw))) {
                    list.add(userInfo(u, me));
                }
            }
            int offset = r.num("offset", 0);
            List<Object> pageList = page(list, offset, r.num("num", 10));
            return map("offset", offset + pageList.size(), "more", offset + pageList.size() < list.size(), "list", pageList);
        });
        route("/teenager/turnOnTeenMode", r -> {
            User u = r.me();
            if (r.str("pwd").isEmpty()) {
                throw new ApiError(1008, "请输入密码");
            }
            u.teenPwd = r.str("pwd");
            return teenMode(u);
        });
        route("/teenager/getAVLTime", r -> {
            User u = r.me();
            if (u.teenPwd != null && !u.teenPwd.equals(r.str("pwd"))) {
                throw new ApiError(1009, "密码错误");
            }
            u.teenAvl = 40 * 60;
            return teenMode(u);
        });
        route("/teenager/turnOffTeenMode", r -> {
            User u = r.me();
            if (u.teenPwd != null && !u.teenPwd.equals(r.str("pwd"))) {
                throw new ApiError(1009, "密码错误");
            }
            u.teenPwd = null;
            return "";
        });
    }

    static Object follow(User me, String uid, boolean add) throws ApiError {
        if (Store.user(uid) == null || uid.equals(me.uid)) {
            throw new ApiError(1006, "用户不存在");
        }
        if (add) {
            me.following.add(uid);
        } else {
            me.following.remove(uid);
        }
        return map();
    }

    static List<Object> page(List<Object> list, int offset, int num) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(num, 0))));
    }

    static Map<String, Object> teenMode(User u) {
        return map("teenagers_mode_switch", 1, "teen_mode", u.teenPwd != null ? 1 : 0,
                "avl_time_len_max", 40 * 60, "avl_time_len", u.teenAvl,
                "fbd_start_time", u.teenFbdStart, "fbd_end_time", u.teenFbdEnd);
    }

    /** One sig a user, kept once given out: fastLogin and getTimSign answer the app side by side. */
    static synchronized String timSig(User u) {
        if (u.timSig.isEmpty()) {
            u.timSig = Long.toHexString(Store.RANDOM.nextLong());
        }
        return u.timSig;
    }

    public static Map<String, Object> loginInfo(User u) {
        timSig(u);
        return map("uid", u.uid, "token", u.token, "nickname", u.nickname, "avatar", u.avatar,
                "birthday", u.birthday, "signature", u.signature, "authed", u.authed, "role_type_name", "",
                "permission_allowed", map("feed", true, "withdraw", false), "broadcast_group_id", "broadcast",
                "tim_sig", u.timSig, "is_new", !u.guided && u.nickname.isEmpty(),
                "user_portrait", ProfileRoutes.portrait(u), "teenager_mode", teenMode(u));
    }

    /** BizUserInfo of u as seen by me (me may be null). */
    public static Map<String, Object> userInfo(User u, User me) {
        long followers = 0;
        for (User o : Store.users()) {
            if (o.following.contains(u.uid)) {
                followers++;
            }
        }
        return map("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "avatar_m", u.avatar,
                "avatar_l", u.avatar, "avatar_o", u.avatar, "signature", u.signature, "location", "",
                "addtime", u.addtime, "mbregion", "", "mbcode", "+86", "level", 1, "birthday", u.birthday,
                "age", age(u.birthday), "display_uid", u.uid, "gender", u.gender, "liveid", u.prid == null ? "" : u.prid,
                "authed", u.authed, "follower", followers, "following", (long) u.following.size(),
                "blocked", me != null && me.blocked.contains(u.uid), "blocked_me", me != null && u.blocked.contains(me.uid),
                "followed", me != null && me.following.contains(u.uid), "followed_me", me != null && u.following.contains(me.uid));
    }

    /** Whole years since a yyyy-MM-dd birthday; 0 when none is set. */
    static long age(String birthday) {
        try {
            return java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
