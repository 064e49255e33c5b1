/*
 * Shows the reset-password instructions, colours the email address inside the instruction text,
 * and closes when the top bar's back button is tapped.
 */
package com.pelvevio.teen

import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.hualian.databinding.ActivityTeenPwdResetBinding

class TeenPwdResetActivity : BizBaseActivity() {
    companion object {
        /**
         * Records the click with Tracker before finishing.
         */
        private fun onBackClick(activity: TeenPwdResetActivity, v: View) {
            Tracker.onClick(v)
            activity.finish()
        }
    }
    private lateinit var binding: ActivityTeenPwdResetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeenPwdResetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topBar.setTitle(getString(R.string.teen_mode_reset_pwd))
        binding.topBar.setBackClickListener { v -> onBackClick(this, v) }
        val content = getString(R.string.teen_mode_reset_pwd_content)
        val email = getString(R.string.teen_mode_reset_pwd_email)
        // The email string must occur inside the content string. If it starts at index 10 and is
        // 15 characters long, the span covers indices 10 up to 25.
        val start = content.indexOf(email)
        val end = start + email.length
        val color = DisplayUtils.getColor(R.color.color_yellow_f3cf4a)
        val span = SpannableStringBuilder(content)
        // EXCLUSIVE_INCLUSIVE means text later inserted right after the address would take the
        // colour too, while text inserted before it would not.
        span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        binding.textView.text = span
    }
}
