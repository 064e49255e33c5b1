/*
 * Shows a list of feed posts, each row with a header, a description that folds to three lines
 * behind a toggle, a grid of images, a footer and an audio bar. The adapter owns one audio player
 * manager and gives it to every row's audio bar, so stopPlayback and releasePlayer act on all rows
 * at once. Binding fills the views, then measures the description's line count once per bean with
 * a task that runs after layout. It stores the count on the bean and then decides whether the
 * toggle is shown. Image taps and deletions go from the row holder to the adapter's listener,
 * which also supplies the Activity.
 */
package com.pelvevio.dynamic.adapter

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
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.pelvevio.dynamic.bean.DynamicBean
import com.pelvevio.dynamic.manager.DynamicAudioPlayerManager
import com.pelvevio.dynamic.view.DynamicAudioBar
import com.pelvevio.dynamic.view.DynamicFooterView
import com.pelvevio.dynamic.view.DynamicHeaderView

class DynamicAdapter : BaseRVAdapter<DynamicBean>() {
    /**
     * A single manager that is shared by every audio bar this adapter creates.
     */
    private val audioPlayerManager = DynamicAudioPlayerManager.create()
    var listener: DynamicAdapterListener? = null

    /**
     * Acts on the shared manager, so it affects playback in every row.
     */
    fun stopPlayback() {
        audioPlayerManager.release()
    }

