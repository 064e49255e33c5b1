/*
 * Holds one impression tag's text, selection and editing flags, count and classification integers,
 * and passes between Android components as a Parcelable. Each constructor sets its own subset of
 * fields, and the rest keep their field defaults (isOfficial true, marked UNMARKED). When
 * enableTagSuffixCount is on, getLabel builds the display text from text, count, selected, isMe
 * and isShowNumberText. equals, hashCode and compareTo go by text when it is non-empty, and
 * SimpleTag reduces a tag to its text and kind for use as a value key.
 */
package com.fentavex.biz.baseui.widget.tagging.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fentavex.biz.base.utils.NumberUtils;

/**
 * @description:  印象标签实体类
 **/
public class Tag implements Parcelable, Comparable<Tag> {

    public int position;
    public String text;
    public boolean edit;   //是否可编辑
    public boolean selected;
    public String sex;
    public boolean add;
    public long count;
    public int type;
    public int kind;
    public int marked = MarkedType.UNMARKED;
    public boolean enableTagSuffixCount = false;   //是否支持标签后缀，如标签后再加上 (+1)
    public boolean isMe;
    public boolean isShowNumberText = false;
    public boolean isSelectedListItem = false;
    public int isFirstAddImpression = 0;
    public boolean isUpdateVoiceResult = false;
    public boolean isOfficial = true;         //默认都是官方的印象
    public Object extra;    //额外字段

    public Tag() {
    }

