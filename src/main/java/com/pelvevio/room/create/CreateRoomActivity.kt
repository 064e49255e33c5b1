/*
 * Builds a room-creation screen where the user picks classic or virtual mode, an icon image that
 * is uploaded to obtain a remote name, a background from a server-supplied list, a title, a notice
 * and one or more category tags, then submits them in one create request. Categories come from the
 * launching intent or, when absent, from a fetch; backgrounds are requested again on every mode
 * change. The fields roomIconUrl and selectedTypeTags, together with the background adapter's
 * selection, are shared state that updateCreateButtonState reads after each change, enabling the
 * create button only when all three are set. A successful create opens the new room and finishes
 * this screen, while the creating flag stops a second submit until a response clears it.
 */
package com.pelvevio.room.create

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.jump.data.JumpData
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.SimpleTextWatcher
import com.fentavex.biz.baseui.dialog.ConfirmDialogListener
import com.fentavex.biz.baseui.dialog.builder.ConfirmDialogBuilder
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.biz.baseui.views.TopBarView
import com.fentavex.biz.baseui.widget.RecyclerViewShowAll
import com.fentavex.biz.updownload.BizUpload
import com.fentavex.biz.user.BizUser
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.gallery.MediaPrepareActivity
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.HLog
import com.zenredex.lib.net.file.UploadFile
import com.pelvevio.biz.feed.BizFeed
import com.pelvevio.biz.feed.data.FeedCategoryInfo
import com.pelvevio.biz.feed.data.FeedCategorySubInfo
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.room.create.adapter.CreateRoomBackgroundsAdapter
import com.pelvevio.room.create.adapter.CreateRoomTypesAdapter
import com.pelvevio.room.create.bean.RoomBgResourceItem
import com.pelvevio.room.create.bean.RoomCreateResultBean
import com.pelvevio.room.create.request.RoomBgResourcesRequest
import com.pelvevio.room.create.request.RoomCreateRequest
import com.pelvevio.room.create.tag.RoomTypeTag
import com.pelvevio.virtual.PortraitSetActivity
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements View.OnClickListener itself, so every clickable view registered in onCreate is routed
 * through the single onClick dispatcher.
 */
class CreateRoomActivity : BizBaseActivity(), View.OnClickListener {
    companion object {
        const val TAG = "CreateRoomActivity"
        const val EXTRA_PARTY_CATEGORIES = "partyCategories"

        /**
         * Falls back to the application context from BizUtils when context is null; the category
         * list goes into the intent only when non-empty, so an empty or null list makes onCreate
         * fetch categories itself.
         */
        fun launch(context: Context?, categories: ArrayList<FeedCategoryInfo>?) {
            val ctx: Context = context ?: BizUtils.getContext()
            val intent = Intent(ctx, CreateRoomActivity::class.java)
            if (!categories.isNullOrEmpty()) {
                intent.putParcelableArrayListExtra(EXTRA_PARTY_CATEGORIES, categories)
            }
            IntentUtils.startActivitySafely(ctx, intent)
        }
    }

    var classicModeView: TextView? = null
    var virtualModeView: TextView? = null

    var roomIconView: SimpleDraweeView? = null

    var backgroundsRecyclerView: RecyclerView? = null
    var backgroundsAdapter: CreateRoomBackgroundsAdapter? = null

    var roomTitleInput: EditText? = null
    var clearTitleButton: ImageView? = null

    var roomNoticeInput: EditText? = null
    var typesRecyclerView: RecyclerViewShowAll? = null
    var typesAdapter: CreateRoomTypesAdapter? = null

    var createButton: TextView? = null

    /**
     * Changed only through setClassicMode, so the background list is reloaded with it; it is sent
     * with the create request and picks the mode label for the success analytics event.
     */
    private var isClassicMode: Boolean = true
    /**
     * Holds the upload's returned file name; it stays empty until an upload succeeds, and both the
     * button check and createRoom treat empty as missing.
     */
    var roomIconUrl: String? = ""
    /**
     * Replaced wholesale by the types adapter's callback; null until the user first changes the
     * selection.
     */
    var selectedTypeTags: ArrayList<RoomTypeTag>? = null

