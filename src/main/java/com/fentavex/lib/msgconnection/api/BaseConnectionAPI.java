/*
 * Default IConnectionAPI implementation that keeps the listeners and fans events out to them.
 * Every connection operation is a no-op, returning false where a result is needed, so subclasses
 * such as TimConnectionAPI override them and call notifyMessage and notifyJoinRoom when events
 * arrive.
 */
package com.fentavex.lib.msgconnection.api;

import com.fentavex.lib.msgconnection.JoinInfo;
import com.fentavex.lib.msgconnection.MsgInfo;
import com.fentavex.lib.msgconnection.MsgLoginParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础类的实现
 */
public class BaseConnectionAPI implements IConnectionAPI {

    /**
     * Created on the first addMsgListener call; null until then, which notifyMessage treats as
     * having no listeners.
     */
    public List<MsgListener> msgListeners;
    public UserStatusListener userStatusListener;
    public JoinRoomListener joinRoomListener;

    public String tag;

    @Override
    public void init() {

    }

    @Override
    public void addMsgListener(MsgListener listener) {
        if (msgListeners == null){
            msgListeners = new ArrayList<>();
        }
        // Duplicates are not filtered: a listener added twice is called twice per message, and
        // each removeMsgListener call removes one entry.
        msgListeners.add(listener);
    }


    @Override
    public void removeMsgListener(MsgListener listener) {
        if (msgListeners != null && msgListeners.contains(listener)){
            msgListeners.remove(listener);
        }
    }



    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void joinRoom(String groupId, long joinToken) {

    }

    @Override
    public void exitRoom(String roomId, long joinToken) {

    }

    @Override
    public void login(MsgLoginParam loginParam) {

    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void logout() {

    }

    /**
     * 设置tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setUserStatusListener(UserStatusListener userStatusListener){
        this.userStatusListener = userStatusListener;
    }

    public void notifyMessage(MsgInfo msgInfo){
        if (msgListeners == null) {
            return;
        }
        // A copy: a listener may remove itself (a room left on a kick message).
        for(MsgListener listener: new ArrayList<>(msgListeners)){
            listener.onMessage(msgInfo);
        }
    }

    /**
     * Only one join listener is held; setJoinRoomListener replaces any earlier one.
     */
    public void notifyJoinRoom(JoinInfo joinInfo){
        if (joinRoomListener != null){
            joinRoomListener.onJoinRoom(joinInfo);
        }
    }

    @Override
    public void setJoinRoomListener(JoinRoomListener joinRoomListener) {
        this.joinRoomListener = joinRoomListener;
    }
}
