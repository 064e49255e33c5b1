/*
 * Listens on the shared message connection and acts on three kinds of incoming message, each
 * picked by a numeric type. registerListener attaches msgListener. After that, each message is
 * parsed as a JSON object, and its type decides the handling. A room status change updates the
 * current user's personal room data and then calls customRoomListener. A schema message has its
 * "extends" field turned into a scheme URL that goes to the global dispatcher. A pendant message
 * whose position is "home" is handed to findListener. Each listener is a single slot shared by
 * every user of the one instance from getInstance.
 */
package com.pelvevio.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.utils.BizMsgUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetInfo
import com.fentavex.biz.user.BizUser
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.msgconnection.MsgConnection
import com.fentavex.lib.msgconnection.MsgInfo
import com.fentavex.lib.msgconnection.api.IConnectionAPI
import com.pelvevio.biz.feed.data.DiscoTimeLimit
import com.pelvevio.biz.feed.data.SchemaInfo
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.manager.peer.bean.CustomRoomStatusChangeMessage
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.JvmStatic

class PeerMessageManager private constructor() {
    /**
     * Set only by registerListener; until then the manager receives no messages.
     */
    private var connectionApi: IConnectionAPI? = null
    /**
     * Only one listener is held, and assigning a new one replaces the old.
     */
    var findListener: FindListener? = null
    var customRoomListener: CustomRoomListener? = null

    interface FindListener {
        fun onFind(pendantInfo: WidgetInfo)
    }

    interface CustomRoomListener {
        fun onCustomRoomChanged()
    }

    private val msgListener =
        object : IConnectionAPI.MsgListener {
            override fun onMessage(msgInfo: MsgInfo?) {
                msgInfo ?: return
                Zlog.info(TAG, "peerMessageManager:" + msgInfo.content)
                // The type is read from the raw content before the JSON object is built.
                var msgType = BizMsgUtils.getMsgType(msgInfo.content)
                var jsonObject: JSONObject? = null
                try {
                    jsonObject = JSONObject(msgInfo.content)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Content that is not a JSON object ends handling here. The exception is only
                // printed.
                if (jsonObject == null) return
                when (msgType) {
                    STATUS_CHANGE_TYPE -> {
                        var message = CustomRoomStatusChangeMessage()
                        message.parse(jsonObject)
                        // If personalRoomAuth is null these updates are skipped, but the room
                        // listener below is still notified.
                        BizUser.getInstance().personalRoomAuth?.status = message.status
                        BizUser.getInstance().personalRoomAuth?.data?.live_id = message.live_id

                        customRoomListener?.onCustomRoomChanged()
                    }
                    SCHEMA_TYPE -> {
                        var extendsData = ""
                        try {
                            // A missing "extends" key or a Gson parse failure throws, and the
                            // empty catch below drops the message without notice.
                            extendsData = jsonObject["extends"].toString()
                            var data = parseSchemaInfo(extendsData)
                            data?.scheme?.apply {
                                GlobalDispatchManager.dispatchUrl(BizUtils.getContext(), this)
                            }
                        } catch (e: Exception) {

                        }
                    }
                    PENDANT_TYPE -> {
                        var extendsData = ""
                        try {
                            extendsData = jsonObject["extends"].toString()
                            var data = parsePendantInfo(extendsData)
                            data?.apply {
                                // Pendants for any other position are ignored.
                                if (this?.position == "home") {
                                    findListener?.onFind(this)
                                }
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        }

    fun registerListener() {
        connectionApi = MsgConnection.getConnectionApi()
        connectionApi?.addMsgListener( msgListener)
    }

    fun parseFeedTipInfo(data: String): DiscoTimeLimit? {
        val type = object : TypeToken<DiscoTimeLimit?>() {}.type
        return Gson().fromJson<DiscoTimeLimit?>(data, type)
    }

    fun parsePendantInfo(data: String): WidgetInfo? {
        val type = object : TypeToken<WidgetInfo?>() {}.type
        return Gson().fromJson<WidgetInfo?>(data, type)
    }

    fun parseSchemaInfo(data: String): SchemaInfo? {
        val type = object : TypeToken<SchemaInfo?>() {}.type
        return Gson().fromJson<SchemaInfo?>(data, type)
    }

    companion object {
        private const val TAG = "PeerMessageManager"
        /**
         * These codes are compared against the value returned by BizMsgUtils.getMsgType.
         */
        private const val STATUS_CHANGE_TYPE = 308

        private const val FEED_TIP_TYPE = 402
        private const val SCHEMA_TYPE = 403
        private const val PENDANT_TYPE = 404

        /**
         * The synchronized lazy creates the single instance once, even when several threads call
         * getInstance first.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {PeerMessageManager()}

        @JvmStatic
        fun getInstance(): PeerMessageManager {
            return instanceLazy
        }
    }
}
