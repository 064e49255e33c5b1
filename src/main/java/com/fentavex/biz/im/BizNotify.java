/*
 * Receives official, secretary and praise notifications from the message connection and keeps each
 * one as a stored message plus a conversation row for its sender and type. Nothing arrives until
 * registerMsgListener has added msgListener to the connection. Each accepted message goes to
 * onNotifyArrived, which saves the message and then creates or updates the conversation, raising
 * its unread count. Loads, deletions and read marks query the same conversation table, always
 * filtered by the signed-in uid. Database work runs on the calling thread, and listener callbacks
 * are posted to the main thread.
 */
package com.fentavex.biz.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.im.data.Conversation;
import com.fentavex.biz.im.data.NotifyMessage;
import com.fentavex.biz.im.data.OfficialNotifyMessage;
import com.fentavex.biz.im.data.PraiseMessage;
import com.fentavex.biz.im.data.SecretaryNotifyMessage;
import com.fentavex.lib.database.MyDbUtils;
import com.fentavex.lib.database.MyTable;
import com.fentavex.lib.msgconnection.MessageType;
import com.fentavex.lib.msgconnection.MsgConnection;
import com.fentavex.lib.msgconnection.MsgInfo;
import com.fentavex.lib.msgconnection.api.IConnectionAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知: official (14), secretary (15) and praise (20) notifications. They arrive as peer
 * messages whose "type" is the conversation type, and are kept like private messages in the
 * user's database, one conversation a sender and type.
 */
public class BizNotify {

    /**
     * Each value is both the JSON "type" that routes a peer message here and the type stored on
     * its conversation, so one number selects the parser, the message table and the conversation
     * row.
     */
    public static final int TYPE_OFFICIAL = 14;
    public static final int TYPE_SECRETARY = 15;
    public static final int TYPE_PRAISE = 20;

    private static BizNotify instance;

    /**
     * The method is synchronized, so concurrent first calls still share a single instance.
     */
    public static synchronized BizNotify getInstance() {
        if (instance == null) {
            instance = new BizNotify();
        }
        return instance;
    }

    /**
     * Callbacks are posted here so that listeners run on the main thread, whatever thread saved or
     * loaded the data.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BizNotifyConVersationListener conversationListener;
    private BizNotifyMessageListener messageListener;

    /**
     * Non-peer or empty messages are dropped, and content that is not JSON is ignored silently.
     * optInt gives 0 when "type" is missing, and 0 matches none of the three types.
     */
    private final IConnectionAPI.MsgListener msgListener = new IConnectionAPI.MsgListener() {
        @Override
        public void onMessage(MsgInfo msgInfo) {
            if (msgInfo == null || msgInfo.type != MessageType.PEER || msgInfo.content == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(msgInfo.content);
                int type = json.optInt("type");
                if (type == TYPE_OFFICIAL || type == TYPE_SECRETARY || type == TYPE_PRAISE) {
                    onNotifyArrived(type, json);
                }
            } catch (JSONException ignored) {
            }
        }
    };

    /**
     * Removing before adding means repeated calls register the listener once. If the connection
     * API is null, nothing is registered, and the method must be called again later.
     */
    public void registerMsgListener() {
        IConnectionAPI api = MsgConnection.getConnectionApi();
        if (api != null) {
            api.removeMsgListener(msgListener);
            api.addMsgListener(msgListener);
        }
    }

    /**
     * Holds one listener, which replaces the previous one; null turns callbacks off. The field is
     * read only when a posted runnable runs.
     */
    public void setConversationListener(BizNotifyConVersationListener listener) {
        this.conversationListener = listener;
    }

    public void setMessageListener(BizNotifyMessageListener listener) {
        this.messageListener = listener;
    }

    private static String table() {
        return Conversation.getMyTableName(false);
    }

    /**
     * Official messages have a table a sender (OfficialNotifyMessage.getTableName); secretary and
     * praise messages the table of their class.
     */
    private static String messageTable(int type, String uid) {
        // Official messages get a table for each sender uid. Secretary and praise messages use one
        // table for their class, resolved from a new instance, so uid is not used for them.
        if (type == TYPE_OFFICIAL) {
            return OfficialNotifyMessage.name(uid);
        }
        return MyTable.resolveTableName(type == TYPE_SECRETARY ? new SecretaryNotifyMessage() : new PraiseMessage());
    }

    /**
     * The query uses the current uid only, so conversations of all three types come back together;
     * the list is delivered on the main thread.
     */
    public void loadConversations() {
        List<Conversation> list = BizIM.dbFind(Conversation.class, table(), "selfId=?", 0, BizUtils.getUid());
        mainHandler.post(() -> {
            if (conversationListener != null) {
                conversationListener.onConversationList(list);
            }
        });
    }

    /**
     * The row is read before the delete so that the removed conversation can still be reported
     * through onConversationChanged.
     */
    public void deleteConversation(int type, String targetId) {
        List<Conversation> found = findConversation(type, targetId);
        MyDbUtils db = BizIM.dbUtils();
        if (db != null) {
            db.delete(Conversation.class, table(), "selfId=? AND type=? AND targetId=?", BizUtils.getUid(), type, targetId);
        }
        if (!found.isEmpty()) {
            mainHandler.post(() -> {
                if (conversationListener != null) {
                    conversationListener.onConversationChanged(found.get(0));
                }
            });
        }
    }

