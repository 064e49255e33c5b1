/*
 * Exercises private messages inside a room over the local server's IM routes. The owner gets a
 * signature, logs in and sends the listener a message while the listener is in the room. The test
 * waits for the more button's unread dot, opens the conversation list, taps into the chat and
 * sends a reply. received polls /im/poll for the owner and decodes each Base64 data field. The
 * last wait keeps adding those texts together until the reply shows up.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;

import android.view.View;
import android.widget.EditText;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.room.RoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** C11: private messages inside the room: the "more" sheet's message list and a chat with its reply. */
@RunWith(RobolectricTestRunner.class)
public class RoomImTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void privateChatInsideTheRoom() throws Exception {
        Store.User owner = Rooms.newUser("房主");
        // The signature is set on the user so the same value goes to login and to every later
        // poll.
        owner.timSig = "sig" + owner.uid;
        RoomRoutes.Room live = TroomFixture.liveRoom(owner, "私信房");
        Store.User me = Rooms.newUser("听众");
        MainActivity main = Rooms.signIn(me);
        RoomActivity room = Rooms.enterFromPartyTab(main, "私信房");
        idleUntil("the join", () -> live.audience.containsKey(me.uid));
        TroomFixture.call(owner, "/im/login", "uid", owner.uid, "sig", owner.timSig);
        // The content is a JSON object with type, text, keywords and two url fields, sent as one
        // string.
        TroomFixture.call(owner, "/message/send", "receiver", me.uid, "seqid", "1", "liveid", live.liveid,
                "content", "{\"type\":1,\"text\":\"来麦上聊\",\"keywords\":[],\"url1\":\"\",\"url2\":\"\"}");
        idleUntil("the unread dot on more", () -> room.findViewById(R.id.img_more_reddot).isShown());

        InRoom.more(room, room.getString(R.string.room_more_msg));
        View list = InRoom.dialog(room, "RoomConversationsDialog");
        View[] row = {null};
        idleUntil("the conversation", () -> (row[0] = Rooms.containing(list, "来麦上聊")) != null);
        View tap = row[0];
        // Climbs from the matched text view to its nearest clickable ancestor, which is the row
        // that takes the tap.
        while (!tap.isClickable()) {
            tap = (View) tap.getParent();
        }
        tap.performClick();
        idleUntil("the chat", () -> list.findViewById(R.id.n3) != null && list.findViewById(R.id.n3).isShown());
        ((EditText) list.findViewById(R.id.n3)).setText("马上来");
        list.findViewById(R.id.z1).performClick();
        String[] got = {""};
        // Each poll's text is added to got[0], so a reply returned by an earlier poll still counts
        // when a later poll returns nothing new.
        idleUntil("the owner to get the reply", () -> (got[0] += received(owner)).contains("马上来"));
    }

    /** The texts of the private messages waiting for user, decoded. */
    private static String received(Store.User user) {
        try {
            String answer = TroomFixture.call(user, "/im/poll", "uid", user.uid, "sig", user.timSig, "wait", "1");
            StringBuilder out = new StringBuilder();
            // Captures each "data":"..." value up to the next quote.
            Matcher m = Pattern.compile("\"data\":\"([^\"]+)\"").matcher(answer);
            while (m.find()) {
                try {
                    out.append(new String(Base64.getDecoder().decode(m.group(1).replace("\\u003d", "=")), StandardCharsets.UTF_8));
                } catch (IllegalArgumentException notBase64) {
                    // a message of another kind
                }
            }
            return out.toString();
        } catch (Exception e) {
            // Checked failures are rethrown as AssertionError so the method can be called from the
            // wait's lambda without a throws clause.
            throw new AssertionError(e);
        }
    }
}
