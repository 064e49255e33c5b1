/*
 * Binds notification messages to one of three row layouts chosen from each message's conversation
 * type. Official rows show title, content, an optional image and a jump action; praise rows show
 * avatar, emoji and a caption taken from JSON extra data; secretary rows show avatar, title and
 * content. getItemViewType maps conversation types to this adapter's own view-type ids,
 * onCreateViewHolder inflates the matching layout and holder, and each holder's bind fills its
 * views from the typed message. Clicks are reported to Tracker, and only official rows act on them
 * by opening an in-app web page.
 */
package com.fentavex.biz.im.notification.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizMsgUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.im.BizNotify
import com.fentavex.biz.im.R
import com.fentavex.biz.im.data.NotifyMessage
import com.fentavex.biz.im.data.OfficialNotifyMessage
import com.fentavex.biz.im.data.PraiseMessage
import com.fentavex.biz.im.data.SecretaryNotifyMessage
import com.fentavex.biz.im.utils.IMUtils
import com.fentavex.lib.imageload.ImageLoader
import org.json.JSONObject

class BizIMOfficialMsgAdapter : BaseRVAdapter<NotifyMessage?>() {
    /**
     * Official and praise conversation types get their own rows. Every other type, including
     * secretary, falls through to the secretary row. The returned ids are the companion constants,
     * not BizNotify's types.
     */
    override fun getItemViewType(position: Int): Int {
        val message: NotifyMessage = getItem(position) as NotifyMessage
        return when (message.conversationType) {
            BizNotify.TYPE_OFFICIAL -> TYPE_OFFICIAL
            BizNotify.TYPE_PRAISE -> TYPE_PRAISE
            else -> TYPE_SECRETARY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewType other than the official or praise id builds a secretary holder.
        return when (viewType) {
            TYPE_OFFICIAL -> OfficialMsgViewHolder(inflater.inflate(R.layout.biz_im_official_msg_adapter, parent, false))
            TYPE_PRAISE -> PraiseViewHolder(inflater.inflate(R.layout.X, parent, false))
            else -> SecretaryViewHolder(inflater.inflate(R.layout.b0, parent, false))
        }
    }

    inner class PraiseViewHolder(itemView: View?) :
        BaseRVAdapter.BaseViewHolder<PraiseMessage?>(itemView), View.OnClickListener {
        private var praiseMessage: PraiseMessage? = null
        var timeText: TextView? = null
        var avatar: SimpleDraweeView? = null
        var contentText: TextView? = null
        var emojiIcon: ImageView? = null
        var subtitleText: TextView? = null
        var extraText: TextView? = null

        init {

            timeText = findView(R.id.bd)
            avatar = findView(R.id.R4)

            contentText = findView(R.id.cd)
            emojiIcon = findView(R.id.S4)
            subtitleText = findView(R.id.ad)
            extraText = findView(R.id.Zc)
            // The whole row is clickable here, whereas the other holders attach the listener to
            // the R.id.b7 view.
            itemView?.setOnClickListener(this)
        }

        override fun bind(model: PraiseMessage?, position: Int) {
            praiseMessage = model
            if (model == null) return
            // These defaults stay when param2 is empty or not valid JSON: no emoji type and no
            // caption.
            var captionStr = ""
            var emojiType = 0
            val jumpJsonData: String? = model.param2
            if (!TextUtils.isEmpty(jumpJsonData)) {
                try {
                    val jsonObject = JSONObject(jumpJsonData)
                    // For param2 {"emoji_type":3,"db_contents":"hi"}, emojiType becomes 3 and
                    // captionStr becomes "hi". Missing keys give 0 and "".
                    emojiType = jsonObject.optInt("emoji_type")
                    captionStr = jsonObject.optString("db_contents")
                } catch (e: java.lang.Exception) {
                    // malformed extra data keeps the defaults
                }
            }
            timeText?.text = BizMsgUtils.formatMsgTime(model.mTime)
            contentText?.text = model.content
            IMUtils.showEmojiImage(emojiIcon, emojiType)
            // Cleared on every bind so a recycled row never shows stale subtitle text.
            subtitleText?.text = ""
            extraText?.text = captionStr
            // INVISIBLE rather than GONE keeps the caption's space, so rows are laid out alike
            // with or without a caption.
            extraText?.visibility =
                if (TextUtils.isEmpty(captionStr)) View.INVISIBLE else View.VISIBLE
            ImageLoader.load(avatar, model.senderAvatar)
        }

        override fun onClick(view: View?) {
            // Only reports the click; praise rows do not navigate.
            Tracker.onClick(view)
        }
    }

    inner class SecretaryViewHolder(itemView: View?) :
        BaseRVAdapter.BaseViewHolder<SecretaryNotifyMessage?>(itemView), View.OnClickListener {
        private var message: SecretaryNotifyMessage? = null
        var timeText: TextView? = null
        var avatar: SimpleDraweeView? = null

        var titleText: TextView? = null
        var contentText: TextView? = null

        init {
            timeText = findView(R.id.bd)

            val root = findView<View>(R.id.b7)
            root?.setOnClickListener(this)
            avatar = findView(R.id.R4)
            titleText = findView(R.id.cd)
            contentText = findView(R.id.ad)
        }

        override fun bind(model: SecretaryNotifyMessage?, position: Int) {
            this.message = model
            if (model == null) return
            timeText?.text = BizMsgUtils.formatMsgTime(model.mTime)
            titleText?.text = model.title
            contentText?.text = model.content
            ImageLoader.load(avatar, model.senderAvatar)
        }

        override fun onClick(v: View?) {
            // Secretary rows only report the click and do not navigate.
            Tracker.onClick(v)
        }
    }

    /**
     * 通知消息ViewHolder
     */
    inner class OfficialMsgViewHolder(itemView: View?) :
        BaseRVAdapter.BaseViewHolder<OfficialNotifyMessage?>(itemView), View.OnClickListener {
        private var message: OfficialNotifyMessage? = null
        var timeText: TextView? = null

        var titleText: TextView? = null
        var contentText: TextView? = null
        var imageView: SimpleDraweeView? = null


        init {
            timeText = findView(R.id.bd)

            val root = findView<View>(R.id.b7)
            root?.setOnClickListener(this)
            titleText = findView(R.id.cd)
            contentText = findView(R.id.ad)
            imageView = findView(R.id.T4)
        }

        /**
         * 处理跳转json数据
         */
        fun handleJumpData(context: Context, jumpJsonData: String?) {
            // Empty or malformed JSON is ignored without error. Only type "h5" with a "data"
            // object navigates: {"type":"h5","data":{"url":"u"}} opens "u" in the in-app page, and
            // other types do nothing.
            if (TextUtils.isEmpty(jumpJsonData)) return
            val jsonObject = try {
                JSONObject(jumpJsonData!!)
            } catch (e: org.json.JSONException) {
                return
            }
            val type: String = jsonObject.optString("type")
            val data: JSONObject? = jsonObject.optJSONObject("data")
            if (data != null) {
                val url: String = data.optString("url")
                if (type == "h5") {
                    JumpUtils.H5Inner.newInstance(url).open(context)
                }
            }
        }

        override fun bind(model: OfficialNotifyMessage?, position: Int) {
            message = model
            if (model == null) return
            timeText?.text = BizMsgUtils.formatMsgTime(model.mTime)
            titleText?.text = model.title
            contentText?.text = model.content
            // GONE collapses the image area for messages without an image.
            imageView?.setVisibility(if (TextUtils.isEmpty(model.img)) View.GONE else View.VISIBLE)
            ImageLoader.load(imageView, model.img)
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            if (v == null) return
            // Navigation happens only for the R.id.b7 root and only when bind has stored a
            // non-null message. The stored message, not the adapter item, supplies the jump data.
            if (v.id == R.id.b7) {
                val message1 = message ?: return
                handleJumpData(v.context, message1.jump_json_data)
            }
        }
    }

    /**
     * View-type ids used only inside this adapter.
     */
    companion object {
        private const val TYPE_OFFICIAL = 1
        private const val TYPE_PRAISE = 2
        private const val TYPE_SECRETARY = 3
    }
}
