/*
 * Shows the header of a feed item for the bean passed to setData: the author's avatar, nickname, a
 * gender icon and location. When the bean carries a non-empty live id, a ring view draws the
 * avatar in its place and animates. setData stores the bean, and onClick reads it later. The
 * avatar, the ring and the content area share one click handler. A click on the avatar or ring
 * opens the live room when a live id exists; otherwise, and always for the content area, it opens
 * the user detail page.
 */
package com.pelvevio.dynamic.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.jump.UserDetailBuilder
import com.fentavex.hualian.databinding.DynamicItemHeaderBinding
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.dynamic.bean.DynamicBean

/**
 * 动态头部：作者头像（直播中显示直播光圈）、昵称、性别、所在地。点头像进直播间或个人页
 */
class DynamicHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val binding = DynamicItemHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The bean from the last setData call. Until that call it is null, and clicks only get
     * tracked.
     */
    private var dynamic: DynamicBean? = null

    init {
        binding.draweeHead.setOnClickListener(this)
        binding.imgBorder.setOnClickListener(this)
        binding.layoutContent.setOnClickListener(this)
    }

    fun setData(bean: DynamicBean?) {
        dynamic = bean
        val user = bean?.user
        ImageLoader.load(binding.draweeHead, user?.avatar)
        binding.tvMaleName.text = user?.nickname
        // Both checks are false for a null user, so a missing user hides the icon.
        when {
            user?.isMale() == true -> {
                binding.imgSex.visibility = View.VISIBLE
                binding.imgSex.setImageResource(R.drawable.U2)
            }
            user?.isFeMale() == true -> {
                binding.imgSex.visibility = View.VISIBLE
                binding.imgSex.setImageResource(R.drawable.V2)
            }
            else -> binding.imgSex.visibility = View.GONE
        }
        binding.tvMaleNation.text = user?.location
        binding.tvMaleNation.visibility = if (TextUtils.isEmpty(user?.location)) View.GONE else View.VISIBLE
        // Stopped on every bind so that a ring animation from an earlier bean does not keep
        // running when the new bean has no live id.
        binding.imgBorder.stopLiveAnim()
        if (!TextUtils.isEmpty(bean?.live?.liveid)) {
            binding.imgBorder.visibility = View.VISIBLE
            binding.imgBorder.setAvatar(user?.avatar)
            binding.imgBorder.startLiveAnim(true, 1.35f)
            // INVISIBLE rather than GONE keeps the avatar's space in the layout while the ring
            // shows the avatar.
            binding.draweeHead.visibility = View.INVISIBLE
        } else {
            binding.imgBorder.visibility = View.INVISIBLE
            binding.draweeHead.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        val bean = dynamic ?: return
        val liveId = bean.live?.liveid
        // The content area never opens the room. Only a click on the avatar or ring does, and only
        // when a live id is present.
        if (v !== binding.layoutContent && !TextUtils.isEmpty(liveId)) {
            RoomJumpBuilder.create(liveId).start()
            return
        }
        // The nested user's uid comes first. The bean's own user_id is used when the user or its
        // uid is null.
        val uid = bean.user?.uid ?: bean.user_id
        if (TextUtils.isEmpty(uid)) {
            return
        }
        UserDetailBuilder.create(uid!!).jump()
    }
}
