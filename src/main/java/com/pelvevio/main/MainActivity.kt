/*
 * Hosts the app's four bottom-tab pages (find, party, message, my) in one container and switches
 * between them by hiding the current fragment and showing or adding the chosen one in a single
 * transaction. Tab taps arrive through MainTabView callbacks. Requests from elsewhere arrive
 * through listeners that are registered with GlobalDispatchManager and PeerMessageManager in
 * onCreate and cleared in onDestroy. On start it selects party if teen mode is on and find
 * otherwise, then runs an upgrade check whose outcome decides whether the teen-mode dialogs are
 * checked. A pending jump stored on MyApplication is replayed one second later, and exiting takes
 * two back presses within two seconds.
 */
package com.pelvevio.main

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.jalmeren.umi.R
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.AdReportActiveManager
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DialogSeqManager
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.ThreadUtils
import com.pelvevio.MyApplication
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.main.find.FindFragment
import com.pelvevio.main.message.MessageFragment
import com.pelvevio.main.my.MyFragment
import com.pelvevio.main.party.PartyFragment
import com.pelvevio.manager.PeerMessageManager
import com.pelvevio.teen.TeenManager
import com.pelvevio.teen.dialog.TeenDescDialog
import com.pelvevio.teen.dialog.TeenPwdSetDialog
import com.pelvevio.upgrade.UpgradeManager
import com.pelvevio.upgrade.bean.UpgradeInfo

class MainActivity : BizBaseActivity(), MainTabView.MainTabCallback {

    companion object {
        const val TAG = "MainActivity"
    }

    /**
     * Each fragment field is refreshed from the fragment manager by tag in selectTab, so it stays
     * null until its tab has been selected at least once.
     */
    private var tabView: MainTabView? = null
    private var findFragment: FindFragment? = null
    private var partyFragment: PartyFragment? = null
    private var messageFragment: MessageFragment? = null
    private var myFragment: MyFragment? = null
    /**
     * The page that selectTab hides when another tab is chosen; null before the first selection.
     */
    private var currentFragment: BaseFragment? = null

    /**
     * Zero means no earlier back press has been recorded.
     */
    private var lastBackPressTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AdReportActiveManager.reportActive()

        // 注册全局主页Party Tab切换回调
        GlobalDispatchManager.setMainPartyTabListener(partyTabListener)
        // 注册自定义房间监听
        PeerMessageManager.getInstance().customRoomListener = customRoomListener

        setContentView(R.layout.activity_main)
        setStatusBarColor(R.color.color_black_0a0c14)

        tabView = findViewById(R.id.main_bottom_tab)
        tabView?.setMainTabCallback(this)

        // Teen mode starts on party because the find and message tab handlers refuse to open while
        // teen mode is on.
        if (TeenManager.getInstance().isTeenModeOpened()) {
            selectTab(1)
        } else {
            selectTab(0)
        }

        // 更新检测，并在更新检测完成后再检测青少年模式
        checkUpgrade()

