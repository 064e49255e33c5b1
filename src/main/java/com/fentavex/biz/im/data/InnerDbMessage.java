/*
 * Database row for one chat message, kept in a table named per conversation type and target. It
 * converts to and from XMessage. saveMessageInfo flattens the message into plain fields plus three
 * JSON strings (msgInfo, sendUserInfo, msgData), and bindMessageInfo unpacks them into a given
 * XMessage. It is also a Parcelable whose write and read order must match.
 */
package com.fentavex.biz.im.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.lib.database.DbTableListener;
import com.lidroid.xutils.db.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * InnerDbMessage
 */
public class InnerDbMessage implements Parcelable, DbTableListener {

    public String _id;//消息表内部ID
    public String selfId;//消息所属用户
    /**
     * Starts as "" so a table name can be built before saveMessageInfo sets it.
     */
    public String targetId = "";//团队ID或用户ID
    public int type;//消息的java类型code
    public int cType;//会话类型
    public String msgData;//具体的消息内容
    public String msgInfo;//封装的traceId、seqId、liveId等信息
    public String sendUserInfo;//封装的发送用户信息
    public boolean selfSend = true;//是否为本人发的消息
    public int sendStatus;//信息发送状态
    public int readStatus;//信息阅读状态
    public long mTime;
    @Column(column = "param1")
    public String param1;
    @Column(column = "param2")
    public String param2;
    @Column(column = "param3")
    public String param3;
    @Column(column = "param4")
    public int param4;
    @Column(column = "param5")
    public long param5;

