/*
 * Lets the user pick a preset portrait person from one of three categories and apply it to their
 * account. On create, the views are wired and a list request fetches the categories; each result
 * stores the list in listInfo and shows the middle category. The three tab texts map to category
 * indices 0, 1 and 2 and feed the chosen category's image urls into the loop view. Settling on a
 * loop item sets currPeople, which the confirm text sends in an apply request. A successful apply
 * saves the portrait and finishes with RESULT_OK, and back presses are ignored.
 */
package com.pelvevio.virtual

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.LoadingManager
import com.fentavex.biz.user.BizUser
import com.fentavex.biz.user.data.UserPortrait
import com.fentavex.hualian.databinding.ActivityPortraitPeopleSelectBinding
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.log.Zlog
import com.pelvevio.virtual.adapter.PortraitPeopleSwitchAdapter
import com.pelvevio.virtual.bean.PortraitPeople
import com.pelvevio.virtual.bean.PortraitPeopleCategory
import com.pelvevio.virtual.bean.PortraitPeopleListInfo
import com.pelvevio.virtual.request.PortraitApplyRequest
import com.pelvevio.virtual.request.PortraitPeopleListRequest
import org.json.JSONObject

class PortraitPeopleSelectActivity : BizBaseActivity(), LoadingManager.LoadingRetryCallback {
    private lateinit var binding: ActivityPortraitPeopleSelectBinding

    private var switchAdapter: PortraitPeopleSwitchAdapter? = null
    /**
     * Stays null until a list request succeeds, so hasPeopleAt rejects every tab until then.
     */
    private var listInfo: PortraitPeopleListInfo? = null

    /**
     * 当前分类
     */
    private var currPeopleCategory: PortraitPeopleCategory? = null

    /**
     * 当前页面已选中人物，确定按钮使用
     */
    private var currPeople: PortraitPeople? = null

    private var loadingManager: LoadingManager? = null

    /**
     * 当前选中的分类位置
     */
    private var currPos = 1

    companion object {
        const val TAG = "PortraitPeopleSelectActivity"
    }

    /**
     * Runs after super.finish on every exit path, so the screen closes with no transition
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPortraitPeopleSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A failure while building the views or starting the first request is logged and closes
        // the screen.
        try {
            initViews()
            loadData()
        } catch (ex: Exception) {
            Zlog.info(TAG, "init error: $ex")
            finish()
        }
    }

    private fun initViews() {
        //loop view
        binding.loopView.setR(BizUtils.getScreenWidth() / 2.5f).setMultiple(1.66f).setAutoRotation(false)
        binding.loopView.setOnItemSelectedListener { item, innerItem ->
            currPeople = currPeopleCategory?.list?.get(item)
            binding.fourthImage.visibility = View.VISIBLE
            Zlog.info(TAG, "onItemSelected item:$item currPortrait:$currPeople")
        }
        binding.loopView.setOnMovedListener {
            binding.fourthImage.visibility = View.GONE
        }
        switchAdapter = PortraitPeopleSwitchAdapter()
        binding.loopView.setAdapter(switchAdapter)
        binding.loopView.setLoopRotationZ(-20)

        binding.thirdText.setOnClickListener {
            Tracker.onClick(it)
            // hasPeopleAt shows a wait toast and returns false while the data is still missing or
            // this category has no people.
            if (!hasPeopleAt(0)) {
                return@setOnClickListener
            }
            currPeopleCategory = listInfo?.list?.get(0)
            if (currPeopleCategory == null) {
                return@setOnClickListener
            }
            // selectAnim updates currPos before refreshLoopViews, whose refreshBottom uses that
            // value to mark the selected tab.
            selectAnim(0)
            refreshLoopViews()
        }
        binding.firstText.setOnClickListener {
            Tracker.onClick(it)
            if (!hasPeopleAt(1)) {
                return@setOnClickListener
            }
            currPeopleCategory = listInfo?.list?.get(1)
            if (currPeopleCategory == null) {
                return@setOnClickListener
            }
            selectAnim(1)
            refreshLoopViews()
        }
        binding.fourthText.setOnClickListener {
            Tracker.onClick(it)
            if (!hasPeopleAt(2)) {
                return@setOnClickListener
            }
            currPeopleCategory = listInfo?.list?.get(2)
            if (currPeopleCategory == null) {
                return@setOnClickListener
            }
            selectAnim(2)
            refreshLoopViews()
        }
        // secondText acts as the confirm button; applyPortraitPeople does nothing until a loop
        // item has been selected.
        binding.secondText.setOnClickListener {
            Tracker.onClick(it)
            applyPortraitPeople()
        }

        initLoadingManager(binding.contentLayout)
    }

    /**
     * Without a super call the system back action does nothing here.
     */
    override fun onBackPressed() {
        // back navigation is intentionally ignored on this screen
    }

    private fun refreshBottom() {
        Zlog.info(TAG, "refreshBottom currPos:$currPos")
        // Tab highlight depends only on currPos, so exactly one of the three is selected.
        binding.thirdText.isSelected = currPos == 0
        binding.firstText.isSelected = currPos == 1
        binding.fourthText.isSelected = currPos == 2
    }

