/*
 * Shows a full-screen share card for a planet and lets the user copy its share text, save the card
 * as an image or send it. onViewReady requests the share data by the planet's numeric id. When the
 * data arrives, onShareDataLoaded fills the card with the user's avatar, nickname and UID, the
 * planet's icon, name and content, and a QR code for its long URL. Only then does it wire the
 * three action views. Saving and sharing both render contentLayout to a bitmap; saving first asks
 * for storage permission when needed, and sharing closes the dialog shortly after.
 */
package com.pelvevio.main.find.dialog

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
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BaseVBDialogFragment
import com.fentavex.biz.share.BizSimpleShare
import com.fentavex.hualian.databinding.DialogFindPlanetShareBinding
import com.fentavex.lib.permission.RxPermissions
import com.king.zxing.util.CodeUtils
import com.pelvevio.biz.feed.data.FeedHomeItemInfo
import com.pelvevio.main.find.ShareInfoRequest
import com.pelvevio.main.find.bean.ShareData

class FindPlanetShareDialog : BaseVBDialogFragment<DialogFindPlanetShareBinding>() {

    private var planet: FeedHomeItemInfo? = null

    override fun getAnimationStyle(): Int = R.style.no_anim_dialog

    override fun getDimAmount(): Float = 0f

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * True within the first 1000 ms after createdAt.
     */
    override val isRecentlyCreated: Boolean get() = System.currentTimeMillis() - createdAt < 1000

    override fun onViewReady() {
        binding.topBar.setTitle(getString(R.string.share_planet))
        binding.topBar.setBackClickListener(::onBackClick)
        // A tap around the card closes the dialog. The empty listener on contentLayout consumes
        // taps on the card, so they do not reach container.
        binding.container.setOnClickListener(::onCloseClick)
        binding.contentLayout.setOnClickListener(::onEmptyClick)
        loadShareData()
    }

    /**
     * Null when there is no planet, no id, or an id that is not an integer. In that case no
     * request is made and the card stays empty.
     */
    private val planetId: Int?
        get() = planet?.id?.toIntOrNull()

    private fun onBackClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onEmptyClick(view: View) {
    }

    private fun copyToClipboard(longUrl: String?) {
        // The clip has an empty label; only its text is used when pasting.
        val clip: ClipData = ClipData.newPlainText("", longUrl)
        (context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
        ToastUtils.showShortToastApp("复制成功")
    }

    private fun showQrCode(url: String) {
        // The QR code is drawn 150 dp square and replaces the logo image.
        binding.logo.setImageBitmap(CodeUtils.createQRCode(url, BizUtils.dpToPx(150f)))
    }

    private fun loadShareData() {
        // The type value 1 is sent unchanged along with the planet id.
        planetId?.let {
            ShareInfoRequest.create()
                .withType(1)
                .withMixId(it)
                .setListener(object : SimpleModelRequestListener<ShareData>() {
                    // A response without data, or a failure, leaves the card unfilled and its
                    // action views without listeners.
                    override fun onComplete(response: BizInfo<ShareData>?) {
                        response?.data?.let { data ->
                            onShareDataLoaded(data)
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<ShareData>?) {
                    }
                }).executeJson()
        }
    }

    private fun onShareDataLoaded(data: ShareData) {
        // Skips filling the views if needsRebind is set when the response arrives.
        if (needsRebind) return

        binding.image.setImageURI(BizUtils.getAvatar())
        binding.confirmText.text = BizUtils.getNickname()
        binding.cancelText.text = "UID:${BizUtils.getUid()}"

        // The planet icon is shown only when the response has one; otherwise its view is removed
        // from the layout.
        if (!TextUtils.isEmpty(data.icon)) {
            binding.avatar.setImageURI(data.icon)
            binding.avatar.visibility = View.VISIBLE
        } else {
            binding.avatar.visibility = View.GONE
        }

        binding.contentText.text = data.name
        binding.subtitleText.text = data.content
        // Without a long URL the logo keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(data.long_url)) {
            showQrCode(data.long_url)
        }
        // Copies share_content, not the long URL.
        binding.titleText.setOnClickListener {
            copyToClipboard(data.share_content)
        }
        // shareText saves and hintText shares; both are wired only here, after the data is in.
        binding.shareText.setOnClickListener(::onSaveClick)
        binding.hintText.setOnClickListener(::onShareClick)
    }

    private fun onSaveClick(view: View) {
        // A null capture does nothing.
        captureBitmap()?.let { saveBitmap(it) }
    }

    private fun onShareClick(v: View) {
        captureBitmap()?.let {
            shareBitmap(it)
            // The dialog dismisses 500 ms after the share call, and only when a bitmap was
            // captured.
            ThreadUtils.runOnUiThreadDelayed({ dismissAllowingStateLoss() }, 500)
        }
    }

    private fun shareBitmap(bitmap: Bitmap) {
        BizSimpleShare(activity).shareBitmap(bitmap, ShareSdk.ShareType.WXSession)
    }

    /**
     * Saves at once when the permission is already held. Otherwise it asks, then saves or shows a
     * failure toast depending on the answer.
     */
    private fun saveBitmap(bitmap: Bitmap) {
        if (RxPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ImageUtils.save2Album(bitmap, "Umi", Bitmap.CompressFormat.PNG, 100, true)
            ToastUtils.showShortToastResApp(R.string.save_success)
        } else {
            val disposable = RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it.granted) {
                        ImageUtils.save2Album(bitmap, "Umi", Bitmap.CompressFormat.PNG, 100, true)
                        ToastUtils.showShortToastResApp(R.string.save_success)
                    } else {
                        ToastUtils.showShortToastResApp(R.string.save_failed_open_permission)
                    }
                }
            addDisposable(disposable)
        }
    }

    private fun captureBitmap(): Bitmap? {
        // Renders the card as currently drawn, so it captures whatever data and QR code have
        // loaded at that moment.
        return BitmapUtils.createBitmapFromView(binding.contentLayout)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFindPlanetShareBinding {
        return DialogFindPlanetShareBinding.inflate(inflater)
    }

    override fun getDialogTag(): String = TAG

    companion object {
        const val TAG = "FindPlanetShareDialog"

        /**
         * The planet is held only in a field, not in the arguments.
         */
        fun newInstance(info: FeedHomeItemInfo): FindPlanetShareDialog {
            return FindPlanetShareDialog().apply {
                planet = info
                arguments = Bundle()
            }
        }
    }
}
