package com.fentavex.lib.msgconnection;

/**
 * 连接配置文件
 */

public class MsgConnectionConfig {
    public String tag;
    public int sdkAppId;//应用的唯一标识，通过腾讯云控制台中注册的 SDKAppId 获取
}
