package localserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Rooms and other members that only the server knows, for the room tests. */
public final class TroomFixture {

    private TroomFixture() {
    }

    public static RoomRoutes.Room liveRoom(Store.User owner, String name) {
        RoomRoutes.Room room = new RoomRoutes.Room(String.valueOf(RoomRoutes.NEXT_PRID.getAndIncrement()), owner.uid);
        room.name = name;
        room.tags = "11";
        room.status = 0;
        RoomRoutes.BY_PRID.put(room.prid, room);
        RoomRoutes.BY_LIVEID.put(room.liveid, room);
        owner.prid = room.prid;
        return room;
    }

    /** Puts user on seat position of room (the layout reaches the members through the group and sync-pull). */
    public static void seat(RoomRoutes.Room room, Store.User user, int position) {
        RoomRoutes.Link l = new RoomRoutes.Link(String.valueOf(RoomRoutes.NEXT_ID.getAndIncrement()), user.uid, position);
        l.status = "linking";
        room.links.put(l.linkid, l);
        room.changed();
    }

    /** Another member's request: posts the form (key, value, ...) as user and answers the response body. */
    public static String call(Store.User user, String path, String... form) throws Exception {
        if (user.token.isEmpty()) {
            Store.newToken(user);
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + LocalServer.start(0) + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "token=" + user.token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            in.transferTo(all);
            return all.toString("UTF-8");
        }
    }
}
