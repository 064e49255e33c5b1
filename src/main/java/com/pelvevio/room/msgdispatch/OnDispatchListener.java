package com.pelvevio.room.msgdispatch;

import com.pelvevio.room.data.BaseChat;

import java.util.Collection;

/**
 * 聊天消息分发.
 */
public interface OnDispatchListener<T extends Collection<? super BaseChat>> {

    /**
     * 分发 普通消息.
     *
     * @param msgList
     */
    void onMessageDispatch(T msgList, int availableSize);


    /**
     * 分发 礼物消息.
     *
     * @param list
     */
    void onGiftDispatch(T list, int availableSize);

    /**
     * 分发 点赞消息.
     *
     * @param list
     */
    void onPraiseDispatch(T list, int availableSize);

    /**
     * 分发 入场.
     *
     * @param list
     */
    void onJoinQuitDispatch(T list, int availableSize);

    /**
     * Called on the main thread, at most once per 2000 ms, after setRefreshPending(true).
     */
    void onRefreshUserLayout();
}
