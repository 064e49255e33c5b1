/*
 * Shows a full-screen, undimmed share card for the signed-in user. When the view is ready, it
 * requests share data of type 3 keyed by the user id. The result fills the card with the avatar,
 * nickname, UID, the portrait background and a QR code. The same result also wires three taps:
 * copy the share text, save a picture of the card to the album, or share that picture and close
 * shortly after. Both the request callback and the binder return early while needsRebind is set,
 * so a stale result never touches the views.
 */
package com.pelvevio.virtual

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalmeren.umi.R
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bralefen.lib.share.ShareSdk
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BitmapUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BaseVBDialogFragment
import com.fentavex.biz.share.BizSimpleShare
import com.fentavex.hualian.databinding.DialogPortraitShareBinding
import com.fentavex.lib.permission.Permission
import com.fentavex.lib.permission.RxPermissions
import com.king.zxing.util.CodeUtils
import com.pelvevio.main.find.ShareInfoRequest
import com.pelvevio.main.find.bean.ShareData
import io.reactivex.disposables.Disposable
import java.util.Objects

class PortraitShareDialog : BaseVBDialogFragment<DialogPortraitShareBinding>(){

    companion object {
        const val TAG = "PortraitShareDialog"

        /**
         * 创建分享弹窗
         */
        fun createInstance(): PortraitShareDialog {
            val fragment = PortraitShareDialog()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

    }



    override fun getAnimationStyle(): Int = R.style.no_anim_dialog

    override fun getDimAmount(): Float = 0f

    override fun getDialogTag(): String {
        return "PortraitShareDialog"
    }

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * True for less than 1000 ms after createdAt; for example, it is true 400 ms after creation
     * and false at 1200 ms.
     */
    override val isRecentlyCreated: Boolean get() = (System.currentTimeMillis() - createdAt) < 1000

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogPortraitShareBinding {
        return DialogPortraitShareBinding.inflate(inflater)
    }

    override fun onViewReady() {
        binding.topBar.setTitle(StringUtils.getString(R.string.share_user_card))
        binding.topBar.setBackClickListener {
            dismissAllowingStateLoss()
        }
        // Tapping the backdrop outside the card closes the dialog.
        binding.wrapperLayout.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Giving the card its own click listener consumes taps on it, so they never reach
        // wrapperLayout's dismiss handler.
        binding.contentLayout.setOnClickListener {
            // 屏蔽
        }
        loadShareInfo()
    }

    /**
     * 复制文本到剪切板
     */
    private fun copyToClipboard(longUrl: String?) {
        val clipData = ClipData.newPlainText("", longUrl)
        // If there is no context or the service lookup returns null, requireNonNull throws
        // NullPointerException, and the success toast is not shown.
        val clipboardManager =
            Objects.requireNonNull<Any>(context?.getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager?
        Objects.requireNonNull<ClipboardManager?>(clipboardManager)
            .setPrimaryClip(clipData)
        ToastUtils.showShortToastResApp(R.string.copy_success)
    }


    /**
     * 显示二维码
     */
    private fun showQrCode(shareContent: String) {
        // The side length is 150 dp converted to pixels. A null bitmap from the encoder simply
        // clears the image view.
        val bitmap: Bitmap? = CodeUtils.createQRCode(shareContent, BizUtils.dpToPx(150f))
        binding.qrCodeImage.setImageBitmap(bitmap)
    }

    /**
     * 加载分享信息
     */
    private fun loadShareInfo() {
        val request: ShareInfoRequest =
            ShareInfoRequest.obtain()
                .withType(3)
                .withMixId(BizUtils.getUid().toInt())
        request.setListener(object : SimpleModelRequestListener<ShareData>() {
            override fun onComplete(response: BizInfo<ShareData>?) {
                // The result is dropped while needsRebind is set.
                if (needsRebind) {
                    return
                }
                // A null response or null data leaves the card unbound, with no message.
                if (response != null) {
                    val shareData = response.data
                    if (shareData != null) {
                        bindShareData(shareData)
                    }
                }
            }

            // A failure shows a short message; the card keeps its unbound layout.
            override fun onFailure(
                errCode: Int,
                errMsg: String?,
                response: BizInfo<ShareData>?
            ) {
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        })
        request.executeJson()
    }

    /**
     * 绑定分享数据
     */
    private fun bindShareData(shareData: ShareData) {
        if (needsRebind) {
            return
        }
        // Avatar, nickname and UID come from the locally signed-in user, not from shareData; only
        // the background, QR code and tap actions use the response.
        binding.avatarImage.setImageURI(BizUtils.getAvatar())
        binding.tipText.setText(BizUtils.getNickname())
        binding.descriptionText.setText("UID:" + BizUtils.getUid())

        val current = shareData.user_portrait
        // The background image is shown only when the portrait URL is non-empty; otherwise it is
        // hidden and leaves no space.
        if (!TextUtils.isEmpty(current?.people)) {
            binding.backgroundImage.setImageURI(current?.people)
            binding.backgroundImage.setVisibility(View.VISIBLE)
        } else {
            binding.backgroundImage.setVisibility(View.GONE)
        }

        // Without a long_url, no QR code is drawn and the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(shareData.long_url)) {
            showQrCode(shareData.long_url ?: "")
        }
        //点击名称拷贝
        binding.nameText.setOnClickListener {
            copyToClipboard(shareData.share_content)
        }
        //点击id保存
        binding.idText.setOnClickListener {
            createShareBitmap()?.let { bitmap -> saveBitmap(bitmap) }
        }
        //点击分享
        binding.shareText.setOnClickListener {
            // The dialog closes 500 ms after the share call, whether or not the share completes.
            createShareBitmap()?.let { bitmap ->
                shareBitmap(bitmap)
                ThreadUtils.runOnUiThreadDelayed(
                    {
                        dismissAllowingStateLoss()
                    }, 500)

            }
        }
    }


    /**
     * 保存bitmap到相册
     */
    private fun saveBitmap(bitmap: Bitmap) {
        // When the storage permission is already held, the picture is saved at once without a
        // prompt.
        if (RxPermissions.isGranted(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            ImageUtils.save2Album(
                bitmap,
                "Umi",
                Bitmap.CompressFormat.PNG,
                100,
                true
            )
            ToastUtils.showShortToastResApp(R.string.save_success)
        } else {
            // Otherwise the permission is requested. A grant saves and confirms; a denial tells
            // the user to open the permission; a null result does nothing.
            val subscribe: Disposable =
                RxPermissions(this).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE

                ).
                subscribe { permission: Permission? ->
                    if (permission != null) {
                        if (permission.granted) {
                            ImageUtils.save2Album(
                                bitmap,
                                "Umi",
                                Bitmap.CompressFormat.PNG,
                                100,
                                true
                            )
                            ToastUtils.showShortToastResApp(R.string.save_success)
                        } else {
                            ToastUtils.showShortToastResApp(R.string.save_failed_open_permission)
                        }
                    }
                }
            // The subscription is handed to addDisposable so it is tied to the dialog.
            addDisposable(subscribe)
        }
    }

    /**
     * 分享bitmap
     */
    private fun shareBitmap(bitmap: Bitmap) {
        val share = BizSimpleShare(getActivity())
        share.shareBitmap(bitmap, ShareSdk.ShareType.WXSession)
    }

    /**
     * 创建要分享的bitmap
     */
    private fun createShareBitmap(): Bitmap? {
        // Renders contentLayout, the card itself, not the whole dialog. A null result makes the
        // save and share taps do nothing.
        return BitmapUtils.viewToBitmap(binding.contentLayout)
    }


}
