/*
 * Feeds a RecyclerView with the chat-style messages of a login dialogue, choosing one of five row
 * layouts for each message from its type and its dismissible and selected flags. getItemViewType
 * maps each message to a view-type constant, onCreateViewHolder inflates the matching layout and
 * holder, and each holder's bind fills its views from the message. Left and centre text rows play
 * a one-time entrance: the row fades in with a loading indicator, then the indicator fades out
 * while the text grows from the indicator's size to full size. The message's clickable flag
 * carries state between bind calls and marks which messages have already played that entrance.
 */
package com.pelvevio.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jalmeren.umi.R
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.baseui.anim.SimpleAnimatorListener
import com.fentavex.lib.imageload.ImageLoader
import kotlin.math.min

class LoginDialogueAdapter : BaseRVAdapter<LoginDialogueMsgBean>() {

    var listener: DialogueAdapterListener? = null

    interface DialogueAdapterListener

    /**
     * Message type 0 is text and is split by flags, with dismissible checked before selected. Type 1 is
     * an image and type 2 is spacing. Any other type falls back to a left text bubble.
     */
    override fun getItemViewType(position: Int): Int {
        // run returns from getItemViewType inside every branch of the when, so execution only
        // falls through when getItem yields null for the position.
        getItem(position)?.run {
            return when (type) {
                0 -> when {
                    dismissible -> centerTextType
                    selected -> rightTextType
                    else -> leftTextType
                }
                1 -> rightImageType
                2 -> emptySpaceType
                else -> leftTextType
            }
        }
        // A position with no item is drawn as a left text bubble, the same layout used for unknown
        // message types.
        return leftTextType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder{

        val inflater = LayoutInflater.from(parent.context)
        // The viewType values come from getItemViewType and the companion constants. Anything not
        // matched, including leftTextType itself, inflates the left text layout. Each layout is
        // inflated with attachToRoot false because RecyclerView attaches item views itself.
        return when (viewType) {
            centerTextType -> {
                val view = inflater.inflate(R.layout.login_dialogue_center_text, parent, false)
                CenterTextViewHolder(view)
            }
            rightImageType -> {
                val view = inflater.inflate(R.layout.login_dialogue_right_image, parent, false)
                RightImageViewHolder(view)
            }
            rightTextType -> {
                val view = inflater.inflate(R.layout.login_dialogue_right_text, parent, false)
                RightTextViewHolder(view)
            }
            emptySpaceType -> {
                val view = inflater.inflate(R.layout.login_dialogue_empty_space, parent, false)
                EmptySpaceViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.login_dialogue_left_text, parent, false)
                LeftTextViewHolder(view)
            }
        }
    }

