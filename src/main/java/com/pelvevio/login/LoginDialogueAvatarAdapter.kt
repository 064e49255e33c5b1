/*
 * Drives the avatar choices in a login dialogue. Tapping a preset toggles it as the single
 * selection, tells the listener through onItemSelected, and redraws every row so the other rows
 * dim. Tapping the local-album entry opens a picker through UserAvatarManager. The host must pass
 * its result into onActivityResult, which shows a loading dialog until the manager calls back; on
 * success the returned URL goes to onAvatarChanged. Listener must be set before clicks, since both
 * the picker and the dialog need its activity.
 */
package com.pelvevio.login

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.share.view.BizLoadingDialog
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.utils.HLog
import com.pelvevio.login.bean.LoginDialogueAvatarBean
import com.pelvevio.main.my.UserAvatarManager

class LoginDialogueAvatarAdapter : BaseRVAdapter<LoginDialogueAvatarBean>() {

    /**
     * Built on first use, so no manager exists until the picker opens or a result arrives.
     */
    private val avatarManager: UserAvatarManager by lazy {
        UserAvatarManager()
    }
    /**
     * The one selected preset, or null when nothing is selected; only row clicks change it, and
     * matches are found with ==.
     */
    var selectedBean: LoginDialogueAvatarBean? = null
        private set
    private var loadingDialog: BizLoadingDialog? = null

    /**
     * The same callback is given to the manager each time the picker opens; both outcomes dismiss
     * the dialog shown by onActivityResult.
     */
    private val avatarModifyListener: UserAvatarManager.AvatarListener = object : UserAvatarManager.AvatarListener {
        override fun onFailure(errMsg: String) {
            if (BizUtils.isDebugEnabled()) {
                HLog.i(TAG, "ChooseAvatar:onFailure:$errMsg")
            }
            hideLoading()
        }

        override fun onSuccess(avatarUrl: String) {
            hideLoading()

            // A new bean holding only the returned URL; it is not added to the list or made
            // selectedBean here.
            val bean = LoginDialogueAvatarBean()
            bean.avatar = avatarUrl

            listener?.onAvatarChanged(bean)
        }
    }

    private fun startAvatarPicker() {
        // Does nothing without a listener activity or while that activity is finishing.
        val activity = listener?.activity ?: return
        if (activity.isFinishing) {
            return
        }

        avatarManager.listener = avatarModifyListener
        avatarManager.openAvatarPicker(activity)
    }

