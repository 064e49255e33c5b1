package com.fentavex.lib.msgconnection.api;

import com.fentavex.lib.msgconnection.JoinInfo;
import com.fentavex.lib.msgconnection.MsgInfo;
import com.fentavex.lib.msgconnection.MsgLoginParam;

/**
 * 连接器API接口,外部使用就用这个接口
 */

public interface IConnectionAPI {

    /**
     * 初始化
     */
    void init();

    /**
     * 增加消息监听器
     * @param listener
     */
    void addMsgListener(MsgListener listener);

    /**
     * 移除消息监听器
     * @param listener
     */
    void removeMsgListener(MsgListener listener);

    /**
     * 是否已经连接
     * @return
     */
    boolean isConnected();

    /**
     * 加入房间
     * @param roomId
     */
    void joinRoom(String roomId, long joinToken);

    /**
     * 退出房间
     * @param roomId
     */
    void exitRoom(String roomId, long joinToken);

    /**
     * 登录连接
     * @param loginParam
     */
    void login(MsgLoginParam loginParam);

    /**
     * 判断是否登陆
     * @return
     */
    boolean isLoggedIn();

    /**
     * 登出
     */
    void logout();

    /**
     * 设置用户 账号状态
     * @param listener
     */
    void setUserStatusListener(UserStatusListener listener);

    /**
     * 设置聊天室加入的监听
     */
    void setJoinRoomListener(JoinRoomListener joinRoomListener);

    interface JoinRoomListener {

        void onJoinRoom(JoinInfo joinInfo);
    }

    /**
     * 消息监听器
     */
    interface MsgListener{
        /**
         * 有消息数据来了
         */
        void onMessage(MsgInfo msgInfo);

    }

    /**
     * 用户账号 监听
     */
    interface UserStatusListener {

        boolean shouldIgnoreGroupMessage();

        void onKickedOffline();

        /**
         * 用户签名过期
         */
        void onUserSigExpired();

        /**
         * 登录失败
         */
        void onLoginFailed();

    }
}
