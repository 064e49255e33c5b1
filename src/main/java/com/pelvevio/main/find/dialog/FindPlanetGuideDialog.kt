/*
 * Runs a two-step onboarding dialog that ends in a list of guide choices. newInstance stores the
 * guide list in a field rather than in the arguments. onViewReady starts the first step, and each
 * tap on firstAnimation moves from step 1 to step 2 and then swaps in the list built from guides.
 * Picking an item marks the guide as seen on the profile. When the item has a schema, it is also
 * passed to the GuideListener with thirdAnimation's on-screen position. The dialog then dismisses.
 * The window cannot be cancelled, so within this class the dialog closes only from onCreate or
 * after a choice.
 */
package com.pelvevio.main.find.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.anim.SimpleAnimatorListener
import com.fentavex.biz.baseui.dialog.BottomShowVBDialogFragment
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.user.BizUser
import com.fentavex.hualian.databinding.DialogFindPlanetGuideBinding
import com.fentavex.lib.analyze.EventAgentWrapper
import com.pelvevio.biz.feed.data.FeedHomeGuideItemInfo
import com.pelvevio.main.find.view.GuideItemView

class FindPlanetGuideDialog : BottomShowVBDialogFragment<DialogFindPlanetGuideBinding>() {

    /**
     * Read once when the fragment is constructed, so both step texts use the same nickname.
     */
    private val userName = BizUtils.getNickname()
    private var guides: List<FeedHomeGuideItemInfo>? = null
    private var listener: GuideListener? = null
    /**
     * Drives onNextClick. It is 1 while the first texts show and 2 after the first tap, and
     * nothing changes it once the list is shown.
     */
    private var step = 1

    interface GuideListener {
        fun onGuideSelected(item: FeedHomeGuideItemInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, it has lost its guides and listener and could never be left;
        // the recreated FindFragment shows a new guide once its feed loads.
        if (guides == null) dismissAllowingStateLoss()
    }

    /**
     * The first group starts visible and the second hidden; showGuideList flips them.
     */
    override fun onViewReady() {
        binding.topBar.setBackVisible(false)
        binding.actionText.apply { typeface = BizFontUtils.getExtraBoldTypeface() }
        binding.hintText.apply { typeface = BizFontUtils.getExtraBoldTypeface() }
        binding.titleText.apply { typeface = BizFontUtils.getMediumTypeface() }
        binding.firstGroup.visibility = View.VISIBLE
        binding.secondGroup.visibility = View.GONE
        binding.firstAnimation.setOnClickListener(::onNextClick)
        showFirstStep()
    }

    /**
     * The tip panel waits 1000 ms so it slides in while the planet is still flying. The posted
     * block is skipped if needsRebind is set by then.
     */
    private fun showFirstStep() {
        startPlanetAnimation()
        binding.secondDivider.postDelayed({
            if (!needsRebind) {
                showTipPanel()
            }
        }, 1000)
        step = 1
        binding.actionText.text = getString(R.string.find_guide_umi)
        binding.titleText.text = getString(R.string.find_guide_tip_1, userName)
    }

    /**
     * Replays the tip panel slide so the new texts arrive with the same motion as the first step.
     */
    private fun showSecondStep() {
        showTipPanel()
        step = 2
        binding.actionText.text = getString(R.string.find_guide_tip_2_title, userName)
        binding.titleText.text = getString(R.string.find_guide_tip_2)
    }