    private fun showLoading() {
        val activity = listener?.activity ?: return
        if (activity.isFinishing) {
            return
        }

        // Built once and reused; back can cancel it, but a touch outside it cannot.
        if (loadingDialog == null) {
            loadingDialog = BizLoadingDialog(activity).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    var listener: AvatarAdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AvatarViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.login_dialogue_avatar_item, parent, false)
        )
    }

    private fun hasSelectedBean(): Boolean {
        return selectedBean != null
    }

    private fun isSelectedBean(model: LoginDialogueAvatarBean?): Boolean {
        return model != null && selectedBean != null && (model == selectedBean!!)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The dialog is shown before the result is handed over, so it stays up until the manager
        // calls onSuccess or onFailure.
        showLoading()
        avatarManager.handleChooseResult(requestCode, resultCode, data)
    }

    inner class AvatarViewHolder(itemView: View?) : BaseViewHolder<LoginDialogueAvatarBean>(itemView), View.OnClickListener {
        var bean: LoginDialogueAvatarBean? = null
        var avatarView: SimpleDraweeView? = null
        var selectedMark: View? = null
        var borderView: View? = null
        /**
         * -1 until the first bind.
         */
        var bindPosition: Int

        override fun bind(model: LoginDialogueAvatarBean?, position: Int) {
            bean = model
            this.bindPosition = position
            if (model == null) {
                return
            }

            var uri = model.avatar
            // INVISIBLE keeps an empty row's space in the layout, and onClick ignores taps on it.
            itemView.visibility = if (TextUtils.isEmpty(uri)) View.INVISIBLE else View.VISIBLE
            val hide = TextUtils.equals(AVATAR_LOCAL_ALBUM_PATH, uri)
            val roundingParams = (avatarView?.hierarchy as? GenericDraweeHierarchy)?.roundingParams
            // The album entry shows a drawable resource with square corners, no mark, no border
            // and full opacity, whatever is selected.
            if (hide) {
                roundingParams?.setRoundAsCircle(false)
                uri = ImageLoader.getResUri(R.drawable.choose_avatar_local)
                selectedMark?.visibility = View.GONE
                borderView?.visibility = View.GONE
                avatarView?.alpha = 1.0f
            } else {
                roundingParams?.setRoundAsCircle(true)
                val selected = isSelectedBean(model)
                selectedMark?.visibility = if (selected) View.VISIBLE else View.GONE
                // With a selection, unselected presets draw at 0.6 and the selected one at 1.0;
                // with no selection, all draw at 1.0.
                avatarView?.alpha = if (hasSelectedBean() && !selected) 0.6f else 1.0f
                borderView?.visibility = View.VISIBLE
            }
            ImageLoader.load(avatarView, uri)
        }

        init {
            itemView?.setOnClickListener(this)
            avatarView = findView(R.id.img_avatar)
            selectedMark = findView(R.id.v_selected)
            selectedMark?.visibility = View.GONE
            borderView = findView(R.id.v_avatar_border)
            bindPosition = -1
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            val uri = bean?.avatar
            if (TextUtils.isEmpty(uri)) {
                return
            }
            if (TextUtils.equals(AVATAR_LOCAL_ALBUM_PATH, uri)) {
                startAvatarPicker()
                return
            }
            // Tapping the selected preset clears it to null, and tapping any other replaces it;
            // the listener then gets the position with the new value, null included.
            selectedBean = if (selectedBean != bean) bean else null
            listener?.onItemSelected(bindPosition, selectedBean)
            // A full refresh is needed because the old selection's mark and every row's alpha must
            // change too.
            notifyDataSetChanged()
        }
    }

    interface AvatarAdapterListener {
        val activity: Activity?
        fun onItemSelected(position: Int, model: LoginDialogueAvatarBean?)
        fun onAvatarChanged(avatarBean: LoginDialogueAvatarBean?)
    }

    companion object {
        const val TAG = "LoginDialogueAvatarAdapter"

        // Entry that opens the local picker instead of showing a preset avatar
        const val AVATAR_LOCAL_ALBUM_PATH = "choose_local_image"
        /**
         * The first entry is the album marker rather than an image; the rest are preset image
         * URLs.
         */
        val avatarUrls = arrayOf(
            AVATAR_LOCAL_ALBUM_PATH,
            "https://static.s3.cdn.example/Object.access/umi-pic/MTY0NjE5MzM2MzU3OWMxOGJhNzA2MGQ2ZTg2ZWRkZTc4ZDdjYmYzYzI5ZjFiLnBuZw==",
            "https://static.s3.cdn.example/Object.access/umi-pic/MTY0NjE5MzM2MzU4ODdmZjc0YzZmZWRmMjYzOTYwMzI0ODEyOTFlMWRiNDllLnBuZw==",
            "https://static.s3.cdn.example/Object.access/umi-pic/MTY0NjE5MzM2MzU4OWJhYzJjNDQzZWJhMDIzZWNmZDFkN2RlNjc4NTdmZTAwLnBuZw==",
            "https://static.s3.cdn.example/Object.access/umi-pic/MTY0NjE5MzM2MzU4OWFiODFjY2NiN2VlMjU1MWM2YTVmOTFkZTc3OTFlMjhkLnBuZw==",
            "https://static.s3.cdn.example/Object.access/umi-pic/MTY1MTE0ODcwOTE5MGMxYjU1ZDZiNDBkN2ViNjU1YjUyNDgyNzgxZDJhYjFmLnBuZw==",
            "https://static.s3.cdn.example/Object.access/umi-pic/MTY1MTE0ODcwOTE5OWI4MmRhN2QzMmQ5YmEwZDMyZmYyYzU2NTE0NDM1ZmY1LnBuZw==",
            "https://static.s3.cdn.example/Object.access/umi-pic/MTY1MTE0ODcwOTE5OTIwZGFjMDcwYjM0Mjk5ZTc1NjA3OTQzMDMxNDZjZGFmLnBuZw==",
            "https://static.s3.cdn.example/Object.access/umi-pic/MTY1MTE0ODcwOTE5OTM2M2ZjMDM2MWY4MjZlYTMzM2I5ZjM4NDJjZDc5OGY3LnBuZw==",
            "https://static.s3.cdn.example/Object.access/umi-pic/MTY1MTE0ODcwOTE5OTU1M2VhZDBmNWFmZmVkOTA1M2ZmOGE2MDZjYTIyMjAxLnBuZw=="
        )
    }
}
