package com.fentavex.lib.msgconnection;

/**
 * 消息的内容
 */

public class MsgInfo {

    /**
     * 消息的类型
     */
    public MessageType type;

    /**
     * 消息接收者（可能是点对点中的userId，也可能是群聊中的groupId
     */
    public String target;

    /**
     * 消息内容
     */
    public String content;


    /**
     * 消息发送的 时间戳
     */
    public long timestamp;


}
