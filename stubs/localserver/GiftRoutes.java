// Stand-in for the app's backend (not served): big gifts' effects and the gift counts on seats.
// A big gift's webm effect is a zip (folder <ver>/ holding the .webm and config.ini) made at run
// time and served from /gift/effect/<ver>.zip; after each paid gift the room gets the receivers'
// counts (message 209). The server's placeholder pictures are small one-colour PNGs made here too.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import localserver.LocalServer.ApiError;
import localserver.RoomRoutes.Room;
import localserver.Store.User;

public class GiftRoutes {

    public static final int GIFT_COUNT = 209;
    /** Big gifts (neither small nor repeatable): gift id to the version of its webm effect. */
    static final Map<String, String> BIG = Map.of("5", "castle1");
    /** Effect zips by version; a test may put other bytes under a version (a broken effect). */
    public static final Map<String, byte[]> EFFECTS = new ConcurrentHashMap<>();
    /** How many effect zips were served. */
    public static final AtomicInteger SERVED = new AtomicInteger();
    /** Coins received in a room: liveid to uid to coins. */
    static final Map<String, Map<String, Long>> COUNTS = new ConcurrentHashMap<>();

    static void register() {
        route("/gift/effect/*", r -> {
            String ver = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".zip", "");
            if (!BIG.containsValue(ver)) {
                throw new ApiError(404, "no such effect: " + ver);
            }
            byte[] zip = effect(ver);
            SERVED.incrementAndGet();
            return new LocalServer.Bytes(zip, "application/zip");
        });
    }

    /** The effect zip of ver: a folder ver/ with a webm (its EBML header only: nothing decodes it) and config.ini. */
    static byte[] effect(String ver) {
        return EFFECTS.computeIfAbsent(ver, v -> zip(v + "/gift.webm", new byte[] {0x1a, 0x45, (byte) 0xdf, (byte) 0xa3},
                v + "/config.ini", ("[gift]\nname=" + v + "\n").getBytes(StandardCharsets.UTF_8)));
    }

    /** A zip of the entries (name, bytes, ...). */
    public static byte[] zip(Object... entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A 16x16 PNG of one colour (0xRRGGBB), as an answer: the server's placeholder picture. */
    static LocalServer.Bytes png(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) {
            image.setRGB(i % 16, i / 16, rgb);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new LocalServer.Bytes(bytes.toByteArray(), "image/png");
    }

    /** The catalogue's property of gift g. */
    static Map<String, Object> property(String[] g) {
        int small = BIG.containsKey(g[0]) ? 0 : 1;
        return map("smallGift", small, "repeatGift", small, "memeGift", 0, "desc", "");
    }

    /** The gift as a room message carries it: a big gift's property holds its webm effect for Android. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> withEffect(Map<String, Object> gift, String origin) {
        String ver = BIG.get(String.valueOf(gift.get("giftid")));
        if (ver != null) {
            ((Map<String, Object>) gift.get("property")).put("property_android", map("effectWebmGift", 1,
                    "effectWebm", map("ver", ver, "ext", "zip", "url", origin + "/gift/effect/" + ver + ".zip",
                            "md5", AppRoutes.md5(effect(ver)))));
        }
        return gift;
    }

    /** Adds price to each receiver's count in room and sends the receivers' counts to the room. */
    static void counted(Room room, List<User> receivers, long price) {
        Map<String, Long> counts = COUNTS.computeIfAbsent(room.liveid, k -> new ConcurrentHashMap<>());
        List<Object> contents = new ArrayList<>();
        for (User u : receivers) {
            contents.add(map("uid", u.uid, "count_type", "", "count", counts.merge(u.uid, price, Long::sum)));
        }
        RoomMessages.toRoom(room, null, GIFT_COUNT, "", map("liveid", room.liveid, "contents", contents,
                "version", System.currentTimeMillis()));
    }

    /** Coins uid received in room. */
    static long count(Room room, String uid) {
        return COUNTS.getOrDefault(room.liveid, Map.of()).getOrDefault(uid, 0L);
    }
}
