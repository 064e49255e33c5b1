/*
 * Contract every chat row holder meets: accept a callback and supply its user.
 */
package com.fentavex.biz.im.chatadapter.holder

import com.fentavex.biz.im.data.BizImUserInfo

/**
 *消息Item基类，相关Holder需具备bindCallback等方法
 */
interface ChatBaseHolder {


    fun bindCallback(callback: ChatHolderCallback?)

    fun getUserInfo(): BizImUserInfo?
}