    override fun configureWindow() {
        super.configureWindow()
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    override fun getDialogTag(): String = TAG

    /**
     * Runs in a post so that secondDivider and fourthAnimation have been laid out and their x, y
     * and measured width are real.
     */
    private fun startPlanetAnimation() {
        binding.secondDivider.post {
            val halfSize = binding.fourthAnimation.measuredWidth / 2f
            val screenWidth = BizUtils.getScreenWidth()
            val screenHeight = BizUtils.getScreenHeight()

            val targetX = binding.secondDivider.x
            val targetY = binding.secondDivider.y
            val dp20 = BizUtils.dpToPx(20f)
            val dp30 = BizUtils.dpToPx(30f)
            val dp40 = BizUtils.dpToPx(40f)
            // Example at a density of 3 (dp20=60, dp30=90, dp40=120) with the target at (500,
            // 800). The planet starts centred on the right edge at the screen bottom, curves to
            // (380, 920), rises to (440, 710) above and left of the target, then drops onto (500,
            // 800).
            val path = Path().apply {
                moveTo(screenWidth - halfSize, screenHeight.toFloat()) // Start from bottom-right
                quadTo(
                    targetX - dp40, screenHeight.toFloat(),
                    targetX - dp40, targetY + dp40
                )
                quadTo(
                    targetX - dp40, targetY - dp30,
                    targetX - dp20, targetY - dp30
                )
                quadTo(
                    targetX, targetY - dp30,
                    targetX, targetY
                )
            }
            // One animator moves both X and Y along the path over 1200 ms.
            val animatorX =
                ObjectAnimator.ofFloat(binding.fourthAnimation, View.X, View.Y, path).apply {
                    duration = 1200
                }
            AnimatorSet().apply {
                play(animatorX)
                start()
            }
            // A top-left pivot makes the doubling grow towards the bottom-right instead of around
            // the centre.
            binding.fourthAnimation.pivotX = 0f
            binding.fourthAnimation.pivotY = 0f
            val scaleXAnimator = ObjectAnimator.ofFloat(binding.fourthAnimation, View.SCALE_X, 1f, 2f)
            val scaleYAnimator = ObjectAnimator.ofFloat(binding.fourthAnimation, View.SCALE_Y, 1f, 2f)
            // The growth starts after 600 ms and lasts 600 ms, so it ends at 1200 ms together with
            // the path motion.
            AnimatorSet().apply {
                duration = 600
                startDelay = 600
                playTogether(scaleXAnimator, scaleYAnimator)
                addListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        // When the growth ends, fourthAnimation is replaced by thirdAnimation at
                        // the same spot; thirdAnimation's position is later handed to the
                        // listener.
                        if (needsRebind) return
                        binding.fourthAnimation.cancelAnimation()
                        binding.fourthAnimation.visibility = View.GONE
                        binding.thirdAnimation.visibility = View.VISIBLE
                    }
                })
            }.start()
        }
    }

    /**
     * Slides topContentLayout up from one full height below its place into its place in 150 ms.
     * Each call restarts the slide from below.
     */
    private fun showTipPanel() {
        binding.topContentLayout.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(
            binding.topContentLayout,
            View.TRANSLATION_Y,
            binding.topContentLayout.measuredHeight.toFloat(), 0f
        ).apply {
            duration = 150
        }
        animator.start()
    }

    private fun markGuideSeen() {
        // Both callbacks are empty, so a failed update is ignored and the guide still closes.
        BizUser.getInstance().updateProfileField("is_guide", "0", object : BizUser.IRequestListener {
            override fun onSuccess(response: Any?) {}

            override fun onError(errCode: Int, errMsg: String?, response: Any?) {}
        })
    }

    /**
     * An item without a schema only closes the dialog; the listener is told only when there is a
     * schema.
     */
    private fun onGuideItemSelected(guideInfo: FeedHomeGuideItemInfo) {
        markGuideSeen()
        if (guideInfo.schema.isNullOrEmpty()) {
            dismissAllowingStateLoss()
        } else {
            // Stores thirdAnimation's position in the item so the listener can start from where
            // the planet stands.
            guideInfo.guideX = binding.thirdAnimation.x
            guideInfo.guideY = binding.thirdAnimation.y
            listener?.onGuideSelected(guideInfo)
            binding.thirdAnimation.cancelAnimation()
            binding.thirdAnimation.visibility = View.GONE
            dismissAllowingStateLoss()
        }
        // Tracked after dismissal on both paths; a null name is sent as an empty string.
        EventAgentWrapper.trackEventWithData(context, "player_guidance", "guidance_step_name" to (guideInfo.name ?: ""))
    }

    fun setGuideListener(listener: GuideListener) {
        this.listener = listener
    }

    override fun getDimAmount(): Float = 0.8f

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFindPlanetGuideBinding = DialogFindPlanetGuideBinding.inflate(inflater)

    /**
     * Clears buttonRow before filling it, so a repeated call does not duplicate rows, and sets
     * each item's index to its list position. With null guides the row stays empty, but the groups
     * still switch.
     */
    private fun showGuideList() {
        showTipPanel()
        guides?.apply {
            binding.buttonRow.removeAllViews()
            forEachIndexed { index, item ->
                item.index = index
                val itemView = GuideItemView(context, item).apply {
                    listener = View.OnClickListener {
                        onGuideItemSelected(item)
                    }
                }
                binding.buttonRow.addView(itemView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        binding.secondGroup.visibility = View.VISIBLE
        binding.firstGroup.visibility = View.GONE
        binding.hintText.text = getString(R.string.find_guide_umi)
        binding.subtitleText.text = getString(R.string.find_guide_tip_3)
    }

    /**
     * Values other than 1 and 2 do nothing.
     */
    private fun onNextClick(view: View) {
        when (step) {
            1 -> showSecondStep()
            2 -> showGuideList()
        }
    }

    companion object {
        const val TAG = "FindPlanetGuideDialog"

        /**
         * The guides are held only in a field, which is why a recreated instance finds them null
         * in onCreate.
         */
        fun newInstance(guides: List<FeedHomeGuideItemInfo>): FindPlanetGuideDialog {
            return FindPlanetGuideDialog().apply {
                this.guides = guides
                arguments = Bundle()
            }
        }
    }
}
