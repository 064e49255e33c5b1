package com.pelvevio.room.msgdispatch;

import com.pelvevio.room.data.BaseChat;
import com.pelvevio.room.data.IJoinQuit;
import com.pelvevio.room.data.RoomGiftMsgInfo;

/**
 * 消息分发.
 */
interface DispatchManagerInterface {
    /**
     * 加入聊天队列
     */
    void enqueueMessage(BaseChat message);

    /**
     * 停止分发消息
     */
    void stopDispatch();

    /**
     * 加入礼物队列，
     */
    void enqueueGift(RoomGiftMsgInfo gift);

    /**
     * 启动
     */
    void startDispatch();

    /**
     * 加入点赞队列，
     */
    void enqueuePraise(BaseChat praise);

    /**
     * 加入入场队列，
     */
    void enqueueJoinQuit(IJoinQuit joinRoomChatRspModel);

    /**
     * 重置队列
     */
    void reset();

}
