/*
 * Runs a device-side MQTT signalling channel through the static MqttManager. internalSignalingInit
 * creates and initialises the manager with a listener; each time a connection completes, that
 * listener requests signing and topic subscription for the given appKey and sn. It also parses
 * every arriving message and routes it to one of three OnMessageListener callbacks.
 * requestSignallingSendData sends outgoing data to a device sn through the same manager. The log
 * flag is handed to MqttManager only inside internalSignalingInit, so enableLog must be called
 * first to have any effect.
 */
package com.qihoo.videocloud.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qihoo.livecloud.tools.Logger;
import com.qihoo.videocloud.godsees.MqttManager;
import com.qihoo.videocloud.mqtt.MqttHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QHVCNetDevice {
    private String TAG = QHVCNetDevice.class.getSimpleName();
    private boolean enable_log = false;

    /**
     * Holder idiom: the JVM creates instance once, when this class is first initialised, which
     * happens on the first getInstance call.
     */
    public static class QHVCNetDeviceHolder {
        private static QHVCNetDevice instance = new QHVCNetDevice();

        private QHVCNetDeviceHolder() {}
    }

    public static QHVCNetDevice getInstance() {
        return QHVCNetDeviceHolder.instance;
    }

    public void enableLog(boolean enable) {
        this.enable_log = enable;
    }

    public interface OnMessageListener {
        void onRtcSdkMessage(String topic, String content);
        void onNetSdkMessage(String topic, String content);
        /**
         * Called for invite_join_room messages: appId is taken from the "app_name" key and token
         * from "usign".
         */
        void onRtcInvitedMessage(String room_id, String call_uid, String invite_id, String appId, String appKey, String token);
    }

    /**
     * Synchronized on the singleton, so concurrent callers send one at a time. The result of
     * MqttManager.sendData is returned unchanged.
     */
    public synchronized int requestSignallingSendData(String sn, String content) {
        Logger.i(TAG, "[use internal signaling] requestSignallingSendData sn = " + sn + "data = " + content);
        return MqttManager.sendData(sn, content);
    }
    /**
     * 开启内部信令通道
     */
    public int internalSignalingInit(@NonNull Context context, @NonNull String appKey, @NonNull String sn, OnMessageListener listener) {
        // The order create, enableLog, init is kept so the manager exists before it is configured;
        // the flag passed is whatever enableLog last set.
        MqttManager.create();
        MqttManager.enableLog(enable_log);
        MqttManager.init(context, appKey, new MqttHelper.MsgListener() {
            @Override
            public void onConnectComplete(boolean b, String s) {
                Logger.i(TAG, "dev, mqtt onConnectComplete, reconnect: " + b + " uri : " + s);
                // Runs on every completed connection, so the subscription for appKey and sn is
                // requested again after each reconnect, not only the first time.
                MqttManager.requestSignAndSubcribeTopic(appKey, sn);
            }

            @Override
            public void onConnectFail(Throwable throwable) {
                // Starts empty so that a null throwable is never dereferenced.
                String tr = "";
                if (throwable != null) {
                    tr = throwable.getMessage();
                }
                Logger.i(TAG, "dev, mqtt onConnectFail, : " + tr);
            }

            @Override
            public void onDisconnect(boolean b, Throwable throwable) {
                String tr = "";
                if (throwable != null) {
                    tr = throwable.getMessage();
                }
                Logger.i(TAG, "dev, mqtt onDisconnect, status: " + b + " throwable: " + tr);
            }

            @Override
            public void onSubscribeSucc(boolean b, String s, int i) {
                Logger.i(TAG, "dev, mqtt onSubscribeSucc, reconnect: " + b + " topic: " + s + " grandQos: " + i);
            }

            @Override
            public void onSubscribeFail(boolean b, String s, int i, String s1) {
                Logger.i(TAG, "dev, mqtt onSubscribeFail, reconnect: " + b + " topic: " + s + " grandQos: " + i + " msg: " + s1);
            }

            @Override
            public void onUnsubscribe(boolean b, String[] strings, String s) {
                Logger.i(TAG, "dev, mqtt onUnsubscribe, b: " + b + " s: " + s);
            }

            @Override
            public void onMessageArrived(String topic, String content) {
                Logger.i(TAG, "dev, mqtt onMessageArrived, topic: " + topic + " content : " + content);
                // Null or empty payloads are dropped without calling the listener.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String model = jsonObject.getString("model");
                    // "model" decides the route: "rtcsdk" goes to the invite or RTC callbacks, and
                    // any other value goes to onNetSdkMessage. A missing "model" key throws and
                    // the message is dropped in the catch below.
                    if (TextUtils.equals(model, "rtcsdk")) {
                        // Each field is read with getString, which throws when a key is missing.
                        // The invite-only fields are read only for an invite, so any other rtcsdk
                        // message needs just data and cmd to reach onRtcSdkMessage.
                        String data = jsonObject.getString("data");
                        JSONObject jsonData = new JSONObject(data);
                        String cmd = jsonData.getString("cmd");
                        // For example, data {"cmd":"invite_join_room",...} raises
                        // onRtcInvitedMessage; any other cmd raises onRtcSdkMessage.
                        if (!TextUtils.isEmpty(cmd) && cmd.equals("invite_join_room")) {
                            // 邀请加入房间
                            String callUid = jsonData.getString("uid");
                            String roomId = jsonData.getString("room_id");
                            String appId = jsonData.getString("app_name");
                            String appKey = jsonData.getString("appKey");
                            String token = jsonData.getString("usign");
                            String inviteId = jsonData.getString("invite_id");
                            // A null listener is accepted: messages are still parsed, then
                            // discarded.
                            if (listener != null) {
                                listener.onRtcInvitedMessage(roomId, callUid, inviteId, appId, appKey, token);
                            }
                        } else {
                            if (listener != null) {
                                // Passes the raw content, not the parsed data object.
                                listener.onRtcSdkMessage(topic, content);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onNetSdkMessage(topic, content);
                        }
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "mqtt on message receive. ex: " + e.getMessage());
                } catch (Throwable e) {
                    Logger.e(TAG, "mqtt on message receive. throwable: " + e.getMessage());
                }
            }

            @Override
            public void onConnectLost(String s) {
                Logger.i(TAG, "dev, mqtt onConnectLost, cause: " + s);
            }

            @Override
            public void onDeliveryComplete(String s, String s1) {
                Logger.i(TAG, "dev, mqtt onDeliveryComplete, topic: " + s + " content: " + s1);
            }
        });
        // Returns 0 whatever happens with the connection later; connection and subscription
        // failures show up only in the log.
        return 0;
    }
}