    public Tag(String text) {
        this.text = text;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving one
     * read without the matching write shifts every later field. Any non-zero byte reads as true.
     * isMe, isShowNumberText, isSelectedListItem and extra are not read, so they keep their field
     * defaults.
     */
    public Tag(Parcel in) {
        position = in.readInt();
        text = in.readString();
        edit = in.readByte() != 0;
        selected = in.readByte() != 0;
        sex = in.readString();
        add = in.readByte() != 0;
        count = in.readLong();
        type = in.readInt();
        marked = in.readInt();
        enableTagSuffixCount = in.readByte() != 0;
        isOfficial = in.readByte() != 0;
        kind = in.readInt();
        isFirstAddImpression = in.readInt();
        isUpdateVoiceResult = in.readByte() != 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    /**
     * Takes position, text, edit, selected, count, kind, type, isFirstAddImpression and
     * isUpdateVoiceResult from the given tag, so isOfficial ends up true and marked UNMARKED
     * whatever the source held. A null argument throws NullPointerException.
     */
    public Tag(Tag tag) {
        this.position = tag.position;
        this.text = tag.text;
        this.edit = tag.edit;
        this.selected = tag.selected;
        this.count = tag.count;
        this.kind = tag.kind;
        this.type = tag.type;
        this.isFirstAddImpression = tag.isFirstAddImpression;
        this.isUpdateVoiceResult = tag.isUpdateVoiceResult;
    }

    public Tag(int position, String text, boolean edit, boolean selected) {
        this.position = position;
        this.text = text;
        this.edit = edit;
        this.selected = selected;
    }

    public Tag(int position, String text, boolean edit, boolean selected, boolean add) {
        this.position = position;
        this.text = text;
        this.edit = edit;
        this.selected = selected;
        this.add = add;
    }

    public Tag(int position, String text, boolean edit, boolean selected, String sex) {
        this.position = position;
        this.text = text;
        this.edit = edit;
        this.selected = selected;
        this.sex = sex;
    }

    public Tag(String text, boolean isOfficial) {
        this.text = text;
        this.isOfficial = isOfficial;
    }

    public Tag(String text, int position) {
        this.text = text;
        this.position = position;
    }

    public Tag(String text, boolean isUpdateVoiceResult, int kind) {
        this.text = text;
        this.isUpdateVoiceResult = isUpdateVoiceResult;
        this.kind = kind;
    }


    /**
     * With enableTagSuffixCount off, the label is just text. With it on, the user's own tag (isMe)
     * shows its count only when isShowNumberText is set and count is positive. Other tags show a
     * positive count in parentheses, with +1 added inside when selected. A zero or negative count
     * shows (+1) only when selected. Example: not isMe, count 0, selected gives text + "(+1)", and
     * the same tag unselected gives text alone.
     */
    public String getLabel() {
        if (enableTagSuffixCount) {
            if (isMe && isShowNumberText) {
                if (count > 0) {
                    return text + "(" + NumberUtils.formatCount(count) + ")";
                } else {
                    return text;
                }
            } else if (isMe) {
                return text;
            } else if (count > 0) {
                if (selected) {
                    return text + "(" + NumberUtils.formatCount(count) + "+1)";
                } else {
                    return text + "(" + NumberUtils.formatCount(count) + ")";
                }
            } else if (selected) {
                return text + "(+1)";
            }

        }
        return text;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setOfficial(boolean official) {
        isOfficial = official;
    }

    /**
     * Only text and kind carry over, so tags that differ in any other field map to equal
     * SimpleTags.
     */
    public SimpleTag toSimpleTag() {
        return new SimpleTag(text, kind);
    }

    /**
     * A value pair whose equals and hashCode cover both text and kind, which makes it usable as a
     * HashMap or HashSet key. A null text equals only another null text and hashes as 0.
     */
    public static class SimpleTag {

        public String text;
        public int kind;

        public SimpleTag(String text, int kind) {
            this.text = text;
            this.kind = kind;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SimpleTag simpleTag = (SimpleTag) o;

            if (kind != simpleTag.kind) return false;
            return text != null ? text.equals(simpleTag.text) : simpleTag.text == null;
        }

        @Override
        public int hashCode() {
            int result = text != null ? text.hashCode() : 0;
            // Example: text null and kind 3 give 31 * 0 + 3 = 3.
            result = 31 * result + kind;
            return result;
        }
    }

    /**
     * Two tags with non-empty text are equal when their texts match, whatever their other fields
     * hold. If either text is empty or null, equality falls back to object identity.
     */
    @Override
    public boolean equals(Object obj) {
        Tag objTag = ((Tag) obj);
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(objTag.text))
            return TextUtils.equals(text, objTag.text);
        return super.equals(obj);
    }

    /**
     * Hashes the text alone when it is non-empty, which matches equals. Empty or null text uses
     * the identity hash, which matches the identity fallback in equals.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(text))
            return text.hashCode();
        return super.hashCode();
    }

    /**
     * Lists only the fields up to enableTagSuffixCount; kind, isOfficial and the later flags do
     * not appear.
     */
    @Override
    public String toString() {
        return "Tag{" +
                "position=" + position +
                ", text='" + text + '\'' +
                ", edit=" + edit +
                ", selected=" + selected +
                ", sex='" + sex + '\'' +
                ", add=" + add +
                ", count=" + count +
                ", type=" + type +
                ", marked=" + marked +
                ", enableTagSuffixCount=" + enableTagSuffixCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format that Tag(Parcel) reads back. Each boolean is written as
     * one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(text);
        dest.writeByte((byte) (edit ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(sex);
        dest.writeByte((byte) (add ? 1 : 0));
        dest.writeLong(count);
        dest.writeInt(type);
        dest.writeInt(marked);
        dest.writeByte((byte) (enableTagSuffixCount ? 1 : 0));
        dest.writeByte((byte) (isOfficial ? 1 : 0));
        dest.writeInt(kind);
        dest.writeInt(isFirstAddImpression);
        dest.writeByte((byte) (isUpdateVoiceResult ? 1 : 0));
    }

    /**
     * Orders by natural String order of text, clamped to -1, 0 or 1. If either text is empty or
     * null the tags compare as 0, so a stable sort such as Collections.sort leaves those tags in
     * their existing relative order.
     */
    @Override
    public int compareTo(@NonNull Tag tag) {
        //升序排列
        if (tag == null) return 0;
        if (!TextUtils.isEmpty(this.text) && !TextUtils.isEmpty(tag.text)) {
            int result = this.text.compareTo(tag.text);
            return result > 0 ? 1 : (result < 0 ? -1 : 0);
        }
        return 0;
    }

    public interface FromWhere {
        int FROM_LIST = 0;
        int FROM_INPUT = 1;
    }

    /**
     * DOUBLE is the container's default limit, and a limit of 1 (SINGLE) there switches it to
     * single-select.
     */
    public interface MaxSelectCount {
        int SINGLE = 1;
        int DOUBLE = 2;
        int MEDIUM = 3;
        int MAX = 5;
    }

    public interface TitleType {
        int NONE = 0;
        int ADD = 1;
        int EDIT = 2;
    }

    //印象主题标记
    public interface MarkedType {
        int UNMARKED = 0;
        int MARKED_FIRST = 1;
        int MARKED_SECOND = 2;
        int MARKED_THIRD = 3;
    }

    /**
     * DEFAULT aliases NORMAL (4) and is the container's initial maxEditLength.
     */
    public interface MaxEditLength {
        int NORMAL = 4;
        int LONG = 6;
        int DEFAULT = NORMAL;
    }
}
