/*
 * Shows one image message in the chat list and lets the user act on it. The constructor looks up
 * the views and makes the holder the click and long-click listener for the image box and the
 * status view. bind() stores the message, fits the box to the image size (80 to 120dp) and loads
 * the image with a fallback. It then refreshes the send status. The click handlers read
 * imageMessage, so they always act on the message from the most recent bind().
 */
package com.fentavex.biz.im.chatadapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseUtils
import com.fentavex.biz.baseui.widget.CutImageView
import com.fentavex.biz.im.R
import com.fentavex.biz.im.data.ImageMessage
import com.fentavex.biz.im.data.XMessage
import com.fentavex.lib.imageload.ImageLoader
import kotlin.math.max

class ChatRightImageHolder(itemView: View?) : ChatRightHolder<ImageMessage>(itemView), View.OnClickListener,
    View.OnLongClickListener {

    val dimension = DisplayUtils.getDimensionPixelSize(R.dimen.H0)
    val imageContainer: CutImageView?
    val imageView: SimpleDraweeView?
    var imageMessage: ImageMessage? = null

    init {
        timeView = findView(R.id.Vc)
        avatarView = findView(R.id.K4)
        progressBar = findView(R.id.g9)
        statusView = findView(R.id.L4)
        statusView?.setOnClickListener(this)

        imageContainer = findView(R.id.M4)
        imageContainer?.setOnClickListener(this)
        imageContainer?.setOnLongClickListener(this)

        imageView = findView(R.id.J4)
    }

    /**
     * 计算图片在聊天窗口显示的大小，80-120dp
     */
    fun computeImageSize(parentViewWidth: Int, width: Int, height: Int): IntArray? {
        // The shorter side is first raised to 80dp and the longer side is capped at 120dp. The
        // other side is scaled by the same ratio and clamped to the range. Integer division
        // truncates. Example at density 3 (80dp=240px, 120dp=360px): 1000x500 gives nw=1000,
        // nh=500, w=360, h=500*360/1000=180, which is raised to 240, so the result is 360x240.
        val sizes = IntArray(2)
        var w: Int
        var h: Int
        BizUtils.getScreenWidth()
        val maxWidth = BizUtils.dpToPx(120f)
        val minWidth = BizUtils.dpToPx(80f)
        val nw = max(minWidth, width)
        val nh = max(minWidth, height)
        if (nw > nh) {
            w = if (nw > maxWidth) maxWidth else nw
            h = nh * w / nw
            if (h > maxWidth) {
                h = maxWidth
            } else if (h < minWidth) {
                h = minWidth
            }
        } else {
            h = if (nh > maxWidth) maxWidth else nh
            w = nw * h / nh
            if (w > maxWidth) {
                w = maxWidth
            } else if (w < minWidth) {
                w = minWidth
            }
        }
        sizes[0] = w
        sizes[1] = h
        return sizes
    }

    override fun bind(message: ImageMessage?, position: Int) {
        super.bind(message, position)
        imageMessage = message
        if (message == null) return
        bindTime(message)
        loadAvatar()

        // Only the message's width and height drive the result; the first argument is not read by
        // computeImageSize.
        val size: IntArray? =
            computeImageSize(BizUtils.getScreenWidth() - BizUtils.dpToPx(140f), message.width, message.height)
        val imageUrl: String = getImageUrl(message)

        // computeImageSize always returns a filled two-element array, so the non-null assertion
        // holds.
        setImageSize(size!![0], size[1])

        bindExtra(message)
        // This first tries the URL as a file URI. On failure it reloads from the plain URL of
        // imageMessage as it is when the failure arrives, which is the newer message if the holder
        // was rebound meanwhile.
        ImageLoader.loadUrlWithListener(imageView, BizUtils.toFileUri(imageUrl), object : BaseControllerListener<Any>() {
            override fun onFailure(id: String?, throwable: Throwable?) {
                super.onFailure(id, throwable)
                ImageLoader.load(imageView, getImageUrl(imageMessage))
            }
        })

        updateSendStatus(message)
    }

    /**
     * Both views get the same size. If the container has no layout params, the method returns
     * before the image view is touched.
     */
    fun setImageSize(width: Int, height: Int) {
        var containerLayoutParams = imageContainer?.layoutParams ?: return
        // Layout params are reassigned only when the size changed, because each assignment
        // requests a new layout while the list scrolls.
        if (containerLayoutParams.width != width || containerLayoutParams.height != height) {
            containerLayoutParams.width = width
            containerLayoutParams.height = height
            imageContainer?.layoutParams = containerLayoutParams
        }

        var layoutParams = imageView?.layoutParams ?: return
        if (layoutParams.width != width || layoutParams.height != height) {
            layoutParams.width = width
            layoutParams.height = height
            imageView?.layoutParams = layoutParams
        }
    }

    override fun onClick(v: View?) {
        // The click is reported to the app-log tracker before any other handling.
        Tracker.onClick(v)
        super.onClick(v)
        when (v?.id ?: return) {
            // The photo browser gets the image's on-screen bounds and a bitmap captured from the
            // view.
            R.id.M4 -> callback?.onImageBrowse(
                imageMessage,
                PhotoBrowseUtils.getDrawableBoundsInView(imageView, true),
                PhotoBrowseUtils.captureViewBitmap(imageView)
            )

            R.id.L4 -> showReportDialog(imageMessage)
        }
    }

    override fun onLongClick(v: View?): Boolean {
        when (v?.id ?: return false) {
            R.id.M4 -> showDeleteDialog(imageMessage)
        }
        // Any view with an id consumes the long press, even when no dialog is shown.
        return true
    }

    /**
     * A missing message or a null URL gives an empty string.
     */
    fun getImageUrl(message: ImageMessage?) = message?.imageUrl ?: ""

    fun bindExtra(data: XMessage?) {

    }
}
