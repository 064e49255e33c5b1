/*
 * Shows a centred privacy-policy prompt with decline and agree buttons and two tappable agreement
 * links, and passes the user's choices to a PrivacyPolicyListener. The detained flag holds a
 * two-step flow: initViews starts in the normal layout, the first agree tap switches to the detain
 * layout, and only a tap in that layout calls onAgree. Each layout rebuilds the spanned body text
 * and sets the scroll height, title, extra text and button label. The click handler never
 * dismisses the dialog, so closing it is up to the listener.
 */
package com.fentavex.biz.baseui.permission.dialog

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.R
import com.fentavex.biz.baseui.dialog.CenterShowDialog
import com.fentavex.biz.baseui.permission.PrivatePolicyManager

class PrivacyPolicyDialog private constructor(context: Activity) : 
  CenterShowDialog(context), View.OnClickListener {

  private var scrollView: ScrollView? = null
  private var titleView: TextView? = null
  private var contentView: TextView? = null
  private var extraView: TextView? = null
  private var agreeButton: TextView? = null
  private val policyAccepted: Boolean = PrivatePolicyManager.isPrivacyPolicyAccepted()
  private var detained = false
  var listener: PrivacyPolicyListener? = null

  interface PrivacyPolicyListener {
    fun onDecline()
    fun onAgree()
    fun onBackPressed()
  }

  companion object {
    private const val TAG = "PrivacyPolicyDialog"

    /**
     * 创建隐私政策对话框
     */
    fun create(activity: Activity?): PrivacyPolicyDialog? {
      // A null activity produces no dialog, so callers must handle null before setting the
      // listener or showing it.
      if (activity == null) {
        return null
      }
      return PrivacyPolicyDialog(activity)
    }
  }
  override fun applyWindowParams(context: Context) {
    // Applied after the base window setup, so this value for outside-touch cancelling is the one
    // that stays.
    super.applyWindowParams(context)
    setCanceledOnTouchOutside(false)
  }

  override val layoutId: Int get() {
    return R.layout.m0
  }

  override fun initViews() {
    scrollView = findViewById(R.id.M9)
    titleView = findViewById(R.id.jc)
    contentView = findViewById(R.id.Zb)
    extraView = findViewById(R.id.ac)
    // The layout must contain the decline view, because !! throws without it; a missing agree
    // button is tolerated.
    findViewById<View>(R.id.t1)!!.setOnClickListener(this)
    agreeButton = findViewById(R.id.w1)
    agreeButton?.setOnClickListener(this)
    // Sets up the first, normal state: the body text, title, extra visibility and button label all
    // come from applyNormalLayout.
    setDetained(false)
  }

  override fun onBackPressed() {
    // The listener is notified only after the base class has handled the back press.
    super.onBackPressed()
    listener?.onBackPressed()
  }

  override fun onClick(v: View?) {
    // The click goes to the tracker before the null-view check.
    Tracker.onClick(v)
    val viewId = v?.id ?: return
    when (viewId) {
      R.id.t1 -> {
        listener?.onDecline()
      }
      R.id.w1 -> {
        // Nothing sets detained back to false, so once it is true every later agree tap goes
        // straight to onAgree.
        if (!detained) {
          setDetained(true)
        } else {
          listener?.onAgree()
        }
      }
    }
  }

  private fun createPrivacyAgreementSpan(): ClickableSpan {
    return object : ClickableSpan() {
      override fun onClick(widget: View) {
        JumpUtils.H5Inner.newInstance(StringUtils.getString(R.string.L3)).jump()
      }
      /**
       * No underline is drawn; the link colour comes from the ForegroundColorSpan set over the
       * same range.
       */
      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
      }
    }
  }

  private fun createRegisterAgreementSpan(): ClickableSpan {
    return object : ClickableSpan() {
      override fun onClick(widget: View) {
        JumpUtils.H5Inner.newInstance(StringUtils.getString(R.string.Z3)).jump()
      }
      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
      }
    }
  }

  private fun buildDetainContent() {
    val linkColor = DisplayUtils.getColor(R.color.V1)
    val builder = SpannableStringBuilder()
    val head = StringUtils.getString(R.string.R3)
    builder.append(head)
    val privacySpan = StringUtils.getString(R.string.K3)
    builder.append(privacySpan)
    // Offsets follow the append order. With a 10-char head and a 6-char link text, the first link
    // spans 10 to 16; with a 3-char middle and a 6-char second link, that link spans 19 to 25.
    val linkStart = head.length
    val linkEnd = linkStart + privacySpan.length
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after a link, such as middle, outside the
    // span.
    builder.setSpan(createPrivacyAgreementSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(ForegroundColorSpan(linkColor), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    val middle = StringUtils.getString(R.string.M3)
    builder.append(middle)
    val registerSpan = StringUtils.getString(R.string.O3)
    builder.append(registerSpan)
    val linkStartTwo = linkEnd + middle.length
    val linkEndTwo = linkStartTwo + registerSpan.length
    builder.setSpan(createRegisterAgreementSpan(), linkStartTwo, linkEndTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(ForegroundColorSpan(linkColor), linkStartTwo, linkEndTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.append(StringUtils.getString(R.string.T3))
    // LinkMovementMethod routes taps on the text to the ClickableSpan handlers; without it the
    // links do not respond.
    contentView?.movementMethod = LinkMovementMethod.getInstance()
    contentView?.text = builder
  }

  /**
   * Same structure as buildDetainContent; only the head and tail string resources differ.
   */
  private fun buildNormalContent() {
    val linkColor = DisplayUtils.getColor(R.color.V1)
    val builder = SpannableStringBuilder()
    val head = StringUtils.getString(R.string.Q3)
    builder.append(head)
    val privacySpan = StringUtils.getString(R.string.K3)
    builder.append(privacySpan)
    val linkStart = head.length
    val linkEnd = linkStart + privacySpan.length
    builder.setSpan(createPrivacyAgreementSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(ForegroundColorSpan(linkColor), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    val middle = StringUtils.getString(R.string.M3)
    builder.append(middle)
    val registerSpan = StringUtils.getString(R.string.O3)
    builder.append(registerSpan)
    val linkStartTwo = linkEnd + middle.length
    val linkEndTwo = linkStartTwo + registerSpan.length
    builder.setSpan(createRegisterAgreementSpan(), linkStartTwo, linkEndTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(ForegroundColorSpan(linkColor), linkStartTwo, linkEndTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.append(StringUtils.getString(R.string.S3))
    contentView?.movementMethod = LinkMovementMethod.getInstance()
    contentView?.text = builder
  }

  /**
   * Stores the state first so onClick reads it, then rewrites the whole visible layout for that
   * state.
   */
  private fun setDetained(detain: Boolean) {
    this.detained = detain
    if (detain) {
      applyDetainLayout()
    } else {
      applyNormalLayout()
    }
  }

  private fun applyDetainLayout() {
    buildDetainContent()
    val params = scrollView?.layoutParams
    if (params != null) {
      // The detain layout lets the scroll area grow to fit its content, while the normal layout
      // caps it at a fixed dimension.
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    // Reassigning the params makes the view request a layout with the new height; changing the
    // field alone does not.
    scrollView?.layoutParams = params
    titleView?.setText(R.string.W3)
    extraView?.visibility = View.GONE
    agreeButton?.text = StringUtils.getString(R.string.N3)
  }

  private fun applyNormalLayout() {
    buildNormalContent()
    val params = scrollView?.layoutParams
    if (params != null) {
      params.height = DisplayUtils.getDimensionPixelSize(context, R.dimen.m7)
    }
    scrollView?.layoutParams = params
    titleView?.setText(R.string.V3)
    extraView?.visibility = View.VISIBLE
    agreeButton?.text = StringUtils.getString(R.string.P3)
  }
}