    private fun loadData() {
        val loadListener: SimpleModelRequestListener<PortraitPeopleListInfo> =
            object : SimpleModelRequestListener<PortraitPeopleListInfo>() {
                override fun onComplete(response: BizInfo<PortraitPeopleListInfo>?) {
                    Zlog.info(TAG, "initData response: " + response?.data)
                    // A null body returns early, leaving the loading view in place and the group
                    // hidden.
                    listInfo = response?.data ?: return
                    bindCategoryNames()
                    loadingManager?.hide()
                    binding.group.visibility = View.VISIBLE
                }

                override fun onFailure(
                    errCode: Int, errMsg: String?, response: BizInfo<PortraitPeopleListInfo>?
                ) {
                    var msg = errMsg
                    if (TextUtils.isEmpty(msg)) {
                        msg = StringUtils.getString(R.string.network_unavailable)
                    }
                    ToastUtils.showShortToastApp(msg)
                    // The error view's retry reaches onRetry, which repeats this request.
                    loadingManager?.showDefaultError()
                    Zlog.info(TAG, "initData onFailure code:$errCode msg:$msg data:${response?.data}")
                }
            }
        val request = PortraitPeopleListRequest.newInstance()
        request.setListener(loadListener)
        request.executeJson()
    }

    override fun onRetry() {
        loadData()
    }

    private fun bindCategoryNames() {
        val list = listInfo?.list
        if (list != null) {
            // The categories at indices 0, 1 and 2 label the tabs in the same order the click
            // handlers use.
            binding.thirdText.text = list[0].category_name
            binding.firstText.text = list[1].category_name
            binding.fourthText.text = list[2].category_name
            // This resets to the middle category without animating thirdImage, which matches an
            // unrotated start.
            currPos = 1
            currPeopleCategory = list[1]
        }

        // This still runs when the list is null, so the tab highlight is refreshed either way.
        refreshLoopViews()
    }

    private fun refreshLoopViews() {
        Zlog.info(TAG, "refreshLoopViews currPeopleCategory: $currPeopleCategory")
        currPeopleCategory?.run {
            val list = currPeopleCategory?.list ?: return@run
            val urls = ArrayList<String?>()
            // The urls keep list order, so adapter positions line up with the indices given to the
            // item-selected listener.
            for (element in list) {
                val url = element.url
                urls.add(url)
            }
            switchAdapter?.setData(urls)
        }
        refreshBottom()
    }

    private fun selectAnim(targetPos: Int) {
        // Each step from the middle tab rotates 23 degrees, for example 1 to 0 gives 0 to -23 and
        // 0 to 2 gives -23 to 23. The rotation pivots around a point 390 dp down.
        val start = (currPos - 1) * 23f
        val end = (targetPos - 1) * 23f
        currPos = targetPos
        binding.thirdImage.setPivotY(BizUtils.dpToPx(165f + 165f + 60f).toFloat())
        val animator = ObjectAnimator.ofFloat(
            binding.thirdImage, android.view.View.ROTATION, start, end
        )
        animator.duration = 300
        animator.start()
        Zlog.info(
            TAG,
            "selectAnim currPos:$currPos, targetPos:$targetPos, start:$start, end:$end"
        )
    }

    private fun hasPeopleAt(pos: Int): Boolean {
        // This is true only when pos indexes an existing category that holds at least one person.
        // For example, three categories with an empty list at index 2 make pos 2 fail.
        val needCheck =
            pos >= 0 && pos < (listInfo?.list?.size ?: 0) && (listInfo?.list?.get(pos)?.list?.size
                ?: 0) > 0
        return if (!needCheck) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.portrait_wait_please))
            false
        } else true
    }

    private fun applyPortraitPeople() {
        Zlog.info(TAG, "applyPortraitPeople click currPeople:$currPeople")
        // Nothing is sent until a loop item has been selected.
        val people = currPeople ?: return
        val pid = people.id
        val jObj = JSONObject()
        // The request body is a JSON object whose "people" value is the selected person's id.
        jObj.put("people", pid)
        val loadListener: SimpleModelRequestListener<UserPortrait> =
            object : SimpleModelRequestListener<UserPortrait>() {
                override fun onComplete(response: BizInfo<UserPortrait>?) {
                    // This skips UI work when the reply arrives after the screen is closing or
                    // destroyed.
                    if (isDestroyed || isFinishing) {
                        return
                    }
                    Zlog.info(TAG, "applyPortraitPeople success")
                    // The returned portrait is stored on the user, an analytics event records the
                    // chosen id, and then the screen closes.
                    BizUser.getInstance().savePortrait(response?.data)
                    EventAgentWrapper.trackEventWithData(
                        this@PortraitPeopleSelectActivity,
                        "user_avatar_pre",
                        Pair("pre_avatar_id", pid),
                        Pair("choice_pre_avatar", "登录注册")
                    )
                    finishWithResult()
                }

                override fun onFailure(
                    errCode: Int, errMsg: String?, response: BizInfo<UserPortrait>?
                ) {
                    var msg = errMsg
                    if (TextUtils.isEmpty(msg)) {
                        msg = StringUtils.getString(R.string.network_unavailable)
                    }
                    // The error toast falls back to the network string when the server message is
                    // empty; the screen stays open so the user can try again.
                    ToastUtils.showShortToastApp(msg)
                    Zlog.info(TAG, "applyPortraitPeople onFailure code:$errCode msg:$msg")
                }
            }
        val request = PortraitApplyRequest.create()
        request.withResources(jObj.toString()).setListener(loadListener).executeString()
    }

    private fun finishWithResult() {
        // This is the only place RESULT_OK is set; closing after a setup error leaves the default
        // result.
        setResult(RESULT_OK)
        finish()
    }

    private fun initLoadingManager(root: ViewGroup) {
        // The loading view covers contentLayout, and this activity receives its retry callbacks.
        loadingManager = LoadingManager(root, this)
    }
}
