/*
 * Sends a gift in a public room. A caller gets an instance from create() and sets fields through
 * chained with* setters, which only store values. getRequestTag then packs those fields into a
 * JSON object, nests the room and repeat data under giftjson, and returns the doEncrypt result.
 * The reply is decrypted and parsed into BizInfo<BizSendGiftResultInfo>.
 */
package com.fentavex.biz.gift.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.gift.data.BizSendGiftResultInfo
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * 发送礼物
 *
 */
class BizSendGiftRequest : BizGiftBaseRequest() {
    companion object {
        const val SEND_GIFT_TYPE = "PRSendGift" //单次发送礼物
        const val SEND_TO_ALL_GIFT_TYPE = "PRSendToAllGift" //发送全房礼物
        const val MICROPHONE_CHANNEL = "microphone"
        const val DATA_CARD_CHANNEL = "data_card"

        @JvmStatic
        fun create(): BizSendGiftRequest {
            return BizSendGiftRequest()
        }
    }

    var giftId: String? = "" //礼物ID
    var feedId: String? = "" //接收礼物对象的音浪ID
    var receiver: String? = "" //接收礼物对象的用户Id
    /**
     * Defaults to a single send; only the two constants above are named values for this field.
     */
    var rewardMethod: String? = SEND_GIFT_TYPE // PRSendGift 代表单次发送；PRSendToAllGift 代表全房发送
    /**
     * Defaults to MICROPHONE_CHANNEL; DATA_CARD_CHANNEL is the other named value.
     */
    var receiveChannel: String? = MICROPHONE_CHANNEL //接收渠道
    var dcsn: String? = ""
    var proomId: String? = "" //房间Id
    var repeatId: String? = "" //礼物连送标识
    /**
     * Nullable here, but withRepeatNum only accepts a non-null Int, so null can come only from
     * setting the property directly.
     */
    var repeatNum: Int? = 0 //礼物连送次数

    /**
     * Every with* setter assigns one field and returns this, so calls chain, for example
     * create().withGiftId("g1").withReceiver("u2").
     */
    fun withGiftId(giftid: String?): BizSendGiftRequest {
        this.giftId = giftid
        return this
    }

    fun withFeedId(feedid: String?): BizSendGiftRequest {
        this.feedId = feedid
        return this
    }

    fun withReceiver(receiver: String?): BizSendGiftRequest {
        this.receiver = receiver
        return this
    }

    fun withRewardMethod(reward_method: String?): BizSendGiftRequest {
        this.rewardMethod = reward_method
        return this
    }

    fun  withReceiveChannel(receive_channel: String?): BizSendGiftRequest {
        this.receiveChannel = receive_channel
        return this
    }

    fun withDcsn(dcsn: String?): BizSendGiftRequest {
        this.dcsn = dcsn
        return this
    }

    fun withProomId(proomid: String?): BizSendGiftRequest {
        this.proomId = proomid
        return this
    }

    fun withRepeatId(repeatId: String?): BizSendGiftRequest {
        this.repeatId = repeatId
        return this
    }

    fun withRepeatNum(repeatNum: Int): BizSendGiftRequest {
        this.repeatNum = repeatNum
        return this
    }

    override fun parseResponse(data: String?): BizInfo<BizSendGiftResultInfo>? {
        val type: Type = object : TypeToken<BizInfo<BizSendGiftResultInfo>>() {}.type
        return gson.fromJson(decrypt(data), type)
    }

    /**
     * Field names become snake_case or lower-case keys. With org.json, putting a null value
     * removes the key, so null fields are left out of the payload.
     */
    override fun getRequestTag(): String {
        val json = JSONObject().apply {
            put("giftid", giftId)
            put("feedid", feedId)
            put("receiver", receiver)
            put("reward_method", rewardMethod)
            put("receive_channel", receiveChannel)
            put("dcsn", dcsn)
            // proomId, repeatId and repeatNum are nested, so with proomId "r9" and the defaults
            // the nested part reads {"proomid":"r9","repeatId":"","repeatNum":0}.
            val giftjson = JSONObject().apply {
                put("proomid", proomId)
                put("repeatId", repeatId)
                put("repeatNum", repeatNum)
            }
            put("giftjson", giftjson)
        }

        // The encrypted JSON text is returned as the request tag, not the plain JSON.
        return doEncrypt(json.toString())
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().apply {
            path("/publicRoom/sendGift")
        }
    }
}
