package com.fentavex.biz.im.data;

/**
 * SecretaryNotifyMessage 小秘书通知消息
 */
public class SecretaryNotifyMessage extends NotifyMessage {

}