        // Runs after the initial tab transaction has been committed in selectTab.
        handlePendingJump()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing the bundle after super removes what super wrote, so a recreated activity gets
        // back no saved state and selectTab builds its pages again.
        outState.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The registered listeners are inner objects that hold this activity, so they are detached
        // here to keep the managers from calling into a destroyed activity.
        GlobalDispatchManager.setMainPartyTabListener(null)
        PeerMessageManager.getInstance().customRoomListener = null
    }

    private fun handlePendingJump() {
        val pendingJumpData = MyApplication.pendingJumpData ?: return

        // The jump is dispatched 1000 ms later on the posted callback, not straight away in
        // onCreate.
        ThreadUtils.postDelayed({ GlobalDispatchManager.dispatchJumpData(this, pendingJumpData) }, 1000)
    }

    private val partyTabListener = object : GlobalDispatchManager.MainPartyTabListener {
        override fun onPartyTab() {
            selectTab(1)
        }

        // selectTab(0) assigns findFragment before it returns, so the scroll call has an object to
        // reach even when find is opened for the first time.
        override fun onPlanetSelected(planetId: String) {
            selectTab(0)
            findFragment?.scrollToPlanetById(planetId)
        }
    }

    private val customRoomListener = object : PeerMessageManager.CustomRoomListener {
        override fun onCustomRoomChanged() {
            partyFragment?.updateCreateButton()
        }
    }

    private var currentTab = -1   // 默认值不存在

    /**
     * type 0:find 1:party 2:message 3:my
     */
    private fun selectTab(type: Int) {
        // This also fires for the initial selection made in onCreate, not only for taps.
        if (type == 0) {
            // 上报 “发现” 页事件
            EventAgentWrapper.trackEventWithData(BizUtils.getContext(), "find_tab")
        }

        currentTab = type
        val trans = supportFragmentManager.beginTransaction()
        when (type) {
            0 -> {
                // Looking up by tag first reuses a fragment that is already in the manager instead
                // of adding a duplicate under the same tag.
                findFragment = supportFragmentManager.findFragmentByTag("FindFragment") as FindFragment?
                hideCurrentFragment(trans, findFragment)
                if (findFragment == null) {
                    findFragment = FindFragment.newInstance()
                    trans.add(R.id.main_fragment_id, findFragment!!, "FindFragment")
                } else {
                    trans.show(findFragment!!)
                }
                // The current fragment is set only after hideCurrentFragment has run, so the hide
                // step still sees the page that was shown before.
                setCurrentFragment(findFragment)
                // onShowPage is called on the fragment before the transaction below has been
                // committed.
                findFragment?.onShowPage()
            }

            1 -> {
                partyFragment = supportFragmentManager.findFragmentByTag("PartyFragment") as PartyFragment?
                hideCurrentFragment(trans, partyFragment)
                if (partyFragment == null) {
                    partyFragment = PartyFragment.newInstance()
                    trans.add(R.id.main_fragment_id, partyFragment!!, "PartyFragment")
                } else {
                    trans.show(partyFragment!!)
                }
                setCurrentFragment(partyFragment)
                partyFragment?.onShowPage()
            }

            2 -> {
                messageFragment = supportFragmentManager.findFragmentByTag("MessageFragment") as MessageFragment?
                hideCurrentFragment(trans, messageFragment)
                if (messageFragment == null) {
                    messageFragment = MessageFragment.newInstance()
                    trans.add(R.id.main_fragment_id, messageFragment!!, "MessageFragment")
                } else {
                    trans.show(messageFragment!!)
                }
                setCurrentFragment(messageFragment)
                messageFragment?.onShowPage()
            }

            3 -> {
                myFragment = supportFragmentManager.findFragmentByTag("MyFragment") as MyFragment?
                hideCurrentFragment(trans, myFragment)
                if (myFragment == null) {
                    myFragment = MyFragment.newInstance()
                    trans.add(R.id.main_fragment_id, myFragment!!, "MyFragment")
                } else {
                    trans.show(myFragment!!)
                }
                setCurrentFragment(myFragment)
                myFragment?.onShowPage()
            }
        }
        // Unlike commit, this does not throw when the tab is switched after state has been saved,
        // for example from a dispatch listener. In that case the change may be lost.
        trans.commitAllowingStateLoss()

        // Keeps the bottom bar highlight in step with the page shown, including selections that do
        // not come from a tap.
        tabView?.setTab(type)
    }

    private fun hideCurrentFragment(trans: FragmentTransaction, fragment: BaseFragment?) {
        // Choosing the tab that is already shown skips the hide, so the page stays visible and
        // only receives onShowPage again. A null current fragment covers the first selection.
        if (currentFragment != null && currentFragment != fragment) {
            trans.hide(currentFragment!!)

            currentFragment?.onHidePage()
        }
    }

    private fun setCurrentFragment(fragment: BaseFragment?) {
        currentFragment = fragment
    }

    override fun onPartyTabClicked() {
        selectTab(1)
    }

    override fun onMessageTabClicked() {
        // In teen mode only party and my can be opened. Find and message show a toast and leave
        // the current tab as it is.
        if (TeenManager.getInstance().isTeenModeOpened()) {
            ToastUtils.showShortToastApp(getString(R.string.teen_mode_forbid_feature))
            return
        }

        selectTab(2)
    }

    override fun onFindTabClicked() {
        if (TeenManager.getInstance().isTeenModeOpened()) {
            ToastUtils.showShortToastApp(getString(R.string.teen_mode_forbid_feature))
            return
        }

        selectTab(0)
    }

    override fun onMyTabClicked() {
        selectTab(3)
    }

    private fun checkUpgrade() {
        val checkUpgradeListener  = object: UpgradeManager.UpgradeCheckListener {
            override fun onSuccess(upgradeInfo : UpgradeInfo?) {
                // If an upgrade prompt is shown, the teen-mode check is skipped for this launch.
                val needUpdate = UpgradeManager.showUpgradeIfNeeded(this@MainActivity)
                Zlog.info(TAG, "initGuide: check update needUpdate:" + needUpdate)
                if (!needUpdate) {
                    checkTeenMode()
                }
            }

            override fun onFailure(errno: Int, errMsg : String?) {
                Zlog.info(TAG, "initGuide: check update failed")
                // A failed upgrade check still goes on to the teen-mode check, so a network error
                // does not block it.
                checkTeenMode()
            }
        }

        Zlog.info(TAG, "initGuide: check update start")
        UpgradeManager.checkUpgrade(checkUpgradeListener)
    }

    private fun checkTeenMode() {
        val teenModeMgr = TeenManager.getInstance()
        // The comparisons with true treat a null answer as false. Only the first matching case
        // runs, in this order: description dialog, close dialog, verify dialog, then the usage
        // countdown if teen mode is already on.
        if (teenModeMgr.needShowDescDialog() == true) {
            Zlog.info(TAG, "initGuide: checkTeenMode needShowDescDialog")

            val dialog = TeenDescDialog.newInstance()
            // Both buttons end by calling handleNext, so DialogSeqManager can move on to its next
            // queued dialog. For the password path this happens only when that dialog is
            // dismissed.
            dialog.listener = object : TeenDescDialog.ClickListener {
                override fun onConfirm() { // 暂不开启
                    Zlog.info(TAG, "teenDescDialog ignore")
                    DialogSeqManager.getInstance().handleNext()
                }

                override fun onCancel() { // 去开启
                    Zlog.info(TAG, "teenDescDialog goto openTeenMode")
                    val pwdSetDialog = TeenPwdSetDialog.newInstance()
                    pwdSetDialog.setDismissListener {
                        DialogSeqManager.getInstance().handleNext()
                    }
                    pwdSetDialog.show(supportFragmentManager, "TeenPwdSetDialog")
                }
            }
            // The description dialog is not shown here. It is queued, and it appears only when
            // DialogSeqManager calls onHandle for this entry.
            DialogSeqManager.getInstance().enqueue("teen_mode", 8,
                object : DialogSeqManager.OnHandleListener {
                override  fun onHandle() {
                    dialog.show(supportFragmentManager, "TeenDescDialog")

                    Zlog.info(TAG, "initGuide: checkTeenMode teenDescDialog show")
                }
            })
        } else {
            if (teenModeMgr.needShowCloseDialog() == true) {
                Zlog.info(TAG, "initGuide: checkTeenMode checkAndShowCloseDialog")
                teenModeMgr.checkAndShowCloseDialog()
            } else {
                if (teenModeMgr.needShowVerifyDialog() == true) {
                    Zlog.info(TAG, "initGuide: checkTeenMode checkAndShowVerifyDialog")
                    teenModeMgr.checkAndShowVerifyDialog()
                } else {
                    if (teenModeMgr.isTeenModeOpened()) {
                        Zlog.info(TAG, "initGuide: checkTeenMode isTeenModeOpened startTimeCountDown")
                        teenModeMgr.startTimeCountDown()
                    }
                }
            }
        }
    }

    /**
     * 二次提示后退出
     */
    override fun onBackPressed() {
        // The first press only records the time and shows the hint.
        if (lastBackPressTime == 0L) {
            lastBackPressTime = System.currentTimeMillis()
            ToastUtils.showToastDuration(this, StringUtils.getString(R.string.main_click_again_to_exit), true)
            return
        }

        // For example, a first press at t and a second at t+1500 ms exits. A second press at
        // t+2500 ms instead restarts the window from that moment.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed()
        } else {
            lastBackPressTime = System.currentTimeMillis()
            ToastUtils.showToastDuration(this, StringUtils.getString(R.string.main_click_again_to_exit), true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is forwarded to both fragments that have been created, whatever the request
        // code, so each fragment has to ignore codes it does not own.
        myFragment?.handleActivityResult(requestCode, resultCode, data)
        partyFragment?.handleActivityResult(requestCode, resultCode, data)
    }
}
