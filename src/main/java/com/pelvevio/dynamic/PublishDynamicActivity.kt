/*
 * Implements a post-composing screen where the user writes text and attaches either up to nine
 * uploaded images or a single uploaded audio clip, never both. Picked images go into localImageMap
 * while they upload; each finished upload moves its bean into imageAdapter ahead of the trailing
 * add tile, and the loading dialog closes once the map is empty. Audio is recorded through
 * BizAudioRecordView and AudioRecordPlayListener, uploaded, then shown in audioBar through
 * setAudio. A global layout listener infers keyboard visibility and swaps the image grid and the
 * recorder. publish() sends text, uploaded images and audio in one request and finishes with
 * RESULT_OK on success.
 */
package com.pelvevio.dynamic

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.SimpleTextWatcher
import com.fentavex.biz.baseui.dialog.TipDialogListener
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.permission.PermissionManager
import com.fentavex.biz.share.view.BizLoadingDialog
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.gallery.MediaPrepareActivity
import com.fentavex.lib.gallery.data.ImageParam
import com.fentavex.lib.gallery.data.LocalMediaData
import com.fentavex.lib.gallery.utils.GalleryUtils
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.CountDownWorker
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.ThreadUtils
import com.fentavex.lib.utils.Utils
import com.pelvevio.biz.audio.AudioRecordCallback
import com.pelvevio.biz.audio.BizAudioRecorderManager
import com.pelvevio.biz.audio.view.BizAudioRecordView
import com.pelvevio.dynamic.adapter.PublishDynamicImageAdapter
import com.pelvevio.dynamic.bean.DynamicPublishAudioBean
import com.pelvevio.dynamic.bean.DynamicPublishImageBean
import com.pelvevio.dynamic.bean.DynamicPublishResultBean
import com.pelvevio.dynamic.manager.DynamicAudioPlayerManager
import com.pelvevio.dynamic.manager.DynamicAudioUploadManager
import com.pelvevio.dynamic.manager.DynamicImageUploadManager
import com.pelvevio.dynamic.request.DynamicPublishRequest
import com.pelvevio.dynamic.view.DynamicAudioBar
import com.pelvevio.room.manager.RoomFloatManager
import com.pelvevio.shengjian.manager.MineAudioPlayer
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Pair

/**
 * 发布动态页面
 */
class PublishDynamicActivity : BizBaseActivity(), View.OnClickListener {

    companion object {
        const val TAG = "PublishDynamicActivity"
        /**img recycle view最多添加**/
        const val MAX_IMAGE_COUNT = 9
        /**
         * Input modes: MODE_IMAGE shows the image grid, MODE_AUDIO shows the recorder; inputMode
         * also decides what reappears when the keyboard closes.
         */
        const val MODE_IMAGE = 1
        const val MODE_AUDIO = 2
        /**
         * A null context falls back to BizUtils.getContext(), so the screen can be opened from
         * code that has no Activity at hand.
         */
        fun start(context: Context?) {
            var context = context
            if (context == null) {
                context = BizUtils.getContext()
            }
            val intent = Intent(context, PublishDynamicActivity::class.java)
            IntentUtils.startActivitySafely(context, intent)
        }

        /**
         * A null activity returns silently; the caller later gets RESULT_OK through
         * onActivityResult only when publishing succeeds.
         */
        fun startForResult(activity: Activity?, requestCode: Int) {
            activity ?: return
            val intent = Intent(activity, PublishDynamicActivity::class.java)
            activity.startActivityForResult(intent, requestCode)

        }
    }

