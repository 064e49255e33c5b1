/*
 * Row showing a shared profile card. bind loads the card's avatar, tilts the front, avatar and
 * back views, shows the live badge only when the card has a live id, and fills in gender, astro
 * and signature. A tap on the row goes to the callback's profile-card handler, while a tap on the
 * live badge opens a room for that live id. The user info for this row is the self info.
 */
package com.fentavex.biz.im.chatadapter.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.views.OnLiveStatusView
import com.fentavex.biz.im.R
import com.fentavex.biz.im.data.BizImProfileCardInfo
import com.fentavex.biz.im.data.BizImUserInfo
import com.fentavex.biz.im.data.ProfileCardMessage
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.utils.ViewUtils

class ChatProfileCardHolder : ChatHolder<ProfileCardMessage>, View.OnClickListener {

    private var cardFront: View? = null
    private var avatarImage: SimpleDraweeView? = null
    private var cardBack: View? = null
    private var liveStatusView: OnLiveStatusView? = null
    private var genderIcon: ImageView? = null
    private var astroView: TextView? = null
    private var signatureView: TextView? = null
    private var profileCardMessage: ProfileCardMessage? = null
    /**
     * Gender icon size is read once from dimensions and reused for both gender variants.
     */
    private val thumbWidth = DisplayUtils.getDimensionPixelSize(R.dimen.Q0)
    private val thumbHeight = DisplayUtils.getDimensionPixelSize(R.dimen.P0)

    constructor(itemView: View?) : super(itemView) {
        itemView?.setOnClickListener(this)
        cardFront = findView(R.id.Id)
        avatarImage = findView(R.id.a5)
        cardBack = findView(R.id.Jd)
        liveStatusView = findView(R.id.F8)
        liveStatusView?.setOnClickListener(this)
        liveStatusView?.setBackgroundResource(R.drawable.C5)
        genderIcon = findView(R.id.b5)
        astroView = findView(R.id.hd)
        signatureView = findView(R.id.id)
    }

    override fun bind(data: ProfileCardMessage?, position: Int) {
        super.bind(data, position)
        profileCardMessage = data
        // A missing message or card stops binding and leaves the views showing whatever was bound
        // before, though the stored message is still updated.
        val bizImProfileCardInfo: BizImProfileCardInfo = data?.profileCard ?: return
        ImageLoader.load(avatarImage, bizImProfileCardInfo.avatar)
        cardFront?.rotation = 12F
        avatarImage?.rotation = -7F
        cardBack?.rotation = -7F

        val liveId: String? = bizImProfileCardInfo.liveid
        liveStatusView?.visibility = if (TextUtils.isEmpty(liveId)) View.GONE else View.VISIBLE

        // The gender icon shifts 5 dp right when the live badge is visible and 0 otherwise.
        val liveGenderMargin = if (TextUtils.isEmpty(liveId)) 0F else 5F
        ViewUtils.setLeftMargin(genderIcon, DisplayUtils.dpToPx(liveGenderMargin))

        if (bizImProfileCardInfo.isMale) {
            ViewUtils.setSize(genderIcon, thumbWidth, thumbHeight)
            genderIcon?.setImageResource(R.drawable.u3)
        } else if (bizImProfileCardInfo.isFeMale) {
            ViewUtils.setSize(genderIcon, thumbWidth, thumbHeight)
            genderIcon?.setImageResource(R.drawable.v3)
        } else {
            ViewUtils.setSize(genderIcon, 0, 0)
        }

        astroView?.text = bizImProfileCardInfo.astro
        signatureView?.text = bizImProfileCardInfo.signature
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == itemView) {
            callback?.onProfileCardClick(profileCardMessage)
        } else if (v == liveStatusView) {
            val liveId: String? = profileCardMessage?.profileCard?.liveid
            // The emptiness check also rules out null, so the non-null assertion below holds.
            if (TextUtils.isEmpty(liveId)) return
            RoomJumpBuilder.create(liveId!!).start()
        }
    }

    override fun getUserInfo(): BizImUserInfo? {
        return callback?.getSelfInfo()
    }
}
