/*
 * A DialogFragment base whose subclasses supply a layout and react in onViewReady once the view
 * exists. onCreateView first applies window settings through configureWindow, which reads the
 * overridable size, gravity, animation and dim hooks. It then either reuses the kept contentView,
 * detached from its old parent, or inflates getLayoutId. onViewCreated stores the view and calls
 * onViewReady only when that view differs from the previous one. Showing goes through show or
 * showDialog, dismissal always allows state loss, and Rx disposables added during its life are
 * cleared in onDestroy.
 */
package com.fentavex.biz.baseui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.R
import com.fentavex.lib.utils.HLog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmOverloads

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Keeps the last created root view across view recreation, so onCreateView can hand back the
     * same instance instead of inflating again.
     */
    var contentView: View? = null
    val disposables: CompositeDisposable = CompositeDisposable()

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun onViewReady()
    open fun getDialogTag(): String {
        return TAG
    }

    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    @StyleRes
    open fun getAnimationStyle(): Int {
        return R.style.z3
    }

    open fun getDimAmount(): Float {
        return 1.0f
    }

    open fun getGravity(): Int {
        return Gravity.CENTER_VERTICAL
    }

    open fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    open fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    open fun configureWindow() {
        // When the dialog or its window is not available yet, nothing is configured.
        val window = dialog?.window ?: return
        window.decorView.setPadding(0, 0, 0, 0)

        // The window's attributes are changed in place and then assigned back, because the window
        // applies new layout params only on assignment.
        val lp = window.attributes.apply {
            width = getWindowWidth()
            height = getWindowHeight()
            gravity = getGravity()
            windowAnimations = getAnimationStyle()
            dimAmount = getDimAmount()
        }
        window.attributes = lp
        // A ColorDrawable with no colour set is transparent, so it replaces the default dialog
        // background and only the content's own background shows.
        window.setBackgroundDrawable(ColorDrawable())
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        configureWindow()
        val v = contentView
        if (v != null) {
            // A view that still has a parent cannot be returned for a new container, so the kept
            // view is detached from its old parent first.
            val p = v.parent
            if (p is ViewGroup) {
                p.removeView(contentView)
            }
            return v
        }
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (this.isAdded || this.isVisible || isRemoving) {
            return  // 幂等控制：已添加、可见或正在移除时本次调用不执行
        }
        try {
            // Any earlier record of this fragment is removed from the manager before super.show
            // adds it again. An exception from either step is printed and swallowed rather than
            // rethrown.
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            super.show(manager, tag)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @JvmOverloads
    fun showDialog(fm: FragmentManager?, arg: Bundle? = null) {
        fm ?: return
        val ft = fm.beginTransaction()
        if (arg != null) {
            arguments = arg
        }
        if (!isAdded) {
            if (BizUtils.isDebugEnabled()) {
                HLog.i(TAG, "showDialog, notAdded")
            }
            ft.add(this, getDialogTag())
        }
        try {
            ft.show(this)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The base dismissal handling runs first, then the single listener set through
        // setDismissListener, if any.
        super.onDismiss(dialog)
        val listener = dismissListener
        listener?.onDismiss(dialog)
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun disposeAll() {
        // Clearing keeps the CompositeDisposable usable, so addDisposable after onDestroy still
        // holds the subscription until the next clear.
        disposables.clear();
    }

    override fun onDestroy() {
        super.onDestroy()
        disposeAll()
    }

    /**
     * Returns null before the first view exists. T is not checked, so an id whose view has another
     * type fails at the caller's use.
     */
    fun <T : View?> findContentViewById(id: Int): T? {
        return contentView?.findViewById<T>(id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val prevView = contentView
        this.contentView = view
        // Subclasses are notified only when a new view has been created
        if ( prevView != view ) {
            onViewReady()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        const val TAG = "BaseDialogFragment"
    }
}
