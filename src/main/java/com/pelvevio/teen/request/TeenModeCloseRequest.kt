/*
 * Request that sends the teen-mode password to the /teenager/turnOffTeenMode path on top of
 * BizUserBaseRequest. A caller takes an instance from create() and sets the password with withPwd.
 * The overrides supply the path, the pwd body field and the parsing of the reply into
 * BizInfo<String>.
 */
package com.pelvevio.teen.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.user.request.BizUserBaseRequest

class TeenModeCloseRequest: BizUserBaseRequest() {

    var pwd: String? = ""

    override fun buildBodyParams(): MutableMap<String, String> {
        // pwd is registered before the base builder assembles and returns the body map.
        addExtraParam("pwd", pwd)
        return super.buildBodyParams()
    }

    override fun parseResponse(data: String?): BizInfo<String> {
        val jsonType = object : TypeToken<BizInfo<String>>(){}.type
        return gson.fromJson(data, jsonType)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/teenager/turnOffTeenMode")
    }

    fun withPwd(pwd: String?): TeenModeCloseRequest {
        this.pwd = pwd
        return this
    }

    companion object {
        @JvmStatic
        fun create(): TeenModeCloseRequest {
            return TeenModeCloseRequest()
        }
    }
}
