/*
 * Fetches the room backgrounds for one room mode and parses the reply into a BizInfo holding a
 * list of RoomBgResourceItem.
 */
package com.pelvevio.room.create.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest
import com.pelvevio.room.create.bean.RoomBgResourceItem

class RoomBgResourcesRequest : BizLiveBaseRequest() {
    var isClassicMode = true
    override fun parseResponse(response: String?): BizInfo<ArrayList<RoomBgResourceItem>>? {
        // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson builds
        // RoomBgResourceItem objects instead of plain maps.
        val type = object : TypeToken<BizInfo<ArrayList<RoomBgResourceItem>>>() {}.type
        return gson.fromJson<BizInfo<ArrayList<RoomBgResourceItem>>>(response, type)
    }

    override fun buildUrl(): Uri.Builder {
        // Sends mode as "6" when isClassicMode is true and "7" otherwise.
        return super.buildUrl().path("/personalRoom/bgResources")
                .appendQueryParameter("mode", if (isClassicMode) "6" else "7")
    }

    /**
     * This returns the base request type, so chained calls made after it see only
     * BizLiveBaseRequest members.
     */
    fun withClassicMode(isClassicMode: Boolean): BizLiveBaseRequest {
        this.isClassicMode = isClassicMode
        return this
    }

    companion object {
        fun newInstance(): RoomBgResourcesRequest {
            return RoomBgResourcesRequest()
        }
    }
}
