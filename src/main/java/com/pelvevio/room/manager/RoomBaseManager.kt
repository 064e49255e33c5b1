/*
 * Holds the current RoomInfo and turns its feed into plain accessors, each returning an empty
 * string or false when the room, its feed or the field is missing. It also keeps a destroyed flag
 * and a LoadingManager reference. onDestroy sets the flag, and subclasses check it before acting
 * on late asynchronous results. Subclasses override setRoomInfo to start their own work whenever a
 * room is assigned.
 */
package com.pelvevio.room.manager

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.LoadingManager
import com.fentavex.biz.baseui.viewcontroller.BaseViewController
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.utils.RoomUtils

import java.util.concurrent.atomic.AtomicBoolean

open class RoomBaseManager(ctx: Context? = null) : BaseViewController(ctx), IRoomLifecycle, LoadingManager.LoadingRetryCallback {

    /**
     * Starts false, set to true by onDestroy and never reset here; it is exposed both as a Boolean
     * and as the AtomicBoolean itself, so other code can share the same flag.
     */
    private val destroyed = AtomicBoolean(false)
    private var loadingManager: LoadingManager? = null
    private var roomInfo: RoomInfo? = null

    open fun setRoomInfo(roomInfo: RoomInfo) {
        this.roomInfo = roomInfo
    }

    fun getRoomInfo(): RoomInfo? {
        return roomInfo
    }

    /**
     * This and the feed accessors below return "" when roomInfo, its feed or the field is null, so
     * callers never have to handle null.
     */
    fun getPublicRoom(): String {
        return roomInfo?.feed?.publicroom ?: ""
    }

    fun getFeedSn(): String {
        return roomInfo?.feed?.sn ?: ""
    }

    fun getRelateId(): String {
        return roomInfo?.feed?.relateid ?: ""
    }

    fun getPrId(): String {
        return roomInfo?.feed?.prid ?: ""
    }

    /**
     * A null prMode gives "" rather than the text "null".
     */
    fun getPrModeText(): String {
        return roomInfo?.feed?.prMode?.toString() ?: ""
    }

    fun isDiscoMode(): Boolean = RoomUtils.isMode8(roomInfo?.feed?.prMode)

    /**
     * Room modes as the managers read them: G classic personal room (6), H personal room (6 or
     * 7), K virtual-portrait room (7), I disco room (8).
     */
    val isPrModeG: Boolean get() = roomInfo?.feed?.prMode == 6L

    val isPrModeH: Boolean get() = RoomUtils.isMode6Or7(roomInfo?.feed?.prMode)

    val isPrModeK: Boolean get() = RoomUtils.isMode7(roomInfo?.feed?.prMode)

    val isPrModeI: Boolean get() = isDiscoMode()

    /**
     * TextUtils.equals treats two nulls as equal, so this is also true when both the uid and
     * owner_uid are null.
     */
    fun isOwner(): Boolean {
        return TextUtils.equals(BizUtils.getUid(), roomInfo?.feed?.owner_uid)
    }

    fun getDestroyedFlag(): AtomicBoolean {
        return destroyed
    }

    fun isDestroyed() = destroyed.get()

    /**
     * Passes this manager as the retry callback, whose onRetry does nothing here; any earlier
     * LoadingManager reference is simply replaced.
     */
    open fun showLoading(viewGroup: ViewGroup?) {
        loadingManager = LoadingManager(viewGroup, this)
    }

    /**
     * Same as showLoadingWithMargin with a top margin of 0.
     */
    open fun showLoadingWithRetry(viewGroup: ViewGroup?, listener: LoadingManager.LoadingRetryCallback?) {
        showLoadingWithMargin(viewGroup, listener, 0)
    }

    open fun showLoadingWithMargin(viewGroup: ViewGroup?, listener: LoadingManager.LoadingRetryCallback?, topMargin: Int) {
        loadingManager = LoadingManager(viewGroup, listener, topMargin)
    }

    fun dismissDialog(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun setLoadingManager(loadingManager: LoadingManager?) {
        this.loadingManager = loadingManager
    }

    override fun onRetry() {

    }

    fun getLoadingManager(): LoadingManager? {
        return loadingManager
    }

    override fun onDestroy() {
        destroyed.set(true)
    }

    /**
     * With no room info, getRelateId() returns "", so only a message whose roomid is also empty
     * passes; a message without extendsX is always rejected.
     */
    fun isRoomMessage(msgGroupInfo: BizMsgGroupInfo<*>?): Boolean {
        if (msgGroupInfo == null || msgGroupInfo.extendsX == null) return false
        if (!TextUtils.equals(msgGroupInfo.roomid, getRelateId())) {
            return false
        }
        return true
    }
}
