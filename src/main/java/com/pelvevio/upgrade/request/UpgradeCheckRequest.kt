/*
 * Builds the upgrade-check call: the chained with… setters fill the fields, buildUrl puts them
 * under /upgrade/check on the host picked by the base class, and parseResponse turns the JSON
 * reply into BizInfo<UpgradeInfo> through Gson. Set the fields before the URL is built, because
 * buildUrl reads them at that moment.
 */
package com.pelvevio.upgrade.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.upgrade.bean.UpgradeInfo

class UpgradeCheckRequest : UpgradeBaseRequest() {

    var token: String? = ""
    var platform: String? = "android"
    var version: String? = ""
    var channel: String? = ""

    // Not sent as a query parameter
    var noSign = 0

    override fun buildUrl(): Uri.Builder? {
        // path() sets the path on the builder from the base class, and each field becomes a
        // URL-encoded query parameter in this order.
        return super.buildUrl()?.path("/upgrade/check")
            ?.appendQueryParameter("token", token)
            ?.appendQueryParameter("platform", platform)
            ?.appendQueryParameter("version", version)
            ?.appendQueryParameter("channel", channel)
    }

    override fun parseResponse(result: String?): BizInfo<UpgradeInfo>? {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson fills
        // the data as UpgradeInfo rather than a plain map.
        val jsonType = object : TypeToken<BizInfo<UpgradeInfo>>() {}.type
        return gson.fromJson(result, jsonType)
    }

    fun withToken(token: String?): UpgradeCheckRequest {
        this.token = token
        return this
    }

    fun withPlatform(platform: String?): UpgradeCheckRequest {
        this.platform = platform
        return this
    }

    fun withVersion(version: String?): UpgradeCheckRequest {
        this.version = version
        return this
    }

    fun withChannel(channel: String?): UpgradeCheckRequest {
        this.channel = channel
        return this
    }

    fun withNoSign(noSign: Int): UpgradeCheckRequest {
        this.noSign = noSign
        return this
    }

    companion object {
        fun create(): UpgradeCheckRequest {
            return UpgradeCheckRequest()
        }
    }
}
