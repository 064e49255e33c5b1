/*
 * Serializable user record for chat, keyed by userId. Two instances count as the same user when
 * their userIds match, whatever their names, avatars, state or type. isComplete tells whether id,
 * name and avatar are all filled.
 */
package com.fentavex.biz.im.data;

import android.text.TextUtils;

import java.io.Serializable;

public class BizImUserInfo implements Serializable {

    public String userId;
    public String userName;
    public String avatar;
    public int state;
    public String userTypeId; //用户类型

    /**
     * Compares userId alone, so a stale copy with an old name or avatar still equals the current
     * one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BizImUserInfo) {
            return userId.equals(((BizImUserInfo) obj).userId);
        }
        return false;
    }

    /**
     * Hashes userId alone, which keeps it in line with equals; a null userId hashes to 0.
     */
    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so userId "5", userName "A" and avatar
     * "" gives false.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
