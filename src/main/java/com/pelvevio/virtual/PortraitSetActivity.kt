/*
 * Shows the user's current portrait and lets them choose a different figure and save it. onCreate
 * builds the click wiring, then loads the user's portrait list; the first item becomes mineItem,
 * and bindSelection draws it. Picking a figure in the reused selection dialog sets selectedPeople
 * and redraws. The save button is enabled only when that pick differs from the saved figure. A
 * successful save updates the stored user portrait, disables the button again and reloads the list
 * so mineItem matches the server.
 */
package com.pelvevio.virtual

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.jalmeren.umi.R
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.user.BizUser
import com.fentavex.biz.user.data.UserPortrait
import com.fentavex.hualian.databinding.ActivityPortraitSetBinding
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.log.Zlog
import com.pelvevio.virtual.bean.PortraitMineItem
import com.pelvevio.virtual.bean.PortraitPeople
import com.pelvevio.virtual.request.PortraitApplyRequest
import com.pelvevio.virtual.request.PortraitMineRequest
import org.json.JSONObject

/**
 * 我的形象设置页
 */
class PortraitSetActivity : BizBaseActivity() {

    companion object {
        const val TAG = "PortraitSetActivity"
    }

    private lateinit var binding: ActivityPortraitSetBinding

    private var mineItem: PortraitMineItem? = null
    private var selectedPeople: PortraitPeople? = null
    private var peopleSelectDialog: PortraitPeopleSelectDialog? = null
    /** 下次切换时 groupOne 是否显示 */
    private var bannerVisible: Boolean = true

    /**
     * Any exception thrown while wiring views or starting the load is logged and closes the
     * activity, instead of leaving a half-built screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPortraitSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            initViews()
            loadMinePortrait()
        } catch (e: Exception) {
            Zlog.info(TAG, "init error: $e")
            finish()
        }
    }

    private fun initViews() {
        binding.topBar.setTitle(getString(R.string.portrait_my))

        // This text forwards its tap to imageFour, so both open the same selection dialog.
        binding.textThree.setOnClickListener {
            binding.imageFour.performClick()
        }

        binding.imageFour.setOnClickListener {
            showPeopleSelectDialog()
        }

        binding.dividerView.setOnClickListener {
            showPeopleSelectDialog()
        }

        binding.settingsLayout.setOnClickListener {
            toggleBanner()
        }

        binding.avatarTwo.setOnClickListener {
            ToastUtils.showShortToastApp(getString(R.string.portrait_wait_please))
        }

        binding.textOne.setOnClickListener {
            submitPortrait()
        }
        // 初始不可点击
        binding.textOne.isEnabled = false
        binding.textOne.alpha = 0.4f
    }

    /**
     * Only the first list entry is used; a null response, null data or an empty list shows the
     * empty state instead.
     */
    private fun loadMinePortrait() {
        val request = PortraitMineRequest.newInstance()
        request.setListener(object : SimpleModelRequestListener<ArrayList<PortraitMineItem>>() {
            override fun onComplete(response: BizInfo<ArrayList<PortraitMineItem>>?) {
                val list = response?.data
                if (list == null || list.isEmpty()) {
                    showEmptyState()
                    return
                }
                mineItem = list[0]
                bindSelection()
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<ArrayList<PortraitMineItem>>?) {
                // An empty or null server message is replaced by the network-unavailable string,
                // so the toast is never blank.
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        })
        request.executeJson()
    }

    private fun submitPortrait() {
        // Nothing is sent until the user has picked a figure in the dialog; with no saved item the
        // portrait id is sent empty.
        val sel = selectedPeople ?: return
        val portraitId = mineItem?.id ?: ""
        val peopleId = sel.id
        // The resources payload is a JSON object holding only the chosen figure id, for example
        // {"people":"12"}.
        val json = JSONObject().apply {
            put("people", peopleId)
        }
        PortraitApplyRequest.create()
            .withPortraitId(portraitId)
            .withResources(json.toString())
            .setListener(object : SimpleModelRequestListener<UserPortrait>() {
                override fun onComplete(response: BizInfo<UserPortrait>?) {
                    Zlog.info("PortraitPeopleSelectActivity", "applyPortrait success")
                    ToastUtils.showShortToastApp(getString(R.string.portrait_save_success))
                    BizUser.getInstance().savePortrait(response?.data)
                    // The new figure is now the saved one, so the button goes back to its disabled
                    // look until another pick is made.
                    binding.textOne.isEnabled = false
                    binding.textOne.alpha = 0.4f
                    binding.avatarOne.setImageURI(response?.data?.people ?: "")
                    // Reloading refreshes mineItem, so later comparisons in bindSelection use the
                    // figure just saved.
                    loadMinePortrait()
                    EventAgentWrapper.trackEventWithData(
                        this@PortraitSetActivity,
                        "user_avatar_pre",
                        "pre_avatar_id" to peopleId,
                        "choice_pre_avatar" to "我的形象"
                    )

                }

                override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<UserPortrait>?) {
                    val msg = if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                    ToastUtils.showShortToastApp(msg)
                    Zlog.info("PortraitPeopleSelectActivity", "applyPortrait onFailure code:$errCode msg:$msg")
                }
            }).executeString()
    }

    private fun showEmptyState() {
        binding.groupThree.visibility = View.VISIBLE
        binding.avatarThree.visibility = View.GONE
    }

    /**
     * The saved item is drawn first, then any pending pick overrides avatarThree; avatarOne keeps
     * the saved figure. For example, with a saved peopleId of "7" and a pick with id "9", the
     * button is enabled at full opacity; picking "7" again disables it at 0.4.
     */
    private fun bindSelection() {
        mineItem?.apply {
            binding.groupThree.visibility = View.GONE
            binding.avatarThree.visibility = View.VISIBLE
            binding.avatarThree.setImageURI(peopleUrl)
            binding.avatarOne.setImageURI(peopleUrl)
        }
        selectedPeople?.apply {
            binding.groupThree.visibility = View.GONE
            binding.avatarThree.visibility = View.VISIBLE
            binding.textOne.isEnabled = !TextUtils.equals(mineItem?.peopleId,selectedPeople?.id)
            binding.textOne.alpha = if (binding.textOne.isEnabled) 1.0f else 0.4f
            binding.avatarThree.setImageURI(url)
        }
    }

    /**
     * The flag is read before it flips, so the first tap shows groupOne, the second hides it, and
     * so on.
     */
    private fun toggleBanner() {
        binding.groupOne.visibility = if (bannerVisible) View.VISIBLE else View.GONE
        bannerVisible = !bannerVisible
    }

    /**
     * The dialog instance is created once and reused. Its preselected id is the pending pick,
     * otherwise the saved figure, otherwise empty. The listener is replaced on every open.
     */
    private fun showPeopleSelectDialog() {
        if (peopleSelectDialog == null) {
            peopleSelectDialog = PortraitPeopleSelectDialog.newInstance()
        }
        val selectId = selectedPeople?.id ?: mineItem?.peopleId ?: ""
        peopleSelectDialog?.apply {
            selectedId = selectId
            listener = object : PortraitPeopleSelectDialog.PeopleSelectListener {
                override fun onPeopleSelected(peopleItem: PortraitPeople) {
                    selectedPeople = peopleItem
                    bindSelection()
                }
            }
            show(supportFragmentManager, "PortraitSetSelectDialog")
        }
    }
}
