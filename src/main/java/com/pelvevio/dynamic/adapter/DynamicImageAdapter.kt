/*
 * Shows a post's photos as a grid of thumbnails and opens a full-screen photo browser on tap.
 * Items flagged bigPhoto get a larger cell sized from the photo's own dimensions, and the rest
 * load 90dp thumbnails. On a tap the holder collects the URLs of all items and finds the index of
 * the tapped one. It asks the listener for a start rect and the Activity, then passes these to
 * PhotoBrowseDialog with a snapshot of the tapped thumbnail. Without a listener, taps open
 * nothing.
 */
package com.pelvevio.dynamic.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseInfo
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseUtils
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseView
import com.fentavex.biz.baseui.photobrowse.dialog.PhotoBrowseDialog
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.dynamic.bean.DynamicResourceBean

class DynamicImageAdapter : BaseRVAdapter<DynamicResourceBean>() {
    var listener: ImageAdapterListener? = null

    override fun getItemViewType(position: Int): Int {
        // A null item gets the plain image type, because the elvis returns early.
        return when (getItem(position)?.bigPhoto ?: return VIEW_TYPE_IMAGE) {
            true -> VIEW_TYPE_BIG_PHOTO
            else -> VIEW_TYPE_IMAGE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_BIG_PHOTO -> BigPhotoImageViewHolder(layoutInflater.inflate(R.layout.dynamic_image_text_image_big_item, parent, false))
            VIEW_TYPE_IMAGE -> ImageViewHolder(layoutInflater.inflate(R.layout.dynamic_image_text_image_item, parent, false))
            else -> ImageViewHolder(layoutInflater.inflate(R.layout.dynamic_image_text_image_item, parent, false))
        }
    }

    private fun showBrowseDialog(dynamic: DynamicResourceBean?, picUrlList: List<String?>?, imageRectList: List<Rect?>?,
                                 loadingBmp: Bitmap?, currentPhotoPosition: Int) {
        // Returns without showing anything when the resource is null or the Activity is missing or
        // finishing, so no dialog is shown on a closing window.
        val activity: Activity? = listener?.getActivity()
        if (dynamic == null) return
        if (activity == null || activity.isFinishing) return
        val loadingCallback = object: PhotoBrowseView.LoadingBitmapCallback {
            // Returns the same captured bitmap for every position, as a placeholder while each
            // photo loads.
            override fun loadBitmap(position: Int): Bitmap? {
                return loadingBmp
            }
        }
        val photoBrowseInfo = PhotoBrowseInfo.create(picUrlList, imageRectList, currentPhotoPosition)
        PhotoBrowseDialog.startToPhotoBrowse(activity, photoBrowseInfo, loadingCallback).apply {
            setAnimEnabled(true)
            show()
        }
    }

    // Hands the base adapter its own copy, so clearing the adapter leaves the caller's list intact
    override fun setItems(list: List<DynamicResourceBean>?) {
        super.setItems(list?.toMutableList())
    }

    open inner class ImageViewHolder(itemView: View?) : BaseViewHolder<DynamicResourceBean>(itemView), View.OnClickListener {
        var imageView: SimpleDraweeView? = findView<SimpleDraweeView>(R.id.img_dynamic_pic)?.apply { setOnClickListener(this@ImageViewHolder) }
        /**
         * Stays -1 until the holder is first bound.
         */
        private var itemPosition = -1
        private var resource: DynamicResourceBean? = null
        private val imageSize: Int = DisplayUtils.dpToPx(90f)

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            when (v?.id) {
                R.id.img_dynamic_pic -> {
                    val images = arrayListOf<String?>()
                    // Starts from the adapter position, then switches to the tapped resource's
                    // index found by equality; if two items are equal, indexOf gives the first.
                    var checkPosition = itemPosition
                    items.forEach {
                        it?.let {
                            // Null items are left out of the URL list.
                            images.add(it.url)
                            if(resource == it) {
                                checkPosition = items.indexOf(it)
                            }
                        }
                    }
                    // One rect for the whole grid is reused for every photo, so the browser
                    // animates each photo from the same point.
                    val imageRect = listener?.getVisibleRect()
                    val imageRectList = images.map { imageRect }.toList()
                    showBrowseDialog(resource, images, imageRectList, PhotoBrowseUtils.captureViewBitmap(imageView), checkPosition)
                }
            }
        }