    fun releasePlayer() {
        audioPlayerManager.reset()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row is built from the image-text layout.
        return ImageTextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dynamic_image_text_item, parent, false))
    }

    /**
     * Serves as the listener for its own image grid and footer, and passes their calls on to the
     * adapter's listener.
     */
    open inner class BaseDynamicViewHolder(itemView: View?) : BaseViewHolder<DynamicBean>(itemView), View.OnClickListener, DynamicImageAdapter.ImageAdapterListener, DynamicFooterView.DynamicFooterListener {

        private val headerView = findView<DynamicHeaderView>(R.id.dynamic_header)
        protected val contentView = findView<TextView>(R.id.tv_dynamic_content)
        private var collapseView: TextView? = findView<TextView>(R.id.tv_content_collapse)
        protected var imagesView: RecyclerView? = findView<RecyclerView>(R.id.rv_dynamic_images)
        private val imageAdapter = DynamicImageAdapter()
        private val footerView = findView<DynamicFooterView>(R.id.dynamic_footer)
        var dynamicBean: DynamicBean? = null

        init {
            collapseView?.setOnClickListener(this)
            // Three columns by default; bind replaces the layout manager for each post according
            // to its image count.
            imagesView?.layoutManager = GridLayoutManager(imagesView?.context, 3)
            imageAdapter.listener = this
            imagesView?.setAdapter(imageAdapter)
            footerView?.footerListener = this
        }

        /**
         * Moves each edge of the grid's on-screen bounds halfway inward, which leaves a zero-size
         * rect at the grid's centre. For example, bounds (0,100,300,400) become (150,250,150,250);
         * with no grid the rect stays all zeros.
         */
        override fun getVisibleRect(): Rect? {
            val rect = Rect()
            imagesView?.getGlobalVisibleRect(rect)
            val width = rect.width()
            val height = rect.height()
            rect.left = rect.left + width / 2
            rect.top = rect.top + height / 2
            rect.right = rect.right - width / 2
            rect.bottom = rect.bottom - height / 2
            return rect
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            when (v?.id) {
                R.id.tv_content_collapse -> {
                    // With no bean bound, the elvis returns from onClick and nothing is toggled.
                    setExpanded(!(dynamicBean?.expand ?: return))
                }
            }
        }

        /**
         * Applies the stored expand state again and shows the toggle only when the measured
         * description runs past three lines.
         */
        private fun updateCollapseVisibility(model: DynamicBean?) {
            val bean = model ?: return
            setExpanded(bean.expand)
            collapseView?.visibility = if (bean.contentLines > 3) View.VISIBLE else View.GONE
        }

        private fun setExpanded(expand: Boolean) {
            // Writes the state back to the bean, so a recycled holder restores it the next time
            // that bean is bound.
            dynamicBean?.expand = expand
            if (expand) {
                // A limit of 1000 lines works as no limit at all.
                contentView?.maxLines = 1000
            } else {
                contentView?.maxLines = 3
            }
            collapseView?.text = if (expand) StringUtils.getString(R.string.dynamic_collapse) else StringUtils.getString(R.string.dynamic_expand)
        }

        override fun bind(model: DynamicBean?, position: Int) {
            dynamicBean = model
            val bean = model ?: return
            headerView?.setData(bean)
            contentView?.text = bean.description
            contentView?.visibility = if(TextUtils.isEmpty(bean.description)) View.GONE else View.VISIBLE
            // Measures at full height, because a count taken while capped at three lines could
            // never exceed three.
            contentView?.maxLines = 1000
            // The line count is measured only on a bean's first bind; later binds reuse the cached
            // contentLines.
            if (!bean.checkedContentLines) {
                // post runs the check after the TextView has laid out the new text, so lineCount
                // reflects it.
                contentView?.post(ContentLinesCheckTask(contentView, bean, object : CheckLinesListener{
                    override fun onLinesChecked() {
                        updateCollapseVisibility(bean);
                    }
                }))
            }else{
                updateCollapseVisibility(bean)
            }
            if (bean.resource.isNullOrEmpty()) {
                imageAdapter.clearItems()
                imagesView?.visibility = View.GONE
            } else {
                // A lone image is flagged bigPhoto so the image adapter gives it the big layout,
                // and the grid drops to one column.
                val singleImage = bean.resource?.size == 1
                if (singleImage) {
                    // The flag is set on the resource bean itself, so it stays for later binds.
                    bean.resource?.get(0)?.bigPhoto = true
                    imagesView?.layoutManager = GridLayoutManager(imagesView?.context, 1)
                } else {
                    imagesView?.layoutManager = GridLayoutManager(imagesView?.context, 3)
                }
                imageAdapter.setItems(bean.resource)
                imagesView?.visibility = View.VISIBLE
            }
            footerView?.setData(bean)
        }

        override fun getActivity(): Activity? = listener?.getActivity()

        override fun onDynamicDeleted(dynamic: DynamicBean?) {
            listener?.onDynamicAction(dynamic)
        }

        /**
         * Caches the line count on the bean and then calls back. If the TextView is null it still
         * calls back, and the toggle then uses whatever contentLines the bean already holds.
         */
        inner class ContentLinesCheckTask(
            private val textView: TextView?,
            private val dynamicBean: DynamicBean,
            private val listener: CheckLinesListener?
        ) : Runnable {
            override fun run() {
                textView?.apply {
                    dynamicBean.contentLines = lineCount
                    dynamicBean.checkedContentLines = true
                    listener?.onLinesChecked()
                } ?: listener?.onLinesChecked()
            }
        }
    }

    inner class ImageTextViewHolder(itemView: View?) : BaseDynamicViewHolder(itemView) {
        /**
         * Hands the adapter's shared manager to this row's audio bar.
         */
        private var audioBar: DynamicAudioBar? = findView<DynamicAudioBar>(R.id.dynamic_audio_bar)?.apply { audioPlayerManager = this@DynamicAdapter.audioPlayerManager }

        override fun bind(model: DynamicBean?, position: Int) {
            super.bind(model, position)
            val item = model ?: return
            audioBar?.setModel(item)
        }
    }

    interface DynamicAdapterListener {
        fun getActivity(): Activity?
        fun onDynamicAction(dynamic: DynamicBean?)
    }

    /**
     * Called once the line count of a post has been cached on its bean.
     */
    interface CheckLinesListener {
        fun onLinesChecked()
    }

    companion object {
        const val TAG = "DynamicAdapter"
    }
}