    private var publishButton: TextView? = null
    private var inputEditText: EditText? = null
    private var audioContainer: ViewGroup? = null
    private var audioBar: DynamicAudioBar? = null
    private var removeAudioButton: ImageView? = null
    private var imageRecyclerView: RecyclerView? = null
    private var audioRecordView: BizAudioRecordView? = null
    private var bottomBar: ViewGroup? = null
    private var chooseImagesButton: ImageView? = null
    private var recordAudioButton: ImageView? = null
    private var audioBean: DynamicPublishAudioBean? = null
    /**
     * Read by applyKeyboardState so a closing keyboard brings back the recorder only while in
     * audio mode.
     */
    private var inputMode = MODE_IMAGE
    /**
     * Written by GlobalLayoutListener on every layout pass and read by the permission callback to
     * keep the recorder hidden while the keyboard covers it.
     */
    private var keyboardOpen = false
    /**
     * The add tile; it is one marker bean inside imageAdapter, so every image count must subtract
     * it and every image list sent to the server must drop it.
     */
    private var addImageBean: DynamicPublishImageBean? = null
    /**
     * One dialog shared by image uploads, audio upload and publishing; created lazily on first
     * show.
     */
    private var loadingDialog: BizLoadingDialog? = null
    private val audioPlayerManager = DynamicAudioPlayerManager.create()
    private var imageAdapter = PublishDynamicImageAdapter()
    private val audioRecorderManager = BizAudioRecorderManager()
    private val audioRecordPlayListener = AudioRecordPlayListener()
    private val globalLayoutListener = GlobalLayoutListener()
    /**
     * Callbacks from the image grid: deleting an item, the add tile, and the point where image
     * previews open from.
     */
    private val imageAdapterListener: PublishDynamicImageAdapter.ImageAdapterListener = object : PublishDynamicImageAdapter.ImageAdapterListener {

        // After removal the add tile is put back if it was missing, then dropped again if no real
        // image is left, so an empty grid shows no tile at all.
        override fun onDeleteClick(model: DynamicPublishImageBean?) {
            imageAdapter.removeItem(model)
            if (!imageAdapter.containsItem(addImageBean)) {
                imageAdapter.addItem(addImageBean)
            }
            if (countSelectableImages() <= 0) {
                imageAdapter.removeItem(addImageBean)
            }
        }
        // Shrinks the grid's visible rect to a zero-size rect at its centre; e.g. a rect of left
        // 0, top 100, right 300, bottom 400 gives width 300 and height 300, hence left 150, top
        // 250, right 150, bottom 250.
        override fun getImageRect(): Rect {
            val locationRect = Rect()
            imageRecyclerView?.getGlobalVisibleRect(locationRect)
            val width = locationRect.width()
            val height = locationRect.height()
            locationRect.left += width / 2
            locationRect.top += height / 2
            locationRect.right -= width / 2
            locationRect.bottom -= height / 2
            return locationRect
        }

        // Refused while an audio clip is attached, since a post holds either images or audio.
        override fun onAddClick() {
            if (audioBean != null) {
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.biz_audio_has_audio_tip))
                return
            }
            // Slots left count both uploaded images and those still uploading; e.g. 5 in the grid
            // plus 2 pending gives 9 - 5 - 2 = 2.
            val maxChooseImageCount = MAX_IMAGE_COUNT - countSelectableImages() - localImageMap.size
            if (maxChooseImageCount <= 0) {
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.dynamic_images_limited))
                return
            }
            DynamicImageUploadManager.openPicker(this@PublishDynamicActivity, maxChooseImageCount)
        }

        override fun getActivity(): Activity {
            return this@PublishDynamicActivity
        }
    }
    /**
     * Images picked but not yet uploaded, keyed by local file path; a repeated path replaces the
     * earlier entry, so it counts only once.
     */
    private val localImageMap: HashMap<String?, DynamicPublishImageBean?> = HashMap()
    /**
     * The button is enabled when there is any text, at least one uploaded image, or an attached
     * audio clip; images still uploading do not count.
     */
    private fun updatePublishButton() {
        val input = getInputText()
        val imageCount = countSelectableImages()
        publishButton?.isEnabled = input.isNotEmpty() ||
                imageCount >= 1 ||
                audioBean != null
    }

    /**
     * Adapter size minus the add tile when it is present; e.g. 4 items including the tile gives 3.
     */
    private fun countSelectableImages(): Int {
        return if (imageAdapter.containsItem(addImageBean)) {
            imageAdapter.itemCount - 1
        } else {
            imageAdapter.itemCount
        }
    }

    /**
     * Returns an empty string when the view or its text is missing, so callers never need a null
     * check.
     */
    private fun getInputText(): String {
        return if (inputEditText == null || inputEditText!!.text == null) {
            ""
        } else inputEditText!!.text.toString()
    }

    /**
     * Creates a fresh add tile and clears the grid without inserting it; the tile is first added
     * when an image upload succeeds.
     */
    private fun resetImages() {
        val images = mutableListOf<DynamicPublishImageBean?>()
        addImageBean = DynamicPublishImageBean()
        addImageBean!!.isAdd = true
        imageAdapter.setItems(images)
    }

    /**
     * The submitting flag ignores repeated taps while a request is in flight; it is cleared in
     * both result callbacks.
     */
    private fun publish() {
        if (submitting.get()) {
            return
        }
        val description = getInputText()
        val images = mutableListOf<DynamicPublishImageBean?>()
        // Copies the adapter list only when a real image exists and removes the add tile, so the
        // request carries uploaded image beans only.
        if (countSelectableImages() >= 1) {
            val allImages = imageAdapter.getItems()
            images.addAll(allImages)
            images.remove(addImageBean)
        }
        val listener = object : SimpleModelRequestListener<DynamicPublishResultBean?>() {
            override fun onComplete(model: BizInfo<DynamicPublishResultBean?>?) {
                // A missing result or feed id is reported to analytics as 0.
                val feedId = model?.data?.feed_id ?: 0L
                EventAgentWrapper.trackEventWithData(
                    this@PublishDynamicActivity, "post_create_success",
                    Pair("post_id", feedId.toString())
                )
                submitting.set(false)
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.dynamic_publish_success))
                hideLoadingDialog()
                setResult(RESULT_OK)
                finish()
            }

            // Clears the flag and dialog but keeps the screen open so the user can try again; an
            // empty server message falls back to the generic network text.
            override fun onFailure(errCode: Int, errMsg: String?, model: BizInfo<DynamicPublishResultBean?>?) {
                submitting.set(false)
                hideLoadingDialog()
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        }
        // Text, images and audio are sent together; the empty image list or null audio are passed
        // as they are.
        DynamicPublishRequest.create()
            .withDescription(description)
            .withImages(images)
            .withAudio(audioBean)
            .setListener(listener)
            .executeString()
        showLoadingDialog()
        submitting.set(true)
    }

    private val submitting: AtomicBoolean = AtomicBoolean(false)
    /**
     * Re-evaluates the publish button on every edit.
     */
    private val inputTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            updatePublishButton()
        }
    }

    /**
     * Called when an image upload ends either way; the loading dialog closes only after the last
     * pending upload is gone.
     */
    private fun removeLocalImage(imageBean: DynamicPublishImageBean?) {
        imageBean ?: return
        localImageMap.remove(imageBean.localImagePath)
        updatePublishButton()
        if (localImageMap.isEmpty()) {
            hideLoadingDialog()
        }
    }

    /**
     * An opening keyboard forces image mode, hiding the recorder; on close, audio mode shows the
     * recorder again without changing inputMode.
     */
    private fun applyKeyboardState(openKeyboard: Boolean) {
        if (openKeyboard) {
            switchToImageMode()
        }else if (inputMode == MODE_AUDIO) {
            audioRecordView?.visibility = View.VISIBLE
        }
    }

    /**
     * Passing null detaches the clip and hides the player row; a non-null bean is shown in
     * audioBar after its upload finished.
     */
    private fun setAudio(audioBean: DynamicPublishAudioBean?) {
        this.audioBean = audioBean
        updatePublishButton()
        if (audioBean == null) {
            audioContainer?.visibility = View.GONE
            return
        }
        // 上传完毕后，重新渲染数据
        audioContainer?.visibility = View.VISIBLE
        audioBar?.setAudio(audioBean)
    }

    /**
     * Marks the record button selected and shows the recorder instead of the image grid.
     */
    private fun switchToAudioMode() {
        inputMode = MODE_AUDIO
        imageRecyclerView?.visibility = View.GONE
        audioRecordView?.visibility = View.VISIBLE
        chooseImagesButton?.isSelected = false
        recordAudioButton?.isSelected = true
        audioRecordView?.doNothing()
    }

    /**
     * Reverses switchToAudioMode; also used when the keyboard opens and after an audio upload
     * succeeds.
     */
    private fun switchToImageMode() {
        inputMode = MODE_IMAGE
        imageRecyclerView?.visibility = View.VISIBLE
        audioRecordView?.visibility = View.GONE
        chooseImagesButton?.isSelected = true
        recordAudioButton?.isSelected = false
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = BizLoadingDialog(this)
            // Back press may cancel the dialog, but a tap outside may not; cancelling does not
            // stop the upload or request behind it.
            loadingDialog!!.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.show()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * The delay lets the window settle before the soft keyboard is asked for; without it the
     * request can be ignored right after creation.
     */
    private fun scheduleKeyboardShow() {
        ThreadUtils.postDelayed({ Utils.showSoftInput(this, inputEditText) }, 200)
    }

    /**
     * Records the image as pending, then starts its upload; the loading dialog is shown by the
     * caller after all picks are queued.
     */
    private fun addImage(imageParam: ImageParam?) {
        val imagePath = imageParam?.url

        // Missing params or an empty path skip the image, so it never enters localImageMap.
        if (imageParam == null || imagePath == null || TextUtils.isEmpty(imagePath)) {
            return
        }
        val imageBean = DynamicPublishImageBean()
        imageBean.localImagePath = imagePath
        imageBean.width = imageParam.width
        imageBean.height = imageParam.height
        localImageMap[imagePath] = imageBean

        val uploadManager = DynamicImageUploadManager()
        uploadManager.uploadListener = object : DynamicImageUploadManager.UploadListener {

            // The bean is taken back from the upload manager and gets the remote url before
            // entering the grid.
            override fun onUploadSuccess(uploadManager: DynamicImageUploadManager, url: String?) {
                val publishImageBean: DynamicPublishImageBean? = uploadManager.publishImageBean
                    ?: return
                publishImageBean!!.url = url
                // Inserting at the tile's index keeps the add tile last; with no tile present the
                // image is appended and the tile appended after it.
                val addImageIndex = imageAdapter.indexOfItemChecked(addImageBean)
                if (addImageIndex == -1) {
                    imageAdapter.addItem(publishImageBean)
                } else {
                    imageAdapter.addItemAt(publishImageBean, addImageIndex)
                }
                if (!imageAdapter.containsItem(addImageBean)) {
                    imageAdapter.addItem(addImageBean)
                }
                // Removing from the pending map after the grid update makes the count in
                // updatePublishButton include this image.
                removeLocalImage(publishImageBean)
            }

            // A failed image is only dropped from the pending map; it never enters the grid.
            override fun onUploadFailure(uploadManager: DynamicImageUploadManager, errMsg: String?) {
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
                val publishImageBean: DynamicPublishImageBean? =
                    uploadManager.publishImageBean
                        ?: return
                removeLocalImage(publishImageBean)
            }
        }
        uploadManager.uploadImage(imageBean)
    }

    /**
     * The soft keyboard is hidden so it does not linger over the previous screen.
     */
    override fun finish() {
        super.finish()
        Utils.hideSoftInput(inputEditText)
    }

    /**
     * Handles the picker result; results of any request code go through
     * MediaPrepareActivity.parseResult, and null or empty results end the method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // 获取选择的图片
        val results: List<LocalMediaData>? =
            MediaPrepareActivity.parseResult(requestCode, resultCode, data)
        if (BizUtils.isDebugEnabled()) {
            HLog.logInfo(TAG, "ChooseImage:results:$results")
        }
        if (results == null || results.isEmpty()) {
            return
        }
        // Each picked file is compressed first and then queued for upload individually.
        for (data in results) {
            addImage(GalleryUtils.compressToLargeParam(data.path))
        }
        // Shown only if at least one image was actually queued; removeLocalImage closes it once
        // all are done.
        if (localImageMap.isNotEmpty()) {
            showLoadingDialog()
        }
    }

    /**
     * The click is reported to the analytics tracker before dispatch; a null view returns.
     */
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v?.id ?: return) {
            // Asks for confirmation, then detaches the clip, stops any preview playback and resets
            // the bar.
            R.id.img_remove_audio -> {
                TipDialogBuilder.create(this)
                    .setTitle(StringUtils.getString(R.string.biz_audio_replace_tip))
                    .setCancelText(StringUtils.getString(R.string.biz_audio_replace_cancel_text))
                    .setSureText(StringUtils.getString(R.string.biz_audio_remove_sure_text))
                    .setListener(object : TipDialogListener {

                        override fun onConfirm(dialog: Dialog) {
                            setAudio(null)
                            audioRecordPlayListener.stop()
                            audioBar?.reset()
                        }

                        override fun onCancel(dialog: Dialog) {

                        }
                    }).show()
            }
            // While the recorder is on screen, switching to images asks first because it abandons
            // the current recording or playback.
            R.id.img_choose_images -> {
                if (audioRecordView != null && audioRecordView!!.visibility == View.VISIBLE) {
                    TipDialogBuilder.create(this)
                        .setTitle(StringUtils.getString(R.string.biz_audio_replace_tip))
                        .setCancelText(StringUtils.getString(R.string.biz_audio_replace_cancel_text))
                        .setSureText(StringUtils.getString(R.string.biz_audio_replace_sure_text))
                        .setListener(object : TipDialogListener {
                            override fun onConfirm(dialog: Dialog) {
                                // Stops playback if previewing, otherwise cancels an ongoing
                                // recording, before leaving audio mode and opening the picker.
                                if (audioRecordView != null && audioRecordView!!.isPlaybackState()) {
                                    audioRecordView?.stopPlayback()
                                } else  if (audioRecordView != null && audioRecordView!!.isRecording()) {
                                    audioRecordView?.cancelRecord()
                                }
                                Utils.hideSoftInput(inputEditText)
                                switchToImageMode()
                                imageAdapterListener.onAddClick()
                            }
                            override fun onCancel(dialog: Dialog) {

                            }
                        }).show()
                }else {
                    Utils.hideSoftInput(inputEditText)
                    switchToImageMode()
                    imageAdapterListener.onAddClick()
                }
            }
            // Recording is allowed only with no audio attached and no image either uploaded or
            // pending.
            R.id.img_record_audio -> {
                if (audioBean != null) {
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.biz_audio_has_audio_record_tip))
                    return
                }
                // Pending uploads count too, so a user cannot start recording while images are
                // still being sent.
                if (countSelectableImages() + localImageMap.size >= 1) {
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.biz_audio_has_image_tip))
                    return
                }
                Utils.hideSoftInput(inputEditText)
                val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
                val callback: PermissionManager.PermissionRequestCallBack =
                    object : PermissionManager.PermissionRequestCallBack {
                        override fun onSuccess() {
                            switchToAudioMode()
                            // Audio mode is kept but the recorder stays hidden until the keyboard
                            // closes, when applyKeyboardState shows it.
                            if(keyboardOpen)audioRecordView?.visibility = View.GONE
                        }

                        override fun onDenied() {
                            Zlog.info(TAG, "PermissionManager:on fail ")
                            ToastUtils.showShortToastApp(StringUtils.getString(R.string.biz_link_audio_permission_requested))
                        }
                    }
                PermissionManager.requestPermissions(this, permissions, callback)
            }
            // Tapping the text field leaves audio mode so the grid returns beside the keyboard.
            R.id.edit_publish_text -> switchToImageMode()
            R.id.btn_publish -> {
                Utils.hideSoftInput(inputEditText)
                publish()
            }
        }
    }

    /**
     * Binds views and listeners, starts with an empty grid in image mode and focuses the text
     * field with the keyboard.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_dynamic)
        publishButton = findViewById(R.id.btn_publish)
        publishButton?.setOnClickListener(this)
        inputEditText = findViewById(R.id.edit_publish_text)
        inputEditText?.addTextChangedListener(inputTextWatcher)
        inputEditText?.setOnClickListener(this)
        audioContainer = findViewById(R.id.audio_play_container)
        audioContainer?.visibility = View.GONE
        audioBar = findViewById(R.id.dynamic_audio_bar)
        audioBar?.audioPlayerManager = audioPlayerManager
        removeAudioButton = findViewById(R.id.img_remove_audio)
        removeAudioButton?.setOnClickListener(this)
        imageRecyclerView = findViewById(R.id.rv_publish_images)
        // Three images per row.
        imageRecyclerView?.layoutManager = GridLayoutManager(imageRecyclerView?.context, 3)
        imageAdapter.listener = imageAdapterListener
        imageRecyclerView?.adapter = imageAdapter
        resetImages()
        audioRecordView = findViewById(R.id.audio_recorder)
        audioRecordView?.playListener = audioRecordPlayListener
        audioRecorderManager.callback = object : AudioRecordCallback {
            override fun onRecordFinished(time: Long, recordFile: String) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "recordFinish:time:$time recordFile:$recordFile")
                }
            }

            override fun onRecordCancelled() {

            }
        }
        // Needs the recorder view from the layout; the manager drives recording through it.
        audioRecorderManager.bindRecordView(audioRecordView!!)
        bottomBar = findViewById(R.id.dynamic_bottom_bar)
        chooseImagesButton = findViewById(R.id.img_choose_images)
        chooseImagesButton?.setOnClickListener(this)
        recordAudioButton = findViewById(R.id.img_record_audio)
        recordAudioButton?.setOnClickListener(this)
        // The window is set before the listener is registered, so the first layout pass can
        // measure it.
        globalLayoutListener.setWindow(window)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Starts disabled, since text, images and audio are all empty.
        updatePublishButton()
        switchToImageMode()
        inputEditText?.requestFocus()
        scheduleKeyboardShow()
    }

    /**
     * Releases both players once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioPlayerManager.release()
        audioRecorderManager.release()
    }

    /**
     * Resets the clip player in audioBar when the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        audioPlayerManager.reset()
    }

    /**
     * Infers keyboard visibility from how much of the screen the window's visible frame gives up
     * and reacts only to changes.
     */
    private inner class GlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Previous result, so applyKeyboardState runs only on transitions, not on every layout
         * pass.
         */
        private var lastKeyboardOpen = false
        private var window: Window? = null
            private set

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        override fun onGlobalLayout() {
            val screenSize = Rect()
            window?.decorView?.getWindowVisibleDisplayFrame(screenSize)
            // With no window the height is 0, so the keyboard reads as closed.
            val screenHeight = window?.windowManager?.defaultDisplay?.height ?: 0
            // E.g. a 1920-pixel screen whose visible frame runs from 0 to 1000 gives 920.
            val keyboardHeight = screenHeight - (screenSize.bottom - screenSize.top)
            // A hidden area above one sixth of the screen counts as a keyboard; with 1920 the
            // limit is 320, so 920 means open, while a small system bar stays below it.
            keyboardOpen = keyboardHeight > screenHeight / 6
            if (keyboardOpen != lastKeyboardOpen) {
                applyKeyboardState(keyboardOpen)
            }
            lastKeyboardOpen = keyboardOpen
        }

        fun setWindow(mWindow: Window?) {
            window = mWindow
        }
    }

    /**
     * Plays back the recorded clip inside the recorder view, drives its remaining-time display
     * with a repeating tick, and uploads the clip when the user submits it.
     */
    private inner class AudioRecordPlayListener : BizAudioRecordView.AudioPlayListener, MineAudioPlayer.OnMediaPlayListener, CountDownWorker.CountDownListener {
        private var duration: Long = 0
        private var audioPlayer: MineAudioPlayer? = null
        /**
         * Ticks drive onTick, which pulls the player position into the recorder's progress
         * display.
         */
        private val countDownWorker = CountDownWorker(this)
        override fun onStart() {}
        /**
         * A paused player resumes from where it stopped; otherwise playback restarts, the display
         * resets to the full duration and ticks start every 100 with no practical end.
         */
        override fun play(filePath: String?, duration: Long) {
            this.duration = duration
            if (audioPlayer == null) {
                audioPlayer = MineAudioPlayer()
                audioPlayer!!.setListener(this)
            }
            if (audioPlayer?.getStatus() == MineAudioPlayer.Status.PAUSED) {
                audioPlayer?.resume()
            }else{
                audioPlayer?.play(filePath)
                audioRecordView?.updateProgress(this@AudioRecordPlayListener.duration, false)
                countDownWorker.start(Int.MAX_VALUE, 100)
            }
        }

        /**
         * Pauses only a playing player; in any other state the player is stopped and released, so
         * the next play starts over.
         */
        override fun pause() {
            if (audioPlayer == null) {
                return
            }

            if (audioPlayer?.getStatus() == MineAudioPlayer.Status.STARTED) {
                audioPlayer?.pause()
            }else{
                stopAudioPlayback()
            }
        }

        /**
         * Releases the player and halts the ticks; also called when the attached clip is removed.
         */
        override fun stop() {
            stopAudioPlayback()
            countDownWorker.pause()
        }

        /**
         * Builds the audio bean and uploads it; the loading dialog covers the upload.
         */
        override fun submitRecord(audioFilePath: String?, duration: Long) {
            val audioBean = DynamicPublishAudioBean()
            // Integer division drops the fraction; e.g. 15800 gives 15.
            audioBean.second = duration / 1000
            audioBean.localAudioPath = audioFilePath
            val uploadManager = DynamicAudioUploadManager()
            uploadManager.uploadListener = object : DynamicAudioUploadManager.UploadListener {
                    // Clears the recorder, returns to image mode and attaches the uploaded clip,
                    // which also enables publishing.
                    override fun onUploadSuccess(uploadManager: DynamicAudioUploadManager, url: String?) {
                        hideLoadingDialog()
                        audioRecordView?.reset()
                        switchToImageMode()
                        val publishAudioBean = uploadManager.publishAudioBean
                        publishAudioBean?.url = url
                        setAudio(publishAudioBean)
                    }

                    // On failure the recorder keeps its state so the user can submit again.
                    override fun onUploadFailure(uploadManager: DynamicAudioUploadManager, errMsg: String?) {
                        hideLoadingDialog()
                        ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
                    }
                }
            uploadManager.uploadAudio(audioBean)
            showLoadingDialog()
        }

        /**
         * The player is dropped after release so the next play creates a fresh one.
         */
        private fun stopAudioPlayback() {
            audioPlayer?.stop()
            audioPlayer?.release()
            audioPlayer = null
        }

        override fun destroy() {
            stop()
        }

        override fun isPlaying(): Boolean {
            return RoomFloatManager.instance.hasRoomOnScreen()
        }

        override fun onFinish() {

        }

        /**
         * Playback ended: the play button resets and the display returns to the full duration.
         */
        override fun onCompletion() {
            audioRecordView?.stopPlaying()
            countDownWorker.pause()
            audioRecordView?.updateProgress(this@AudioRecordPlayListener.duration, false)
        }

        /**
         * Same recovery as completion, resetting the play button instead of stopping play.
         */
        override fun onError() {
            audioRecordView?.resetPlayButton()
            countDownWorker.pause()
            audioRecordView?.updateProgress(this@AudioRecordPlayListener.duration, false)
        }

        /**
         * Shows time left as duration minus position; e.g. 15000 and 4000 give 11000.
         */
        override fun onTick(times: Int) {
            val time = audioPlayer?.getPosition() ?: 0
            // A zero or missing position leaves the display unchanged, so the full duration stays
            // shown until playback actually advances.
            if (time > 0) {
                val remainTime = duration - time
                audioRecordView?.updateProgress(remainTime, false)
            }
        }
    }
}