    // Guards against sending a second create request while one is running
    val creating: AtomicBoolean = AtomicBoolean(false)

    /**
     * Each change replaces the stored selection and rechecks the button, so clearing every tag
     * disables create again.
     */
    private val roomTypesListener: CreateRoomTypesAdapter.RoomTypesListener =
        object : CreateRoomTypesAdapter.RoomTypesListener {
            override fun onTypesChanged(tags: ArrayList<RoomTypeTag>) {
                selectedTypeTags = tags
                updateCreateButtonState()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_room)
        val topBarView: TopBarView? = findViewById(R.id.top_bar)
        topBarView?.setTitle(R.string.room_create_title)
        createButton = findViewById(R.id.btn_create_room)
        createButton?.setOnClickListener(this)

        classicModeView = findViewById(R.id.tv_mode_classic)
        classicModeView?.setOnClickListener(this)
        virtualModeView = findViewById(R.id.tv_mode_virtual)
        virtualModeView?.setOnClickListener(this)

        roomIconView = findViewById(R.id.img_room_icon)
        roomIconView?.setOnClickListener(this)

        backgroundsRecyclerView = findViewById(R.id.rv_room_backgrounds)
        backgroundsRecyclerView?.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        backgroundsAdapter = CreateRoomBackgroundsAdapter()
        backgroundsRecyclerView?.setAdapter(backgroundsAdapter)

        roomTitleInput = findViewById(R.id.edit_room_title_input)
        roomTitleInput?.addTextChangedListener(roomTitleTextWatcher)
        clearTitleButton = findViewById(R.id.img_clear_title_input)
        clearTitleButton?.setOnClickListener(this)
        clearTitleButton?.setVisibility(View.GONE)

        roomNoticeInput = findViewById(R.id.edit_room_notice_input)

        typesRecyclerView = findViewById(R.id.rv_room_types)
        // Vertical scrolling is switched off in the layout manager and nested scrolling is
        // disabled, so this list never scrolls on its own.
        typesRecyclerView?.setLayoutManager(object : LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        ) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        typesRecyclerView?.setNestedScrollingEnabled(false)
        typesRecyclerView?.setHasFixedSize(true)
        typesRecyclerView?.setFocusable(false)
        typesRecyclerView?.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        typesAdapter = CreateRoomTypesAdapter()
        typesAdapter?.listener = roomTypesListener
        typesRecyclerView?.setAdapter(typesAdapter)

        // Categories passed by the launcher are used directly; a missing or empty list triggers a
        // server fetch instead.
        val categories = intent?.getParcelableArrayListExtra<FeedCategoryInfo>(EXTRA_PARTY_CATEGORIES)
        if (categories.isNullOrEmpty()) {
            loadPartyCategories()
        } else {
            setCategories(categories)
        }

        // setClassicMode also starts the first background load; the check that follows runs while
        // roomIconUrl is still empty, so the button starts disabled.
        setClassicMode(true)
        updateCreateButtonState()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result is passed on; requestCode and resultCode are not checked here but handed to
        // MediaPrepareActivity.parseResult.
        handleMediaResult(requestCode, resultCode, intent)
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // Tracker always receives the click first; a null view then returns before any dispatch.
        val viewId = v?.id ?: return
        when (viewId) {
            R.id.btn_create_room -> createRoom()
            R.id.img_room_icon -> chooseRoomIcon()
            R.id.tv_mode_classic -> setClassicMode(true)
            R.id.tv_mode_virtual -> setClassicMode(false)
            // Clearing the text fires roomTitleTextWatcher, which hides the clear button again.
            R.id.img_clear_title_input -> roomTitleInput?.setText("")
        }
    }