    /**
     * Returns with no save and no callback when the row is missing or already has 0 unread. A
     * reset row is reported through onConversationAdded, like an arriving message.
     */
    public void markConversationRead(long type, String uid) {
        List<Conversation> found = findConversation((int) type, uid);
        if (found.isEmpty() || found.get(0).unReadCount == 0) {
            return;
        }
        Conversation conversation = found.get(0);
        conversation.unReadCount = 0;
        BizIM.dbSave(conversation);
        mainHandler.post(() -> {
            if (conversationListener != null) {
                conversationListener.onConversationAdded(conversation);
            }
        });
    }

    /**
     * A null targetId is matched as "", which is the value onNotifyArrived stores for messages
     * without a sender; the result holds at most one row.
     */
    private List<Conversation> findConversation(int type, String targetId) {
        return BizIM.dbFind(Conversation.class, table(), "selfId=? AND type=? AND targetId=?", 1,
                BizUtils.getUid(), type, targetId == null ? "" : targetId);
    }

    /**
     * Results are returned directly, not through messageListener. Official lists need no senderUid
     * filter because the table already belongs to one sender.
     */
    public List<NotifyMessage> getOfficialList(String uid, long time, int count) {
        return load(OfficialNotifyMessage.class, messageTable(TYPE_OFFICIAL, uid), null, time, count);
    }

    public List<NotifyMessage> getSecretaryList(long time, int count) {
        return load(SecretaryNotifyMessage.class, messageTable(TYPE_SECRETARY, null), null, time, count);
    }

    /**
     * Praise messages share one table, so the sender uid is added as a filter instead.
     */
    public List<NotifyMessage> getPraiseList(String uid, long time, int count) {
        return load(PraiseMessage.class, messageTable(TYPE_PRAISE, uid), uid, time, count);
    }

    /**
     * Newest first: count messages older than time (0 or less: the latest).
     */
    private List<NotifyMessage> load(Class<? extends NotifyMessage> type, String table, String senderUid, long time, int count) {
        // Filters are added with their arguments in the same order. For example, senderUid "u1"
        // with time 1000 gives "selfId=? AND senderUid=? AND mTime<?" with arguments [uid, "u1",
        // 1000].
        List<Object> args = new ArrayList<>();
        String where = "selfId=?";
        args.add(BizUtils.getUid());
        if (senderUid != null) {
            where += " AND senderUid=?";
            args.add(senderUid);
        }
        if (time > 0) {
            where += " AND mTime<?";
            args.add(time);
        }
        // The copy turns the list of the concrete message class into a List<NotifyMessage>.
        return new ArrayList<>(BizIM.dbFind(type, table, where, count, args.toArray()));
    }

    /**
     * Runs on the thread that delivers onMessage. The message is saved before its conversation, so
     * a listener that reloads messages after onConversationAdded finds it.
     */
    private void onNotifyArrived(int type, JSONObject json) {
        NotifyMessage message = type == TYPE_OFFICIAL ? new OfficialNotifyMessage()
                : type == TYPE_SECRETARY ? new SecretaryNotifyMessage() : new PraiseMessage();
        message.parse(json);
        message.selfId = BizUtils.getUid();
        message.conversationType = type;
        // A missing sender becomes "", so the lookup, targetId and _id all use the same value.
        if (message.senderUid == null) {
            message.senderUid = "";
        }
        BizIM.dbSave(message);

        List<Conversation> found = findConversation(type, message.senderUid);
        Conversation conversation;
        if (found.isEmpty()) {
            conversation = new Conversation();
            conversation.type = type;
            conversation.targetId = message.senderUid;
            // The id combines type and sender: type 20 with sender "abc" gives "20_abc", and a
            // senderless official message gives "14_".
            conversation._id = type + "_" + message.senderUid;
        } else {
            conversation = found.get(0);
        }
        conversation.selfId = message.selfId;
        conversation.userId = message.senderUid;
        conversation.mTime = message.mTime;
        // The sender's name is preferred; the message title is used when the name is empty.
        conversation.title = !TextUtils.isEmpty(message.senderUserName) ? message.senderUserName : message.title;
        conversation.content = message.content;
        conversation.cover = message.senderAvatar;
        conversation.avator = message.senderAvatar;
        // The count grows on new and existing rows alike, until markConversationRead sets it back
        // to 0.
        conversation.unReadCount++;
        BizIM.dbSave(conversation);
        // Both callbacks run in one posted runnable, conversation first and then message.
        mainHandler.post(() -> {
            if (conversationListener != null) {
                conversationListener.onConversationAdded(conversation);
            }
            if (messageListener != null) {
                messageListener.onMessageReceived(message);
            }
        });
    }

    public interface BizNotifyMessageListener {
        void onMessageChanged(NotifyMessage message);

        void onMessageReceived(NotifyMessage message);

        void onMessagesLoaded(List<NotifyMessage> notifyMessages);
    }

    /**
     * onConversationAdded reports both arriving messages and read resets; onConversationChanged
     * reports deletions.
     */
    public interface BizNotifyConVersationListener {
        void onConversationList(List<Conversation> conversations);

        void onConversationAdded(Conversation conversation);

        void onConversationChanged(Conversation conversation);
    }
}
