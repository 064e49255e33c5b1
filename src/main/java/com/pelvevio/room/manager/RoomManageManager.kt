/*
 * Builds a bottom-sheet dialog with three tabbed pages, a management view, a ban view and a
 * blacklist view, and shows it through the fragment manager supplied by the listener. initContent
 * inflates the layout and fills the pager only once, and showManageDialog builds the dialog around
 * the root view the first time it is called. On every call showManageDialog asks each page to
 * load. The three page listeners read the room ids and context from this manager on each call, so
 * they follow later changes to them.
 */
package com.pelvevio.room.manager

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.SimpleViewPagerAdapter
import com.fentavex.biz.baseui.dialog.BottomShowDialogFragmentHolder
import com.fentavex.biz.baseui.dialog.builder.BottomShowFragmentDialogBuilder
import com.fentavex.uilib.pullrefresh.PagerSlidingTabStrip
import com.pelvevio.room.manager.manage.views.RoomManageBanView
import com.pelvevio.room.manager.manage.views.RoomManageBlacklistView
import com.pelvevio.room.manager.manage.views.RoomManageManagementView
import java.util.concurrent.atomic.AtomicBoolean

class RoomManageManager(ctx: Context) : RoomBaseManager(ctx) {
    interface ManageListener {
        val fragmentManager: FragmentManager?
    }

    /**
     * Makes the layout inflation and page creation in initContent happen only once per manager.
     */
    private val initialized = AtomicBoolean(false)
    var listener: ManageListener? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: SimpleViewPagerAdapter? = null
    private var dialog: BottomShowDialogFragmentHolder? = null

    /**
     * Forwards the management page's requests to this manager; the fragment manager is read
     * through listener at call time, so it is null after onDestroy.
     */
    private val managementListener = object : RoomManageManagementView.ManagementListener {
        override fun getFragmentManager(): FragmentManager? =
            listener?.fragmentManager

        override fun getRoomId(): String = getPublicRoom()

        override fun getContext(): Context? = this@RoomManageManager.getContext()
    }

    /**
     * The ban page receives the relate id as the ban room id and the public room as the list room
     * id.
     */
    private val banListener = object : RoomManageBanView.BanListener {
        override fun getBanRoomId(): String = getRelateId()

        override fun getListRoomId(): String = getPublicRoom()

        override fun getContext(): Context? = this@RoomManageManager.getContext()
    }

    private val blacklistListener = object : RoomManageBlacklistView.BlacklistListener {
        override fun getOperatorId(): String = getRelateId()

        override fun getRoomId(): String = getPublicRoom()

        override fun getContext(): Context? = this@RoomManageManager.getContext()
    }

    /**
     * Without a listener nothing is built and the flag stays false, so a later call after the
     * listener is set can still build the content.
     */
    fun initContent() {
        if (listener == null) {
            return
        }
        if (initialized.get()) {
            return
        }
        initialized.set(true)

        setLayoutRes(R.layout.room_manage_view)
        viewPager = findView(R.id.vp_manage_tabs)
        pagerAdapter = SimpleViewPagerAdapter()

        // The title order must match the page order below, because the tab strip labels pages by
        // index.
        val titles = listOf(
            StringUtils.getString(R.string.room_manage_management),
            StringUtils.getString(R.string.room_manage_ban),
            StringUtils.getString(R.string.room_manage_blacklist)
        )
        pagerAdapter?.tabTitles = titles

        // getContext is asserted non-null here; a null context would throw while the pages are
        // being created.
        val pageViews = listOf(
            RoomManageManagementView.create(getContext()!!, managementListener),
            RoomManageBanView.create(getContext()!!, banListener),
            RoomManageBlacklistView.create(getContext()!!, blacklistListener),
        )
        pagerAdapter?.pageViews = pageViews

        viewPager?.adapter = pagerAdapter
        val tabIndicator:PagerSlidingTabStrip?=findView(R.id.manage_tabs_indicator)
        tabIndicator?.setViewPager(viewPager)
    }

    /**
     * The dialog is built only once, and initContent runs first because getRootView returns the
     * layout that initContent sets.
     */
    fun showManageDialog() {
        if (dialog == null) {
            initContent()
            dialog = BottomShowFragmentDialogBuilder.create()
                .setView(getRootView())
                .setHeight(DisplayUtils.getDimensionPixelSize(R.dimen.room_manage_dialog_height))
                .build()
        }
        // Each opening asks every page to load again, so the pages show fresh data even though the
        // dialog itself is reused.
        pagerAdapter?.pageViews?.takeIf { it.isNotEmpty() }?.forEach {
            it.onLoading()
        }
        // If no fragment manager is available, the dialog is built but not shown.
        listener?.fragmentManager?.let {
            dialog?.show(it, "RoomManageDialog")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
        dialog = null
    }

    companion object {
        /**
         * Returns null for a null context; the listener is set before onCreate so initContent can
         * run later.
         */
        fun create(ctx: Context?, listener: ManageListener?): RoomManageManager? {
            if (ctx == null) {
                return null
            }
            val manageManager = RoomManageManager(ctx)
            manageManager.listener = listener
            manageManager.onCreate()
            return manageManager
        }
    }
}
