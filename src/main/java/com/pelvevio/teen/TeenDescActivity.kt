/*
 * Shows the teen mode description screen. It reads state from the TeenManager singleton once, in
 * onCreate via refreshView, and wires entries to the close dialog, the set-password dialog and
 * TeenPwdResetActivity. refreshView picks one of two text layouts depending on whether teen mode
 * is on.
 */
package com.pelvevio.teen

import android.os.Bundle
import android.view.View
import com.jalmeren.umi.R
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.hualian.databinding.ActivityTeenDescBinding
import com.pelvevio.teen.dialog.TeenCloseDialog
import com.pelvevio.teen.dialog.TeenPwdSetDialog

class TeenDescActivity : BizBaseActivity() {
    lateinit var binding: ActivityTeenDescBinding
    private var teenModeOn: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeenDescBinding.inflate(layoutInflater)
        setContentView(binding.root)
        refreshView()
    }

    fun refreshView() {
        binding.topBar.setTitle(R.string.teen_mode)
        binding.topBar.setBackClickListener { finish() }
        binding.firstText.setOnClickListener { showCloseDialog() }
        binding.thirdText.setOnClickListener { IntentUtils.startActivityByClass(this, TeenPwdResetActivity::class.java) }
        binding.fourthText.setOnClickListener { showPwdSetDialog() }
        teenModeOn = TeenManager.getInstance().isTeenModeOpened()
        // Only the hour part before the first colon is kept, so "22:00" gives "22", and a value
        // without a colon is kept whole.
        var fbdStartTime = TeenManager.getInstance().getFbdStartTime().split(":")[0]
        var fbdEndTime = TeenManager.getInstance().getFbdEndTime().split(":")[0]

        // Only the end hour loses a leading zero: "06" becomes "6" and "00" becomes "0", while the
        // start hour keeps its zero.
        if (fbdEndTime.startsWith("0")) {
            fbdEndTime = fbdEndTime.replaceFirst("0","")
        }
        val minute = TeenManager.getInstance().getAvlTimeMaxMinutes()

        // When teen mode is on, the set-password entry is hidden and the group is shown; the off
        // text also includes the daily minute limit.
        if (teenModeOn) {
            binding.fourthText.visibility = View.GONE
            binding.group.visibility = View.VISIBLE
            binding.fifthText.text = getString(R.string.teen_mode_has_opened)
            binding.fifthText.isSelected = true
            binding.secondText.text = getString(R.string.teen_mode_opened_content, fbdStartTime, fbdEndTime)
        } else {
            binding.fourthText.visibility = View.VISIBLE
            binding.group.visibility = View.GONE
            binding.fifthText.text = getString(R.string.teen_mode_not_opened)
            binding.fifthText.isSelected = false
            binding.secondText.text = getString(R.string.teen_mode_content, fbdStartTime, fbdEndTime, minute)
        }
    }

    fun showCloseDialog() {
        TeenCloseDialog.newInstance(true).show(supportFragmentManager, "TeenCloseDialog")
    }

    fun showPwdSetDialog() {
        TeenPwdSetDialog.newInstance().show(supportFragmentManager, "TeenPwdSetDialog")
    }
}