    /**
     * onSuccess is empty and all handling sits in onComplete, which treats a null response or
     * empty list as a failure; failures are only logged in debug builds, leaving the types list
     * empty.
     */
    private fun loadPartyCategories() {
        BizFeed.fetchCategories(object : ModelRequestListener<ArrayList<FeedCategoryInfo>?> {
            override fun onSuccess(response: BizInfo<ArrayList<FeedCategoryInfo>?>?) {}

            override fun onComplete(response: BizInfo<ArrayList<FeedCategoryInfo>?>?) {
                if (response != null && !response.data.isNullOrEmpty()) {
                    setCategories(response.data)
                } else {
                    onFailure(-1, "", null)
                }
            }

            override fun onFailure(
                errCode: Int,
                errMsg: String?,
                response: BizInfo<ArrayList<FeedCategoryInfo>?>?
            ) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(
                        TAG,
                        "getPartyCategories:onFailure:errCode:$errCode errMsg:$errMsg"
                    )
                }
            }
        })
    }

    /**
     * On a non-empty list the adapter's items are replaced and the first entry is preselected, so
     * a mode switch resets the selection to the new list's first background. An empty list or
     * failure only logs, and the adapter keeps whatever items it already held.
     */
    private fun loadRoomBackgrounds(isClassic: Boolean) {
        val listener = object : SimpleModelRequestListener<ArrayList<RoomBgResourceItem>?>() {
            override fun onComplete(response: BizInfo<ArrayList<RoomBgResourceItem>?>) {
                HLog.logInfo(TAG, "getRoomBgResources:onResponse:data:" + response.data)
                val data = response.data
                if (data.isNullOrEmpty()) {
                    onFailure(-1, "", null)
                    return
                }
                backgroundsAdapter?.setItems(data)
                backgroundsAdapter?.setSelectedBackground(data[0])
                updateCreateButtonState()
            }

            override fun onFailure(
                errCode: Int,
                errMsg: String?,
                response: BizInfo<ArrayList<RoomBgResourceItem>?>?
            ) {
                HLog.logInfo(
                    TAG,
                    "getRoomBgResources:onFailure:errCode:$errCode errMsg:$errMsg"
                )
            }
        }

        RoomBgResourcesRequest.newInstance()
            .withClassicMode(isClassic)
            .setListener(listener)
            .executeJson()
    }

    /**
     * Inputs are trimmed and missing views become empty strings; only the icon and the tag string
     * are checked here, so title, notice and background may be sent empty.
     */
    private fun createRoom() {
        // The flag is cleared again in onFailure and at the end of onComplete, including the
        // portrait-tip branch.
        if (creating.get()) return
        creating.set(true)

        val title = roomTitleInput?.text?.toString()?.trim() ?: ""
        val bgUrl = backgroundsAdapter?.getSelectedBackground()?.max_img ?: ""
        val notice = roomNoticeInput?.text?.toString()?.trim() ?: ""
        // Comma-joined category ids, for example two selected tags with ids 3 and 7 give "3,7".
        val tags = buildRoomTagsString()

        if (BizUtils.isDebugEnabled()) {
            HLog.logInfo(
                TAG,
                "createRoom:roomIconUrl:$roomIconUrl bgResourceUrl:$bgUrl prname:$title roomIntro:$notice roomTags:$tags"
            )
        }

        if (TextUtils.isEmpty(roomIconUrl)) {
            return
        }
        if (TextUtils.isEmpty(tags)) {
            return
        }

        val listener = object : SimpleModelRequestListener<RoomCreateResultBean?>() {
            override fun onComplete(response: BizInfo<RoomCreateResultBean?>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "createRoom:onResponse:data:" + response.data)
                }
                val data = response.data
                if (data == null) {
                    onFailure(-1, "", null)
                    return
                }
                // Sub-error 10010 with jump data: ask the user to set a portrait first
                if (data.sub_errno == 10010 && data.jump_data != null) {
                    Zlog.info(TAG, "createRoom error 10010, $data")
                    showPortraitTip(data.jump_data)
                    // Cleared here because this branch returns before the reset at the end of
                    // onComplete.
                    creating.set(false)
                    return
                }
                // A non-empty liveid counts as success: the event is tracked with the room id and
                // mode label, a toast is shown, personal room auth is requested again, the room is
                // opened by its id and this screen finishes.
                if (!TextUtils.isEmpty(data.liveid)) {
                    EventAgentWrapper.trackEventWithData(
                        this@CreateRoomActivity,
                        "click_buildroom_success",
                        Pair("room_id", data.liveid.toString()),
                        Pair("liveroom_mode", if (isClassicMode) "经典8人" else "虚拟5人")
                    )
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_create_success))
                    BizUser.getInstance().requestPersonalRoomAuth()
                    RoomJumpBuilder.create(data.liveid).start()
                    finish()
                } else {
                    onFailure(-1, "", null)
                }
                // Also reached after the failure branch, where onFailure has already cleared the
                // flag; setting it false again changes nothing.
                creating.set(false)
            }

            override fun onFailure(
                errCode: Int,
                errMsg: String?,
                response: BizInfo<RoomCreateResultBean?>?
            ) {
                // The flag is reset first so the user can retry; an empty server message falls
                // back to the network_unavailable string, and that same text is recorded as
                // fail_reason.
                creating.set(false)
                val msg = if (!TextUtils.isEmpty(errMsg)) errMsg else StringUtils.getString(
                    R.string.network_unavailable
                )
                ToastUtils.showShortToastApp(msg)
                EventAgentWrapper.trackEventWithData(
                    this@CreateRoomActivity,
                    "click_buildroom_fail",
                    Pair("fail_reason", msg ?: "")
                )
            }
        }

        // The cover is the remote name stored by setRoomIcon, and the tags are the comma-joined id
        // string.
        RoomCreateRequest.newInstance()
            .withClassicMode(isClassicMode)
            .withCover(roomIconUrl ?: "")
            .withRoomName(title)
            .withBgImg(bgUrl)
            .withDescription(notice)
            .withTags(tags)
            .setListener(listener)
            .executeString()
    }

    /**
     * Opens the media picker with cropping and at most one item; the chosen file comes back
     * through onActivityResult.
     */
    private fun chooseRoomIcon() {
        MediaPrepareActivity
            .newBuilder()
            .setMediaType(1)
            .setCropEnabled(true)
            .setMaxCount(1)
            .setMediaType(1)
            .start(this)
    }

    /**
     * Only the first parsed result is used, which matches the picker's maximum of one item.
     */
    private fun handleMediaResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (intent == null) return
        val results = MediaPrepareActivity.parseResult(
            requestCode,
            resultCode,
            intent
        )
        if (BizUtils.isDebugEnabled()) {
            HLog.logInfo("MyFragment", "ChooseAvatar:results:$results")
        }
        if (results.isNullOrEmpty()) return
        val localMedia = results[0]
        uploadRoomIcon(localMedia.path)
    }

    /**
     * The path must name an existing regular file; on success the uploaded file's fileName becomes
     * the room icon. A failed upload only shows a toast, so roomIconUrl keeps its earlier value
     * and a previously uploaded icon stays selected.
     */
    private fun uploadRoomIcon(path: String?) {
        if (path == null) {
            showToast(StringUtils.getString(R.string.image_address_empty))
            return
        }
        val file = File(path)
        if (file.exists() && file.isFile()) {
            val bizUpload = BizUpload()
            bizUpload.setListener(object : BizUpload.BizUploadListener {
                override fun onSuccess(uploadFile: UploadFile) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.logInfo(
                            "UserAvatarManager",
                            "ChooseAvatar:Upload:onSuccess: remoteUrl:" + uploadFile.fileName
                        )
                    }
                    setRoomIcon(uploadFile.fileName)
                }

                override fun onStep(step: String?) {
                }

                override fun onProgress(
                    uploadFile: UploadFile,
                    total: Long,
                    curr: Long
                ) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.logInfo(
                            "UserAvatarManager",
                            "ChooseAvatar:Upload:onProgress: total:$total :$curr"
                        )
                    }
                }

                override fun onFailure(uploadFile: UploadFile, errMsg: String?) {
                    val msg = if (!TextUtils.isEmpty(errMsg)) errMsg else StringUtils.getString(
                        R.string.network_unavailable
                    )
                    showToast(msg)
                }
            })
            bizUpload.uploadImage(UploadFile(path))
        } else {
            showToast(StringUtils.getString(R.string.file_not_exist))
        }
    }

    /**
     * The two mode views are always selected opposite each other; every call, including a tap on
     * the mode already selected, sends a new background request.
     */
    private fun setClassicMode(isClassic: Boolean) {
        isClassicMode = isClassic
        classicModeView?.setSelected(isClassic)
        virtualModeView?.setSelected(!isClassic)
        loadRoomBackgrounds(isClassic)
    }

    /**
     * Edits the given list in place: groups with null or empty children are dropped, and any child
     * whose cat_name equals the localized category_all string is removed. For example, children
     * [All, Chat] become [Chat], while a group holding only [All] stays with an empty list, since
     * the emptiness check runs before the removal.
     */
    private fun setCategories(categories: ArrayList<FeedCategoryInfo>?) {
        if (categories.isNullOrEmpty()) return
        val allTag = StringUtils.getString(R.string.category_all)
        val iterator = categories.iterator()

        while (iterator.hasNext()) {
            val group = iterator.next()
            val subList = group.children

            if (subList.isNullOrEmpty()) {
                iterator.remove()
                continue
            }

            // Matches are collected first and removed afterwards, because removing from subList
            // while iterating it with for-in would throw ConcurrentModificationException.
            val toRemove = ArrayList<FeedCategorySubInfo>()
            for (cate in subList) {
                if (cate != null && TextUtils.equals(allTag, cate.cat_name)) {
                    toRemove.add(cate)
                }
            }
            subList.removeAll(toRemove)
        }

        typesAdapter?.setItems(categories)
    }

    /**
     * Only toggles the clear button by whether the text is empty; the title is not part of the
     * create-button check, so the button state is not updated here.
     */
    val roomTitleTextWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            clearTitleButton?.setVisibility(if (TextUtils.isEmpty(s?.toString())) View.GONE else View.VISIBLE)
        }
    }

    /**
     * Stores the name, shows the image in the icon view and rechecks the button, since the icon is
     * one of the three required inputs.
     */
    private fun setRoomIcon(url: String?) {
        roomIconUrl = url
        ImageLoader.load(roomIconView, url)
        updateCreateButtonState()
    }

    /**
     * All three must be present: an icon name, at least one tag and a selected background with a
     * non-empty max_img. For example, an uploaded icon and a loaded background with no tag chosen
     * still leave the button disabled.
     */
    private fun updateCreateButtonState() {
        val bgItem = backgroundsAdapter?.getSelectedBackground()
        val bgUrl = bgItem?.max_img ?: ""
        val enabled = !TextUtils.isEmpty(roomIconUrl) && !selectedTypeTags.isNullOrEmpty()
                && !TextUtils.isEmpty(bgUrl)
        createButton?.setEnabled(enabled)
    }

    /**
     * Tags whose extra is null are skipped; if none yields an id the empty string is returned,
     * which makes createRoom stop before sending.
     */
    private fun buildRoomTagsString(): String {
        val tags = selectedTypeTags
        if (tags.isNullOrEmpty()) {
            return ""
        }
        val ids = ArrayList<String>()
        for (tag in tags) {
            val info = tag.extra as FeedCategorySubInfo? ?: continue
            ids.add(info.cat_id)
        }
        if (ids.isEmpty()) {
            return ""
        }
        return TextUtils.join(",", ids)
    }

    /**
     * onNegativeClick leads to portrait setup, dispatching the server's jump data or, when that is
     * null, opening PortraitSetActivity; onPositiveClick only dismisses the dialog.
     */
    private fun showPortraitTip(jumpData: JumpData?) {
        ConfirmDialogBuilder.create(this)
            .setContent(StringUtils.getString(R.string.portrait_create_room_tip))
            .setSureText(StringUtils.getString(R.string.portrait_create))
            .setListener(object : ConfirmDialogListener {
                override fun onNegativeClick(dialog: Dialog) {
                    if (jumpData == null) {
                        IntentUtils.startActivityByClass(
                            this@CreateRoomActivity,
                            PortraitSetActivity::class.java
                        )
                    } else {
                        GlobalDispatchManager.dispatchJumpData(this@CreateRoomActivity, jumpData)
                    }
                }

                override fun onPositiveClick(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
            .show()
    }

    /**
     * Null or empty messages are dropped, so no toast appears when both the server message and the
     * fallback string are empty.
     */
    private fun showToast(message: String?) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        ToastUtils.showShortToastApp(message)
    }
}
