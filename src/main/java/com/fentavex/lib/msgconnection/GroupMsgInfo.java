package com.fentavex.lib.msgconnection;

/**
 * 群组消息
 */
public class GroupMsgInfo extends MsgInfo {
}
