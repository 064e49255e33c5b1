/*
 * Request that sends the teen-mode password to the /teenager/getAVLTime path on top of
 * BizUserBaseRequest, with the reply parsed by Gson into BizInfo<TeenMode>. A caller takes an
 * instance from create() and sets the password with withPwd. The overrides supply the path and the
 * pwd body field.
 */
package com.pelvevio.teen.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.user.data.TeenMode
import com.fentavex.biz.user.request.BizUserBaseRequest

class TeenModeVerifyRequest: BizUserBaseRequest() {

    var pwd: String? = ""

    override fun buildBodyParams(): MutableMap<String, String> {
        addExtraParam("pwd", pwd)
        return super.buildBodyParams()
    }

    override fun parseResponse(data: String?): BizInfo<TeenMode> {
        val jsonType = object : TypeToken<BizInfo<TeenMode>>(){}.type
        return gson.fromJson(data, jsonType)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/teenager/getAVLTime")
    }

    /**
     * Returns this so the call can be chained after create().
     */
    fun withPwd(pwd: String?): TeenModeVerifyRequest {
        this.pwd = pwd
        return this
    }

    companion object {
        @JvmStatic
        fun create(): TeenModeVerifyRequest {
            return TeenModeVerifyRequest()
        }
    }
}
