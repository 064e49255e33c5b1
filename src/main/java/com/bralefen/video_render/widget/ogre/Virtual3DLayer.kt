/*
 * Cartoon layer with the same config check and callback bridge as the gift layer. Here,
 * notification 16580 always destroys the layer, because there is no looping flag. snapshot,
 * command2 and commandSet2 each queue one render task directly, without postTask. That task acts
 * only if baseLayer is a cartoon layer when it runs; otherwise it does nothing and reports
 * nothing. The listener receives 4096 on an invalid config, and message requests fall back to an
 * empty string when no listener is set.
 */
package com.bralefen.video_render.widget.ogre

import android.util.Log
import com.bralefen.video_render.IGift3DBaseListener
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.widget.OgreWidget
import com.welsatix.ogre.MTOgreCartoonLayer
import com.welsatix.ogre.base.MTOgreBaseListener
import com.welsatix.utils.MTUtils

class Virtual3DLayer : BaseOgreLayer(LayerType.Layer_CARTOON) {
    private val tag3: String = "Virtual3DLayer"

    var listener: IGift3DBaseListener? = null

    fun show(parentWidget: OgreWidget, config: String): Boolean {
        if (!MTUtils.isValidString(config)) {
            Log.e(tag3, "showAnimate config ERROR $config")
            listener?.onNotify(4096, -1, "")
            return false
        }
        addToWidget(parentWidget, config, object : MTOgreBaseListener {
            override fun onNotify(id: Int, param1: Int, param2: String?): Int {
                val listener = listener
                val ret = listener?.onNotify(id, param1, param2) ?: 0
                LivingLog.logDebug(
                    tag3,
                    "onNotify $id, $param1, $param2 = $ret"
                )
                // The self-destroy happens after the listener has already been notified and its
                // return value captured.
                if (id == 16580) {
                    destroy()
                }
                return ret
            }

            override fun onRequireMessage(msg: String?, args: Int): String? {
                val listener = listener
                val ret = listener?.onRequireMessage(args, msg) ?: ""
                LivingLog.logDebug(tag3, "onNotify $msg, $args = $ret")
                return ret
            }
        })
        return true
    }

    fun snapshot(path: String?): Boolean {
        // The type check runs inside the render task, so it sees baseLayer as left by earlier
        // render tasks. The method returns true whether or not a thumbnail is requested.
        VideoRenderEngine.queueRenderTask {
            if (baseLayer != null && baseLayer is MTOgreCartoonLayer) {
                val vLayer = baseLayer as MTOgreCartoonLayer
                vLayer.thumbnail(path)
            }
        }
        return true
    }

    fun command2(cmd: String?, type: Int, arg: String?) {
        VideoRenderEngine.queueRenderTask {
            // A null or non-cartoon layer drops the command silently. The same check guards
            // commandSet2.
            if (baseLayer != null && baseLayer is MTOgreCartoonLayer) {
                val vLayer = baseLayer as MTOgreCartoonLayer
                vLayer.command(cmd, type, arg)
            }
        }
    }

    fun commandSet2(cmd: String?, type: Int, list: List<String?>?) {
        VideoRenderEngine.queueRenderTask {
            if (baseLayer != null && baseLayer is MTOgreCartoonLayer) {
                val vLayer = baseLayer as MTOgreCartoonLayer
                vLayer.commandSet(cmd, type, list)
            }
        }
    }
}
