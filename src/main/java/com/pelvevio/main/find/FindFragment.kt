/*
 * Drives a planet-browsing screen in which two horizontal galleries share one home-feed list and
 * keep each other's selection in step, while a drawn starry sky and a shooting star animate behind
 * them. loadHomeFeed fills both adapters. It then applies any planet id queued by
 * scrollToPlanetById, and when the feed carries guide items it queues a guide dialog whose steps
 * fly a Lottie UFO toward a planet before opening its schema. A selection in the rv_planets
 * gallery sets selectedPlanet, which the icon, name, home-image and share clicks read. Opening the
 * planet whose id is "5" first requests disco info and shows an order view that hides itself after
 * a delay. A peer-message listener registered in onViewCreated and cleared in onDestroy feeds
 * filtered widget data into the activity view.
 */
package com.pelvevio.main.find

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.Path
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.alnovik.layoutmanager.gallery.GalleryLayoutManager
import com.alnovik.layoutmanager.gallery.ScaleAlphaTransformer
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DialogSeqManager
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.VibrateHelper
import com.fentavex.biz.baseui.anim.SimpleAnimatorListener
import com.fentavex.biz.baseui.dialog.BaseDialogFragment
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.biz.baseui.widget.StarrySky
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetInfo
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetViewBean
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.AndroidSchedulers
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.ThreadUtils
import com.pelvevio.biz.feed.BizFeed
import com.pelvevio.biz.feed.data.DiscoInfo
import com.pelvevio.biz.feed.data.FeedHomeGuideItemInfo
import com.pelvevio.biz.feed.data.FeedHomeItemInfo
import com.pelvevio.biz.feed.data.FeedHomeResult
import com.pelvevio.biz.feed.request.BizFeedDiscoInfoRequest
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.main.find.adapter.FindPlanetsAdapter
import com.pelvevio.main.find.adapter.FindPlanetsTopAdapter
import com.pelvevio.main.find.dialog.FindPlanetGuideDialog
import com.pelvevio.main.find.dialog.FindPlanetIntroDialog
import com.pelvevio.main.find.dialog.FindPlanetShareDialog
import com.pelvevio.main.find.view.DiscoOrderView
import com.pelvevio.main.find.view.FindShootingStar
import com.pelvevio.manager.PeerMessageManager
import com.pelvevio.teen.TeenManager
import com.pelvevio.views.WidgetActivityView
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The fragment is its own click listener: onViewCreated registers it on the icon, name, share and
 * home views, and onClick routes by view id.
 */
class FindFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set as soon as the guide dialog is queued, so showGuide queues it at most once per fragment
     * instance, even when the feed reloads after a retry.
     */
    private var guideShown: Boolean = false

    /**
     * Created in onViewCreated and null until then; onAttach and onDetach start and stop it
     * together with shootingStar.
     */
    private var starrySky: StarrySky? = null
    private var shootingStar: FindShootingStar? = null

    private var starIconView: SimpleDraweeView? = null
    private var starNameView: TextView? = null
    private var shareView: ImageView? = null
    private var planetHomeView: SimpleDraweeView? = null

    private var topRecycler: RecyclerView? = null
    private var planetsRecycler: RecyclerView? = null
    private var topAdapter: FindPlanetsTopAdapter? = null
    private var planetsAdapter: FindPlanetsAdapter? = null
    private var topLayoutManager: GalleryLayoutManager? = null

    private var ufoView: LottieAnimationView? = null
    private var activityView: WidgetActivityView? = null
    private var discoOrderView: DiscoOrderView? = null

    /**
     * Planet last selected in the rv_planets gallery, null until the first selection; the click
     * handlers, the share dialog and the intro dialog all read it.
     */
    private var selectedPlanet: FeedHomeItemInfo? = null
    /**
     * Top-gallery view whose animation is looping now; it is paused when another position is
     * selected and in onPause, and resumed in onResume.
     */
    private var selectedLottie: LottieAnimationView? = null
    private var vibrateHelper: VibrateHelper? = null
    /**
     * Set on the top gallery: a selection there plays that item's animation and scrolls rv_planets
     * to the same position.
     */
    private val topSelectedListener = GalleryLayoutManager.OnItemSelectedListener { recyclerView, item, position ->
        this@FindFragment.onPlanetsItemSelected(recyclerView, item, position)
    }
    /**
     * Set on the rv_planets gallery: a selection there updates selectedPlanet and scrolls the top
     * gallery. Both adapters hold the same list, so one position means the same planet in each
     * gallery.
     */
    private val planetsSelectedListener = GalleryLayoutManager.OnItemSelectedListener { recyclerView, item, position ->
        this@FindFragment.onTopPlanetSelected(recyclerView, item, position)
    }
    // The first selection after setup does not vibrate
    private var skipVibrate = true

    /**
     * Pending auto-hide timer for the disco order view; it is disposed before each new timer and
     * on every hide, so only the latest one can fire.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Kept so that onDestroy can clear the manager's listener only while it is still this one.
     */
    private var peerListener: PeerMessageManager.FindListener? = null
    /**
     * Epoch milliseconds of the last accepted share tap; drives the one-second debounce.
     */
    private var lastClickTime: Long = 0
    private var guideItems: ArrayList<FeedHomeGuideItemInfo>? = null
    /**
     * Planet id waiting for the feed to load; the empty string means nothing is pending.
     */
    private var pendingPlanetId: String = ""
    /**
     * A tap on a top item opens it only when it is already the selected planet; a tap on any other
     * item does nothing here.
     */
    private val topAdapterListener: FindPlanetsTopAdapter.PlanetsTopAdapterListener = object : FindPlanetsTopAdapter.PlanetsTopAdapterListener {
        override fun onPlanetClick(model: FeedHomeItemInfo?, position: Int) {
            if (model == selectedPlanet) {
                openPlanet(model)
            }
        }
    }
    /**
     * A tap first scrolls rv_planets to the tapped item; the item opens only if it is already
     * selectedPlanet, so the first tap selects and a later tap opens.
     */
    private val planetsAdapterListener: FindPlanetsAdapter.PlanetsAdapterListener = object : FindPlanetsAdapter.PlanetsAdapterListener {
        override fun onPlanetClick(model: FeedHomeItemInfo?, position: Int) {
            planetsRecycler?.smoothScrollToPosition(position)
            if (model == selectedPlanet) {
                openPlanet(model)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_find, container, false)
    }
    /**
     * Pauses the previous animation before switching. If the view at the position is not a
     * LottieAnimationView, selectedLottie keeps pointing at the old, now paused view.
     */
    private fun onPlanetsItemSelected(recyclerView: RecyclerView?, item: View?, position: Int) {
        selectedLottie?.pauseAnimation()
        val view = topLayoutManager?.findViewByPosition(position)
        if (view is LottieAnimationView) {
            selectedLottie = view
            selectedLottie?.repeatCount = ValueAnimator.INFINITE
            selectedLottie?.resumeAnimation()
        }
        planetsRecycler?.smoothScrollToPosition(position)
    }
    /**
     * Reads the planet at the same position from the shared list. If getItem yields null,
     * selectedPlanet becomes null and the name and icon get null values.
     */
    private fun onTopPlanetSelected(recyclerView: RecyclerView?, view: View?, position: Int) {
        val itemInfo = planetsAdapter?.getItem(position)
        if (BizUtils.isDebugEnabled()) {
            HLog.i(TAG, "onPlanetSelected:itemInfo:$itemInfo")
        }
        selectedPlanet = itemInfo
        starNameView?.text = itemInfo?.name
        ImageLoader.load(starIconView, itemInfo?.icon?.top)
        topRecycler?.smoothScrollToPosition(position)

        vibrateOnSelect()
    }
    /**
     * Runs the animation through the UFO view's message queue instead of directly inside the guide
     * dialog callback.
     */
    private fun showGuideStep(index: Int, item: FeedHomeGuideItemInfo) {
        ufoView?.post { playGuideAnimation(item, index) }
    }

    /**
     * Moves the UFO from the guide item's coordinates along a quadratic curve with its control
     * point at (-16dp, 50dp) and its end at (60dp, 50dp), halving its scale over 600 ms with
     * deceleration.
     */
    private fun playGuideAnimation(item: FeedHomeGuideItemInfo, index: Int) {
        ufoView?.x = item.guideX
        ufoView?.y = item.guideY
        ufoView?.visibility = View.VISIBLE
        val guideWidth = BizUtils.dpToPx(16f).toFloat()
        val endY = BizUtils.dpToPx(50f).toFloat()
        val endX = BizUtils.dpToPx(60f).toFloat()
        val path = Path()
        path.moveTo(item.guideX, item.guideY)
        path.quadTo(-guideWidth, endY, endX, endY)
        val animator = ObjectAnimator.ofFloat<View>(ufoView, View.X, View.Y, path)
        val scaleAnimatorX = ObjectAnimator.ofFloat<View>(ufoView, View.SCALE_X, 1.0f, 0.5f)
        val scaleAnimatorY = ObjectAnimator.ofFloat<View>(ufoView, View.SCALE_Y, 1.0f, 0.5f)
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(600L)
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.playTogether(animator, scaleAnimatorX, scaleAnimatorY)
        animatorSet.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                // Switched on for the programmatic guide scroll and switched off again in the
                // delayed step below.
                topLayoutManager?.setCallbackInFling(true)
                topRecycler?.smoothScrollToPosition(index)
                // Farther planets wait longer: index 2 gives 2*300+500+300 = 1400 ms before the
                // schema opens.
                val delay = index * 300 + 500 + 300
                topRecycler?.postDelayed({
                    // Records the guide as seen under KEY_GUIDE_SJ_SHOW, then opens the step's
                    // schema and hides the UFO.
                    BizPreference.putBooleanPref("KEY_GUIDE_SJ_SHOW", true)
                    JumpUtils.H5Inner.newInstance(item.schema).open(this@FindFragment.context)
                    ufoView?.cancelAnimation()
                    ufoView?.visibility = View.GONE
                    topLayoutManager?.setCallbackInFling(false)
                }, delay.toLong())
            }
        })
        animatorSet.start()
    }

    /**
     * Has to run on the UI thread; callers that may be off it go through hideDiscoOrderLater.
     */
    private fun hideDiscoOrderNow() {
        discoOrderView?.visibility = View.GONE
        timerDisposable?.dispose()
    }

    private fun setupActivityView() {
        activityView?.setCornerRadius(BizUtils.dpToPx(8f))
        activityView?.loadData("a", "home", "")
        activityView?.setOnItemClickListener { bean -> onWidgetClick(bean) }
    }

    /**
     * Shows the order view filled with discoInfo, which may be null when the response carries no
     * data.
     */
    private fun showDiscoOrder(discoInfo: DiscoInfo?) {
        discoOrderView?.setModel(discoInfo)
        discoOrderView?.visibility = View.VISIBLE
        // Cancelling first means that showing the view again restarts the five-second countdown
        // instead of adding a second hide.
        timerDisposable?.dispose()
        // Hide the disco order view again after five seconds
        timerDisposable = Single.timer(5L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.getScheduler())
                .subscribe({ onDiscoTimeout(it) }, { onDiscoError(it) })
    }

    /**
     * Returns early if guide items or the planet list are missing, if teen mode is on, or if the
     * guide was already queued once.
     */
    private fun showGuide() {
        if (guideItems == null) return
        val planetList = planetsAdapter?.getItems() ?: return
        if (TeenManager.getInstance().isTeenModeOpened()) {
            Zlog.info(TAG, "initGuide: findGuide return for isTeenModeOpened")
            return
        }
        if (guideShown) {
            Zlog.info(TAG, "initGuide: findGuide return for guideShowed")
            return
        }
        // Set before queueing, so a second call from a reloaded feed returns above.
        guideShown = true
        Zlog.info(TAG, "initGuide: findGuide show")
        // guideItems is a var, so the null check above does not smart-cast it; the fallback only
        // satisfies the type.
        val guideDialog: FindPlanetGuideDialog = FindPlanetGuideDialog.newInstance(guideItems ?: arrayListOf())
        guideDialog.setGuideListener(object : FindPlanetGuideDialog.GuideListener {
            override fun onGuideSelected(item: FeedHomeGuideItemInfo) {
                val targetPlanetName: String = item.name.orEmpty()
                var targetIndex = -1
                // Finds the planet the guide step points at by name. With no match, the step plays
                // no animation.
                for (i in planetList.indices) {
                    val itemInfo = planetList[i]
                    if (TextUtils.equals(targetPlanetName, itemInfo?.name)) {
                        targetIndex = i
                        break
                    }
                }
                if (targetIndex != -1) {
                    showGuideStep(targetIndex, item)
                }
            }
        })
        // Dismissing the dialog advances DialogSeqManager so that the next queued dialog can show.
        guideDialog.setDismissListener { dialog -> onGuideDismissed(dialog) }
        // Queued under TAG_GUIDE with the value 7 instead of shown at once; the manager calls
        // onHandle when this dialog's turn comes.
        DialogSeqManager.getInstance().enqueue(TAG_GUIDE, 7, object : DialogSeqManager.OnHandleListener {
            override fun onHandle() {
                guideDialog.show((this@FindFragment).childFragmentManager, "FindPlanetGuideDialog")
            }
        })

    }

    private fun shareSelectedPlanet() {
        // Taps within one second of the last accepted tap are dropped: a tap 600 ms after the
        // previous one returns here.
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        // The local copy lets the null check smart-cast the mutable property.
        val selectedPlanet = selectedPlanet
        if(selectedPlanet != null) {
            val shareDialog: BaseDialogFragment = FindPlanetShareDialog.newInstance(selectedPlanet)
            shareDialog.show(childFragmentManager, "FindPlanetShareDialog")
        }
        // The share event is tracked even when no planet is selected and no dialog opens.
        EventAgentWrapper.trackEventWithData(context, "user_share", Pair("user_share_type", "APP星球分享"), Pair("user_type", BizUtils.getRoleTypeName()))
    }

    override fun onShowPage() {
        super.onShowPage()
        // Each time the page shows, any disco order view is hidden and its timer disposed.
        hideDiscoOrderLater()
    }

    /**
     * On the first attach both fields are still null, because onViewCreated creates them, so these
     * calls only take effect on a later attach while the fields are still set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        starrySky?.start()
        shootingStar?.startAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val container = findView(R.id.find_container) as ViewGroup

        // initLoading comes from BaseFragment and sets up loadingManager, which loadHomeFeed and
        // its callbacks drive.
        initLoading(container)
        loadingManager.setBackgroundColor(DisplayUtils.getColor(R.color.app_theme_color))

        val bgView = findView(R.id.img_starry_bg) as ImageView?
        starrySky = StarrySky(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
        // The range 0..50 is inclusive, so 51 stars are spawned.
        for (i in 0..50) {
            starrySky?.spawnStar()
        }
        // Replace every star that finishes with a new one
        starrySky?.setStarListener { star ->
                if (star == null) {
                    return@setStarListener
                }
                // Removing one star and spawning another keeps the count at 51.
                starrySky?.removeStar(star)
                starrySky?.spawnStar()
            }
        // The sky is a drawable, drawn as the background image.
        bgView?.setImageDrawable(starrySky)
        starrySky?.start()

        shootingStar = findView(R.id.shooting_star)
        shootingStar?.startAnimation()

        starIconView = findView(R.id.img_star_icon)
        starIconView?.setOnClickListener(this)
        starNameView = findView(R.id.tv_star_name)
        starNameView?.setOnClickListener(this)
        shareView = findView(R.id.iv_share)
        shareView?.setOnClickListener(this)
        planetHomeView = findView(R.id.img_planet_home)
        planetHomeView?.setOnClickListener(this)

        topRecycler = findView(R.id.rv_planets_top)
        topLayoutManager = GalleryLayoutManager(0)
        // Only the top gallery gets a 0.6 scale-alpha transformer and a PagerSnapHelper;
        // rv_planets uses the default transformer.
        topLayoutManager?.setItemTransformer(ScaleAlphaTransformer(0.6f))
        topLayoutManager?.setSnapHelper(PagerSnapHelper())
        topLayoutManager?.attach(topRecycler, 20)
        topLayoutManager?.setOnItemSelectedListener(topSelectedListener)
        topAdapter = FindPlanetsTopAdapter()
        topAdapter?.setListener(topAdapterListener)
        topRecycler?.adapter = topAdapter

        planetsRecycler = findView(R.id.rv_planets)
        val planetsLayoutManager = GalleryLayoutManager(0)
        planetsLayoutManager.setItemTransformer(ScaleAlphaTransformer())
        planetsLayoutManager.attach(planetsRecycler, 20)
        planetsLayoutManager.setOnItemSelectedListener(planetsSelectedListener)
        planetsAdapter = FindPlanetsAdapter()
        planetsAdapter?.setListener(planetsAdapterListener)
        planetsRecycler?.adapter = planetsAdapter

        ufoView = findView(R.id.lottie_ufo)
        activityView = findView(R.id.feed_activity)
        discoOrderView = findView(R.id.view_disco_order)
        // Registered after activityView has been found, because the listener writes into it.
        registerPeerListener()

        // Loading comes last so that both adapters and their listeners exist before items arrive.
        loadHomeFeed()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (vibrateHelper != null) {
            vibrateHelper!!.cancel()
        }
        if (selectedLottie != null) {
            selectedLottie!!.cancelAnimation()
        }
        val peerManager = PeerMessageManager.getInstance()
        // Identity check: the manager's listener is cleared only if nothing has replaced this
        // fragment's listener since it was registered.
        if (peerListener != null && peerManager.findListener === peerListener) {
            peerManager.findListener = null
        }
        peerListener = null
    }

    override fun onDetach() {
        super.onDetach()
        starrySky?.stop()
        shootingStar?.stopAnimation()
    }

    override fun onPause() {
        super.onPause()
        selectedLottie?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        // The repeat count is set again before resuming so that the selected planet keeps looping.
        selectedLottie?.repeatCount = ValueAnimator.INFINITE
        selectedLottie?.resumeAnimation()
    }

    /**
     * Asks for disco info before leaving the screen for the planet with id "5".
     */
    private fun checkDisco(schema: String) {
        BizFeedDiscoInfoRequest().setListener(object : ModelRequestListener<DiscoInfo> {
            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<DiscoInfo>?) {
                // On failure the schema opens directly; on success only the order view shows and
                // no page opens.
                JumpUtils.H5Inner.newInstance(schema).open(activity)
            }
            override fun onSuccess(response: BizInfo<DiscoInfo>?) {
                    showDiscoOrder(response?.data)
                }

            override fun onComplete(response: BizInfo<DiscoInfo>?) {

            }


        }).executeJson()
    }

    /**
     * VibrateHelper is created lazily on the first selection that vibrates, and onDestroy cancels
     * it.
     */
    private fun vibrateOnSelect() {
        if (skipVibrate) {
            skipVibrate = false
            return
        }
        if (vibrateHelper == null) {
            vibrateHelper = VibrateHelper.create()
        }
        vibrateHelper?.vibrate(activity)
    }

    override fun onClick(view: View?) {
        // Reports the click to the applog tracker before it is routed by id.
        Tracker.onClick(view)
        when (view?.id) {
            R.id.img_star_icon -> {
                FindPlanetIntroDialog.create(activity)
                    ?.setPlanet(selectedPlanet)
                    ?.show()
            }

            R.id.img_planet_home, R.id.tv_star_name -> {
                openPlanet(selectedPlanet)
            }

            R.id.iv_share -> {
                shareSelectedPlanet()
            }
        }
    }

    override fun onRetry() {
        super.onRetry()
        loadHomeFeed()
    }
    /**
     * Each call, including every retry, issues the request, switches to the loading state and sets
     * up the activity view again.
     */
    private fun loadHomeFeed() {
        BizFeed.fetchHome(object : ModelRequestListener<FeedHomeResult> {
            override fun onSuccess(response: BizInfo<FeedHomeResult>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getHomeFeed:onResponse:response:$response")
                }
                val result = response?.data
                val home = result?.home
                // A null result or an empty home list is handled as a failure with code -1 and an
                // empty message, which shows the default error.
                if (result != null && home != null && !home.isEmpty()) {
                    loadingManager.hideContainer()
                    // INVISIBLE rather than GONE, so the view keeps its layout space.
                    planetHomeView?.visibility = View.INVISIBLE
                    // Both adapters receive the same list, so positions line up across the two
                    // galleries.
                    topAdapter?.setItems(home)
                    planetsAdapter?.setItems(home)
                    // Applies an id requested before the views or the feed were ready.
                    if (!TextUtils.isEmpty(pendingPlanetId)) {
                        scrollToPlanetById(pendingPlanetId)
                    }
                    val guide = result.guide
                    if (guide != null && !guide.isEmpty()) {
                        guideItems = guide
                        showGuide()
                    }
                } else {
                    onFailure(-1, "", null)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<FeedHomeResult>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getHomeFeed:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                loadingManager.showDefaultError()
            }

            override fun onComplete(response: BizInfo<FeedHomeResult>?) {

            }
        })

        loadingManager.showLoading()
        setupActivityView()
    }

    /**
     * Does nothing for a null planet. Otherwise it tracks the planet's name when one is present,
     * then either checks disco info or opens the planet's schema.
     */
    private fun openPlanet(planet: FeedHomeItemInfo?) {
        if (BizUtils.isDebugEnabled()) {
            HLog.i(TAG, "goSchema:planet:$planet")
        }
        if (planet == null) {
            return
        }
        if (BizUtils.isDebugEnabled()) {
            HLog.i(TAG, "goSchema:planet:schema:" + planet.schema)
        }

        val starName = planet.name
        if (!TextUtils.isEmpty(starName)) {
            EventAgentWrapper.trackEventWithData(BizUtils.getContext(), "tab_planet", Pair("tab_planet_name", starName))
        }
        // The planet with id "5" goes through checkDisco instead of opening its schema at once.
        if ("5" == planet.id) {
            val schema = planet.schema
            checkDisco(schema)
            return
        }
        // Opening any other planet hides the disco order view.
        hideDiscoOrderLater()
        JumpUtils.H5Inner.newInstance(planet.schema).open(activity)
    }

    /**
     * Can be called before the views exist; the id is then kept and applied once loadHomeFeed
     * succeeds.
     */
    fun scrollToPlanetById(planetId: String) {
        // Views not created yet: remember the id until the feed has loaded
        if (planetsRecycler == null) {
            pendingPlanetId = planetId
            return
        }
        if (TextUtils.isEmpty(planetId)) {
            return
        }
        val totalList = planetsAdapter?.getItems()
        // When the adapter has no list, returns without clearing pendingPlanetId.
        if (totalList == null) {
            return
        }
        // Cleared before the search, so an id that matches no planet is dropped rather than
        // retried.
        pendingPlanetId = ""
        for (i in totalList.indices) {
            val info = totalList[i]
            if (TextUtils.equals(planetId, info!!.id)) {
                // Posted so that the scroll runs after the recycler has handled the newly set
                // items.
                planetsRecycler?.post { scrollPlanetsTo(i) }
                return
            }
        }
    }

    /**
     * The timer can emit off the main thread, so hiding goes through hideDiscoOrderLater.
     */
    private fun onDiscoTimeout(timer: Long) {
        hideDiscoOrderLater()
    }

    private fun onDiscoError(t: Throwable) {

    }

    private fun onGuideDismissed(dialog: DialogInterface) {
        DialogSeqManager.getInstance().handleNext()
    }

    private fun scrollPlanetsTo(position: Int) {
        planetsRecycler?.smoothScrollToPosition(position)
    }

    /**
     * Hops to the UI thread for the view change; it serves both the timer path and the main-thread
     * callers.
     */
    private fun hideDiscoOrderLater() {
        ThreadUtils.runOnUiThread { hideDiscoOrderNow() }
    }


    private fun registerPeerListener() {
        val listener = object : PeerMessageManager.FindListener {
            override fun onFind(pendantInfo: WidgetInfo) {
                // A null data list leaves activityView unchanged.
                val data = pendantInfo.data ?: return
                val list = ArrayList<WidgetViewBean?>()
                for (bean in data) {
                    // Keeps a widget only if it passes the platform, version and whitelist checks
                    // and is not on the blacklist.
                    if (bean!!.isPlatformValid() && bean.isVersionValid() && bean.isInWhiteUids() && !bean.isInBlackUids()) {
                        list.add(bean)
                    }
                }
                // Hidden when no widget passes the filter.
                activityView?.visibility = if (!list.isEmpty()) View.VISIBLE else View.GONE
                activityView?.showData("home", list)
            }
        }
        peerListener = listener
        // The manager holds one findListener, so this replaces any earlier one.
        PeerMessageManager.getInstance().findListener = listener
    }

    private fun onWidgetClick(bean: WidgetViewBean) {
        // Runs only while the fragment is attached to an activity; otherwise the click is ignored.
        activity?.apply {
            EventAgentWrapper.trackEventWithData(this, "click_widget", Pair("widget_id", bean.id), Pair("widget_scene", "首页"))
            GlobalDispatchManager.dispatchJumpData(this, bean.jump_data)
        }
    }

    companion object {
        const val TAG: String = "FindFragment"
        private const val TAG_GUIDE: String = "find_guide"
        /**
         * The fragment is created with an empty arguments Bundle.
         */
        fun newInstance(): FindFragment {
            val fragment: FindFragment = FindFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
