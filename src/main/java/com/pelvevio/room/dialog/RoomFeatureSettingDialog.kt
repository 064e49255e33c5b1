/*
 * Shows a bottom sheet with two on/off switches, ear monitoring and mic enhancement, whose state
 * lives only in BizPreference. A toggle reads the stored state, flips it, redraws the icon, writes
 * the preference and then tells settingsListener. Icons are resynced from preferences when the
 * view is ready and on each resume, so changes made elsewhere show up on return.
 */
package com.pelvevio.room.dialog

import android.view.View
import android.widget.ImageView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.dialog.BottomShowDialogFragment
import com.pelvevio.room.manager.RoomFeatureSettingsManager

/**
 * 房内功能设置弹窗：管理耳返、麦克风增强开关。
 */
class RoomFeatureSettingDialog : BottomShowDialogFragment(), View.OnClickListener {
    /**
     * Notified after each toggle; set through newInstance and may be null, in which case toggles
     * still persist.
     */
    var settingsListener: RoomFeatureSettingsManager.SettingsListener? = null
    private var earMonitoringSwitch: ImageView? = null
    private var micEnhanceSwitch: ImageView? = null

    override fun onViewReady() {
        earMonitoringSwitch = findContentViewById(R.id.img_ear_monitoring_switch)
        earMonitoringSwitch?.setOnClickListener(this)

        micEnhanceSwitch = findContentViewById(R.id.img_mic_enhance_switch)
        micEnhanceSwitch?.setOnClickListener(this)

        refreshSwitches()
    }

    override fun getDimAmount(): Float = 0.0f

    /**
     * Fixed 430dp sheet height with no background dim.
     */
    override fun getWindowHeight(): Int = BizUtils.dpToPx(430f)

    override fun getLayoutId(): Int {
        return R.layout.room_feature_settings_view
    }

    /**
     * Clicks from the two switch images are dispatched by view id; other ids are ignored.
     */
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.img_ear_monitoring_switch -> {
                toggleEarMonitoring()
            }

            R.id.img_mic_enhance_switch -> {
                toggleMicEnhance()
            }
        }
    }

    fun toggleEarMonitoring() {
        // Off removes the key instead of storing 0; since reads default to 0, a missing key and a
        // stored 0 both mean off.
        val isOpen = !isEarMonitoringOn
        updateEarMonitoringIcon(isOpen)
        if (!isOpen) {
            BizPreference.removePref(EAR_MONITORING_KEY)
        } else {
            BizPreference.putIntPref(EAR_MONITORING_KEY, 1)
        }
        settingsListener?.onEarMonitoringChanged(isOpen)
    }

    val isEarMonitoringOn: Boolean
        get() {
            // Only the value 1 counts as on; any other stored int reads as off.
            return BizPreference.getIntPref(EAR_MONITORING_KEY, 0) == 1
        }

    fun toggleMicEnhance() {
        val isOpen = !isMicEnhanceOn
        updateMicEnhanceIcon(isOpen)
        if (!isOpen) {
            BizPreference.removePref(MIC_ENHANCE_KEY)
        } else {
            BizPreference.putIntPref(MIC_ENHANCE_KEY, 1)
        }
        settingsListener?.onMicEnhanceChanged(isOpen)
    }

    val isMicEnhanceOn: Boolean
        get() {
            return BizPreference.getIntPref(MIC_ENHANCE_KEY, 0) == 1
        }

    fun refreshSwitches() {
        updateEarMonitoringIcon(isEarMonitoringOn)
        updateMicEnhanceIcon(isMicEnhanceOn)
    }

    override fun onResume() {
        super.onResume()
        refreshSwitches()
    }

    /**
     * Does nothing before onViewReady has found the image, since the field is still null.
     */
    fun updateEarMonitoringIcon(open: Boolean) {
        val icon = earMonitoringSwitch

        icon?.setImageResource(if (open) R.drawable.set_switch_open else R.drawable.set_switch_close)
    }

    fun updateMicEnhanceIcon(open: Boolean) {
        micEnhanceSwitch?.setImageResource(if (open) R.drawable.set_switch_open else R.drawable.set_switch_close)
    }

    companion object {
        const val EAR_MONITORING_KEY = "key_ear_monitoring_switch"
        const val MIC_ENHANCE_KEY = "key_mic_enhance_switch"
        fun newInstance(settingsListener: RoomFeatureSettingsManager.SettingsListener?): RoomFeatureSettingDialog {
            val dialog = RoomFeatureSettingDialog()
            dialog.settingsListener = settingsListener
            return dialog
        }
    }
}
