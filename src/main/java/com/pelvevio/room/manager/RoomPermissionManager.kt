/*
 * Loads the current user's permissions in a room and answers yes/no checks against them. Setting
 * room info triggers a request keyed by getPublicRoom(). The request's reply fills myPermissions
 * by name, and the listener is told once entries exist. Every check is a map lookup, so checks
 * return false until a non-empty reply has been stored, and again after onDestroy clears the map.
 */
package com.pelvevio.room.manager

import android.text.TextUtils
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomMyPermissionInfo
import com.pelvevio.room.data.RoomMyPermissionResultInfo
import com.pelvevio.room.request.RoomMyPermissionRequest

class RoomPermissionManager : RoomBaseManager() {
    /**
     * Keyed by permission name; the checks look only at whether a key is present and never read
     * the stored info.
     */
    private val myPermissions: MutableMap<String, RoomMyPermissionInfo> = mutableMapOf()
    var permissionListener: PermissionListener? = null

    override fun onDestroy() {
        super.onDestroy()
        myPermissions.clear()
    }

    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)
        // Skips the request once the manager is destroyed, so a late room update does not start
        // one.
        if (getDestroyedFlag().get()) return
        requestMyPermissions(getPublicRoom())
    }

    private fun requestMyPermissions(prid: String?) {
        // A null or empty room id sends no request and leaves the map as it was.
        if (TextUtils.isEmpty(prid)) return
        RoomMyPermissionRequest.create()
            .withRoomId(prid)
            .setListener(object : SimpleModelRequestListener<RoomMyPermissionResultInfo?>() {
                override fun onFailure(
                    errCode: Int,
                    errMsg: String?,
                    response: BizInfo<RoomMyPermissionResultInfo?>?
                ) {
                    // Failures are only logged, and only when debugging is on; the map and
                    // listener are left untouched.
                    if (BizUtils.debugEnabled) HLog.logInfo(
                        TAG,
                        "getMyPermission:onFailure:errCode:$errCode errMsg:$errMsg"
                    )
                }

                override fun onComplete(response: BizInfo<RoomMyPermissionResultInfo?>) {
                    if (BizUtils.debugEnabled) HLog.logInfo(
                        TAG,
                        "getMyPermission:onResponse:data:${response.data}"
                    )
                    val permissions = response.data?.permissions
                    // Each load replaces the map. A missing or empty list leaves it empty and
                    // returns without notifying.
                    myPermissions.clear()
                    if (permissions.isNullOrEmpty()) return
                    for (item in permissions) {
                        // Items without a name are skipped; if a name repeats, the later item
                        // overwrites the earlier one.
                        val name = item.name ?: continue
                        myPermissions[name] = item
                    }
                    permissionListener?.onPermissionsLoaded()
                }
            })
            .executeJson()
    }

    // 检查权限
    private fun hasPermission(permission: String?): Boolean {
        // Null or empty names return false without a lookup.
        if (TextUtils.isEmpty(permission)) return false
        return myPermissions[permission] != null
    }

    fun hasLinkInvite(): Boolean = hasPermission(PERMISSION_LINK_INVITE)

    fun hasAsDj(): Boolean = hasPermission(PERMISSION_AS_DJ)

    fun hasKick(): Boolean = hasPermission(PERMISSION_KICK)

    fun hasAssignLinkIn(): Boolean = hasPermission(PERMISSION_ASSIGN_LINK_IN)

    /**
     * canLinkInvite, canSendInvite and hasLinkInvite all resolve to the same link_invite lookup.
     */
    fun canLinkInvite(): Boolean = hasPermission(PERMISSION_LINK_INVITE)

    fun canSendInvite(): Boolean = hasLinkInvite()

    fun hasSilence(): Boolean = hasPermission(PERMISSION_SILENCE)

    interface PermissionListener {
        fun onPermissionsLoaded()
    }

    companion object {
        const val TAG = "RoomPermissionManager"

        /**
         * These values must match the name field of loaded items for hasPermission to find them.
         */
        const val PERMISSION_SILENCE: String = "silence"
        const val PERMISSION_KICK: String = "kick"
        const val PERMISSION_LINK_INVITE: String = "link_invite"
        const val PERMISSION_LINK_INVITE_ALIAS: String = "link_invite"
        const val PERMISSION_AS_DJ: String = "as_dj"

        const val PERMISSION_ASSIGN_LINK_IN: String = "assign_link_in"

        fun create(): RoomPermissionManager = RoomPermissionManager()
    }
}
