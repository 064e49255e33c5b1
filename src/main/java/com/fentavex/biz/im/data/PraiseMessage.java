/*
 * NotifyMessage subclass adding fields for the praised moment, its image and the praising user's
 * id, nickname, avatar and type.
 */
package com.fentavex.biz.im.data;

/**
 * PraiseMessage 点赞消息
 */
public class PraiseMessage extends NotifyMessage {
    public String moment_id;
    public String praise_user_id;
    public String praise_nick_name;
    public String praise_avatar;
    public String praise_user_type;
    public String moment_image;
}
