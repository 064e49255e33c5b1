/*
 * Credentials and context passed to IConnectionAPI.login.
 */
package com.fentavex.lib.msgconnection;

/**
 * 登录参数
 */


public class MsgLoginParam {

    /**
     * 用户账号
     */
    public String userId;

    /**
     * 用户身份签名
     */
    public String userSig;

    /**
     * The group that is quit and then rejoined after a successful login.
     */
    public String groupId;

    /**
     * 用户登录的时间
     */
    public long loginTime;

}
