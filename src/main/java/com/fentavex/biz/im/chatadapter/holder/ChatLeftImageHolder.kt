/*
 * Row for an image message from the peer. bind sizes the thumbnail from the message's width and
 * height, applies that size to both the frame and the image view, then loads the image by file URI
 * and falls back to the plain URL on failure. A tap on the frame opens the image through the
 * callback, passing the drawable bounds and a captured bitmap. A long press offers deletion. The
 * bound message is kept in a field so the click handlers and the load-failure fallback can reach
 * it.
 */
package com.fentavex.biz.im.chatadapter.holder

import android.view.View
import android.widget.TextView
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseUtils
import com.fentavex.biz.baseui.widget.CutImageView
import com.fentavex.biz.im.R
import com.fentavex.biz.im.data.ImageMessage
import com.fentavex.biz.im.data.XMessage
import com.fentavex.lib.imageload.ImageLoader

class ChatLeftImageHolder : ChatLeftHolder<ImageMessage>, View.OnClickListener,
    View.OnLongClickListener {

    private var imageMessage: ImageMessage? = null
    private var imageFrame: CutImageView? = null
    private var imageDrawee: SimpleDraweeView? = null

    constructor(itemView: View?) : super(itemView) {
        timeView = findView(R.id.Vc)
        avatarView = findView(R.id.K4)
        imageFrame = findView(R.id.M4)
        imageFrame?.setOnClickListener(this)
        imageFrame?.setOnLongClickListener(this)
        imageDrawee = findView(R.id.J4)
    }


    /**
     * Sides are clamped into an 80–120 dp box, keeping the aspect ratio where it fits. For
     * example, at 3 px per dp (min 240, max 360) a 1000x500 image gives width 360 and height 180,
     * which is raised to 240, so 360x240. A 100x50 image has both sides raised to 240 and gives
     * 240x240.
     */
    fun computeThumbSize(parentViewWidth: Int, width: Int, height: Int): IntArray? {
        val size = IntArray(2)
        BizUtils.getScreenWidth()
        var maxW = BizUtils.dpToPx(120F)
        val minW = BizUtils.dpToPx(80F)

        val compareWidth = if (width <= minW) minW else width
        val compareHeight = if (height <= minW) minW else height
        var realWidth: Int
        var realHeight: Int
        if (compareWidth > compareHeight) {
            realWidth = if (compareWidth > maxW) maxW else compareWidth
            realHeight = (realWidth * (compareHeight.toDouble() / compareWidth)).toInt()
            if (realHeight > maxW) {
                realHeight = maxW
            } else if (realHeight < minW) {
                realHeight = minW
            }//高的限制
        } else {
            realHeight = if (compareHeight > maxW) maxW else compareHeight
            realWidth = (realHeight * (compareWidth.toDouble() / compareHeight)).toInt()

            if (realWidth > maxW) {
                realWidth = maxW
            } else if (realWidth < minW) {
                realWidth = minW
            }//宽的限制

        }
        size[0] = realWidth
        size[1] = realHeight
        return size
    }

    override fun bind(data: ImageMessage?, position: Int) {
        super.bind(data, position)
        imageMessage = data
        if (data == null) return
        bindTime(data)
        loadAvatar()
        val thumbSize = computeThumbSize(
            BizUtils.getScreenWidth() - BizUtils.dpToPx(140F),
            data.width,
            data.height
        )
        val url: String = getImageUrl(data)
        // computeThumbSize always returns a two-element array, so the assertion holds.
        applyImageSize(thumbSize!![0], thumbSize[1])
        onBindExtra(data)
        ImageLoader.loadUrlWithListener(
            imageDrawee,
            BizUtils.toFileUri(url),
            object : BaseControllerListener<Any?>() {
                // This reads the imageMessage field rather than data, so if the holder was rebound
                // before the failure arrives, the fallback uses the newer message's URL.
                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                    // 按文件地址加载失败时，改用原地址加载
                    ImageLoader.load(imageDrawee, getImageUrl(imageMessage))
                }
            })
    }

    /**
     * Layout params are reassigned only when a side differs, which avoids a needless layout
     * request on rebinding. If the frame has no layout params, the method returns before touching
     * the image view.
     */
    fun applyImageSize(thumbW: Int, thumbH: Int) {
        imageFrame?.layoutParams?.apply {
            var changed = false
            if (width != thumbW) {
                width = thumbW
                changed = true
            }
            if (height != thumbH) {
                height = thumbH
                changed = true
            }
            if (changed) {
                imageFrame?.layoutParams = this
            }
        } ?: return

        imageDrawee?.layoutParams?.run {
            var changed = false
            if (width != thumbW) {
                width = thumbW
                changed = true
            }
            if (height != thumbH) {
                height = thumbH
                changed = true
            }
            if (changed) {
                imageDrawee?.layoutParams = this
            }
        } ?: return

    }

    private fun getImageUrl(data: ImageMessage?): String {
        return data?.imageUrl ?: ""
    }

    override fun onClick(v: View?) {
        if (null == v) return
        super.onClick(v)
        when (v.id) {
            R.id.M4 -> callback?.onImageClick(
                imageMessage,
                PhotoBrowseUtils.getDrawableBoundsInView(imageDrawee, true),
                PhotoBrowseUtils.captureViewBitmap(imageDrawee)
            )
        }
    }

    fun onBindExtra(data: XMessage) {

    }

    /**
     * Returning true consumes the long press on every non-null view, so no click follows it.
     */
    override fun onLongClick(v: View?): Boolean {
        if (null == v) return false
        when (v.id) {
            R.id.M4 -> showDeleteDialog(imageMessage)
        }
        return true
    }
}
