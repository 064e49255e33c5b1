/*
 * Keeps the current user's private-message state: an in-memory list of conversations mirrored to a
 * database table, plus one message table per conversation. Incoming peer messages arrive through
 * msgListener once register() has attached it; they are stored, then create or update their
 * conversation, then go out to the listeners. Outgoing text goes straight to the send request.
 * Images first ask for upload signs, upload each file, and are then sent with the returned urls.
 * Every outcome is saved and reported through the message's sendStatus.
 */
package com.fentavex.biz.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fentavex.biz.base.BizDB;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.request.SimpleModelRequestListener;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.im.data.BizImSendInfo;
import com.fentavex.biz.im.data.BizImUploadSignInfo;
import com.fentavex.biz.im.data.Conversation;
import com.fentavex.biz.im.data.ImageMessage;
import com.fentavex.biz.im.data.InnerDbMessage;
import com.fentavex.biz.im.data.TextMessage;
import com.fentavex.biz.im.data.TipErrorMessage;
import com.fentavex.biz.im.data.XMessage;
import com.fentavex.biz.im.request.BizIMSendRequest;
import com.fentavex.biz.im.request.BizIMUpSignRequest;
import com.fentavex.biz.im.request.BizIMUploadRequest;
import com.fentavex.lib.database.MyDbUtils;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.msgconnection.MessageType;
import com.fentavex.lib.msgconnection.MsgConnection;
import com.fentavex.lib.msgconnection.MsgInfo;
import com.fentavex.lib.msgconnection.api.IConnectionAPI;
import com.zenredex.lib.net.HttpEngineFactory;
import com.zenredex.lib.net.IHttpEngine;
import com.zenredex.lib.net.file.UploadFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 私信管理: private messages over the IM connection, kept per user in the local database (BizDB).
 * Conversations live in one table, the messages of each conversation in a table of their own
 * (InnerDbMessage.name). Listener calls are always posted to the main thread.
 */
public class BizIM {

    public static final String TAG = "BizIM";
    /**
     * Private chats are conversation type 1 (XMessage.createTextMessage).
     */
    public static final int CONVERSATION_CHAT = 1;

    private static BizIM instance;

    /**
     * Lazily created; the method is synchronized so that concurrent first calls create only one
     * instance.
     */
    public static synchronized BizIM getInstance() {
        if (instance == null) {
            instance = new BizIM();
        }
        return instance;
    }

