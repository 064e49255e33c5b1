package com.fentavex.lib.msgconnection;

/**
 * 消息的类型，p2p 或者 群组
 */
public enum MessageType {
    /**
     * 点对点消息
     */
    PEER,
    /**
     * 群组消息
     */
    GROUP
}
