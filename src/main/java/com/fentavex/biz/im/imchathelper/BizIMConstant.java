/*
 * Shared JSON keys for image message data (url, width, height) and the default message type value.
 */
package com.fentavex.biz.im.imchathelper;

public class BizIMConstant {
    // 消息数据的key
    public final static String URL_KEY = "url";
    public final static String WIDTH_KEY = "width";
    public final static String HEIGHT_KEY = "height";

    // 默认消息类型
    public final static int DEFAULT_TYPE = 1;
}
