/*
 * Keeps the author, receiver and gift references from a BizGiftPlayInfo, copied once at
 * construction.
 */
package com.fentavex.biz.gift.data

/**
 * @ClassName：BizSimpleGiftInfo
 */
class BizSimpleGiftInfo(chatBean: BizGiftPlayInfo) {
    @JvmField
    var author: BizGiftPlayerInfo?
    @JvmField
    var receiver: BizGiftPlayerInfo?
    @JvmField
    var gift: BizGiftInfo?
    val isEmoticonGift: Boolean
        get() = if (gift != null && gift?.relativeInfo != null && gift?.relativeInfo?.property != null) {
            // Reads the property through gift.relativeInfo, not gift.property, and gives false
            // when any link is null.
            gift?.relativeInfo?.property?.isEmoticonGift!!
        } else false

    override fun toString(): String {
        return "(giftInfo=$gift)"
    }

    /**
     * References are copied, so later reassignments on chatBean are not seen, while changes inside
     * the shared objects are.
     */
    init {
        author = chatBean.mAuthorBean
        receiver = chatBean.mReceiver
        gift = chatBean.mGiftBean
    }
}
