/*
 * Combines its two arguments into a Pair in the order given. The single INSTANCE lets every caller
 * reuse one stateless function object.
 */
package kotlinx.coroutines.channels

import kotlin.jvm.internal.Lambda

internal class `ChannelsKt__Channels_commonKt$zip$1` : Lambda<Pair<Any?, Any?>>(2), Function2<Any?, Any?, Pair<Any?, Any?>> {
    override fun invoke(curSender: Any?, otherSender: Any?): Pair<Any?, Any?> = curSender to otherSender

    companion object {
        @JvmField
        val INSTANCE = `ChannelsKt__Channels_commonKt$zip$1`()
    }
}
