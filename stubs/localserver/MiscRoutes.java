// Stand-in for the app's backend (not served): uploads and stored files, private messages (pushed
// to the receiver through ImApi), sud games, push token and real-name paths of LocalServer.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import localserver.LocalServer.ApiError;
import localserver.Store.User;

public class MiscRoutes {

    /** Stored files by "bucket/filename". */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** Upload tokens by "bucket/filename". */
    static final Map<String, String> UPLOAD_TOKENS = new ConcurrentHashMap<>();
    /** Private-message image signs: the "bucket/filename" each sign was given for. */
    static final Map<String, String> IM_SIGNS = new ConcurrentHashMap<>();
    static final AtomicLong NEXT_MESSAGE = new AtomicLong(1);

    static void register() {
        // Upload: token, then the bytes with that token to /s3upload/put, then the file's URL.
        route("/s3upload/getToken", r -> {
            r.me();
            String name = r.str("filename");
            String token = Long.toHexString(Store.RANDOM.nextLong());
            UPLOAD_TOKENS.put(r.str("bucket") + "/" + name, token);
            return new LocalServer.Raw(LocalServer.GSON.toJson(map("data", map(name, token))));
        });
        route("/s3upload/put", r -> {
            String key = r.str("bucket") + "/" + r.str("filename");
            if (!r.str("token").equals(UPLOAD_TOKENS.remove(key)) || r.body.length == 0) {
                throw new ApiError(6001, "上传失败");
            }
            FILES.put(key, r.body);
            return map("size", r.body.length);
        });
        route("/s3upload/getCdnUrl", r -> {
            String key = r.str("bucket") + "/" + r.str("filename");
            if (!FILES.containsKey(key)) {
                throw new ApiError(6002, "文件不存在");
            }
            ProfileRoutes.uploaded(r.user(), key, r.origin + "/files/" + key);
            return map("url", r.origin + "/files/" + key);
        });
        route("/files/*", r -> {
            String key = r.path.substring("/files/".length());
            byte[] bytes = FILES.get(key);
            if (bytes == null) {
                throw new ApiError(404, "文件不存在");
            }
            String type = URLConnection.guessContentTypeFromName(key);
            return new LocalServer.Bytes(bytes, type == null ? "application/octet-stream" : type);
        });
        // Private messages.
        route("/message/send", r -> {
            User me = r.me();
            User to = Store.user(r.str("receiver"));
            if (to == null) {
                throw new ApiError(1006, "用户不存在");
            }
            if (to.blocked.contains(me.uid)) {
                throw new ApiError(7001, "对方已将你拉黑");
            }
            String id = String.valueOf(NEXT_MESSAGE.getAndIncrement());
            ImApi.sendToUser(to.uid, me.uid, LocalServer.GSON.toJson(map("userid", to.uid, "time", System.currentTimeMillis(),
                    "traceid", "p" + id, "text", r.str("content"), "extends", map("messageid", id, "userid", me.uid,
                            "avatar", me.avatar, "nickname", me.nickname, "is_anchor", false, "seqid", r.str("seqid"),
                            "liveid", r.str("liveid")))));
            return map("messageid", id);
        });
        route("/message/getUsersState", r -> {
            Map<String, Object> m = map();
            for (String uid : r.str("user_ids").split(",")) {
                User u = Store.user(uid.trim());
                if (u != null) {
                    m.put(u.uid, u.prid != null && RoomRoutes.BY_PRID.get(u.prid).status == 0 ? 1 : 0);
                }
            }
            return m;
        });
        // One sign per file asked for (data: a JSON array, one entry a file); each upload names its file by its sign.
        route("/oss/uploadSign", r -> {
            User me = r.me();
            JsonElement files = JsonParser.parseString(r.str("data").isEmpty() ? "[]" : r.str("data"));
            if (!files.isJsonArray() || files.getAsJsonArray().size() == 0) {
                throw new ApiError(6003, "没有要上传的文件");
            }
            List<Object> signs = new ArrayList<>();
            for (int i = 0; i < files.getAsJsonArray().size(); i++) {
                String name = me.uid + "_" + NEXT_MESSAGE.getAndIncrement();
                String token = Long.toHexString(Store.RANDOM.nextLong());
                IM_SIGNS.put(token, "im/" + name);
                String url = r.origin + "/files/im/" + name;
                signs.add(map("download", map("url", url, "sign", ""), "thumb", map("url", url, "sign", "", "url2", url, "sign2", ""), "sign", token));
            }
            return map("url", r.origin + "/oss/upload", "data", signs);
        });
        route("/user/reportPushToken", r -> "");
        // Face verification is a cloud service: reported as not available.
        route("/realNameAuth/getCertifyId", r -> {
            throw new ApiError(8001, "实名认证暂不可用");
        });
        route("/realNameAuth/authResultQuery", r -> {
            throw new ApiError(8001, "实名认证暂不可用");
        });
    }
}
