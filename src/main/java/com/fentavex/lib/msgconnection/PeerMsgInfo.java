package com.fentavex.lib.msgconnection;

/**
 * p2p 点对点消息
 */
public class PeerMsgInfo extends MsgInfo {
}
