/*
 * Holds one player's uid, nickname, avatar, room and seat, plus a selected flag that can be
 * toggled. The fields are public, so any of them can be written directly. toString leaves out
 * avatarUrl and roomId.
 */
package com.fentavex.biz.gift.data;

public class BizGiftPlayerInfo {
    public String uid;
    public String nickname;
    public String avatarUrl;
    public String roomId;
    public String seat;

    /**
     * This is the only field with a setter; the others have a getter or none.
     */
    public boolean selected;

    public BizGiftPlayerInfo() {
    }


    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    @Override
    public String toString() {
        return "BizGiftPlayerInfo{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", seat='" + seat + '\'' +
                ", selected=" + selected +
                '}';
    }


}//end: BizGiftPlayerInfo
