/*
 * Base constraint view for pager pages that holds an optional LoadingManager and answers its retry
 * callback with an empty hook. setLoading registers this view itself as the retry callback.
 * initLoadingManager and createLoadingManager let a caller pass a different callback, and
 * createLoadingManager also takes an offset.
 */
package com.fentavex.biz.baseui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.LoadingManager

abstract class BasePagerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): CustomConstraint(context,attrs, defStyleAttr), LoadingManager.LoadingRetryCallback{

    protected var loadingManager: LoadingManager? =null

    open fun onCreate(){}

    open fun setLoading(titleHeadView: ViewGroup?) {
        // Uses the two-argument LoadingManager constructor, unlike createLoadingManager, which
        // passes an offset.
        loadingManager = LoadingManager(titleHeadView, this)
    }

    open fun onLoading(){}

    override fun onRetry() {

    }
    fun getRefresher(): LoadingManager ?{
        return loadingManager
    }
    fun setRefresher(loadingManager: LoadingManager?) {
        this.loadingManager = loadingManager
    }

    override fun initLayoutViews() {

    }
    open fun initLoadingManager(titleHeadView: ViewGroup?, refreshCallbackIn: LoadingManager.LoadingRetryCallback?) {
        // Same as createLoadingManager with an offset of 0.
        createLoadingManager(titleHeadView,refreshCallbackIn,0)
    }
    open fun createLoadingManager(titleHeadView: ViewGroup?, refreshCallbackIn: LoadingManager.LoadingRetryCallback?,loadingOffset:Int) {
        loadingManager = LoadingManager(titleHeadView, refreshCallbackIn,loadingOffset)
    }
}
