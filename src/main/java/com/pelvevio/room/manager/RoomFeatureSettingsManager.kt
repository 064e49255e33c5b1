/*
 * Opens the room feature settings dialog and reads two on/off switches from BizPreference. The
 * dialog is built once with the listener held at that moment and then reused; onDestroy drops
 * both, so a later show builds a new dialog. Each switch is stored as an int, where 1 means on and
 * any other value, including a missing key (default 0), means off.
 */
package com.pelvevio.room.manager

import android.content.Context
import com.fentavex.biz.base.utils.BizPreference
import com.pelvevio.room.dialog.RoomFeatureSettingDialog

class RoomFeatureSettingsManager(ctx: Context) : RoomBaseManager(ctx) {
    companion object {
        const val TAG = "RoomFeatureSettingsManager"

        fun createManager(ctx: Context?, listener: SettingsListener?): RoomFeatureSettingsManager? {
            ctx?: return null
            return RoomFeatureSettingsManager(ctx).apply {
                this.listener = listener
            }
        }
    }

    private var settingDialog: RoomFeatureSettingDialog? = null
    var listener: SettingsListener? = null

    fun showSettingDialog() {
        if (settingDialog == null) {
            // The listener passed here is the one set at first show; assigning listener later does
            // not change what this dialog got.
            settingDialog = RoomFeatureSettingDialog.newInstance(listener)
        }
        val manager = getFragmentManager()
        // With no fragment manager, the dialog is created but not shown.
        if (manager != null) {
            settingDialog?.show(manager, "RoomFeatureSettingDialog")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the manager keeps neither the callback nor the dialog after destroy.
        listener = null
        settingDialog = null
    }

    /**
     * 耳返功能是否开启.
     */
    fun isEarMonitoringOn(): Boolean {
        return BizPreference.getIntPref("key_ear_monitoring_switch", 0) == 1
    }

    /**
     * 增强功能是否开启.
     */
    fun isMicEnhanceOn(): Boolean {
        return BizPreference.getIntPref("key_mic_enhance_switch", 0) == 1
    }

    /**
     * Implemented by the host and handed to the settings dialog when it is created.
     */
    public interface SettingsListener {
        fun onEarMonitoringChanged(earMonitoringOpen: Boolean)
        fun onMicEnhanceChanged(micEnhanceOpen: Boolean)

    }
}
