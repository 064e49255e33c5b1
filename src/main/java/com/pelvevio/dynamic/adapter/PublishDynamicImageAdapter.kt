/*
 * Shows the images picked for a post being composed, in a list where any entry with isAdd set
 * appears as an add-picture tile instead of a thumbnail. Each ImageViewHolder binds one bean and
 * shows or hides its three views to match. It sends clicks to the ImageAdapterListener set on the
 * adapter: add and delete go straight to the listener. A tap on a real thumbnail goes through
 * browseImages, which gathers the URLs of all real images, and then showBrowseDialog, which opens
 * the photo browser on them.
 */
package com.pelvevio.dynamic.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseInfo
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseUtils
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseView
import com.fentavex.biz.baseui.photobrowse.dialog.PhotoBrowseDialog
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.dynamic.bean.DynamicPublishImageBean

class PublishDynamicImageAdapter : BaseRVAdapter<DynamicPublishImageBean>() {

    /**
     * Set by the host. Every click callback, the activity for the dialog and the image rect come
     * from it, so while it is null no click has any effect.
     */
    var listener: ImageAdapterListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.publish_dynamic_image_item, parent, false))
    }

    /**
     * Does nothing when model is null, the listener gives no activity, or the activity is
     * finishing; otherwise it builds a PhotoBrowseInfo from the lists and start position and shows
     * the dialog with animation on.
     */
    private fun showBrowseDialog(model: DynamicPublishImageBean?, photoUrlList: MutableList<String?>,
                                 imageRectList: MutableList<Rect?>,
                                 loadingBmp: Bitmap?, currentPhotoPosition: Int) {
        val activity = listener?.getActivity()
        model?.let {
            if (activity != null && !activity.isFinishing) {
                // Every request gets back the same snapshot bitmap of the tapped view.
                val imageLoadingCallback = PhotoBrowseView.LoadingBitmapCallback { loadingBmp }
                val photoBrowseInfo: PhotoBrowseInfo = PhotoBrowseInfo.create(photoUrlList, imageRectList, currentPhotoPosition)
                val photoBrowseDialog: PhotoBrowseDialog = PhotoBrowseDialog.startToPhotoBrowse(activity, photoBrowseInfo, imageLoadingCallback)
                photoBrowseDialog.apply {
                    setAnimEnabled(true)
                    show()
                }
            }
        }
    }

    /**
     * Indexes here count only non-null, non-add items, so they can differ from adapter positions:
     * with items [A, B, add], tapping B gives URLs [A.url, B.url] and index 1. If model equals
     * several entries, the last match sets the index.
     */
    fun browseImages(model: DynamicPublishImageBean?, view: ImageView?, currentPhotoPosition: Int) {
        if (model == null) {
            return
        }
        val photoUrlList: MutableList<String?> = ArrayList()
        // Stays at the caller's position unless some entry equals model. In that case it becomes
        // that entry's index in photoUrlList.
        var index = currentPhotoPosition
        for (image in items) {
            if (image != null && !image.isAdd) {
                photoUrlList.add(image.url)
                if (model == image) {
                    index = photoUrlList.size - 1
                }
            }
        }

        // One rect from the listener, possibly null, is repeated once per URL, so every photo in
        // the browser gets the same rect.
        val imageRect = listener?.getImageRect()

        val imageRectList = mutableListOf<Rect?>()
        photoUrlList.forEach {
            imageRectList.add(imageRect)
        }
        showBrowseDialog(model, photoUrlList, imageRectList, PhotoBrowseUtils.captureViewBitmap(view), index)
    }

    inner class ImageViewHolder(itemView: View) : BaseViewHolder<DynamicPublishImageBean>(itemView), View.OnClickListener {
        /**
         * 60dp converted to pixels once per holder; it is used as both the width and height passed
         * to ImageLoader.loadSized.
         */
        private val thumbSize = DisplayUtils.dpToPx(60f)

        var addPicView: ImageView? = null
        var picView: SimpleDraweeView? = null
        var deleteView: ImageView? = null

        /**
         * Stays -1 until bind runs; browseImages falls back to it when the bound item is not found
         * among the items.
         */
        private var position = -1
        var item: DynamicPublishImageBean? = null

        init {
            addPicView = itemView.findViewById<ImageView>(R.id.img_dynamic_addpic)
            addPicView?.setOnClickListener(this)

            picView = itemView.findViewById<SimpleDraweeView>(R.id.img_dynamic_pic)
            picView?.setOnClickListener(this)

            deleteView = itemView.findViewById<ImageView>(R.id.img_pic_delete)
            deleteView?.setOnClickListener(this)
        }

        /**
         * item and position are stored before the null check, so a null model clears item but
         * leaves the views as they were last bound. For the add tile, picView is made INVISIBLE
         * rather than GONE, so it still takes up its space.
         */
        override fun bind(model: DynamicPublishImageBean?, pos: Int) {
            item = model
            position = pos
            if (model == null) {
                return
            }
            if (!model.isAdd) {
                picView?.visibility = View.VISIBLE
                addPicView?.visibility = View.GONE
                deleteView?.visibility = View.VISIBLE

                ImageLoader.loadSized(picView, model.url, thumbSize, thumbSize)
            } else {
                picView?.visibility = View.INVISIBLE
                addPicView?.visibility = View.VISIBLE
                deleteView?.visibility = View.GONE
            }
        }

        /**
         * A picView click on an add entry is sent to onAddClick, the same as the add button.
         * Delete passes the bound item, which may be null.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.img_dynamic_addpic -> listener?.onAddClick()
                R.id.img_dynamic_pic -> {
                    if (item?.isAdd == true) {
                        listener?.onAddClick()
                    } else {
                        browseImages(item, picView, position)
                    }
                }
                R.id.img_pic_delete -> listener?.onDeleteClick(item)
            }
        }
    }

    /**
     * Supplies the activity and rect used when browsing, and receives add and delete requests.
     */
    interface ImageAdapterListener {
        fun getActivity(): Activity?
        fun getImageRect(): Rect?

        fun onAddClick()
        fun onDeleteClick(model: DynamicPublishImageBean?)
    }

}
