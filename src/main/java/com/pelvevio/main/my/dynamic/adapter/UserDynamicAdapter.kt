/*
 * Adapter for a user's dynamics list. Items flagged isUserDetail are shown through the externally
 * supplied headerView, and all other items inflate the image-text layout. Each holder binds a
 * title, a date block shown only when the calendar day differs from the previous item's, and
 * content text that collapses to three lines. The content's line count is measured once after
 * layout and cached on the bean. Each holder also binds an image grid of one or three columns and
 * a footer. Image-text holders share the adapter's single audio player manager, which
 * pausePlayback and resumePlayback drive. Footer callbacks and activity lookups go to
 * DynamicAdapterListener.
 */
package com.pelvevio.main.my.dynamic.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.ViewUtils
import com.pelvevio.dynamic.adapter.DynamicAdapter
import com.pelvevio.dynamic.adapter.DynamicImageAdapter
import com.pelvevio.dynamic.bean.DynamicBean
import com.pelvevio.dynamic.manager.DynamicAudioPlayerManager
import com.pelvevio.dynamic.view.DynamicAudioBar
import com.pelvevio.dynamic.view.DynamicFooterView
import com.pelvevio.main.my.dynamic.bean.UserDynamicBean
import java.text.SimpleDateFormat
import java.util.Calendar

class UserDynamicAdapter : BaseRVAdapter<UserDynamicBean>() {

    /**
     * Must be set before a user-detail holder is created, because onCreateViewHolder passes it
     * straight into UserDetailViewHolder. The same view instance is given to every user-detail
     * holder created.
     */
    var headerView: View? = null
    var listener: DynamicAdapterListener? = null
    /**
     * One manager is shared by every audio bar in the list; ImageTextViewHolder assigns it in its
     * init block.
     */
    private val audioPlayerManager: DynamicAudioPlayerManager = DynamicAudioPlayerManager.create()

