// Stand-in for the app's backend (not served): a small in-memory HTTP server on the JDK's
// com.sun.net.httpserver. Every answer is the app's envelope {errno, errmsg, time, data}. Areas
// register their paths in their own class (UserRoutes, AppRoutes, ...) with route(path, handler).
// Start: java localserver.LocalServer [port]  (0 or none = a free port), then run the app with
// -Dumi.server=http://127.0.0.1:<port>.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LocalServer {

    /** The key BizSecurityBaseRequest uses for both directions. */
    public static final String ENCRYPT_KEY = "YOUR_HTTP_ENCRYPT_KEY";

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers data, or throws ApiError for an error envelope. */
    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    public static class ApiError extends Exception {
        public final int errno;
        public final Object data;

        public ApiError(int errno, String errmsg) {
            this(errno, errmsg, null);
        }

        public ApiError(int errno, String errmsg, Object data) {
            super(errmsg);
            this.errno = errno;
            this.data = data;
        }
    }

    /** A handler result sent as the whole body, without the envelope. */
    public static class Raw {
        final String body;

        public Raw(String body) {
            this.body = body;
        }
    }

    /** A handler result sent as bytes (for example a stored file). */
    public static class Bytes {
        final byte[] bytes;
        final String type;
        int status = 200;

        public Bytes(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }

        /** The same answer under another HTTP status (a page the server doesn't have: 404). */
        public Bytes status(int status) {
            this.status = status;
            return this;
        }
    }

    private static class Route {
        final Handler handler;
        final boolean encrypted;

        Route(Handler handler, boolean encrypted) {
            this.handler = handler;
            this.encrypted = encrypted;
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Paths match case-insensitively; a path ending in "/*" matches everything below it. */
    public static void route(String path, Handler handler) {
        add(path, new Route(handler, false));
    }

    /** Request body and whole answer encrypted with HttpEncryptUtils' rule. */
    public static void routeEncrypted(String path, Handler handler) {
        add(path, new Route(handler, true));
    }

    private static void add(String path, Route route) {
        if (ROUTES.put(path.toLowerCase(), route) != null) {
            log("path registered twice, the later handler wins: " + path);
        }
    }

    private static void registerAll() {
        ShareRoutes.register();
        H5Routes.register();
        PageRoutes.register();
        UserRoutes.register();
        AppRoutes.register();
        RoomRoutes.register();
        RoomManageRoutes.register();
        FeedRoutes.register();
        FindRoutes.register();
        MiscRoutes.register();
        ImApi.register();
        QhvcUploadRoutes.register();
        ProfileRoutes.register();
        GameRoutes.register();
        DiscoRoutes.register();
        GiftRoutes.register();
        ImMediaRoutes.register();
    }

    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        if (ROUTES.isEmpty()) {
            registerAll();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", LocalServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        log("listening on http://127.0.0.1:" + port + "  (app: -Dumi.server=http://127.0.0.1:" + port + ")");
    }

    public static void log(String text) {
        System.out.println("[localserver] " + text);
    }

    /** What the server answers r on path (an area reading what another one answers). */
    static Object answer(String path, Req r) throws ApiError {
        return find(path).handler.handle(r);
    }

    private static Route find(String path) {
        String p = path.toLowerCase();
        Route r = ROUTES.get(p);
        while (r == null && p.lastIndexOf('/') > 0) {
            p = p.substring(0, p.lastIndexOf('/'));
            r = ROUTES.get(p + "/*");
        }
        return r;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String answer;
        Route route = find(path);
        try {
            Req req = new Req(ex, path, route != null && route.encrypted);
            if (route == null) {
                throw new ApiError(404, "no such path: " + path);
            }
            Object data = route.handler.handle(req);
            if (data instanceof Bytes) {
                send(ex, ((Bytes) data).bytes, ((Bytes) data).type, ((Bytes) data).status);
                return;
            }
            answer = data instanceof Raw ? ((Raw) data).body : envelope(0, "", data);
        } catch (ApiError e) {
            answer = envelope(e.errno, e.getMessage(), e.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = envelope(500, "server error: " + e, null);
        }
        if (route != null && route.encrypted) {
            answer = encrypt(answer);
        }
        send(ex, answer.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, byte[] bytes, String type) throws IOException {
        send(ex, bytes, type, 200);
    }

    private static void send(HttpExchange ex, byte[] bytes, String type, int status) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String envelope(int errno, String errmsg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errno", errno);
        m.put("errmsg", errmsg == null ? "" : errmsg);
        m.put("consume", 0);
        m.put("time", System.currentTimeMillis() / 1000);
        m.put("data", data);
        return GSON.toJson(m);
    }

    /** An ordered map from key/value pairs, for building answers. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // Same rule as com.fentavex.biz.base.utils.HttpEncryptUtils.
    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) throws Exception {
        byte[] in = Base64.getDecoder().decode(text.trim());
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(Arrays.copyOf(in, 16)));
        return new String(c.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    /**
     * One request: the query, a urlencoded form and a JSON body (decrypted first on encrypted
     * paths) merged into params; the query wins. The caller is found by the Cookie token.
     */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public JsonObject json;
        public final byte[] body;
        /** This server's own address as the client reached it, e.g. http://127.0.0.1:8080. */
        public final String origin;
        public final String token;

        Req(HttpExchange ex, String path, boolean encrypted) throws IOException, ApiError {
            this.path = path;
            parseForm(ex.getRequestURI().getRawQuery(), query);
            this.body = readAll(ex.getRequestBody());
            this.origin = "http://" + ex.getRequestHeaders().getFirst("Host");
            String body = new String(this.body, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (encrypted && !body.isEmpty()) {
                try {
                    body = decrypt(body);
                } catch (Exception e) {
                    throw new ApiError(400, "bad encrypted body");
                }
            }
            if (type.contains("json") || encrypted) {
                JsonElement el = parseJson(body);
                if ((el == null || !el.isJsonObject()) && !encrypted) {
                    // Plaintext paths of the encrypted family still get an encrypted body.
                    try {
                        el = parseJson(decrypt(body));
                    } catch (Exception e) {
                        el = null;
                    }
                }
                if (el != null && el.isJsonObject()) {
                    json = el.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            params.putAll(query);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String t = null;
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    if (part.trim().startsWith("token=")) {
                        t = part.trim().substring(6);
                    }
                }
            }
            token = t != null ? t : params.get("token");
        }

        public String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int num(String key, int def) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in caller (by token), or null. */
        public Store.User user() {
            return Store.byToken(token);
        }

        /** The signed-in caller; errno 1104 for a token the server doesn't know, 1101 without one. */
        public Store.User me() throws ApiError {
            Store.User u = user();
            if (u == null && (token == null || token.isEmpty())) {
                throw new ApiError(1101, "请先登录");
            }
            if (u == null) {
                throw new ApiError(1104, "登录已失效，请重新登录");
            }
            return u;
        }
    }

    static JsonElement parseJson(String text) {
        try {
            return text.trim().isEmpty() ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
