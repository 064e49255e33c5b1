/*
 * Binds a list of BizUserInfo to rows showing an avatar, the nickname and the gender and astro
 * view. Each row has two avatar views. A live-styled one is shown with its animation when the user
 * has a non-empty liveid; otherwise the plain image is shown. Tapping the row opens the user's
 * detail page. Tapping either avatar enters the live room when a liveid exists and otherwise opens
 * the detail page.
 */
package com.pelvevio.main.my.friends.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.jump.UserDetailBuilder
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.baseui.views.GenderAstroView
import com.fentavex.biz.baseui.widget.LivePowerRoundedView
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.lib.imageload.ImageLoader

class MyFriendsAdapter : BaseRVAdapter<BizUserInfo>() {
    interface FriendsAdapterListener

    var listener: FriendsAdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyFriendViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.my_friends_item, parent, false)
        )
    }

    internal inner class MyFriendViewHolder(itemView: View?) :
        BaseViewHolder<BizUserInfo>(itemView), View.OnClickListener {
        /**
         * Last bound model, read by onClick; it is null until bind runs, or after bind is called
         * with null.
         */
        private var user: BizUserInfo? = null
        private var liveAvatar: LivePowerRoundedView? = null
        private var avatar: SimpleDraweeView? = null
        private var nameText: TextView? = null
        private var genderAstro: GenderAstroView? = null

        init {
            itemView?.setOnClickListener(this)
            // Restarts the live animation each time the row is attached to a window; the detach
            // callback does nothing. liveAvatar is assigned further down this init block, and the
            // callback reads it only when it fires.
            itemView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
                override fun onViewAttachedToWindow(v: View) {
                    liveAvatar?.startLiveAnim(true, 1.35F)
                }

                override fun onViewDetachedFromWindow(v: View) {
                }

            })
            liveAvatar = findView(R.id.img_user_avatar_live)
            liveAvatar?.setOnClickListener(this)
            avatar = findView(R.id.img_user_avatar)
            avatar?.setOnClickListener(this)
            nameText = findView(R.id.tv_user_name)
            genderAstro = findView(R.id.user_gender_astro)
        }

        override fun bind(model: BizUserInfo?, position: Int) {
            user = model
            // A null model clears user, so later clicks return at the empty-uid check, while the
            // views keep the previous row's content.
            if (model == null) {
                return
            }
            liveAvatar?.setAvatar(model.avatar)
            // Stops any animation left from the previous bind before deciding whether to restart
            // it.
            liveAvatar?.stopLiveAnim()
            ImageLoader.load(avatar, model.avatar)
            if (!TextUtils.isEmpty(model.liveid)) {
                liveAvatar?.visibility = View.VISIBLE
                liveAvatar?.startLiveAnim(true, 1.35f)
                // INVISIBLE rather than GONE keeps both avatar views taking up their space, so the
                // row layout does not shift between live and non-live users.
                avatar?.visibility = View.INVISIBLE
            } else {
                liveAvatar?.visibility = View.INVISIBLE
                avatar?.visibility = View.VISIBLE
            }
            nameText?.text = model.nickname
            genderAstro?.updateGenderAstro(model.gender, model.astro)
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // The identity check separates a tap on the row itself from taps on the avatar views,
            // which share this listener.
            if (v === itemView) {
                if (TextUtils.isEmpty(user?.uid)) {
                    return
                }
                // The emptiness check above rules out a null uid, so the !! does not throw here.
                UserDetailBuilder.create(user?.uid!!).jump()
            } else {
                when (v?.id) {
                    R.id.img_user_avatar, R.id.img_user_avatar_live -> {
                        // For example, a non-empty liveid goes to RoomJumpBuilder. An empty liveid
                        // with a uid set goes to UserDetailBuilder. If both are empty, nothing
                        // happens.
                        if (!TextUtils.isEmpty(user?.liveid)) {
                            RoomJumpBuilder.create(user?.liveid).start()
                        } else {
                            if (TextUtils.isEmpty(user?.uid)) {
                                return
                            }
                            UserDetailBuilder.create(user?.uid!!).jump()
                        }
                    }
                }
            }
        }
    }
}
