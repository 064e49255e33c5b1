/*
 * Robolectric tests of private messages between the signed-in user and a second server user, bob,
 * whose side is driven through the local server's IM routes (login, send, poll). The checks cover
 * the conversation list on main tab 2, the chat screen, unread counts, and the BizIM local
 * database read through loadMessages. They also follow app links, from a dispatched URL or from an
 * official notice, that write a local message. received polls bob's inbox and decodes each Base64
 * data field, so a test can see what the app sent him.
 */
package com.pelvevio.social;

import static com.pelvevio.AppDriver.idleUntil;
import static com.pelvevio.social.Social.clickable;
import static com.pelvevio.social.Social.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fentavex.biz.base.jump.IMChatActivityBuilder;
import com.fentavex.biz.im.BizIM;
import com.fentavex.biz.im.BizIMChatActivity;
import com.fentavex.biz.im.data.XMessage;
import com.fentavex.biz.im.notification.BizIMOfficialMsgActivity;
import com.jalmeren.umi.R;
import com.pelvevio.dispatch.ActivityH5Dispatch;
import com.pelvevio.dispatch.GlobalDispatchManager;
import com.pelvevio.main.MainActivity;

import com.pelvevio.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.Store;

/** Private messages between two users: conversation list, 1:1 chat, local database. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ImJobsTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    /**
     * JSON body of the text message bob sends: type 1 with its text, and empty keywords and url
     * fields.
     */
    private static final String HELLO = "{\"type\":1,\"text\":\"hello from bob\",\"keywords\":[],\"url1\":\"\",\"url2\":\"\"}";

    @Test
    public void messageShowsInListAndChatReplyReachesSenderAndStaysAfterReopening() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        // bob logs in to IM with his signature before sending, as a peer device would.
        Social.call(bob, "/im/login", "uid", bob.uid, "sig", bob.timSig);
        Social.call(bob, "/message/send", "receiver", me.uid, "seqid", "1", "content", HELLO);

        MainActivity main = Social.mainTab(2);
        clickable(waitText(main, "hello from bob")).performClick();
        // The count is still 1 right after the tap, before the chat marks the message read; the
        // wait below sees it fall to 0.
        assertEquals(1, BizIM.getInstance().getTotalUnReadCount());
        BizIMChatActivity chat = Social.follow(BizIMChatActivity.class);
        waitText(chat, "hello from bob");
        idleUntil("the unread count to clear", () -> BizIM.getInstance().getTotalUnReadCount() == 0);
        ((EditText) chat.findViewById(R.id.n3)).setText("hi bob");
        chat.findViewById(R.id.z1).performClick();
        String[] got = {""};
        // Texts from each poll are appended to got[0], so a reply that arrived in an earlier poll
        // still counts when a later poll brings nothing new.
        idleUntil("bob to get the reply", () -> (got[0] += received(bob)).contains("hi bob"));

        chat.finish();
        // Reopening through the builder makes a new chat screen, so both messages must now come
        // from the local database.
        IMChatActivityBuilder.create(bob.uid).setUserName("bob").launch(main);
        BizIMChatActivity again = Social.follow(BizIMChatActivity.class);
        waitText(again, "hi bob");
        // A long press on bob's message opens its menu, and f0 is picked there by its text.
        Social.clickable(waitText(again, "hello from bob")).performLongClick();
        Social.clickInDialog(again.getString(R.string.f0));
        idleUntil("the message to go", () -> Social.findText(again.getWindow().getDecorView(), "hello from bob") == null);
        // Only the reply is left locally: loading from Long.MAX_VALUE, the newest end, with a
        // limit of 10 returns a single message.
        assertEquals(1, BizIM.getInstance().loadMessages(bob.uid, Long.MAX_VALUE, 10).size());
        again.finish();

        // Back in the conversation list, a long press on the last message's text opens the
        // conversation's menu, where delete removes it.
        Social.clickable(waitText(main, "hi bob")).performLongClick();
        Social.clickInDialog(main.getString(R.string.biz_im_delete));
        idleUntil("the conversation to go", () -> Social.findText(main.getWindow().getDecorView(), "hi bob") == null);
    }

    @Test
    public void blockAndReportFromChatAndAMessageToWhoBlockedMeFails() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        // bob's blocked set holds the signed-in uid, so the server refuses what the signed-in user
        // sends him.
        bob.blocked.add(me.uid);
        IMChatActivityBuilder.create(bob.uid).setUserName("bob").launch(Social.mainTab(2));
        BizIMChatActivity chat = Social.follow(BizIMChatActivity.class);
        ((EditText) chat.findViewById(R.id.n3)).setText("are you there");
        chat.findViewById(R.id.z1).performClick();
        idleUntil("the send to fail", () -> {
            List<XMessage> list = BizIM.getInstance().loadMessages(bob.uid, Long.MAX_VALUE, 10);
            // The last loaded message is the one just sent; FAILED shows the server's refusal
            // reached the app.
            return !list.isEmpty() && list.get(list.size() - 1).sendStatus == XMessage.SendStatus.FAILED;
        });

        chat.findViewById(R.id.l5).performClick();
        Social.clickInDialog(chat.getString(R.string.h0));
        Social.clickInDialog(chat.getString(R.string.j0));
        chat.findViewById(R.id.l5).performClick();
        // The report is confirmed by the q0 toast, not by any server state.
        idleUntil("the report to be taken", () -> Social.toasted(chat.getString(R.string.q0)));
        chat.findViewById(R.id.l5).performClick();
        Social.clickInDialog(chat.getString(R.string.b0));
        Social.clickInDialog(R.id.y1);
        // The block is confirmed on the server, in the signed-in user's blocked set.
        idleUntil("bob to be blocked", () -> me.blocked.contains(bob.uid));
    }

    /** The texts of the private messages waiting for user, decoded. */
    private static String received(Store.User user) {
        try {
            String answer = Social.call(user, "/im/poll", "uid", user.uid, "sig", user.timSig, "wait", "10");
            StringBuilder out = new StringBuilder();
            // Captures each "data" string value; for example "data":"aGk=" decodes to "hi".
            Matcher m = Pattern.compile("\"data\":\"([^\"]+)\"").matcher(answer);
            while (m.find()) {
                // Texts are decoded as UTF-8 and joined with no separator, so callers test the
                // result with contains.
                out.append(new String(Base64.getDecoder().decode(m.group(1)), StandardCharsets.UTF_8));
            }
            return out.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void saveLocalMsgLinkWritesAMessageShownInTheList() throws Exception {
        Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        MainActivity main = Social.mainTab(2);
        // The link carries the receiver uid and percent-encoded content; dispatching it writes a
        // local message that then shows in the list.
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/saveLocalMsg?receiver=" + bob.uid + "&content=welcome%20aboard");
        waitText(main, "welcome aboard");
        // Exactly one local message for bob, the one the link wrote.
        assertEquals(1, BizIM.getInstance().loadMessages(bob.uid, Long.MAX_VALUE, 10).size());
    }

    @Test
    public void officialNotificationShowsInItsListAndOpensItsLink() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        MainActivity main = Social.mainTab(2);
        String link = "umi://tornenor.com/goto/saveLocalMsg?receiver=" + bob.uid + "&content=welcome%20aboard";
        // Pushes a type 14 message to the signed-in user with the current time in micro_time; its
        // extends hold a title, the contents and a jump_data of type h5 whose url is the
        // saveLocalMsg link.
        localserver.ImApi.sendToUser(me.uid, "", "{\"type\":14,\"text\":\"server upgrade tonight\",\"traceid\":\"n1\","
                + "\"micro_time\":" + System.currentTimeMillis() + ",\"extends\":{\"title\":\"Umi team\",\"contents\":\"server upgrade tonight\","
                + "\"jump_data\":{\"type\":\"h5\",\"data\":{\"url\":\"" + link + "\"}}}}");
        clickable(waitText(main, "server upgrade tonight")).performClick();
        BizIMOfficialMsgActivity notices = Social.follow(BizIMOfficialMsgActivity.class);
        clickable(waitText(notices, "server upgrade tonight")).performClick();
        // Tapping the notice opens the dispatch activity for its link; the link's effect is
        // checked next.
        Social.follow(ActivityH5Dispatch.class);
        // One local message for bob shows that the link inside the notice was followed.
        idleUntil("the link's message", () -> BizIM.getInstance().loadMessages(bob.uid, Long.MAX_VALUE, 10).size() == 1);
    }
}