    override fun getItemViewType(position: Int): Int {
        // When getItem gives null for this position, the image-text type is used.
        val model = getItem(position) ?: return VIEW_TYPE_IMAGE_TEXT
        return if (model.isUserDetail) {
            VIEW_TYPE_USER_DETAIL
        } else {
            VIEW_TYPE_IMAGE_TEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            VIEW_TYPE_IMAGE_TEXT -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.user_dynamic_image_text_item, parent, false)
                ImageTextViewHolder(layout)
            }
            VIEW_TYPE_USER_DETAIL -> {
                UserDetailViewHolder(headerView)
            }
            else -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.user_dynamic_image_text_item, parent, false)
                ImageTextViewHolder(layout)
            }
        }
    }

    /**
     * Releases the shared manager. resumePlayback then calls reset on the same instance rather
     * than creating a new one.
     */
    fun pausePlayback() {
        audioPlayerManager.release()
    }

    fun resumePlayback() {
        audioPlayerManager.reset()
    }

    companion object {
        const val TAG = "UserDynamicAdapter"
        const val VIEW_TYPE_IMAGE_TEXT = 1 // 图文
        const val VIEW_TYPE_USER_DETAIL = 2 // header user detail
    }

    ////////////////////////////////////////////////////////////////////////
    //// base dynamic holder
    ////////////////////////////////////////////////////////////////////////

    private open inner class BaseDynamicViewHolder(itemView: View?) : BaseViewHolder<UserDynamicBean?>(itemView), View.OnClickListener, DynamicImageAdapter.ImageAdapterListener, DynamicFooterView.DynamicFooterListener {
        /**
         * The item this holder currently shows. It is set at the start of bind and compared by
         * ContentLinesCheckTask, so a measurement posted before the holder was rebound is
         * discarded.
         */
        var bean: UserDynamicBean? = null
        private val titleView: TextView? = findView(R.id.tv_dynamics_title)
        private val yearView: TextView? = findView(R.id.tv_dynamics_year)
        private val dayView: TextView? = findView(R.id.tv_dynamics_day)
        private val monthView: TextView? = findView(R.id.tv_dynamics_month)
        private val contentView: TextView? = findView(R.id.tv_dynamic_content)
        private var collapseView: TextView? = findView(R.id.tv_content_collapse)
        private val imagesView: RecyclerView? = findView(R.id.rv_dynamic_images)
        private val imageAdapter: DynamicImageAdapter = DynamicImageAdapter()
        private var footerView: DynamicFooterView? = findView(R.id.dynamic_footer)
        /**
         * Produces year/month/day separated by slashes, which bindDate splits into three parts.
         */
        @SuppressLint("SimpleDateFormat")
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd")

        init {
            if (collapseView != null) {
                collapseView?.setOnClickListener(this)
            }

            if (imagesView != null) {
                val manager = GridLayoutManager(imagesView.context, 3)
                imagesView.layoutManager = manager
            }
            imageAdapter.listener = this
            imagesView?.adapter = imageAdapter

            if (footerView != null) {
                footerView!!.footerListener = this
            }
            footerView?.setSayHiVisibility(false)
        }

        /**
         * Shrinks the image grid's on-screen rect to its centre point. For example, rect
         * (100,200,400,500) has width 300 and height 300, so it becomes (250,350,250,350). If
         * imagesView is null, the rect stays empty.
         */
        override fun getVisibleRect(): Rect {
            var rect = Rect()
            imagesView?.getGlobalVisibleRect(rect)
            val width = rect.width()
            val height = rect.height()
            // 收缩成可见区域中心
            rect.left += width / 2
            rect.top += height / 2
            rect.right -= width / 2
            rect.bottom -= height / 2
            return rect
        }

        /**
         * The year and day of year are combined as year * 1000 + day of year. -1 never matches a
         * real day, so a null neighbour always starts a new date block.
         */
        private fun getDayOfYear(model: UserDynamicBean?): Int {
            if (model == null) {
                return -1
            }
            var time: Long = model.create_time
            // Values below 9999999999 are treated as seconds and scaled to milliseconds; for
            // example, 1700000000 becomes 1700000000000.
            if (time < 9999999999L) {
                time *= 1000
            }
            val cal = Calendar.getInstance()
            cal.timeInMillis = time
            // For example, the 45th day of year Y gives Y*1000+45, so the same day number in
            // different years never compares equal.
            return cal[Calendar.YEAR] * 1000 + cal[Calendar.DAY_OF_YEAR]
        }

        private fun bindDate(model: UserDynamicBean?) {
            if (model == null) {
                return
            }
            var time: Long = model.create_time
            if (time < 9999999999L) {
                time *= 1000
            }
            val cal = Calendar.getInstance()
            // cal now holds local midnight of the current day. Any create time at or after it,
            // including a future one, is shown as today.
            cal[Calendar.HOUR_OF_DAY] = 0
            cal[Calendar.SECOND] = 0
            cal[Calendar.MINUTE] = 0
            cal[Calendar.MILLISECOND]= 0
            val miliSecond = time - cal.timeInMillis
            if (miliSecond >= 0) { // 当天
                yearView?.visibility = View.GONE
                dayView?.text = StringUtils.getString(R.string.user_detail_dynamics_today)
                monthView?.text = ""
            } else {
                try {
                    val formatTime = dateFormat.format(time)
                    val list = formatTime.split("/")
                    // On fewer than three parts, the views keep whatever text they already hold.
                    if (list.size < 3) {
                        return
                    }
                    // The year is hidden on the item flagged isFirst, which is the same flag that
                    // shows the title in bind.
                    yearView?.visibility = if (model.isFirst) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    yearView?.text = StringUtils.getString(R.string.user_detail_dynamics_year, list[0])
                    dayView?.text = list[2]
                    monthView?.text = StringUtils.getString(R.string.user_detail_dynamics_month, list[1])
                } catch (e: Exception) {
                    Zlog.info(TAG,"formatTime:e:" + e)
                }
            }
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            val id = v?.id ?: return
            if (id == R.id.tv_content_collapse) {
                // The expand flag is stored on the bean, so the state survives recycling and
                // rebinding.
                val bean = this.bean ?: return
                setExpanded(!bean.expand)
            }
        }

        override fun getActivity(): Activity? {
            return listener?.getActivity()
        }

        override fun onDynamicDeleted(dynamic: DynamicBean?) {
            // The footer's deletion callback reaches the listener as onDynamicClick, with the item
            // cast to UserDynamicBean.
            listener?.onDynamicClick(dynamic as UserDynamicBean?)
        }

        private fun bindCollapseToggle(model: DynamicBean?) {
            if (model == null) {
                return
            }
            // 内容超过三行时再显示展开收起
            val expand = model.expand
            // The toggle appears only when the measured line count exceeds three: 4 lines shows
            // it, 3 hides it.
            setExpanded(expand)
            val contentLines = model.contentLines
            collapseView?.visibility = if (contentLines > 3) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        private fun setExpanded(expand: Boolean) {
            bean?.expand = expand
            if (expand) {
                // 1000 lines acts as no practical limit, showing the full text.
                contentView?.maxLines = 1000
            } else {
                contentView?.maxLines = 3
            }
            collapseView?.text = if (expand) {
                StringUtils.getString(R.string.dynamic_collapse)
            } else {
                StringUtils.getString(R.string.dynamic_expand)
            }
        }

        override fun bind(model: UserDynamicBean?, position: Int) {
            bean = model
            if (model == null) {
                return
            }
            titleView?.visibility = if (model.isFirst) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The date block is shown only when this item's day of year differs from the previous
            // item's. Both the year and the day of year are compared.
            val day1 = getDayOfYear(getItem(position - 1))
            val day2 = getDayOfYear(model)
            if (day2 != day1) {
                yearView?.visibility = View.VISIBLE
                dayView?.visibility = View.VISIBLE
                monthView?.visibility = View.VISIBLE
                bindDate(model)
            } else {
                yearView?.visibility = View.GONE
                dayView?.visibility = View.GONE
                monthView?.visibility = View.GONE
            }
            contentView?.text = model.description
            contentView?.visibility = if (TextUtils.isEmpty(model.description)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // 重置成展开状态再算高度
            contentView?.maxLines = 1000
            // Posting defers measurement until the TextView has laid out the new text.
            // checkedContentLines caches the count on the bean, so later binds go straight to
            // bindCollapseToggle.
            if (!model.checkedContentLines) {
                contentView?.post(ContentLinesCheckTask(contentView, model, object : DynamicAdapter.CheckLinesListener {
                    override fun onLinesChecked() {
                        bindCollapseToggle(model)
                    }
                }))
            } else {
                bindCollapseToggle(model)
            }

            val resource = model.resource
            if (resource.isNullOrEmpty()) {
                imageAdapter.clearItems()
                imagesView?.visibility = View.GONE
            } else {
                if (model.resource?.size == 1) {
                    // A single image is flagged bigPhoto and shown in a one-column grid; two or
                    // more use three columns. A fresh layout manager is set on every bind.
                    model.resource?.get(0)?.bigPhoto = true
                    if (imagesView != null) {
                        imagesView.layoutManager = GridLayoutManager(imagesView.context, 1)
                    }
                } else {
                    if (imagesView != null) {
                        imagesView.layoutManager = GridLayoutManager(imagesView.context, 3)
                    }
                }
                imageAdapter.setItems(model.resource)
                // This relies on contentView's visibility having been set earlier in this bind:
                // 3dp below visible text, 12dp when there is no text.
                if (contentView?.visibility == View.VISIBLE) {
                    ViewUtils.setMarginTop(imagesView, DisplayUtils.dpToPx(3f))
                } else {
                    ViewUtils.setMarginTop(imagesView, DisplayUtils.dpToPx(12f))
                }
                imagesView?.visibility = View.VISIBLE
            }
            footerView?.setData(model)
        }

        private inner class ContentLinesCheckTask(private val textView: TextView?, private val model: DynamicBean, private val checkListener: DynamicAdapter.CheckLinesListener?) : Runnable {
            override fun run() {
                // If the holder has been rebound to another item since posting, the line count
                // would belong to the wrong text, so the task exits.
                if (bean !== model) {
                    return
                }
                // Without a TextView, the toggle is still bound, but checkedContentLines stays
                // false, so the next bind measures again.
                if (textView == null) {
                    checkListener?.onLinesChecked()
                    return
                }
                model.contentLines = textView.lineCount // 算出原始行数
                model.checkedContentLines = true
                checkListener?.onLinesChecked()
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //// holder
    ////////////////////////////////////////////////////////////////////////

    private inner class ImageTextViewHolder(itemView: View?) : BaseDynamicViewHolder(itemView) {
        private var audioBar: DynamicAudioBar? = null

        init {
            audioBar = findView(R.id.dynamic_audio_bar)
            // Every audio bar points to the adapter's single manager, so pausePlayback and
            // resumePlayback affect all of them.
            audioBar?.audioPlayerManager = audioPlayerManager
        }

        override fun bind(model: UserDynamicBean?, position: Int) {
            // The base bind runs first, setting bean and the shared views before the audio bar
            // gets the model.
            super.bind(model, position)
            if (model == null) {
                return
            }
            audioBar?.setModel(model)
        }
    }

    private inner class UserDetailViewHolder(itemView: View?) : BaseDynamicViewHolder(itemView) {
        // 什么都不用处理
    }

    /**
     * Implemented by the screen hosting the list. It supplies the Activity for the holders and
     * receives item callbacks from the footer.
     */
    interface DynamicAdapterListener {

        fun getActivity(): Activity?

        fun onDynamicClick(dynamic: UserDynamicBean?)
    }
}
