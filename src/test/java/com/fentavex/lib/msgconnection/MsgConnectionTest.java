/*
 * Runs the TIM message connection against the local server. The test registers two users in Store,
 * initialises MsgConnection and collects join results and messages in lists that waitFor reads
 * while the listeners add to them. The steps must run in order. A join before login is reported as
 * failed. Login is followed by a successful join, then a group and a peer message arrive. Last
 * come overlapping exits and joins, then logout, which ends the IM session for the next test.
 */
package com.fentavex.lib.msgconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fentavex.lib.msgconnection.api.IConnectionAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import localserver.ImApi;
import localserver.LocalServer;
import localserver.Store;

/** Room (group) and private (C2C) messages reach a signed-in user through the TIM connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgConnectionTest {

    /**
     * Each turn idles the main looper first, so posted callbacks run before the condition is read,
     * then sleeps 25 ms. After 200 turns, about 5 s of sleeping, the test fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    @Test
    public void roomAndPeerMessagesArriveWhileJoined() throws Exception {
        // Port 0 lets the server choose a free port, and start returns it. This property is
        // HttpEngineFactory's base URL, so base-URL requests go to this server.
        System.setProperty("umi.server", "http://127.0.0.1:" + LocalServer.start(0));
        Store.User me = Store.userByMobile("13900000011", true);
        me.timSig = "sig-me";
        Store.User other = Store.userByMobile("13900000012", true);

        MsgConnectionConfig config = new MsgConnectionConfig();
        config.sdkAppId = 1;
        MsgConnection.init(RuntimeEnvironment.getApplication(), MsgConnection.ConnectionType.TIM, config);
        IConnectionAPI api = MsgConnection.getConnectionApi();
        List<MsgInfo> received = new CopyOnWriteArrayList<>();
        List<JoinInfo> joins = new CopyOnWriteArrayList<>();
        api.addMsgListener(received::add);
        api.setJoinRoomListener(joins::add);

        // A join before sign-in fails: it is reported, and the same room can be joined once signed in.
        api.joinRoom("live-1", 7);
        waitFor(() -> !joins.isEmpty());
        // remove(0) empties the list, so the next waitFor waits for a new report instead of this
        // failed one.
        assertFalse(joins.remove(0).joined);

        MsgLoginParam login = new MsgLoginParam();
        login.userId = me.uid;
        login.userSig = "sig-me";
        login.groupId = "broadcast";
        login.loginTime = System.currentTimeMillis();
        api.login(login);
        waitFor(api::isLoggedIn);

        api.joinRoom("live-1", 7);
        waitFor(() -> !joins.isEmpty());
        assertTrue(joins.get(0).joined);

        // The count is 1 while me is in live-1 and 0 after live-1 is left below, so it shows
        // whether the room is still joined.
        assertEquals(1, ImApi.sendToGroup("live-1", other.uid, "{\"type\":1,\"liveid\":\"live-1\",\"text\":\"hi all\"}"));
        assertTrue(ImApi.sendToUser(me.uid, other.uid, "{\"type\":2,\"text\":\"hi you\"}"));
        waitFor(() -> received.size() == 2);
        // These assertions expect delivery in send order: the group message first, then the peer
        // message.
        assertEquals(MessageType.GROUP, received.get(0).type);
        assertTrue(received.get(0).content.contains("hi all"));
        assertEquals(MessageType.PEER, received.get(1).type);

        // The next room is joined before the exit of the last one is answered: it stays the
        // current room, so an exit with that last room's token leaves it joined.
        api.exitRoom("live-1", 7);
        api.joinRoom("live-2", 8);
        waitFor(() -> joins.size() == 2);
        // 0 means the exit from live-1 took effect even though live-2 was joined before that exit
        // was answered.
        assertEquals(0, ImApi.sendToGroup("live-1", other.uid, "{}"));
        api.exitRoom("live-2", 7);
        api.joinRoom("live-3", 9);
        waitFor(() -> joins.size() == 3);
        assertEquals(1, ImApi.sendToGroup("live-2", other.uid, "{}"));
        api.logout();
        waitFor(() -> !api.isLoggedIn());
    }
}