    /**
     * 左边普通文本
     */
    inner class LeftTextViewHolder(itemView: View?) : BaseHolder(itemView) {

        /**
         * avatarView and loadingView are looked up once in init, and bind does not change them.
         */
        var avatarView: ImageView? = null
        var contentView: TextView? = null
        var loadingContainer: ViewGroup? = null
        var loadingView: LottieAnimationView? = null

        /**
         * Each of these three sets drives one stage of the entrance. inAnimator fades the whole
         * row in, and its end triggers fadeOutAnimator on the loading indicator and scaleAnimator
         * on the text.
         */
        private var inAnimator: AnimatorSet? = null
        private var scaleAnimator: AnimatorSet? = null
        private var fadeOutAnimator: AnimatorSet? = null

        /**
         * Applied to both follow-up stages, so they begin 500 ms after the row fade-in ends.
         */
        private val startDelay = 500L

        init {
            avatarView = findView(R.id.img_dialogue_avatar)
            contentView = findView(R.id.tv_dialogue_content)
            // maxBubbleWidth is computed from the display at construction, so every bubble made by
            // this holder shares that cap.
            contentView?.maxWidth = maxBubbleWidth
            loadingContainer = findView(R.id.loading_container)
            // The loading indicator stays hidden until animateIn shows it, so rows that skip the
            // entrance never display it.
            loadingContainer?.visibility = View.GONE
            loadingView = findView(R.id.lottie_loading)
        }

        override fun bind(model: LoginDialogueMsgBean?, position: Int) {
            model?.let { msgBean ->
                contentView?.text = msgBean.content
                // Only a message whose flag is still false animates. Later binds of the same
                // message just set the text, which stays visible after the first entrance.
                if (!msgBean.clickable) {
                    animateIn(msgBean)
                }

            }
        }

        private fun animateIn(msgBean: LoginDialogueMsgBean) {
            // The text is hidden while the loading indicator plays. It becomes visible again when
            // the scale stage's fade starts.
            contentView?.visibility = View.INVISIBLE
            // clickable doubles as an "already animated" flag. It is set before the animation
            // starts, so rebinding the same message after scrolling shows the text without
            // replaying the entrance.
            msgBean.clickable = true
            loadingContainer?.alpha = 1f
            var animatorSet = inAnimator
            // A set that already holds a child animation is replaced, so each call plays only the
            // newly built fade instead of adding to one left from an earlier bind.
            if (animatorSet == null || animatorSet.childAnimations.isNotEmpty()) {
                animatorSet = AnimatorSet()
                inAnimator = animatorSet
            }
            // Starting the row's alpha at 0 means the loading indicator, made visible just below,
            // appears as part of the fade rather than popping in.
            val fadeIn = ObjectAnimator.ofFloat(itemView, View.ALPHA, 0f, 1f)
            fadeIn?.addListener(object : SimpleAnimatorListener() {
                // The two follow-up stages start together here, and each waits its own startDelay.
                // The indicator fades over 100 ms while the text fades and scales over 500 ms.
                override fun onAnimationEnd(animation: Animator) {
                    animateLoadingOut()
                    animateTextScale()
                }

                // If the row fade is cancelled, the follow-up stages never start, so the indicator
                // is hidden here instead.
                override fun onAnimationCancel(animation: Animator) {
                    loadingContainer?.visibility = View.GONE
                }
            })
            fadeIn?.duration = 500L
            animatorSet.play(fadeIn)
            animatorSet.start()

            // Set after start. The row's alpha is already driven from 0 by then, so the order does
            // not make the indicator flash.
            loadingContainer?.visibility = View.VISIBLE
        }

        private fun animateTextScale() {
            var animatorSet = scaleAnimator
            if (animatorSet == null || animatorSet.childAnimations.isNotEmpty()) {
                animatorSet = AnimatorSet()
                scaleAnimator = animatorSet
            }

            val loadingWidth = DisplayUtils.getDimensionPixelSize(R.dimen.login_dialogue_loading_width).toFloat()
            val loadingHeight = DisplayUtils.getDimensionPixelSize(R.dimen.login_dialogue_loading_height).toFloat()

            // Width and height fall back to 1 only when contentView is null. A laid-out view of
            // width 0 gives an infinite ratio, which the final coerceAtMost clamps to 1.
            val contentWidth = contentView?.width ?: 1
            val contentHeight = contentView?.height ?: 1
            // The smaller of the width and height ratios is used, so the scaled text fits inside
            // the indicator's box in both directions, capped at 1 so it never starts larger than
            // full size. For example, a 40x20 px indicator and a 200x50 px text give 0.2 and 0.4,
            // so the text starts at 0.2.
            val widthScale = (loadingWidth / contentWidth).coerceAtMost(loadingHeight / contentHeight).coerceAtMost(1f)

            contentView?.run {
                // A top-left pivot makes the text grow outward from the corner where the indicator
                // sits, instead of from its centre.
                pivotX = 0f
                pivotY = 0f
            }

            val fadeInLabel = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f)
            fadeInLabel?.duration = 500L
            fadeInLabel?.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Visibility is restored when the fade actually starts, after the startDelay,
                    // so the text is not shown at full alpha during the delay.
                    contentView?.visibility = View.VISIBLE
                }
            })

            val xScaleLabel = ObjectAnimator.ofFloat(contentView, View.SCALE_X, widthScale, 1f)
            xScaleLabel?.duration = 500L

            val yScaleLabel = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, widthScale, 1f)
            yScaleLabel?.duration = 500L

            // All three animators run together for 500 ms from the same start.
            animatorSet?.play(fadeInLabel)?.with(xScaleLabel)?.with(yScaleLabel)
            animatorSet?.startDelay = startDelay
            animatorSet?.start()
        }

        private fun animateLoadingOut() {
            // Unlike the other two sets, this one is created once and kept for later calls.
            if (fadeOutAnimator == null) {
                fadeOutAnimator = AnimatorSet()
            }
            // Runs from full alpha because animateIn reset the container's alpha to 1 before the
            // entrance.
            val fadeOut = ObjectAnimator.ofFloat(loadingContainer, View.ALPHA, 1f, 0f)
            fadeOut?.duration = 100L
            fadeOutAnimator?.play(fadeOut)
            fadeOutAnimator?.startDelay = startDelay
            fadeOutAnimator?.start()
        }
    }

    /**
     * 右边普通文本
     */
    inner class RightTextViewHolder(itemView: View?) : BaseHolder(itemView) {

        var avatarView: SimpleDraweeView? = null
        var contentView: TextView? = null

        init {
            avatarView = findView(R.id.img_dialogue_avatar)
            contentView = findView(R.id.tv_dialogue_content)
            contentView?.maxWidth = maxBubbleWidth
        }

        /**
         * title is passed to ImageLoader as the avatar source. When it is empty the avatar is
         * cleared, so a recycled holder does not keep the previous row's avatar.
         */
        override fun bind(model: LoginDialogueMsgBean?, position: Int) {
            model?.let { msgBean ->
                contentView?.text = msgBean.content

                if (!TextUtils.isEmpty(msgBean.title)) {
                    ImageLoader.load(avatarView, msgBean.title)
                } else {
                    ImageLoader.clear(avatarView)
                }
            }
        }
    }

    /**
     * 右边图片
     */
    inner class RightImageViewHolder(itemView: View?) : BaseHolder(itemView) {

        var avatarView: SimpleDraweeView? = null
        var contentImage: SimpleDraweeView? = null

        init {
            avatarView = findView(R.id.img_dialogue_avatar)
            contentImage = findView(R.id.img_dialogue_content)
        }

        override fun bind(model: LoginDialogueMsgBean?, position: Int) {
            // The avatar and the content image are set only when the message carries an image. Its
            // url feeds the content view.
            model?.let { msgBean ->
                msgBean.image?.let { img ->
                    if (!TextUtils.isEmpty(msgBean.title)) {
                        ImageLoader.load(avatarView, msgBean.title)
                    } else {
                        ImageLoader.clear(avatarView)
                    }

                    ImageLoader.load(contentImage, img.url)
                }
            }
        }
    }

    /**
     * 中间标题
     */
    inner class CenterTextViewHolder(itemView: View?) : BaseHolder(itemView) {

        var contentView: TextView? = null
        var loadingContainer: ViewGroup? = null
        var loadingView: LottieAnimationView? = null

        private var inAnimator: AnimatorSet? = null
        private var scaleAnimator: AnimatorSet? = null
        private var fadeOutAnimator: AnimatorSet? = null

        private val startDelay = 500L

        init {
            contentView = findView(R.id.tv_dialogue_content)
            contentView?.maxWidth = maxBubbleWidth
            loadingContainer = findView(R.id.loading_container)
            loadingContainer?.visibility = View.GONE
            loadingView = findView(R.id.lottie_loading)
        }

        /**
         * Same one-time entrance as the left text row, keyed on the same clickable flag. Here it
         * is used for centred rows, which getItemViewType picks for dismissible text messages.
         */
        override fun bind(model: LoginDialogueMsgBean?, position: Int) {
            model?.let { msgBean ->
                contentView?.text = msgBean.content
                if (!msgBean.clickable) {
                    animateIn(msgBean)
                }
            }
        }

        private fun animateIn(msgBean: LoginDialogueMsgBean) {
            contentView?.visibility = View.INVISIBLE
            // Marked before animating, as in the left holder, so a rebind during the animation
            // does not start a second entrance.
            msgBean.clickable = true
            loadingContainer?.alpha = 1f
            var animatorSet = inAnimator
            if (animatorSet == null || animatorSet.childAnimations.isNotEmpty()) {
                animatorSet = AnimatorSet()
                inAnimator = animatorSet
            }
            val fadeIn = ObjectAnimator.ofFloat(itemView, View.ALPHA, 0f, 1f)
            fadeIn?.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animateLoadingOut()
                    animateTextScale()
                }

                override fun onAnimationCancel(animation: Animator) {
                    loadingContainer?.visibility = View.GONE
                }
            })
            fadeIn?.duration = 500L
            animatorSet.play(fadeIn)
            animatorSet.start()

            loadingContainer?.visibility = View.VISIBLE
        }

        private fun animateTextScale() {
            var animatorSet = scaleAnimator
            if (animatorSet == null || animatorSet.childAnimations.isNotEmpty()) {
                animatorSet = AnimatorSet()
                scaleAnimator = animatorSet
            }

            val loadingWidth = DisplayUtils.getDimensionPixelSize(R.dimen.login_dialogue_loading_width).toFloat()
            val loadingHeight = DisplayUtils.getDimensionPixelSize(R.dimen.login_dialogue_loading_height).toFloat()

            val contentWidth = contentView?.width ?: 1
            val contentHeight = contentView?.height ?: 1
            // Same fit-inside-the-indicator scale as the left row: the smaller of the two ratios,
            // capped at 1.
            val widthScale = (loadingWidth / contentWidth).coerceAtMost(loadingHeight / contentHeight).coerceAtMost(1f)

            contentView?.run {
                pivotX = 0f
                pivotY = 0f
            }

            val fadeInLabel = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f)
            fadeInLabel?.duration = 500L
            fadeInLabel?.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    contentView?.visibility = View.VISIBLE
                }
            })

            val xScaleLabel = ObjectAnimator.ofFloat(contentView, View.SCALE_X, widthScale, 1f)
            xScaleLabel?.duration = 500L

            val yScaleLabel = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, widthScale, 1f)
            yScaleLabel?.duration = 500L

            animatorSet?.play(fadeInLabel)?.with(xScaleLabel)?.with(yScaleLabel)
            animatorSet?.startDelay = startDelay
            animatorSet?.start()
        }

        private fun animateLoadingOut() {
            if (fadeOutAnimator == null) {
                fadeOutAnimator = AnimatorSet()
            }
            val fadeOut = ObjectAnimator.ofFloat(loadingContainer, View.ALPHA, 1f, 0f)
            fadeOut?.duration = 100L
            fadeOutAnimator?.play(fadeOut)
            fadeOutAnimator?.startDelay = startDelay
            fadeOutAnimator?.start()
        }
    }

    /**
     * 不可见，占位
     */
    inner class EmptySpaceViewHolder(itemView: View?) : BaseHolder(itemView) {

        /**
         * The spacing row has nothing to bind. Its inflated layout alone provides the gap.
         */
        override fun bind(model: LoginDialogueMsgBean?, position: Int) {

        }
    }

    abstract inner class BaseHolder(itemView: View?) :
        BaseViewHolder<LoginDialogueMsgBean>(itemView) {

        // 63% of the shorter screen side
        val maxBubbleWidth: Int
            get() {
                // Recomputed on every read from the application context's display metrics, so it
                // reflects the current orientation. For example, a 1080x2340 display gives a
                // shorter side of 1080 and a cap of 680 px.
                val dm = BizUtils.getContext().resources.displayMetrics
                val widthPixels = dm.widthPixels
                val heightPixels = dm.heightPixels
                val shorterSide = min(heightPixels.toDouble(), widthPixels.toDouble())
                return (shorterSide * 0.63).toInt()
            }
    }

    companion object {

        /**
         * The view-type constants must stay distinct, because onCreateViewHolder uses them to pick
         * a layout. Their values are separate from the message type codes 0, 1 and 2 used in
         * getItemViewType.
         */
        const val leftTextType = 0

        const val rightTextType = 1

        const val rightImageType = 2

        const val emptySpaceType = 3

        const val centerTextType = 4
    }
}
