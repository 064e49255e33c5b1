/*
 * Stores one entry of the conversation list, saved to the database through DbTableListener and
 * passed between components as a Parcelable. getTableName picks the chat or the notification table
 * from type. Two instances match on targetId plus type, and sorting by compareTo puts the newest
 * mTime first. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.fentavex.biz.im.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.fentavex.lib.database.DbTableListener;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * 信息存储
 */
public class Conversation implements Comparable<Conversation>, Parcelable, DbTableListener {

    public String _id;//会话ID
    public String selfId;//会话所属人
    public long mTime;//最后一条信息时间
    /**
     * Starts as "0" and not null, so equals and hashCode work on a fresh instance.
     */
    public String targetId = "0";//会话目标ID
    public int type;//会话类型
    public int unReadCount;//未读信息条数
    public boolean isTop = false;//是否置顶
    public boolean isAnchor = false;//是否主播
    public String messageId = "";//消息ID
    public String title = "";//会话标题
    public String content = "";//最后一条信息内容
    public String cover = "";//标题或内容对应的标志图片的URL
    public String userId = "";
    /**
     * Stored in the param1 column even though the field is named avator.
     */
    @Column(column = "param1")
    public String avator;//会话对应的用户头像
    @Column(column = "param2")
    public String param2;
    @Column(column = "param3")
    public String param3;
    @Column(column = "param4")
    public int param4;
    @Column(column = "param5")
    public long param5;

    /**
     * Transient fields are skipped by the database and are also left out of the Parcel, so they
     * reset to false and 0 after a copy.
     */
    @Transient
    public boolean followed = false;
    @Transient
    public int onlineState = 0;//0为离线，1为在线

    public Conversation() {
    }

    /**
     * Only targetId and type take part. Time, unread count and content are ignored, so an updated
     * copy equals the row it replaces.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conversation)) {
            return false;
        }
        Conversation other = (Conversation) o;
        return targetId.equals(other.targetId)
                && type == other.type;
    }

    /**
     * Uses the same two fields as equals, so both are kept in line for hash-based collections.
     */
    @Override
    public int hashCode() {
        int result = targetId != null ? targetId.hashCode() : 0;
        return 31 * result + type;
    }

    /**
     * Chooses the storage table by type. For example, type 13 goes to "chat_conversation_03" and
     * type 14 goes to "notify_conversation_02".
     */
    @Override
    public String getTableName() {
        // types below 14 are chat conversations, the rest are notifications
        if (type < 14) {
            return getMyTableName(true);
        } else {
            return getMyTableName(false);
        }
    }

    public static String getMyTableName(boolean chat) {
        return chat ? "chat_conversation_03" : "notify_conversation_02";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one by one. Adding
     * or reordering a field here means changing the constructor the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.selfId);
        dest.writeLong(this.mTime);
        dest.writeString(this.targetId);
        dest.writeInt(this.type);
        dest.writeInt(this.unReadCount);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAnchor ? (byte) 1 : (byte) 0);
        dest.writeString(this.messageId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.cover);
        dest.writeString(this.userId);
        dest.writeString(this.avator);
        dest.writeString(this.param2);
        dest.writeString(this.param3);
        dest.writeInt(this.param4);
        dest.writeLong(this.param5);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any nonzero byte reads back as true.
     */
    public Conversation(Parcel in) {
        this._id = in.readString();
        this.selfId = in.readString();
        this.mTime = in.readLong();
        this.targetId = in.readString();
        this.type = in.readInt();
        this.unReadCount = in.readInt();
        this.isTop = in.readByte() != 0;
        this.isAnchor = in.readByte() != 0;
        this.messageId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.cover = in.readString();
        this.userId = in.readString();
        this.avator = in.readString();
        this.param2 = in.readString();
        this.param3 = in.readString();
        this.param4 = in.readInt();
        this.param5 = in.readLong();
    }

    /**
     * Sorts by mTime from newest to oldest. An item with mTime 200 against one with 100 returns
     * -1, so the 200 item comes first, and equal times return 0.
     */
    @Override
    public int compareTo(@NonNull Conversation other) {
        if (mTime > other.mTime) {
            return -1;
        } else if (mTime < other.mTime) {
            return 1;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "Conversation{" +
                ", targetId=" + targetId +
                ", conversationType=" + type +
                ", unReadCount=" + unReadCount +
                ", isTop=" + isTop +
                ", isAnchor=" + isAnchor +
                ", followed=" + followed +
                '}';
    }

    /**
     * Only the value 1 counts as online, so any other onlineState reads as offline.
     */
    public boolean isOnline() {
        return onlineState == 1;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
