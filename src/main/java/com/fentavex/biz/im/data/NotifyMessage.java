/*
 * Base type for notifications built from a JSON payload, and a Parcelable. parse reads the
 * top-level text, micro_time and traceid, then hands the "extends" object to parseExtends. That
 * method fills the display title and content, packs emoji_type and db_contents into param2, and
 * reads the optional sender. Subclasses can override parseExtends to pull out more fields.
 */
package com.fentavex.biz.im.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NotifyMessage 通知消息
 */
public class NotifyMessage implements Parcelable {

    public int _id;
    public String selfId;
    public long mTime;//服务下发消息时间
    public String traceid;//服务下发消息ID
    public String text;//下发的消息完整内容

    public String title;//解析后具体要显示的标题（只取extends）
    public String content;//解析后具体要显示的内容（只取extends）
    public int conversationType;//消息分类
    @Column(column = "param1")
    public String param1;
    //param2: emoji_type 与 db_contents 的 Json 串
    @Column(column = "param2")
    public String param2;
    @Column(column = "param5")
    public long param5;


    public String senderUid;
    public String senderUserName;
    public String senderAvatar;

    public NotifyMessage() {
    }

    /**
     * A null json leaves every field untouched. optString returns "" and optLong returns 0 for
     * missing keys, so nothing here throws.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        text = json.optString("text");

        mTime = json.optLong("micro_time");
        traceid = json.optString("traceid");
        // If "extends" is missing, ext is null and parseExtends returns at once, leaving title,
        // content and param2 unset.
        JSONObject ext = json.optJSONObject("extends");

        parseExtends(ext);
    }

    /**
     * Can be called after parse or alone. When called alone, text may still be null, so the
     * content fallback below then stays null.
     */
    public void parseExtends(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        content = json.optString("contents");
        // An empty "contents" falls back to the full text, so the display has something to show.
        // This needs parse to have set text first.
        if (TextUtils.isEmpty(content)) {
            content = text;
        }
        int type = json.optInt("emoji_type");
        String dbTitle = json.optString("db_contents");
        // Saves the two values as one JSON string in param2. For example, with both keys missing,
        // param2 becomes {"emoji_type":0,"db_contents":""}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("emoji_type", type);
            obj.put("db_contents", dbTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param2 = obj.toString();

        // Sender fields are only set when a "sender" object is present; otherwise they stay null.
        JSONObject senderObj = json.optJSONObject("sender");
        if (senderObj != null) {
            senderUid = senderObj.optString("uid");
            senderUserName = senderObj.optString("nickname");
            senderAvatar = senderObj.optString("avatar");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors. Fields added by
     * subclasses are not written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.selfId);
        dest.writeLong(this.mTime);
        dest.writeString(this.traceid);
        dest.writeString(this.text);
        dest.writeString(this.senderUid);
        dest.writeString(this.senderUserName);
        dest.writeString(this.senderAvatar);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.conversationType);
        dest.writeString(this.param1);
        dest.writeString(this.param2);
        dest.writeLong(this.param5);
    }

    /**
     * Must read in the same order writeToParcel writes; CREATOR always builds a plain
     * NotifyMessage, not a subclass.
     */
    public NotifyMessage(Parcel in) {
        this._id = in.readInt();
        this.selfId = in.readString();
        this.mTime = in.readLong();
        this.traceid = in.readString();
        this.text = in.readString();
        this.senderUid = in.readString();
        this.senderUserName = in.readString();
        this.senderAvatar = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.conversationType = in.readInt();
        this.param1 = in.readString();
        this.param2 = in.readString();
        this.param5 = in.readLong();
    }

    @Override
    public String toString() {
        return super.toString() + "Content = " + content;
    }

    public static final Creator<NotifyMessage> CREATOR = new Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel source) {
            return new NotifyMessage(source);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };
}
