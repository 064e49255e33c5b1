/*
 * Requests game time info for one live id from /time and parses the reply into a GameTimeInfo,
 * replacing an empty data array with an empty object first.
 */
package com.pelvevio.room.request

import android.net.Uri
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.room.data.GameTimeInfo
import org.json.JSONException
import org.json.JSONObject
import tech.renlefen.mgp.hello.request.BizGameBaseRequest

class RoomSudGameTimeRequest : BizGameBaseRequest() {
    private var liveId: String? = ""

    fun setLiveId(live_id: String?): RoomSudGameTimeRequest {
        liveId = live_id
        return this
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/time").appendQueryParameter("live_id", liveId)
    }

    override fun parseResponse(data: String?): BizInfo<GameTimeInfo>? {
        val type = object : TypeToken<BizInfo<GameTimeInfo>>() {}.type
        try {
            // An empty array in "data" is replaced by an empty object before parsing
            val jsonObject = JSONObject(data?:"{}")
            // optString renders a JSONArray as its text, so only an exactly empty array matches;
            // for {"data":[]} Gson then sees {"data":{}} and can map it to an object.
            if (TextUtils.equals("[]", jsonObject.optString("data"))) {
                jsonObject.put("data", JSONObject())
                return gson.fromJson(jsonObject.toString(), type)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return gson.fromJson(data, type)
    }

    companion object {
        fun create(): RoomSudGameTimeRequest {
            return RoomSudGameTimeRequest()
        }
    }
}
