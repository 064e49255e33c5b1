/*
 * Publishes a feed entry made of text with optional images and an optional audio clip. The caller
 * fills the private fields through chainable with* setters before the body is built. The images
 * and audio are serialised to JSON text as body fields, posted to /moment/create, and the reply is
 * parsed into a DynamicPublishResultBean.
 */
package com.pelvevio.dynamic.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.lib.utils.JSONUtils
import com.pelvevio.dynamic.bean.DynamicPublishAudioBean
import com.pelvevio.dynamic.bean.DynamicPublishImageBean
import com.pelvevio.dynamic.bean.DynamicPublishResultBean

class DynamicPublishRequest : BaseDynamicRequest() {
    /**
     * Defaults to empty, and it is always added to the body, even when no description was set.
     */
    private var description: String? = ""
    private var images: List<DynamicPublishImageBean?>? = null
    private var audio: DynamicPublishAudioBean? = null

    override fun buildBodyParams(): Map<String, String> {
        addExtraParam("description", description)
        // "resource" is left out both for a null list and for an empty one, so a text-only post
        // carries no image field.
        if (!images.isNullOrEmpty()) {
            // The whole list becomes one JSON array string in a single field.
            addExtraParam("resource", JSONUtils.toJson(images))
        }
        if (audio != null) {
            // "sound" is present only after withAudio was given a non-null bean.
            addExtraParam("sound", JSONUtils.toJson(audio))
        }
        return super.buildBodyParams()
    }


    fun withAudio(audio: DynamicPublishAudioBean?): DynamicPublishRequest{
        this.audio = audio
        return this
    }


    override fun parseResponse(response: String?): BizInfo<DynamicPublishResultBean>? {
        val jsonType = object : TypeToken<BizInfo<DynamicPublishResultBean?>?>() {}.type
        return gson.fromJson<BizInfo<DynamicPublishResultBean>>(response, jsonType)
    }

    fun withDescription(description: String?): DynamicPublishRequest {
        this.description = description
        return this
    }

    fun withImages(images: List<DynamicPublishImageBean?>?): DynamicPublishRequest {
        this.images = images
        return this
    }

    override fun getUriBuilder(): Uri.Builder? {
        return super.getUriBuilder()?.path("/moment/create")
    }

    companion object {
        fun create(): DynamicPublishRequest {
            return DynamicPublishRequest()
        }
    }
}
