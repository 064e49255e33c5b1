/*
 * Forwards portrait commands from any caller thread to native code by queueing each call on the
 * Cocos2dx GL thread through queueEvent, so every native do* method runs there and not on the
 * caller's thread. Each queue method looks up the GL view at the moment it is called. If no view
 * exists, the call is silently dropped. The native side receives the pos integer with every call.
 * One shared instance is reached through getInstance().
 */
package com.tornenor.spine

import kotlin.LazyThreadSafetyMode
import org.cocos2dx.lib.Cocos2dxGLSurfaceView

class RoomPageUtils {
    /**
     * Returns false when the native side cannot add the portrait, and queueAddPortrait treats that
     * as the signal to retry.
     */
    private external fun doAddPortrait(pos: Int, x: Float, y: Float, atlasFile: String, skeletonFile: String, slots: HashMap<String, String>): Boolean

    private external fun doRemovePortrait(pos: Int)
    private external fun doSetScale(pos: Int, scaleX: Float)
    private external fun doStartAnim(pos: Int, animName: String)
    private external fun doStopAnim(pos: Int)
    private external fun doSetAttachment(pos: Int, slotName: String, attachmentName: String)
    private external fun doSetAlpha(pos: Int, alpha: Float)

    fun queueAddPortrait(pos: Int, x: Float, y: Float, atlasFile: String, skeletonFile: String, slots: HashMap<String, String>) {
        Cocos2dxGLSurfaceView.getInstance()?.queueEvent {
            // The native side may not be ready yet: try once more a second later
            if (!doAddPortrait(pos, x, y, atlasFile, skeletonFile, slots)) {
                // postDelayed fires on the view's UI thread, so the retry is queued onto the GL
                // thread again. The view is looked up anew at each stage. The second result is
                // ignored, so there is never a third attempt.
                Cocos2dxGLSurfaceView.getInstance()?.postDelayed({ Cocos2dxGLSurfaceView.getInstance()?.queueEvent { doAddPortrait(pos, x, y, atlasFile, skeletonFile, slots) } }, 1000)
            }
        }
    }

    fun queueRemovePortrait(pos: Int) {
        Cocos2dxGLSurfaceView.getInstance()?.queueEvent { doRemovePortrait(pos) }
    }

    fun queueSetScale(pos: Int, scaleX: Float) {
        Cocos2dxGLSurfaceView.getInstance()?.queueEvent { doSetScale(pos, scaleX) }
    }

    fun queueStartAnim(pos: Int, animName: String) {
        Cocos2dxGLSurfaceView.getInstance()?.queueEvent { doStartAnim(pos, animName) }
    }

    fun queueStopAnim(pos: Int) {
        Cocos2dxGLSurfaceView.getInstance()?.queueEvent { doStopAnim(pos) }
    }

    fun queueSetAttachment(pos: Int, slotName: String, attachmentName: String) {
        Cocos2dxGLSurfaceView.getInstance()?.queueEvent { doSetAttachment(pos, slotName, attachmentName) }
    }

    fun queueSetAlpha(pos: Int, alpha: Float) {
        Cocos2dxGLSurfaceView.getInstance()?.queueEvent { doSetAlpha(pos, alpha)}
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creates exactly one instance on first access, even when several
         * threads call getInstance() at once.
         */
        private val shared: RoomPageUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RoomPageUtils()
        }

        // Callers ask for the shared instance as getInstance().
        fun getInstance() = shared
    }


}