    public static BizIM get() {
        return getInstance();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The conversations are locked on the list itself for every read and structural change.
     * updateConversation re-sorts the list in Conversation's natural order when it adds one.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    private BizIMMessageListener messageListener;
    /**
     * Copy-on-write lists let a posted notification loop iterate while listeners register or
     * unregister, without a ConcurrentModificationException.
     */
    private final List<BizIMUnReadChangeListener> unReadChangeListeners = new CopyOnWriteArrayList<>();
    private final List<BizIMNewMessageReceiveListener> newMessageListeners = new CopyOnWriteArrayList<>();
    private final List<BizIMAddListener> addListeners = new CopyOnWriteArrayList<>();
    private final List<BizIMUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private final List<BizIMDeleteListener> deleteListeners = new CopyOnWriteArrayList<>();

    private final IConnectionAPI.MsgListener msgListener = new IConnectionAPI.MsgListener() {
        @Override
        public void onMessage(MsgInfo msgInfo) {
            // Only PEER messages are handled; other traffic on the shared connection is ignored.
            if (msgInfo == null || msgInfo.type != MessageType.PEER) {
                return;
            }
            // fromJson answers null for anything that is no private message to this user.
            XMessage message = XMessage.fromJson(msgInfo.content);
            if (message != null) {
                onMessageArrived(message);
            }
        }
    };

    public void register() {
        IConnectionAPI api = MsgConnection.getConnectionApi();
        if (api != null) {
            // Removing before adding means repeated register() calls do not leave a second
            // registration. With no connection API, nothing is attached until a later call.
            api.removeMsgListener(msgListener);
            api.addMsgListener(msgListener);
        }
    }

    // ---- conversations ----

    public void loadConversations() {
        // Reads this user's conversations, newest first, because dbFind orders rows by mTime DESC.
        List<Conversation> list = dbFind(Conversation.class, Conversation.getMyTableName(true),
                "selfId=?", 0, BizUtils.getUid());
        // The whole list is replaced under one lock, so readers never see it half filled.
        synchronized (conversations) {
            conversations.clear();
            conversations.addAll(list);
        }
        post(() -> {
            for (BizIMAddListener l : addListeners) {
                // Each listener gets its own list: they filter it in place.
                l.onConversationsAdded(new ArrayList<>(list));
            }
            // Unread listeners run after all add callbacks, in the same posted pass.
            notifyUnReadChanged();
        });
    }

    public void clearConversations() {
        synchronized (conversations) {
            conversations.clear();
        }
        post(this::notifyUnReadChanged);
    }

    public void deleteConversation(int type, String targetId) {
        // Looked up before removal so the delete listeners can still be given the removed object.
        Conversation removed = findConversation(type, targetId);
        synchronized (conversations) {
            if (removed != null) {
                conversations.remove(removed);
            }
        }
        MyDbUtils db = dbUtils();
        if (db != null) {
            // Deletes the conversation row and drops its whole message table. With no logged-in
            // user (db null), only the in-memory copy goes.
            db.delete(Conversation.class, Conversation.getMyTableName(true), "selfId=? AND type=? AND targetId=?",
                    BizUtils.getUid(), type, targetId);
            db.dropTable(InnerDbMessage.class, InnerDbMessage.name(type, targetId));
        }
        // An unknown conversation triggers no callbacks, even though the database delete above
        // still runs.
        if (removed != null) {
            post(() -> {
                for (BizIMDeleteListener l : deleteListeners) {
                    l.onConversationDeleted(removed);
                }
                notifyUnReadChanged();
            });
        }
    }

    /**
     * type arrives as a long and is narrowed to int for the lookup.
     */
    public void markRead(long type, String uid) {
        Conversation conversation = findConversation((int) type, uid);
        // Unknown or already-read conversations cause no save and no callbacks.
        if (conversation == null || conversation.unReadCount == 0) {
            return;
        }
        // Changes the shared object in place, so the list and the listeners see the same zeroed
        // count.
        conversation.unReadCount = 0;
        dbSave(conversation);
        post(() -> {
            for (BizIMUpdateListener l : updateListeners) {
                l.onConversationUpdated(conversation);
            }
            notifyUnReadChanged();
        });
    }

    /**
     * Sums the unread counts of conversations whose targetId differs from uid. For example, counts
     * 2, 3 and 4 with uid matching the 3 give 6. TextUtils.equals treats two nulls as equal, so a
     * null uid skips only conversations with a null targetId.
     */
    public int getUnReadCountExcept(String uid) {
        int count = 0;
        synchronized (conversations) {
            for (Conversation c : conversations) {
                if (!TextUtils.equals(c.targetId, uid)) {
                    count += c.unReadCount;
                }
            }
        }
        return count;
    }

    public int getTotalUnReadCount() {
        return getUnReadCountExcept(null);
    }

    private Conversation findConversation(int type, String targetId) {
        synchronized (conversations) {
            for (Conversation c : conversations) {
                if (c.type == type && TextUtils.equals(c.targetId, targetId)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * The conversation of a message takes its peer (fromUser, senderId), time and summary; a
     * received message counts as unread.
     */
    private void updateConversation(XMessage message, boolean unread) {
        // Keyed by senderId, which requestSend also uses as the receiver, so one conversation per
        // peer covers both directions.
        Conversation conversation = findConversation(message.conversationType, message.senderId);
        boolean added = conversation == null;
        if (added) {
            conversation = new Conversation();
            conversation.type = message.conversationType;
            conversation.targetId = message.senderId;
            // _id joins type and target, for example type 1 and target 42 give 1_42, which gives
            // dbSave a stable key for each peer.
            conversation._id = conversation.type + "_" + conversation.targetId;
        }
        // These fields follow each new message, so the conversation always shows its latest
        // summary and time.
        conversation.selfId = BizUtils.getUid();
        conversation.userId = message.senderId;
        conversation.mTime = message.time;
        conversation.isAnchor = message.isAnchor;
        conversation.content = summary(message);
        // An empty name or avatar keeps the earlier value instead of blanking it.
        if (message.fromUser != null) {
            if (!TextUtils.isEmpty(message.fromUser.getUserName())) {
                conversation.title = message.fromUser.getUserName();
            }
            if (!TextUtils.isEmpty(message.fromUser.getAvatar())) {
                conversation.cover = message.fromUser.getAvatar();
                conversation.avator = message.fromUser.getAvatar();
            }
        }
        if (unread) {
            conversation.unReadCount++;
        }
        if (added) {
            synchronized (conversations) {
                conversations.add(conversation);
                // Sorting happens only when a conversation is added; updated ones keep their
                // place.
                Collections.sort(conversations);
            }
        }
        dbSave(conversation);
        final Conversation changed = conversation;
        // A new conversation goes to add listeners as a one-item list, an existing one to update
        // listeners.
        post(() -> {
            if (added) {
                List<Conversation> list = new ArrayList<>();
                list.add(changed);
                for (BizIMAddListener l : addListeners) {
                    l.onConversationsAdded(new ArrayList<>(list));
                }
            } else {
                for (BizIMUpdateListener l : updateListeners) {
                    l.onConversationUpdated(changed);
                }
            }
            notifyUnReadChanged();
        });
    }

    private static String summary(XMessage message) {
        if (message instanceof ImageMessage) {
            // Images carry no text, so a fixed string resource stands in as their summary; unknown
            // types get an empty summary.
            return StringUtils.getString(R.string.H0);
        }
        if (message instanceof TextMessage) {
            return ((TextMessage) message).content;
        }
        if (message instanceof TipErrorMessage) {
            return ((TipErrorMessage) message).content;
        }
        return "";
    }

    // ---- messages ----

    /**
     * Newest first: the page of count messages older than beforeTime (0 or less: the latest).
     */
    public List<XMessage> loadMessages(String uid, long beforeTime, int count) {
        // Only private-chat tables (CONVERSATION_CHAT) are read here.
        String table = InnerDbMessage.name(CONVERSATION_CHAT, uid);
        // A positive beforeTime pages back in time. For example, beforeTime 1000 returns only rows
        // with mTime below 1000. count caps the page size.
        List<InnerDbMessage> rows = beforeTime > 0
                ? dbFind(InnerDbMessage.class, table, "selfId=? AND mTime<?", count, BizUtils.getUid(), beforeTime)
                : dbFind(InnerDbMessage.class, table, "selfId=?", count, BizUtils.getUid());
        List<XMessage> messages = new ArrayList<>();
        for (InnerDbMessage row : rows) {
            XMessage message;
            // The concrete class is chosen by the stored type; anything that is not an image or a
            // tip is read as text.
            if (row.type == XMessage.TYPE_IMAGE) {
                message = new ImageMessage();
            } else if (row.type == XMessage.TYPE_TIP || row.type == XMessage.TYPE_TIP_ERROR) {
                message = new TipErrorMessage();
            } else {
                message = new TextMessage();
            }
            try {
                row.bindMessageInfo(message);
                messages.add(message);
            } catch (JSONException e) {
                Zlog.info(TAG, "loadMessages:bad row:" + row._id);
            }
        }
        return messages;
    }

    public void setMessageListener(BizIMMessageListener listener) {
        this.messageListener = listener;
    }

    /**
     * Stores the message and shows it in its conversation, without sending it.
     */
    public void saveMessage(XMessage message) {
        if (message == null) {
            return;
        }
        // The order is the row first, then the conversation summary, then the message listener.
        saveLocalMessage(message);
        updateConversation(message, false);
        notifyMessageUpdated(message);
    }

    /**
     * Writes the message's current state to the local database only.
     */
    public void saveLocalMessage(XMessage message) {
        if (message == null) {
            return;
        }
        // Builds a new row from the message; saveOrUpdate decides by that row's key whether it
        // replaces an earlier state.
        InnerDbMessage row = new InnerDbMessage();
        try {
            row.saveMessageInfo(message);
        } catch (JSONException e) {
            Zlog.info(TAG, "saveLocalMessage:" + e);
            return;
        }
        dbSave(row);
    }

    public void sendMessage(XMessage message) {
        // Images take the batch path as a one-item list; everything else is sent as text.
        if (message instanceof ImageMessage) {
            List<XMessage> list = new ArrayList<>();
            list.add(message);
            sendImageMessages(list);
        } else {
            sendTextMessage(message);
        }
    }

    public void sendTextMessage(XMessage message) {
        if (message == null) {
            return;
        }
        // Marked SENDING and saved before the request, so it shows at once and a later result
        // flips the same message to SENT or FAILED.
        message.sendStatus = XMessage.SendStatus.SENDING;
        saveMessage(message);
        requestSend(message);
    }

    /**
     * Each image is uploaded with the signs of one /oss/uploadSign answer, then sent with its
     * download url.
     */
    public void sendImageMessages(List<XMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        final List<ImageMessage> images = new ArrayList<>();
        JSONArray files = new JSONArray();
        for (XMessage message : messages) {
            // Non-images in the batch are sent on their own and left out of the sign request.
            if (!(message instanceof ImageMessage)) {
                sendMessage(message);
                continue;
            }
            ImageMessage image = (ImageMessage) message;
            image.sendStatus = XMessage.SendStatus.SENDING;
            saveMessage(image);
            images.add(image);
            // One file entry per image, in the same order as images; the answer's data list is
            // matched to the images by index.
            JSONObject file = new JSONObject();
            try {
                file.put("type", "image");
                file.put("width", image.width);
                file.put("height", image.height);
            } catch (JSONException ignored) {
            }
            files.put(file);
        }
        if (images.isEmpty()) {
            return;
        }
        BizIMUpSignRequest request = new BizIMUpSignRequest();
        request.data = files.toString();
        request.setListener(new SimpleModelRequestListener<BizImUploadSignInfo>() {
            @Override
            public void onComplete(BizInfo<BizImUploadSignInfo> response) {
                BizImUploadSignInfo info = response == null ? null : response.data;
                for (int i = 0; i < images.size(); i++) {
                    // Each image fails on its own when there is no answer, no upload url, or no
                    // sign at its index. For example, 3 images and 2 signs upload the first two
                    // and fail the third.
                    if (info == null || info.data == null || i >= info.data.size() || TextUtils.isEmpty(info.url)) {
                        onSendFailed(images.get(i));
                    } else {
                        uploadImage(info.url, info.data.get(i), images.get(i));
                    }
                }
            }

            @Override
            public void onFailure(int errno, String errmsg, BizInfo<BizImUploadSignInfo> response) {
                Zlog.info(TAG, "uploadSign:onFailure:" + errno + " " + errmsg);
                for (ImageMessage image : images) {
                    onSendFailed(image);
                }
            }
        }).executeString();
    }

    private void uploadImage(String url, BizImUploadSignInfo.DataBean sign, ImageMessage image) {
        // The upload source is the first non-empty of previewUrl, localUrl and imageUrl.
        String path = !TextUtils.isEmpty(image.previewUrl) ? image.previewUrl
                : !TextUtils.isEmpty(image.localUrl) ? image.localUrl : image.imageUrl;
        // Without a download url there is nothing to send afterwards, so the message fails here.
        if (sign == null || sign.download == null || TextUtils.isEmpty(path)) {
            onSendFailed(image);
            return;
        }
        BizIMUploadRequest request = new BizIMUploadRequest();
        request.url = url;
        request.token = sign.sign;
        request.file = new UploadFile(path);
        IHttpEngine engine = HttpEngineFactory.create();
        engine.setRequest(request);
        engine.setRequestListener((req, response) -> {
            Object data = response == null ? null : response.getData();
            // Success needs HTTP 200 and a BizInfo body with errno 0; anything else fails the
            // message.
            if (response != null && response.getCode() == 200 && data instanceof BizInfo && ((BizInfo) data).errno == 0) {
                image.imageUrl = sign.download.url;
                // The thumbnail falls back to the full image url when the sign has no thumb url.
                image.thumbUrl = sign.thumb != null && !TextUtils.isEmpty(sign.thumb.url) ? sign.thumb.url : sign.download.url;
                requestSend(image);
            } else {
                Zlog.info(TAG, "upload:failed:" + (response == null ? null : response.getMessage()));
                onSendFailed(image);
            }
        });
        engine.doUpload();
    }

    /**
     * /message/send carries the same inner JSON that XMessage.fromJson reads on the other side.
     */
    private void requestSend(XMessage message) {
        BizIMSendRequest request = new BizIMSendRequest();
        // senderId holds the peer here, the same field that updateConversation keys on.
        request.receiver = message.senderId;
        request.seqId = message.seqId;
        request.liveId = message.liveId;
        request.disco = message.pending;
        try {
            request.content = buildWireText(message);
        } catch (JSONException e) {
            onSendFailed(message);
            return;
        }
        request.setListener(new SimpleModelRequestListener<BizImSendInfo>() {
            @Override
            public void onComplete(BizInfo<BizImSendInfo> response) {
                // Completion marks the message SENT, saves it and reports it, but leaves the
                // conversation summary unchanged.
                message.sendStatus = XMessage.SendStatus.SENT;
                saveLocalMessage(message);
                notifyMessageUpdated(message);
            }

            @Override
            public void onFailure(int errno, String errmsg, BizInfo<BizImSendInfo> response) {
                Zlog.info(TAG, "send:onFailure:" + errno + " " + errmsg);
                onSendFailed(message);
            }
        }).executeString();
    }

    private static String buildWireText(XMessage message) throws JSONException {
        // The wire text holds type, the summary as text, empty keywords, url1 as the thumbnail,
        // and url2 as a nested JSON string of url, width and height. Non-images send empty url1
        // and url2.
        JSONObject text = new JSONObject();
        text.put("type", message.type);
        text.put("text", summary(message));
        text.put("keywords", new JSONArray());
        if (message instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) message;
            JSONObject url2 = new JSONObject();
            url2.put("url", image.imageUrl);
            url2.put("width", image.width);
            url2.put("height", image.height);
            // A null thumbUrl is sent as an empty string.
            text.put("url1", image.thumbUrl == null ? "" : image.thumbUrl);
            text.put("url2", url2.toString());
        } else {
            text.put("url1", "");
            text.put("url2", "");
        }
        return text.toString();
    }

    /**
     * A failure is saved and reported like a success, but with sendStatus FAILED; the conversation
     * is not updated.
     */
    private void onSendFailed(XMessage message) {
        message.sendStatus = XMessage.SendStatus.FAILED;
        saveLocalMessage(message);
        notifyMessageUpdated(message);
    }

    private void onMessageArrived(XMessage message) {
        // fromJson marks a received message not to be saved as the user's own (needsSave false).
        saveLocalMessage(message);
        // A received message raises its conversation's unread count by one.
        updateConversation(message, true);
        post(() -> {
            // The field is read when the post runs, so the listener set at that moment gets the
            // call.
            BizIMMessageListener listener = messageListener;
            if (listener != null) {
                // The message listener gets onMessageUpdated and then onMessageReceived;
                // new-message listeners get only a signal, without the message.
                listener.onMessageUpdated(message);
                listener.onMessageReceived(message);
            }
            for (BizIMNewMessageReceiveListener l : newMessageListeners) {
                l.onNewMessage();
            }
        });
    }

    private void notifyMessageUpdated(XMessage message) {
        post(() -> {
            BizIMMessageListener listener = messageListener;
            if (listener != null) {
                listener.onMessageUpdated(message);
            }
        });
    }

    private void notifyUnReadChanged() {
        // Runs on whatever thread calls it; every caller in this class reaches it from a posted
        // runnable.
        for (BizIMUnReadChangeListener l : unReadChangeListeners) {
            l.onUnReadChanged();
        }
    }

    private void post(Runnable runnable) {
        // Always posts, even from the main thread, so callbacks run after the current call
        // returns.
        mainHandler.post(runnable);
    }

    // ---- listeners ----

    public void registerUnReadChangeListener(BizIMUnReadChangeListener listener) {
        // Null and duplicate registrations are ignored, with duplicates judged by the listener's
        // equals; the other register methods follow the same rule.
        if (listener != null && !unReadChangeListeners.contains(listener)) {
            unReadChangeListeners.add(listener);
        }
    }

    public void unregisterUnReadChangeListener(BizIMUnReadChangeListener listener) {
        unReadChangeListeners.remove(listener);
    }

    public void registerNewMessageListener(BizIMNewMessageReceiveListener listener) {
        if (listener != null && !newMessageListeners.contains(listener)) {
            newMessageListeners.add(listener);
        }
    }

    public void unregisterNewMessageListener(BizIMNewMessageReceiveListener listener) {
        newMessageListeners.remove(listener);
    }

    public void registerAddListener(BizIMAddListener listener) {
        if (listener != null && !addListeners.contains(listener)) {
            addListeners.add(listener);
        }
    }

    public void unregisterAddListener(BizIMAddListener listener) {
        addListeners.remove(listener);
    }

    public void registerUpdateListener(BizIMUpdateListener listener) {
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }

    public void unregisterUpdateListener(BizIMUpdateListener listener) {
        updateListeners.remove(listener);
    }

    public void registerDeleteListener(BizIMDeleteListener listener) {
        if (listener != null && !deleteListeners.contains(listener)) {
            deleteListeners.add(listener);
        }
    }

    public void unregisterDeleteListener(BizIMDeleteListener listener) {
        deleteListeners.remove(listener);
    }

    public interface BizIMMessageListener {
        void onMessagesLoaded(List<XMessage> messages);

        void onMessageReceived(XMessage message);

        void onMessageUpdated(XMessage message);
    }

    public interface BizIMUnReadChangeListener {
        void onUnReadChanged();
    }

    public interface BizIMNewMessageReceiveListener {
        void onNewMessage();
    }

    public interface BizIMAddListener {
        void onConversationsAdded(List<Conversation> conversations);
    }

    public interface BizIMUpdateListener {
        void onConversationUpdated(Conversation conversation);
    }

    public interface BizIMDeleteListener {
        void onConversationDeleted(Conversation conversation);
    }

    /**
     * The current user's database; null while no one is logged in.
     */
    static MyDbUtils dbUtils() {
        return BizDB.getInstance().getDbUtils();
    }

    static void dbSave(Object entity) {
        MyDbUtils db = dbUtils();
        if (db != null) {
            // With no database, the save is skipped without notice.
            db.saveOrUpdate(entity);
        }
    }

    static <T> List<T> dbFind(Class<T> type, String table, String where, int limit, Object... args) {
        MyDbUtils db = dbUtils();
        // With no database an empty list comes back rather than null; otherwise rows are ordered
        // by mTime descending.
        return db == null ? new ArrayList<>() : db.findAll(type, table, where, "mTime DESC", limit, args);
    }
}
