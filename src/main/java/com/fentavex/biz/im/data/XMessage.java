/*
 * Chat message model for text, image and tip messages, with two ways to create them. fromJson
 * turns a JSON string into a concrete subclass addressed to the local user, marked as sent and not
 * to be saved. It gives null when the message is for another user, lacks a trace id or has a type
 * with no case. createTextMessage and createImageMessage build new messages in the sending state,
 * stamped with server time, a trace id hashed from that time and a seq id. Both factories get
 * local ids from nextMessageId, which keeps them rising through the static lastTimestamp.
 */
package com.fentavex.biz.im.data;

import android.text.TextUtils;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.im.R;
import com.fentavex.biz.im.utils.IMConfig;
import com.fentavex.lib.gallery.data.ImageParam;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.fentavex.lib.gallery.utils.GalleryUtils;
import com.fentavex.lib.utils.MD5Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class XMessage implements Serializable {

    /**
     * Values of the type field, read by fromJson from the nested "type" key. 1, 20 and 101 become
     * a TextMessage, 3 an ImageMessage, and 21 and 23 a TipErrorMessage.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_ACTION = 20;
    public static final int TYPE_TIP = 21;
    //错误提示信息
    public static final int TYPE_TIP_ERROR = 23;
    /**
     * Only 101 has a case in fromJson, so a payload of type 102 falls through the switch and is
     * rejected with null.
     */
    public static final int TYPE_CUSTOM_101 = 101;
    public static final int TYPE_CUSTOM_102 = 102;

    /**
     * The factories end with the server timestamp here and fromJson with the JSON "time" value;
     * equals compares it exactly.
     */
    public long time;
    public int conversationType;

    public int type;

    public BizImUserInfo fromUser;
    public BizImUserInfo toUser;

    /**
     * Starts as an empty string rather than null, because equals calls localId.equals on the
     * receiving message.
     */
    public String localId = "";
    public boolean isAnchor = false;

    /**
     * 0 for messages parsed by fromJson, 1 for those built by the factories.
     */
    public int direction;

    /**
     * Holds a SendStatus code: SENDING from the factories, SENT from fromJson.
     */
    public int sendStatus;

    public boolean read;

    /**
     * 消息的trace-id
     */
    public String traceId;

    /**
     * 发送者userId
     */
    public String senderId = "";

    /**
     * 直播ID
     */
    public String liveId;

    /**
     * Defaults to true; fromJson clears it on every message it returns, while the factories leave
     * it set.
     */
    public boolean needsSave = true;
    public boolean pending;
    /**
     * From the optional "seqid" in fromJson, which is an empty string when absent. The factories
     * fill it as uid + "|" + timestamp, e.g. "42|1700" for uid 42 and timestamp 1700.
     */
    public String seqId;

    /**
     * Reads an outer object with userid, time, traceid, an "extends" object with the sender's
     * details and a "text" string that holds JSON of its own (type, text, url1, url2, optional
     * keywords). Returns null when userid isn't the local uid, when traceid is empty, when the
     * type has no case, or when a required key is missing. A missing key ends in null because
     * every outer getter runs before message is assigned.
     */
    public static XMessage fromJson(String messageJson) {
        JSONObject jsonObject;
        XMessage message = null;
        try {
            jsonObject = new JSONObject(messageJson);
            String uid = jsonObject.getString("userid");
            String localUid = BizUtils.getUid();
            if (!TextUtils.equals(localUid, uid)) {
                return null;
            }
            long timestamp = jsonObject.getLong("time");
            String traceId = jsonObject.getString("traceid");
            if (TextUtils.isEmpty(traceId)) {
                return null;
            }
            String text = jsonObject.getString("text");
            // The "text" value is a JSON document stored as a string, so it is parsed a second
            // time.
            JSONObject textObj = new JSONObject(text);
            int msgType = textObj.getInt("type");
            String contentText = textObj.getString("text");
            JSONArray keywordsJSON = textObj.optJSONArray("keywords");
            // keywords is optional: a missing array and an empty one such as [] both give length 0
            // and leave strings null.
            int length = keywordsJSON != null ? keywordsJSON.length() : 0;
            ArrayList<String> strings = null;

            if (length > 0) { //关键字
                strings = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    strings.add(keywordsJSON.optString(i));
                }
            }
            // url1 and url2 are read with getString for every type, text included, so a payload
            // lacking either key returns null.
            String url1 = textObj.getString("url1");
            String url2 = textObj.getString("url2");
            JSONObject extends1 = jsonObject.getJSONObject("extends");
            String messageid = extends1.getString("messageid");
            String senderId = extends1.getString("userid");
            String avatar = extends1.getString("avatar");//头像
            String nickname = extends1.getString("nickname");//昵称
            boolean is_anchor = extends1.optBoolean("is_anchor", false);
            // optString yields an empty string for a missing seqid or liveid instead of throwing.
            String seqID = extends1.optString("seqid");
            String liveId = extends1.optString("liveid");

            // Keywords are attached only in the tip branch; the text and image branches ignore
            // them.
            switch (msgType) {
                case XMessage.TYPE_ACTION:
                case XMessage.TYPE_TEXT:
                case XMessage.TYPE_CUSTOM_101:
                    TextMessage textMessage = new TextMessage();
                    textMessage.content = contentText;
                    message = textMessage;
                    break;

                case XMessage.TYPE_IMAGE:
                    ImageMessage imageMessage = new ImageMessage();
                    imageMessage.thumbUrl = url1;
                    // url1 is taken as localUrl only if it names an existing local file. An
                    // "original_url" in url2 overrides it.
                    if (BizUtils.isFileExists(url1)) {
                        imageMessage.localUrl = url1;
                    }

                    // url2 carries its own JSON object, and a parse error in it is swallowed,
                    // keeping whatever was set before. For {"url":"u","width":"w"}, imageUrl is
                    // set, getInt on "w" throws, and height is never read.
                    if (!TextUtils.isEmpty(url2)) {
                        try {
                            JSONObject urlObj = new JSONObject(url2);
                            if (urlObj.has("original_url")) {
                                imageMessage.localUrl = urlObj.optString("original_url");
                            }
                            if (urlObj.has("url")) {
                                imageMessage.imageUrl = urlObj.optString("url");
                            }
                            if (urlObj.has("width")) {
                                imageMessage.width = urlObj.getInt("width");
                            }
                            if (urlObj.has("height")) {
                                imageMessage.height = urlObj.getInt("height");
                            }
                        } catch (JSONException e) {
                        }
                    }
                    message = imageMessage;
                    break;
                case XMessage.TYPE_TIP:
                case XMessage.TYPE_TIP_ERROR:
                    TipErrorMessage messageTip = new TipErrorMessage();
                    messageTip.content = contentText;
                    messageTip.keywords = strings;
                    message = messageTip;
                    break;
            }
            // No case matched, e.g. type 102, so nothing is built.
            if (message == null) {
                return null;
            }
            message.type = msgType;
            message.conversationType = IMConfig.ConversationType.PRIVATE;
            message.needsSave = false;
            message.isAnchor = is_anchor;
            message.traceId = traceId;
            message.senderId = senderId;
            //把seqid id存下
            message.seqId = seqID;
            message.liveId = liveId;
            message.time = timestamp;
            // The sender becomes fromUser and the local user toUser, each as a new BizImUserInfo.
            message.fromUser = new BizImUserInfo();
            message.toUser = new BizImUserInfo();
            message.toUser.setUserId(BizUtils.getUid());
            message.toUser.setAvatar(BizUtils.getAvatar());
            message.toUser.setUserName(BizUtils.getNickname());
            message.fromUser.setUserId(senderId);
            message.fromUser.setAvatar(avatar);
            message.fromUser.setUserName(nickname);
            message.sendStatus = SendStatus.SENT;
            message.direction = 0;

            return message;
        } catch (JSONException e) {
            return message;
        }

    }

    /**
     * Two messages are equal when sender id, conversation type, local id and time all match; type
     * and content are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof XMessage) {
            XMessage msg = (XMessage) o;
            return senderId.equals(msg.senderId)
                    && conversationType == msg.conversationType
                    && localId.equals(msg.localId)
                    && time == msg.time;
        }
        return false;
    }

    public interface ReadStatus {
        byte UNREAD = 0;
        byte READ = 1;
    }

    /**
     * Codes stored in the int sendStatus field; the byte values widen on assignment.
     */
    public interface SendStatus {
        byte SENDING = 0;
        byte SENT = 1;
        byte FAILED = 2;
    }


    /**
     * Each concrete subclass implements this pair: readContent takes a content string and
     * buildContent returns one, and either may throw JSONException.
     */
    public abstract void readContent(String content) throws JSONException;

    public abstract String buildContent() throws JSONException;


    /**
     * Outgoing image message with fromUser = userInfo and toUser = the local user. It compresses
     * data.path into a small and a large variant, or gives null when the file can't be decoded.
     */
    public static ImageMessage createImageMessage(BizImUserInfo userInfo, LocalMediaData data, int index) {

        // Both compressions must succeed. The small result supplies imageUrl, width and height,
        // and the large one supplies previewUrl.
        ImageParam imageParam = GalleryUtils.compressToSmallParam(data.path);
        ImageParam imageParam2 = GalleryUtils.compressToLargeParam(data.path);
        if (imageParam == null || imageParam2 == null) {
            return null;
        }
        ImageMessage image = new ImageMessage();
        BizImUserInfo localUserInfo = new BizImUserInfo();
        localUserInfo.setUserName(BizUtils.getNickname());
        localUserInfo.setAvatar(BizUtils.getAvatar());
        localUserInfo.setUserId(BizUtils.getUid());
        image.fromUser = userInfo;
        image.toUser = localUserInfo;
        // time is reassigned twice below; its final value is the server time plus index.
        image.time = image.time + index;
        image.senderId = userInfo.getUserId();
        image.conversationType = IMConfig.ConversationType.PRIVATE;
        image.sendStatus = XMessage.SendStatus.SENDING;
        image.direction = 1;
        long times = System.currentTimeMillis();
        image.time = times;
        // localId comes from the local clock through nextMessageId, independent of the
        // server-based time set later.
        image.localId = nextMessageId(image.time);
        image.localUrl = data.path;
        image.imageUrl = imageParam.url;
        image.width = imageParam.width;
        image.height = imageParam.height;
        image.type=TYPE_IMAGE;
        image.content= StringUtils.getString(R.string.H0);
        image.previewUrl=imageParam2.url;
        // index spreads out a batch: with server time T, indexes 0, 1 and 2 give timestamps T, T+1
        // and T+2, and so distinct trace ids and seq ids.
        long timestamp = BizUtils.getServerTime() + index;
        // traceId depends only on the server timestamp and the index.
        String s = "sampleapp" + String.valueOf(timestamp);
        String traceId = MD5Utils.md5(s);
        image.time = timestamp;
        // Filled only while still empty, in the form uid|timestamp.
        if (TextUtils.isEmpty(image.seqId)) {
            image.seqId = BizUtils.getUid() + "|" + timestamp;
        }
        image.traceId = traceId;

        return image;
    }

    /**
     * Builds a text message in the sending state with the same field layout as createImageMessage,
     * but without an index offset. Its trace id and seq id therefore come from the server time
     * alone.
     */
    public static TextMessage createTextMessage(BizImUserInfo userInfo, String text) {
        TextMessage textMessage = new TextMessage();
        //from，to 谁发给谁
        BizImUserInfo toInfo = new BizImUserInfo();
        toInfo.setUserName(BizUtils.getNickname());
        toInfo.setAvatar(BizUtils.getAvatar());
        toInfo.setUserId(BizUtils.getUid());
        textMessage.fromUser = userInfo;
        textMessage.toUser = toInfo;
        textMessage.senderId = userInfo.getUserId();
        textMessage.conversationType = IMConfig.ConversationType.PRIVATE;
        long times = System.currentTimeMillis();
        textMessage.time = times;
        textMessage.localId = nextMessageId(textMessage.time);
        textMessage.content = text;
        textMessage.type = XMessage.TYPE_TEXT;
        textMessage.direction = 1;
        textMessage.sendStatus = XMessage.SendStatus.SENDING;
        long timestamp = BizUtils.getServerTime();
        String s = "sampleapp" + String.valueOf(timestamp);
        String traceId = MD5Utils.md5(s);
        textMessage.time = timestamp;
        if (TextUtils.isEmpty(textMessage.seqId)) {
            textMessage.seqId = BizUtils.getUid() + "|" + timestamp;
        }
        textMessage.traceId = traceId;

        return textMessage;
    }

    /**
     * Last id handed out by nextMessageId. It starts at 0 and, being static, is shared by every
     * caller in the process.
     */
    public static long lastTimestamp;

    /**
     * Returns time as a string, raised to one past the previous id when it isn't larger. After
     * "500", a call with 500 gives "501" and a later call with 400 gives "502", so ids keep rising
     * even when the clock repeats or goes back.
     */
    public static String nextMessageId(long time) {
        if (time <= lastTimestamp) {
            time = lastTimestamp + 1;
        }
        lastTimestamp = time;
        return String.valueOf(time);
    }


    @Override
    public String toString() {
        // Prints only type and conversationType.
        return "XMessage{" +
                ", type=" + type +
                ", conversationType=" + conversationType +
                '}';
    }
}
