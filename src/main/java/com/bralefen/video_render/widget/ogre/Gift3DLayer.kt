/*
 * Shows a 3D gift layer built from a config string and relays the engine's callbacks to a
 * replaceable listener. show rejects an invalid config by notifying the listener with id 4096 and
 * returning false. Otherwise it attaches the layer with a bridge listener. On notification 16532
 * the bridge destroys the layer itself, unless looping is set. stop destroys the layer, optionally
 * notifies -66666, and then drops the listener.
 */
package com.bralefen.video_render.widget.ogre

import android.util.Log
import com.bralefen.video_render.IGift3DBaseListener
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.widget.OgreWidget
import com.welsatix.ogre.MTOgreGiftSkeletalAnimeLayer
import com.welsatix.ogre.base.MTOgreBaseListener
import com.welsatix.utils.MTUtils

class Gift3DLayer : BaseOgreLayer(LayerType.Layer_3D_GIFT) {

    private val tag2 = "Gift3DLayer"

    var listener: IGift3DBaseListener? = null
    var looping = false

    fun show(parentWidget: OgreWidget, config: String): Boolean {
        if (!MTUtils.isValidString(config)) {
            Log.e(tag2, "showGift config ERROR $config")
            listener?.onNotify(4096, -1, "")
            return false
        }
        addToWidget(parentWidget, config, object : MTOgreBaseListener {
            override fun onNotify(id: Int, param1: Int, param2: String?): Int {
                // The field is read once into a local. With no listener, notify returns 0 and
                // message requests return an empty string.
                val listener = listener
                val ret = listener?.onNotify(id, param1, param2) ?: 0
                LivingLog.logDebug(
                    tag2,
                    "onNotify " + id + ", " + param1 + ", " + param2 + " = " + ret + "  loop=" + looping
                )
                if (id == 16532 && !looping) {
                    destroy()
                }
                return ret
            }

            override fun onRequireMessage(msg: String?, args: Int): String? {
                val listener = listener
                // The listener's method takes the arguments in the opposite order, args first.
                val ret = listener?.onRequireMessage(args, msg) ?: ""
                LivingLog.logDebug(tag2, "onNotify " + msg + ", " + args + " = " + ret)
                return ret
            }
        })
        return true
    }

    fun stop(isCancelCallBack: Boolean) {
        destroy()
        if (isCancelCallBack) {
            // This is sent before the listener is cleared, so it still reaches the current
            // listener.
            listener?.onNotify(-66666, -1, "")
        }
        listener = null
    }

    fun selectTrack2(
        trackID: Int,
        alphaID: Int
    ): Boolean {
        // This reads baseLayer on the caller's thread. It returns true even when there is no layer
        // or the layer is not a skeletal animation layer.
        val layer = baseLayer
        if (layer != null && layer is MTOgreGiftSkeletalAnimeLayer) {
            val skaLayer = layer
            skaLayer.selectTrack(trackID, alphaID)
        }
        return true
    }
}
