/*
 * NotifyMessage subclass adding id, nickname, avatar and type fields for a fan user.
 */
package com.fentavex.biz.im.data;

/**
 * SubscribeMessage 订阅消息
 */
public class SubscribeMessage extends NotifyMessage {
    public String fan_user_id;
    public String fan_nick_name;
    public String fan_avatar;
    public String fan_user_type;
}
