/*
 * Describes one local or remote image or video and converts it between a Parcel, the MediaBean
 * form and Gson JSON. Identity rests on path alone: equals compares it and hashCode hashes it, so
 * two entries with the same path count as one in lists and sets. compareTo orders items by
 * mAddDate, newest first. fromNet and toNet map the same seven fields between the two forms,
 * scaling duration between milliseconds and whole seconds.
 */
package com.fentavex.lib.gallery.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.fentavex.lib.gallery.utils.GalleryUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaData implements Comparable<LocalMediaData>, Parcelable {

    /**
     * 图片地址
     */
    public String path = "";

    /**
     * 缩略图
     */
    public String thumb = "";

    /**
     * 图片丶视频标题
     */
    public String name;


    /**
     * 时间
     */
    public long startTime;

    /**
     * Kept in milliseconds; fromNet and toNet convert it to and from seconds.
     */
    public long duration;

    /**
     * 类型
     */
    public String mimeType = "image";

    /**
     * 宽
     */
    public int width;

    /**
     * 高
     */
    public int height;

    public int size;

    /**
     * 添加时间
     */
    public long mAddDate;

    public long fileSize;

    /**
     * 视频缩略图在Thumbnails库里对应的ID
     */
    public long thumbLocation;

    /**
     * Stays -1 until assigned, and is not written to the Parcel.
     */
    public int rotation = -1;

    /**
     * 选择的位置
     */
    public int selectIndex;

    /**
     * 是否开始视频播放
     */
    public boolean startVideo;

    public String cate = "";

    public LocalMediaData() {
    }

    public LocalMediaData(String path) {
        this.path = path;
    }

    /**
     * Expects a non-null path, which the field initializer gives unless setPath or the Parcel sets
     * null.
     */
    public boolean isHttpUrl() {
        return path.startsWith("http:") || path.startsWith("https:");
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDetailShowUrl(){
        return path;
    }

    public String getNormalShowUrl(){
        return path;
    }

    public String getBannerShowUrl(){
        return path;
    }

    public static final class TYPE {
        public static final int IMAGE = 1;
        public static final int VIDEO = 2;
    }


    public boolean isImage(){
        return mimeType.equals("image");
    }



    public boolean isVideo(){
        return mimeType.equals("video");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LocalMediaData) {
            LocalMediaData other = (LocalMediaData) obj;
            // Two items are equal when their paths match, whatever their other fields hold.
            return other.path.equals(this.path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "local media: type: "
                + this.mimeType + " width: "
                + this.width + " height: "
                + this.height + " url: "
                + this.path;
    }

    /**
     * Writes only these fields; the Parcel constructor below must read them back in exactly this
     * order and type, and size, rotation, selectIndex, startVideo and cate come back at their
     * initial values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.thumb);
        dest.writeString(this.name);
        dest.writeLong(this.startTime);
        dest.writeLong(this.duration);
        dest.writeString(this.mimeType);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.mAddDate);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.thumbLocation);
    }



    public LocalMediaData(Parcel in) {
        this.path = in.readString();
        this.thumb = in.readString();
        this.name = in.readString();
        this.startTime = in.readLong();
        this.duration = in.readLong();
        this.mimeType = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mAddDate = in.readLong();
        this.fileSize = in.readLong();
        this.thumbLocation = in.readLong();
    }

    public static final Parcelable.Creator<LocalMediaData> CREATOR = new Parcelable.Creator<LocalMediaData>() {
        @Override
        public LocalMediaData createFromParcel(Parcel source) {
            return new LocalMediaData(source);
        }

        @Override
        public LocalMediaData[] newArray(int size) {
            return new LocalMediaData[size];
        }
    };

    @Override
    public int compareTo(@NonNull LocalMediaData another) {
        // Reversed difference of mAddDate, so newer items sort first: this at 100 and another at
        // 200 give 100, placing this after another; the long difference is clamped to fit an int.
        long result = another.mAddDate - this.mAddDate;
        if (result > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else if (result < Integer.MIN_VALUE + 1) {
            // The lower bound is MIN_VALUE + 1, whose negation still fits in an int.
            return Integer.MIN_VALUE + 1;
        } else {
            return (int) result;
        }
    }

    public boolean isLargeImage() {
        // True when either side is more than 2.667 times the other, e.g. 1080x3000 gives 2.78. A
        // zero width with a positive height gives Infinity and counts as large; both zero give NaN
        // and return false.
        float ratio = Float.valueOf(height) / width;
        float ratio2 = (float) width / height;
        return ratio > 2.667f || ratio2 > 2.667f;
    }

    public boolean isBothOrientationLargeImage() {
        float ratio = Float.valueOf(height) / width;
        float ratio2 = (float) width / height;
        return ratio > 2.667f || ratio2 > 2.667f;
    }

    public boolean isGif() {
        // Judged by the path's extension only, ignoring case.
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".gif");
    }

    public boolean isThumbHttpUrl() {
        return thumb.startsWith("http:") || thumb.startsWith("https:");
    }

    public boolean isVideoThumbExist() {
        return GalleryUtils.isFileExists(thumb);
    }

    public static LocalMediaData fromNet(MediaBean data) {
        LocalMediaData localMedia = new LocalMediaData();
        localMedia.path = data.path;
        localMedia.mimeType = data.type;
        // the bean keeps the duration in seconds
        localMedia.duration = data.duration * 1000L;
        localMedia.width = data.width;
        localMedia.height = data.height;
        localMedia.thumb = data.thumb;
        localMedia.cate = data.cate;
        return localMedia;
    }

    public static String toJson(LocalMediaData mediaData) {

        MediaBean data = toNet(mediaData);

        return new Gson().toJson(data);
    }

    public static MediaBean toNet(LocalMediaData mediaData) {
        MediaBean data = new MediaBean();
        data.path = mediaData.path;
        data.type = mediaData.mimeType;
        // Integer division drops the remainder: 12345 ms becomes 12 s, and fromNet turns that back
        // into 12000.
        data.duration = mediaData.duration / 1000L;
        data.width = mediaData.width;
        data.height = mediaData.height;
        data.thumb = mediaData.thumb;
        data.cate = mediaData.cate;

        return data;
    }



    /**
     * Converts each item with toNet and serialises the resulting list as one JSON array.
     */
    public static String toJson(List<LocalMediaData> data) {

        List<MediaBean> result = new ArrayList<>();
        for (LocalMediaData item : data) {
            result.add(toNet(item));
        }

        return new Gson().toJson(result);
    }

    /**
     * Looks only at the first item; a null or empty list gives false.
     */
    public static boolean isVideo(List<LocalMediaData> data) {
        if (data == null || data.size() <= 0)
            return false;

        LocalMediaData first = data.get(0);

        return first.mimeType.equals("video");
    }

    public static boolean isImages(List<LocalMediaData> data) {
        if (data == null || data.size() <= 0)
            return false;
        LocalMediaData first = data.get(0);
        return first.mimeType.equals("image");
    }



}
