/*
 * Holds the data of one gift: id, name, two icon fields, the sending user, points, count, step,
 * url, a status flag and two time values, with a getter and setter for each field. It is
 * Serializable and Cloneable, so instances can be written out or shallow-copied, and status2 is
 * read as a yes/no flag through isStatus2Yes.
 */
package com.pelvevio.room;

import java.io.Serializable;

public class RespGift  implements Serializable ,Cloneable {
    // 礼物id
    private int id;
    //礼物名称
    private String name;
    //资源图标（兼容）
    private String giftIcon;
    //资源图标
    private String icon;
    private long userId;
    private String nickName;
    private int point;
    private String url;
    private String status2;
    // 礼物数量
    private int num;
    /**
     * step starts at 0 until it is set.
     */
    private int step = 0;
    /**
     * This is a boxed Long, so it stays null when unset. timestamp, a primitive, defaults to 0
     * instead.
     */
    private Long sendGiftTime;
    private long timestamp;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field one by one, so any reference fields point to the same
        // objects as the original. It works only because the class implements Cloneable.
        return super.clone();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNum() {
        return num;
    }

    public int getPoint() {
        return point;
    }

    public Long getSendGiftTime() {
        return sendGiftTime;
    }

    public String getStatus2() {
        return status2;
    }

    public int getStep() {
        return step;
    }

    public String getUrl() {
        return url;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isStatus2Yes(){
        // The check ignores case, so "yes" and "Yes" also count. Putting the constant first makes
        // a null status2 return false instead of throwing.
        return  "YES".equalsIgnoreCase(status2);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        // timestamp is left out of this text.
        return "RespGift{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", giftIcon='" + giftIcon + '\'' +
                ", icon='" + icon + '\'' +
                ", userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", point=" + point +
                ", url='" + url + '\'' +
                ", status2='" + status2 + '\'' +
                ", num=" + num +
                ", step=" + step +
                ", sendGiftTime=" + sendGiftTime +
                '}';
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setSendGiftTime(Long sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