        override fun bind(model: DynamicResourceBean?, position: Int) {
            resource = model
            this.itemPosition = position
            if (model == null) {
                ImageLoader.load(imageView, "")
                return
            }
            // The thumbnail is always requested at 90dp square, even in a big-photo cell.
            ImageLoader.loadSized(imageView, model.thumb, imageSize, imageSize)
        }

        protected fun setLayoutSize(width: Int, height: Int) {
            val params1: ViewGroup.LayoutParams = imageView?.layoutParams ?: return
            // Reassigns the layout params only when the size changes, because reassigning them
            // requests a new layout.
            if (params1.width != width || params1.height != height) {
                params1.width = width
                params1.height = height
                imageView?.layoutParams = params1
            }
            val params: ViewGroup.LayoutParams = imageView?.layoutParams ?: return
            if (params.width != width || params.height != height) {
                params.width = width
                params.height = height
                imageView?.layoutParams = params
            }
        }
    }

    inner class BigPhotoImageViewHolder(itemView: View?) : ImageViewHolder(itemView) {
        override fun bind(model: DynamicResourceBean?, position: Int) {
            super.bind(model, position)
            val item = model ?: return
            // The photo's width and height are truncated to Int before sizing.
            val size = calculateBigPhotoSize(item.width.toInt(), item.height.toInt())
            setLayoutSize(size[0], size[1])
        }

        // Fits the photo into the 80dp..120dp box, keeping its aspect ratio where the box allows
        private fun calculateBigPhotoSize(oWidth: Int, oHeight: Int): IntArray {
            val size = IntArray(2)
            BizUtils.getScreenWidth()
            val maxSize = BizUtils.dpToPx(120f)
            val minSize = BizUtils.dpToPx(80f)
            // Dimensions are first raised to at least 80dp. At a density of 3, a 100x50 px photo
            // becomes 240x240 and ends up as a 240x240 cell.
            val width = Math.max(minSize, oWidth)
            val height = Math.max(minSize, oHeight)
            var targetWidth = maxSize
            var targetHeight: Int
            // Landscape case, at a density of 3 (min 240, max 360): a 1000x500 photo is capped at
            // width 360, its height scales to 180, and that is raised to 240, giving 360x240.
            if (width > height) {
                val limitedWidth = if (width > maxSize) maxSize else width
                targetHeight = height * limitedWidth / width
                if (targetHeight > maxSize) {
                    targetHeight = maxSize
                } else if (targetHeight < minSize) {
                    targetHeight = minSize
                }
                targetWidth = limitedWidth
            } else {
                // Square and portrait case: a 300x600 photo gets height 360 and a scaled width of
                // 180, which is raised to 240, giving 240x360. Since width never exceeds height
                // here, the scaled width never exceeds the height.
                targetHeight = if (height > maxSize) maxSize else height
                val scaledWidth = width * targetHeight / height
                if (scaledWidth <= maxSize) {
                    targetWidth = if (scaledWidth < minSize) minSize else scaledWidth
                }
            }
            size[0] = targetWidth
            size[1] = targetHeight
            return size
        }
    }

    /**
     * Implemented by the row holder, which supplies the Activity for the dialog and the rect the
     * browser animates from.
     */
    interface ImageAdapterListener {
        fun getActivity(): Activity?
        fun getVisibleRect(): Rect?
    }

    companion object {
        /**
         * Type 2 picks the big single-photo layout; type 1 and any other value use the thumbnail
         * layout.
         */
        const val VIEW_TYPE_IMAGE = 1
        const val VIEW_TYPE_BIG_PHOTO = 2
    }
}
