/*
 * Builds the apply-portrait call. After create(), withPortraitId and withResources set fields that
 * buildBodyParams turns into body parameters, and responses are parsed into
 * BizInfo<UserPortrait?>.
 */
package com.pelvevio.virtual.request

import android.net.Uri
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.user.data.UserPortrait
import com.fentavex.biz.user.request.BizUserBaseRequest
import java.lang.reflect.Type

class PortraitApplyRequest : BizUserBaseRequest() {

    private var portraitId: String = ""
    private var resources: String = ""
    fun withPortraitId(portraitId: String): PortraitApplyRequest {
        this.portraitId = portraitId
        return this
    }

    fun withResources(resources: String): PortraitApplyRequest {
        this.resources = resources
        return this
    }

    override fun buildBodyParams(): MutableMap<String?, String?> {
        // resources is always sent, as the empty string if withResources was never called; id is
        // sent only when a non-empty portraitId was set. Both are added before super builds the
        // final map.
        addExtraParam("resources", resources)
        if (!TextUtils.isEmpty(portraitId)) {
            addExtraParam("id", portraitId)
        }
        return super.buildBodyParams()
    }

    override fun getUriBuilder(): Uri.Builder {
        val path = "/userPortrait/apply"
        return super.getUriBuilder()!!.path(path)
    }

    override fun parseResponse(s: String): BizInfo<UserPortrait?> {
        // TypeToken keeps the generic type that Gson needs, since that type is erased at runtime.
        val jsonType: Type = object : TypeToken<BizInfo<UserPortrait?>>() {}.getType()
        return gson.fromJson(s, jsonType)
    }

    companion object {
        fun create(): PortraitApplyRequest {
            return PortraitApplyRequest()
        }
    }
}
