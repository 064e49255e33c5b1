/*
 * Subscribes a room to the shared BizSyncPull singleton under five keys and turns each pushed
 * payload into a typed model for one listener. Once setRoomInfo runs on a manager that is not
 * destroyed, subscribeSync registers syncListener and the keys, and resumeSync starts the timer.
 * Each change batch then flows through onDataChanged into one handler per key, which parses that
 * key's JSON and forwards the result. onDestroy removes the listener and stops the singleton,
 * whose state is shared with every other user of BizSyncPull.
 */
package com.pelvevio.room.manager

import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.fentavex.biz.syncpull.BizSyncPull
import com.fentavex.biz.syncpull.data.MultiSyncData
import com.fentavex.biz.syncpull.data.SyncValue
import com.fentavex.lib.utils.JSONUtils
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomNoticeInfo
import com.pelvevio.room.data.RoomPRoomInfo
import com.pelvevio.room.data.RoomSudGameDataInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo

/**
 * The constructor is private, so instances come only from create().
 */
class RoomSyncPullManager private constructor() : RoomBaseManager() {
    /**
     * Payloads are parsed even while this is null; the result is then dropped.
     */
    var listener: SyncPullListener? = null

    private val syncListener = object : BizSyncPull.MultiSyncListener {
        // A null batch is ignored. Otherwise all five keys are read in a fixed order, link mic
        // first and the public room last, and a key whose value or data is null is skipped by its
        // handler.
        override fun onDataChanged(syncData: MultiSyncData?) {
            syncData ?: return
            val linkMic = syncData.getValue(LINK_MIC)
            handleLinkMic(linkMic)

            val roomNotice = syncData.getValue(ROOM_NOTICE)
            handleRoomNotice(roomNotice)

            val gameStatus = syncData.getValue(GAME_STATUS)
            handleGameStatus(gameStatus)

            val gameData = syncData.getValue(GAME_DATA)
            handleGameData(gameData)

            val pRoomData = syncData.getValue(P_ROOM)
            handlePRoom(pRoomData)
        }

    }

    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)

        // The base call always runs, and the destroyed check comes after it, so a manager already
        // destroyed neither subscribes again nor restarts the timer.
        if (getDestroyedFlag().get()) return
        subscribeSync(getRelateId())
        resumeSync()
    }

    /**
     * Every handler follows this pattern: it returns on a null value or null data, turns the data
     * back into a JSON string and parses it with JSONUtils into its model. The parsed result,
     * which the listener accepts as nullable, is passed on as is.
     */
    private fun handleLinkMic(syncValue: SyncValue?) {
        val jsonObject = syncValue?.data ?: return
        val linkInfo = JSONUtils.fromJson(
            BizMsgLinkInfo::class.java,
            jsonObject.toString()
        )
        listener?.onLinkMic(linkInfo)
    }

    private fun handlePRoom(syncValue: SyncValue?) {
        val jsonObject = syncValue?.data ?: return
        val roomInfo = JSONUtils.fromJson(
            RoomPRoomInfo::class.java,
            jsonObject.toString()
        )
        listener?.onPRoom(roomInfo)
    }

    private fun handleRoomNotice(syncValue: SyncValue?) {
        val jsonObject = syncValue?.data ?: return
        val roomNotice = JSONUtils.fromJson(
            RoomNoticeInfo::class.java,
            jsonObject.toString()
        )
        listener?.onRoomNotice(roomNotice)
    }

    private fun handleGameData(syncValue: SyncValue?) {
        val jsonObject = syncValue?.data ?: return
        val gameData = JSONUtils.fromJson(
            RoomSudGameDataInfo::class.java,
            jsonObject.toString()
        )
        listener?.onGameData(gameData)
    }

    private fun handleGameStatus(syncValue: SyncValue?) {
        val jsonObject = syncValue?.data ?: return
        val gameStatus = JSONUtils.fromJson(
            RoomSudGameStatusInfo::class.java,
            jsonObject.toString()
        )
        listener?.onGameStatus(gameStatus)
    }

    /**
     * The first four keys use the id passed in, while P_ROOM uses getPublicRoom() instead. All
     * five are put with 0, and resetLastSyncTime is called only after every key is in place.
     */
    private fun subscribeSync(liveId: String?) {
        BizSyncPull.getInstance().addListener(syncListener)
        BizSyncPull.getInstance().putKey(LINK_MIC, liveId, 0)
        BizSyncPull.getInstance().putKey(ROOM_NOTICE, liveId, 0)
        BizSyncPull.getInstance().putKey(GAME_STATUS, liveId, 0)
        BizSyncPull.getInstance().putKey(GAME_DATA, liveId, 0)
        BizSyncPull.getInstance().putKey(P_ROOM, getPublicRoom(), 0)
        BizSyncPull.getInstance().resetLastSyncTime()
    }

    /**
     * syncListener is removed before stop, so a destroyed manager gets no more onDataChanged calls
     * from the singleton.
     */
    private fun unsubscribeSync() {
        BizSyncPull.getInstance().removeListener(syncListener)
        BizSyncPull.getInstance().stop()
    }

    /**
     * The base cleanup runs before the sync is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        unsubscribeSync()
    }

    fun pauseSync() {
        BizSyncPull.getInstance().sendRequest()
    }

    /**
     * This is also called from setRoomInfo right after subscribeSync.
     */
    fun resumeSync() {
        BizSyncPull.getInstance().startTimer()
    }

    interface SyncPullListener {
        fun onLinkMic(linkInfo: BizMsgLinkInfo?)
        fun onPRoom(pRoom: RoomPRoomInfo?)
        fun onRoomNotice(roomNotice: RoomNoticeInfo?)
        fun onGameData(gameData: RoomSudGameDataInfo?)
        fun onGameStatus(sudStatus: RoomSudGameStatusInfo?)
    }

    /**
     * These strings are the names given to putKey and read back with getValue, so each must match
     * on both sides.
     */
    companion object {
        const val TAG = "RoomSyncPullManager"

        const val LINK_MIC = "link_mic"
        const val ROOM_NOTICE = "room_notice"
        const val GAME_STATUS = "game_status"
        const val GAME_DATA = "game_data"
        const val P_ROOM = "p_room"

        fun create(): RoomSyncPullManager {
            return RoomSyncPullManager()
        }
    }
}