    /**
     * Builds the per-conversation table name. For example, conversationType 1 and targetId "42"
     * give "chat_1_42".
     */
    public static String name(int conversationType, String targetId) {
        return "chat_" + conversationType + "_" + targetId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order differs from the field order (targetId comes after sendUserInfo), but it matches
     * the Parcel constructor exactly. Both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.selfId);
        dest.writeInt(this.type);
        dest.writeInt(this.cType);
        dest.writeString(this.msgData);
        dest.writeString(this.msgInfo);
        dest.writeString(this.sendUserInfo);
        dest.writeString(this.targetId);
        dest.writeInt(this.sendStatus);
        dest.writeInt(this.readStatus);
        dest.writeLong(this.mTime);
        dest.writeByte(this.selfSend ? (byte) 1 : (byte) 0);
        dest.writeString(this.param1);
        dest.writeString(this.param2);
        dest.writeString(this.param3);
        dest.writeInt(this.param4);
        dest.writeLong(this.param5);
    }

    public InnerDbMessage() {
    }

    /**
     * Reads in the same order writeToParcel writes; any nonzero byte reads back as selfSend true.
     */
    public InnerDbMessage(Parcel in) {
        this._id = in.readString();
        this.selfId = in.readString();
        this.type = in.readInt();
        this.cType = in.readInt();
        this.msgData = in.readString();
        this.msgInfo = in.readString();
        this.sendUserInfo = in.readString();
        this.targetId = in.readString();
        this.sendStatus = in.readInt();
        this.readStatus = in.readInt();
        this.mTime = in.readLong();
        this.selfSend = in.readByte() != 0;
        this.param1 = in.readString();
        this.param2 = in.readString();
        this.param3 = in.readString();
        this.param4 = in.readInt();
        this.param5 = in.readLong();
    }

    public static final Creator<InnerDbMessage> CREATOR = new Creator<InnerDbMessage>() {
        @Override
        public InnerDbMessage createFromParcel(Parcel source) {
            return new InnerDbMessage(source);
        }

        @Override
        public InnerDbMessage[] newArray(int size) {
            return new InnerDbMessage[size];
        }
    };

    /**
     * Each conversation gets its own table, keyed by cType and targetId.
     */
    @Override
    public String getTableName() {
        return name(cType, targetId);
    }

    /**
     * Copies the stored columns back onto xMessage, so the field mapping must mirror
     * saveMessageInfo. msgInfo must hold JSON object text or this throws JSONException. Keys
     * missing from it leave the matching xMessage fields as they were.
     */
    public void bindMessageInfo(XMessage xMessage) throws JSONException {
        xMessage.localId = _id;
        xMessage.type = type;
        xMessage.conversationType = cType;
        xMessage.time = mTime;
        // Flags map straight across: selfSend to needsSave, readStatus to direction and targetId
        // to senderId, just as saveMessageInfo stored them.
        xMessage.needsSave = selfSend;
        xMessage.direction = readStatus;
        xMessage.sendStatus = sendStatus;
        xMessage.senderId = targetId;

        JSONObject object = new JSONObject(msgInfo);
        if (object.has("traceid")) {
            xMessage.traceId = object.getString("traceid");
        }
        if (object.has("seqid")) {
            xMessage.seqId = object.getString("seqid");
        }
        if (object.has("liveid")) {
            xMessage.liveId = object.getString("liveid");
        }

        // The message subclass parses its own payload, and this step is skipped when no content
        // was stored.
        if (!TextUtils.isEmpty(msgData)) {
            xMessage.readContent(msgData);
        }

        // fromUser is only created when sender JSON was stored. Otherwise it is left as it was on
        // xMessage.
        if (!TextUtils.isEmpty(sendUserInfo)) {
            JSONObject obj = new JSONObject(sendUserInfo);
            xMessage.fromUser = new BizImUserInfo();
            if (obj.has("sendUserId")) {
                xMessage.fromUser.setUserId(obj.getString("sendUserId"));
            }
            if (obj.has("sendUserName")) {
                xMessage.fromUser.setUserName(obj.getString("sendUserName"));
            }
            if (obj.has("sendUserAvatar")) {
                xMessage.fromUser.setAvatar(obj.getString("sendUserAvatar"));
            }

        }

        // toUser is always rebuilt from the BizUtils getters at bind time, not read from the row.
        xMessage.toUser = new BizImUserInfo();
        xMessage.toUser.setUserId(BizUtils.getUid());
        xMessage.toUser.setAvatar(BizUtils.getAvatar());
        xMessage.toUser.setUserName(BizUtils.getNickname());
        xMessage.toUser.userTypeId = String.valueOf(BizUtils.getVerifiedType());
    }

    /**
     * Flattens xMessage into this row. The id is a prefix plus the time, so needsSave true and
     * time 1234 give "client_1234", and false gives "server_1234". Two messages with the same flag
     * and time get the same _id.
     */
    public void saveMessageInfo(XMessage xMessage) throws JSONException {
        String mid = xMessage.needsSave ? "client_" : "server_";
        _id = mid + xMessage.time;
        selfId = BizUtils.getUid();
        type = xMessage.type;
        cType = xMessage.conversationType;
        mTime = xMessage.time;
        selfSend = xMessage.needsSave;
        readStatus = xMessage.direction;
        sendStatus = xMessage.sendStatus;
        targetId = xMessage.senderId;


        // With org.json, null values are dropped when put, so a null traceId leaves out "traceid"
        // and bindMessageInfo then skips it.
        JSONObject object = new JSONObject();
        object.put("traceid", xMessage.traceId);
        object.put("seqid", xMessage.seqId);
        object.put("liveid", xMessage.liveId);
        msgInfo = object.toString();

        // sendUserInfo is only rewritten when there is a sender, so with no fromUser it keeps any
        // value it already had.
        if (xMessage.fromUser != null) {
            JSONObject obj = new JSONObject();
            obj.put("sendUserId", xMessage.fromUser.getUserId());
            obj.put("sendUserName", xMessage.fromUser.getUserName());
            obj.put("sendUserAvatar", xMessage.fromUser.getAvatar());
            sendUserInfo = obj.toString();
        }


        // Uses the subclass's own content JSON, which bindMessageInfo later hands back to
        // readContent.
        msgData = xMessage.buildContent();
    }

}
