/*
 * Static entry point that holds the context, connection type and configuration given to init, and
 * lazily builds one connection object from them. init must run first: createConnectionApi switches
 * on connectionType and reads config, so calling getConnectionApi earlier throws a
 * NullPointerException.
 */
package com.fentavex.lib.msgconnection;

import android.content.Context;

import com.fentavex.lib.msgconnection.api.BaseConnectionAPI;
import com.fentavex.lib.msgconnection.api.IConnectionAPI;
import com.fentavex.lib.msgconnection.api.tim.TimConnectionAPI;

/**
 * 消息连接器
 */

public class MsgConnection {

    public static final String TAG = "MsgConnection";

    public static MsgConnectionConfig config;
    public static ConnectionType connectionType;

    public static Context context;

    public static BaseConnectionAPI connectionApi;

    /**
     * 初始化
     */
    public static void init(Context context,ConnectionType connectionType, MsgConnectionConfig config) {
        MsgConnection.context = context;
        MsgConnection.config = config;
        MsgConnection.connectionType = connectionType;
    }


    /**
     * 获取连接
     */
    public static IConnectionAPI getConnectionApi() {
        // Created on the first request; later calls return the same instance.
        if (connectionApi == null) {
            return createConnectionApi();
        }else {
            return connectionApi;
        }
    }

    public static BaseConnectionAPI createConnectionApi() {
        switch (connectionType){
            case TIM:
                connectionApi = new TimConnectionAPI(context,config.sdkAppId);
                connectionApi.setTag(config.tag);
                break;
            // Nothing is built for this type, so connectionApi stays as it was, which is null if
            // it was never set.
            case Bralefen:
                break;
        }
        return connectionApi;
    }

    public enum ConnectionType {
        /**
         * 腾讯云Tim
         */
        TIM,
        Bralefen,
    }
}
