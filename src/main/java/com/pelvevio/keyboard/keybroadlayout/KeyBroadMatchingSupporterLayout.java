/*
 * Keeps a custom panel (a KeyBroadLayout descendant) and the system soft keyboard from sharing the
 * space under an input field, by watching how the measured height of this layout changes.
 * onMeasure compares each height with a stored baseline. A shrink of at least the default panel
 * height is read as the soft keyboard opening, which hides the panel. A growth is read as the
 * keyboard closing, after which the panel reopens only if a module icon click caused the close.
 * setupModules wires each icon so a click runs switchIndex, which moves the keyboard, panel and
 * icons into the next state, and then notifyListener, which reports that state to the
 * KeyBroadListener. The found KeyBroadLayout is cached in a field, and icons switch between each
 * bean's position and height resources as the selection changes.
 */
package com.pelvevio.keyboard.keybroadlayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.applog.tracker.Tracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.lib.imageload.ImageLoader;
import com.fentavex.lib.utils.HLog;
import com.pelvevio.keyboard.KeyBroadGlobal;
import com.pelvevio.keyboard.KeyBroadLayoutGlobal;
import com.pelvevio.keyboard.KeyBroadModuleSuitBean;
import com.pelvevio.keyboard.keybroaddriver.KeyBroadListener;
import com.pelvevio.keyboard.view.BackEditText;
import com.pelvevio.keyboard.view.OnBackPressedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义模块键盘与系统键盘切换的辅助布局 <br>
 */
public class KeyBroadMatchingSupporterLayout extends ConstraintLayout {
    /**
     * Baseline that on Android 11+ limits how far the height may drift before oldHeight follows
     * it. It is set on the first positive measure, on rotation and on a screen-height reset, and
     * is -1 until then.
     */
    public int initialHeight = -1;
    /**
     * Last height that onMeasure compares against. -1 means none is recorded yet, so the next
     * positive measure becomes the baseline; hideKeyBroad sets it back to -1.
     */
    public int oldHeight = -1;
    // 变量（true, false)默认为false，true表示键盘可见； false表示键盘不可见
    public boolean systemKeyBroadShowing = false;
    /**
     * Subtracted from the screen side in getCurrentHeight.
     */
    public int navBarHeight;
    //记录上次选择的板块索引
    public int lastIndex = -1;
    public KeyBroadListener keyBroadListener = null; // 监听键盘状态
    public boolean keyBroadEnabled;
    /**
     * setupModules appends to this list, so repeated calls accumulate beans; the icon refresh
     * methods walk it.
     */
    public List<KeyBroadModuleSuitBean> moduleSuitBeans = new ArrayList<>();
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow.
     */
    public KeyboardOnGlobalLayoutListener globalLayoutListener = null;
    /**
     * Cache filled by findKeyBroadLayout or setKeyBroadLayout; once it is non-null, the tree is
     * not searched again.
     */
    public KeyBroadLayout keyBroadLayout;
    /**
     * Display height in pixels at init or at the last reset; isScreenUnchanged compares the
     * current height against it.
     */
    public int screenHeight = 0;
    /**
     * True when the screen was last seen in landscape; onMeasure treats any difference as a
     * rotation.
     */
    public boolean lastOrientation = false;
    /**
     * Cleared by every global layout callback of the inner listener.
     */
    public boolean layoutChangeFlag = true;
    /**
     * When false, dispatchTouchEvent consumes every touch without passing it to children.
     */
    public boolean dispatchEnabled = true;

    /**
     * Every constructor ends in initFields, so the listener and baselines exist before attach and
     * the first measure.
     */
    public KeyBroadMatchingSupporterLayout(Context context) {
        super(context);
        initFields();
    }

    public KeyBroadMatchingSupporterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields();
    }

    public KeyBroadMatchingSupporterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFields();
    }

    /**
     * 是否横屏
     */
    public boolean isLandscape() {
        return DisplayUtils.isLandscape();
    }

    /**
     * Fills the baselines onMeasure relies on. The listener is only created here; it is registered
     * on attach.
     */
    public final void initFields() {
        navBarHeight = KeyBroadGlobal.getNavBarHeight(getContext());
        globalLayoutListener = new KeyboardOnGlobalLayoutListener(this);
        lastOrientation = DisplayUtils.isLandscape();
        screenHeight = getScreenHeight();
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads heightPixels from the application context's resources, so the value follows the
        // current orientation, for example 2340 in portrait and 1080 in landscape on a 1080x2340
        // screen.
        return BizUtils.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Takes the shorter screen side in landscape and the longer one in portrait, minus the nav
     * bar. For example, 1080x2340 with a 126 nav bar gives 2214 in portrait and 954 in landscape.
     */
    private int getCurrentHeight() {
        if (DisplayUtils.isLandscape()) {
            return DisplayUtils.getMinScreenSide() - navBarHeight;
        } else {
            return DisplayUtils.getMaxScreenSide() - navBarHeight;
        }
    }

    /**
     * 屏幕高度是否未发生变化
     */
    public final boolean isScreenUnchanged() {
        // Exact comparison: a difference of even one pixel counts as a changed screen.
        int currentScreenHeight = getScreenHeight();
        if (screenHeight - currentScreenHeight == 0) {
            return true;
        }
        return false;
    }

    /**
     * 设置是否进行事件分发
     */
    public void setDispatch(boolean enabled) {
        // Read by dispatchTouchEvent on every touch.
        dispatchEnabled = enabled;
    }

    /**
     * 进行measure测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        HLog.i("supporterlayout", "onMeasure");
        // With no KeyBroadLayout in the tree, this layout measures like a plain ConstraintLayout
        // and tracks no state.
        KeyBroadLayout childrenLayout = findKeyBroadLayout(this);
        if (childrenLayout == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The size is taken from the spec whatever its mode.
        int height = MeasureSpec.getSize(heightMeasureSpec); //获得测量的高度
        HLog.i("supporterlayout", "height====" + height + "   Bottom===" + getBottom());
        //如果oldHeight小于0且高不为0时，则设置oldHeight为高度
        if (oldHeight < 0 && height > 0) {
            // Only a positive height can become the first baseline.
            oldHeight = height;
            initialHeight = height;
        }

        // A zero height skips all tracking, so it can never be read as a keyboard offset.
        if (height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        //判断横屏竖屏的情况
        boolean isLandscape = DisplayUtils.isLandscape();
        HLog.i("supporterlayout", "mOldHeight====" + oldHeight);
        //横竖屏未变化时，若屏幕高度变化且系统键盘或模块正在显示，则全部隐藏
        if (isLandscape == lastOrientation) {
            // The empty branch covers an unchanged screen height, or nothing showing. Otherwise
            // the screen changed size while the keyboard or panel was up, so everything is hidden
            // and the baselines are reset.
            if (isScreenUnchanged() || (!systemKeyBroadShowing && childrenLayout.isHide())) {
            } else {
                if (keyBroadListener != null) {
                    // The listener receives the old showing flag with height 0, before the flag is
                    // cleared.
                    keyBroadListener.onKeyBroadStateChanged(systemKeyBroadShowing, 0);
                }
                systemKeyBroadShowing = false;
                childrenLayout.setHide(true);
                childrenLayout.setKeyboardShowing(true);
                childrenLayout.setVisibility(View.GONE);
                refreshAllIcons();
                // Rebasing here keeps the new screen size from being read as a keyboard offset on
                // the next pass.
                screenHeight = getScreenHeight();
                oldHeight = height;
                initialHeight = height;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        } else {
            // On rotation every baseline is rebased to the new height. The offset is then 0, so
            // this pass returns at the offset check without changing visibility.
            lastOrientation = isLandscape;
            //横竖屏发生变化，重新记录高度和屏幕高度
            oldHeight = height;
            initialHeight = height;
            screenHeight = getScreenHeight();
        }
        HLog.i("supporterlayout", "mOldHeight===" + oldHeight + "     height==" + height + "    screenHight===" + screenHeight);

        // Positive when the layout shrank and negative when it grew. For example, oldHeight 2000
        // and height 1200 give 800, which is read as an 800 px soft keyboard opening.
        int offset = oldHeight - height; //变化的偏移量
        if(offset==0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        //高度变化小于默认高度时，只更新旧高度
        if (Math.abs(offset) < KeyBroadLayoutGlobal.getDefaultHeight()) {
            oldHeight = height;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        //区分android版本，Android 11及以上还需要根据键盘的高度变化来决定是否更新旧高度
        HLog.i("supporterlayout", "childrenLayout.getKeyBroadHeight()==" + childrenLayout.getKeyBroadHeight());
        // Above Q (Android 11+), oldHeight is rebased only if the panel height still equals the
        // orientation default, or if the total drift from initialHeight is within the panel
        // height. For example, initial 2000, panel 800 (not the default) and height 1100 give a
        // drift of 900, so the old baseline stays. Below Q it always rebases.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            HLog.i("supporterlayout", ">=11\u7248\u672c");
            if (childrenLayout.getKeyBroadHeight() == KeyBroadLayoutGlobal.getDefaultHeightForOrientation()) {
                oldHeight = height;
            } else if (childrenLayout.getKeyBroadHeight() != KeyBroadLayoutGlobal.getDefaultHeightForOrientation() && Math.abs(initialHeight - height) <= childrenLayout.getKeyBroadHeight()) {
                oldHeight = height;
            }
        } else {
            HLog.i("supporterlayout", "<11\u7248\u672c");
            oldHeight = height;
        }

        HLog.i("supporterlayout", "offset==" + offset + "   isSystemKeyBroadShowing=" + systemKeyBroadShowing);
        // A shrink means the soft keyboard opened. Its height becomes the panel height, so a later
        // panel opens at the same height as the keyboard.
        if (offset > 0) {
            HLog.i("supporterlayout", "aaaaa");
            //说明系统键盘现在可见,变量值手动置为true
            systemKeyBroadShowing = true;
            //系统键盘可见时, 自定义模块一定不可见
            childrenLayout.setHide(true);
            childrenLayout.setKeyboardShowing(true);
            childrenLayout.setKeyBroadHeight(offset);
            //键盘弹出，模块视图消失
            childrenLayout.setVisibility(View.GONE);
            //所有图标恢复为默认图标
            refreshAllIcons();
            if (keyBroadListener != null) {
                //通知系统键盘显示
                keyBroadListener.onKeyBroadStateChanged(true, offset);
            }
        } else if (systemKeyBroadShowing) {
            //说明键盘现在不可见, 变量值手动置为false
            HLog.i("supporterlayout", "bbbbb");
            // A growth while the keyboard was flagged up means the keyboard closed.
            systemKeyBroadShowing = false;
            childrenLayout.setKeyboardShowing(false);

            //系统键盘是因点击模块图标而收起的
            if (childrenLayout.isOnClickToVisible()) {
                HLog.i("supporterlayout", "ccccc");
                // The flag is set by switchIndex when an icon is clicked with the keyboard up. It
                // is cleared here so only that one close reopens the panel.
                childrenLayout.setOnClickToVisible(false);
                //显示自定义模块
                childrenLayout.setHide(false);
                childrenLayout.setVisibility(View.VISIBLE);
                if (keyBroadListener != null) {
                    // The listener gets false and the panel height, or 0 if the layout still
                    // reports hidden after setHide(false).
                    keyBroadListener.onKeyBroadStateChanged(systemKeyBroadShowing, childrenLayout.isHide() ? 0 : childrenLayout.getABSHeight());
                }
            } else {
                HLog.i("supporterlayout", "ddddd");
                //系统键盘不是因点击模块图标而收起的，模块保持隐藏
                childrenLayout.setHide(true);
                if (keyBroadListener != null) {
                    keyBroadListener.onKeyBroadStateChanged(systemKeyBroadShowing, 0);
                }
                // Asks the panel to lay out again in its hidden state.
                childrenLayout.requestLayout();
            }
        } else { //说明系统键盘隐藏,变量值手动置为false
            //键盘不可见,自定义软键盘一定不可见, 键盘高度设置为0
            HLog.i("supporterlayout", "eeeee");
            // A growth while no keyboard was flagged: the panel is hidden and the listener gets
            // height 0.
            childrenLayout.setHide(true);
            if (keyBroadListener != null) {
                keyBroadListener.onKeyBroadStateChanged(false, 0);
            }
            childrenLayout.requestLayout();
        }
        HLog.i("supporterlayout", "offset==" + offset + "   isSystemKeyBroadShowing=" + systemKeyBroadShowing);
        // Every path that reaches this point ends in super.onMeasure, so measured dimensions are
        // always set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    //设置最大测量高度如果传入的值大于当前控件的最大高度，则更新当前控件的最大高度值
    private void setMaxHeightValue(int h) {
        // Only raises the panel's maximum. Called for each module in setupModules, it leaves the
        // tallest module height as the maximum, for example 700 for modules of 500, 700 and 600
        // when the maximum started lower.
        KeyBroadLayout childrenLayout = findKeyBroadLayout(this);
        if (childrenLayout==null) {
            return;
        }
        if (h > childrenLayout.getMaxHeight()) {
            childrenLayout.setMaxHeightValue(h);
        }
    }

    /**
     * 初始化
     */
    public void setupModules(final EditText text, KeyBroadListener kbl,
                             ArrayList<KeyBroadModuleSuitBean> modules) {
        // A null text returns before the listener is set or any bean is stored.
        if (text==null) {
            return;
        }
        setmKeyBroadListenerl(kbl);
        // Beans are stored even when no KeyBroadLayout is found and setup stops below.
        moduleSuitBeans.addAll(modules);
        final KeyBroadLayout layout = findKeyBroadLayout(this);
        if (layout==null) {
            return;
        }
        for (int i = 0; i < modules.size(); i++) {
            KeyBroadModuleSuitBean bean = modules.get(i);
            //view 要给出默认图标
            View view = bean.firstView;
            // The bean's position field holds the default icon resource id, and its height field
            // holds the selected one. Non-positive ids leave the view untouched.
            int height = bean.position;
            if (height > 0) {
                if (view instanceof SimpleDraweeView) {
                    ImageLoader.loadResource((SimpleDraweeView) view, height);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(height);
                } else {
                    view.setBackgroundResource(height);
                }
            }
            // The bean is stored as a tag keyed by the view's id; canRespondToClick reads it back.
            view.setTag(view.getId(), bean);
            View contentView = bean.secondView;
            checkChildView(contentView);
            // The content view's child index in its parent links the icon to its panel child. It
            // is -1 if the content view has no parent, because checkChildView only logs.
            final int index = indexInParent(contentView); //获取该模块在KeyBroadLayout中的索引
            final boolean enabled = bean.enabled;
            //通过遍历设定各模块
            layout.setModuleSuit(index, bean);
            //设置测量的最大高度
            setMaxHeightValue(layout.getModuleHeight(bean));
            // A click proceeds when the icon's plain tag is Boolean true or onKeyItemTouch
            // approves. Enabled modules pass the current keyboard flag and disabled ones pass
            // false. switchIndex must run before notifyListener because it updates lastIndex and
            // the panel index that notifyListener reads.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    if (enabled) {
                        if ((isTagTrue(view) || keyBroadListener.onKeyItemTouch(view, index, layout.getABSHeight(), systemKeyBroadShowing))) {
                            switchIndex(index, text, enabled);
                            notifyListener(index, view, enabled);
                        }
                    } else {
                        if ((isTagTrue(view) || keyBroadListener.onKeyItemTouch(view, index, layout.getABSHeight(), false))) {
                            switchIndex(index, text, enabled);
                            notifyListener(index, view, enabled);
                        }
                    }
                }
            });
        }
    }

    public final void switchIndex(int index, final EditText editText, boolean enabled) {
        final KeyBroadLayout layout = findKeyBroadLayout(this);
        if (layout==null) {
            return;
        }
        // Saved before any index change so notifyListener can compare the old and new selection.
        lastIndex=layout.getIndex();
        //当系统键盘是弹起时，除了板块图标变化，其他都不变
        if (systemKeyBroadShowing) {
            // With the keyboard up the panel is not shown here. The flag tells onMeasure to show
            // it on the growth caused by hideSoftInput.
            layout.setOnClickToVisible(true);
            layout.setIndex(index);
            updateIconsForIndex(index);
            hideSoftInput(editText);
        } else if (layout.isHide()) {
            //系统键盘非弹起时，却隐藏，说明板块也被隐藏，既无系统键盘也无板块
            layout.setIndex(index);
            // Neither keyboard nor panel is visible, so the panel opens directly on the clicked
            // module.
            layout.setKeyboardShowing(false);
            layout.setHide(false);
            layout.setVisibility(View.VISIBLE);
            updateIconsForIndex(index);
            if (keyBroadListener != null) {
                keyBroadListener.onKeyBroadHeightChanged(systemKeyBroadShowing, layout.getABSHeight());
            }
        } else if (layout.getIndex() != index)
        {//板块已显示但不是当前板块，则切换板块
            // The panel is open on another module: only the index and icons change, and no height
            // event is sent.
            layout.setIndex(index);
            layout.setVisibility(View.VISIBLE);
            updateIconsForIndex(index);
        } else if (enabled) {
            // The open module was clicked again: if it is enabled the soft keyboard comes up, and
            // onMeasure then hides the panel when the layout shrinks.
            showSoftInput(editText);
        }
    }

    /**
     * 将所有模块的图标恢复为默认图标
     */
    public final void refreshAllIcons() {
        // Resets every icon to its position resource and skips non-positive ids.
        if (moduleSuitBeans!=null&&moduleSuitBeans.size()>0) {
            for (KeyBroadModuleSuitBean moduleSuitBean : moduleSuitBeans) {
                View view=moduleSuitBean.firstView;
                int height=moduleSuitBean.position;
                if (height > 0) {
                    if (view instanceof SimpleDraweeView) {
                        ImageLoader.loadResource((SimpleDraweeView) view, height);
                    } else if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(height);
                    } else {
                        view.setBackgroundResource(height);
                    }
                }
            }
        }
    }

    /**
     * 更新指定索引的模块图标
     */
    public final void updateIconsForIndex(int index) {
        // An index outside the list size does nothing. The index is checked against the list size,
        // but it is matched against child indices below.
        if (moduleSuitBeans!=null&&moduleSuitBeans.size()>0&&index>=0&&index<moduleSuitBeans.size()) {
            for (int i = 0; i < moduleSuitBeans.size(); i++) {
                KeyBroadModuleSuitBean bean=moduleSuitBeans.get(i);
                // Modules are matched by their content view's child index, not by list position.
                int contentIndex=indexInParent(bean.secondView);
                View view=bean.firstView;
                if (contentIndex == index) {
                    // The selected module shows its height resource; all others are reset to
                    // position.
                    int height=bean.height;
                    if (height > 0) {
                        if (view instanceof SimpleDraweeView) {
                            ImageLoader.loadResource((SimpleDraweeView) view, height);
                        } else if (view instanceof ImageView) {
                            ((ImageView) view).setImageResource(height);
                        } else {
                            view.setBackgroundResource(height);
                        }
                    }
                } else {
                    int height = bean.position;
                    if (height > 0) {
                        if (view instanceof SimpleDraweeView) {
                            ImageLoader.loadResource((SimpleDraweeView) view, height);
                        } else if (view instanceof ImageView) {
                            ((ImageView) view).setImageResource(height);
                        } else {
                            view.setBackgroundResource(height);
                        }
                    }
                }
            }
        }
    }

    /**
     * 检测子view
     */
    public final void checkChildView(View view) {
        // Invalid views only print a stack trace, so setup continues with an index of -1 for a
        // view without a parent.
        try {
            if (view == null) {
                throw new KeyBroadLayoutCheckChildenViewException("view is null");
            }
            if (view.getParent() == null) {
                throw new KeyBroadLayoutCheckChildenViewException("The parent of the view is null,the view has to be in the XML");
            }
            if (!(view.getParent() instanceof KeyBroadLayout)) {
                throw new KeyBroadLayoutCheckChildenViewException("The parent of the view has to be a KeyBroadLayout");
            }
        } catch (KeyBroadLayoutCheckChildenViewException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得在父控件中的索引值
     */
    public final int indexInParent(View view) {
        // Returns -1 for a null view or a view without a parent.
        if (view == null || view.getParent() == null)
            return -1;
        ViewGroup vp = (ViewGroup) view.getParent();
        return vp.indexOfChild(view);
    }

    /**
     * 隐藏键盘和模块
     */
    public void hideAll(EditText edit, boolean isIgnoreSoftInput) {
        // The soft keyboard goes first. isIgnoreSoftInput is passed on as hideKeyBroad's animate
        // argument, so true hides the panel with GONE.
        hideSoftInput(edit);
        hideKeyBroad(isIgnoreSoftInput);
    }

    public void hideSoftInput(EditText editText) {
        if (editText == null)
            return;
        // Flags 0; focus is cleared afterwards so the field does not keep the caret.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * 判断点击该模块图标时是否需要响应
     */
    public boolean canRespondToClick(View view) {
        // True for a disabled module, when the keyboard is up, when the panel is hidden, or when
        // another module is open; false for the open module and for untagged views.
        final KeyBroadLayout layout = findKeyBroadLayout(this);
        if (layout == null || view == null)
            return false;
        if (view.getTag(view.getId()) != null && view.getTag(view.getId()) instanceof KeyBroadModuleSuitBean) {
            KeyBroadModuleSuitBean suit = (KeyBroadModuleSuitBean) view.getTag(view.getId());
            if (suit != null) {
                if (!suit.enabled) {
                    return true;
                } else {
                    if (systemKeyBroadShowing) {
                        return true;
                    } else {
                        if (layout.isHide()) {
                            return true;
                        } else {
                            return layout.getIndex() != suit.getModuleId();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查view的tag是否为true
     */
    public boolean isTagTrue(View view) {
        if (view == null)
            return false;
        // Only a Boolean tag counts. A true tag lets a click skip onKeyItemTouch.
        if (view.getTag() != null && view.getTag() instanceof Boolean) {
            return (boolean) view.getTag();
        }
        return false;
    }

    /**
     * BackEditText 绑定返回键监听器
     */
    public void bindBackPressed(EditText editText) {
        if (editText == null)
            return;
        if (editText instanceof BackEditText) {
            ((BackEditText) editText).setOnBackPressedListener(new OnBackPressedListener() {
                @Override
                public boolean onBackPressed() {
                    boolean isBack = onBackPressedHide(editText);
                    HLog.i("onBackPressed", "isBack===" + isBack);
                    return isBack;
                }

                @Override
                public boolean onDeleteWhenEmpty() {
                    return false;
                }
            });
        }
        // Focus is cleared for any non-null EditText, whether it is a BackEditText or not.
        editText.clearFocus();
    }

    /**
     * 尝试隐藏键盘
     */
    public boolean tryHideKeyBroad() {
        // Hides the panel with GONE only if it is currently shown, and reports whether it did.
        if (canHideKeyBroad()) {
            hideKeyBroad(true);
            return true;
        }
        return false;
    }

    public final boolean canHideKeyBroad() {
        // The second lookup returns the cached field.
        return findKeyBroadLayout(this)!=null&&!findKeyBroadLayout(this).isHide();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBroad(boolean animate) {
        KeyBroadLayout layout = findKeyBroadLayout(this);
        // animate true hides the panel (GONE, setHide(true)); false leaves it VISIBLE with
        // setHide(false).
        if (animate) {
            if (layout!=null) {
                layout.setVisibility(GONE);
            }
        } else {
            if (layout!=null) {
                layout.setVisibility(View.VISIBLE);
            }
        }
        systemKeyBroadShowing = false;
        // 重置旧高度，下次测量时重新记录
        oldHeight = -1;
        layout.setHide(animate);
        layout.setKeyboardShowing(false);
        if (keyBroadListener != null) {
            keyBroadListener.onKeyBroadHeightChanged(systemKeyBroadShowing, 0);
        }
        //将所有图标恢复为默认图标
        refreshAllIcons();
    }

    /**
     * Focus is requested before showSoftInput (flags 0), which targets the focused view.
     */
    public void showSoftInput(EditText editText) {
        if (editText == null)
            return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Enabled modules bring up the soft keyboard and reset icons; otherwise the panel opens on the
     * given index and the listener gets its height.
     */
    public void showIndex(EditText editText, boolean enabled, int index) {
        if (enabled) {
            showSoftInput(editText);
            refreshAllIcons();
        } else {
            KeyBroadLayout layout = findKeyBroadLayout(this);
            if (layout != null)
                layout.setVisibility(View.VISIBLE);
            layout.setHide(false);
            layout.setIndex(index);
            updateIconsForIndex(index);
            if (keyBroadListener != null) {
                keyBroadListener.onKeyBroadHeightChanged(systemKeyBroadShowing, layout.getABSHeight());
            }
        }
    }

    /**
     * Reads the cached keyBroadLayout field directly. The keyboard flag still holds its pre-click
     * value here, because hideSoftInput only clears it through a later onMeasure.
     */
    public final void notifyListener(int position, View view, boolean enabled) {
        if (keyBroadListener != null) {
            if (enabled) {
                if (systemKeyBroadShowing) {//当前系统键盘可见时
                    //broadcast bottom panel change event,and you can deal the view's state like call setBackgound(drawable) to change its background
                    keyBroadListener.onKeyBroadStateChanged(false, keyBroadLayout.getABSHeight());
                    if (isTagTrue(view) || keyBroadListener.onKeyItemTouch(view, position, keyBroadLayout.getABSHeight(), false)) {
                        keyBroadListener.onKeyItemClick(view, position, keyBroadLayout.getABSHeight(), false);
                    }
                } else {//当前系统键盘不可见时
                    //说明之前也是当前模块可见
                    if (lastIndex == keyBroadLayout.getIndex()) {
                        if (isTagTrue(view) || keyBroadListener.onKeyItemTouch(view, position, keyBroadLayout.getABSHeight(), true)) {
                            keyBroadListener.onKeyItemClick(view, position, keyBroadLayout.getABSHeight(), true);
                        }
                    } else {//说明之前并不是当前模块可见
                        //broadcast bottom panel change event,and you can deal the view's state like call setBackgound(drawable) to change its background
                        keyBroadListener.onKeyBroadStateChanged(false, keyBroadLayout.getABSHeight());
                        if (isTagTrue(view) || keyBroadListener.onKeyItemTouch(view, position, keyBroadLayout.getABSHeight(), false)) {
                            keyBroadListener.onKeyItemClick(view, position, keyBroadLayout.getABSHeight(), false);
                        }
                    }
                }
            } else {//模块未启用时
                //broadcast bottom panel change event,and you can deal the view's state like call setBackgound(drawable) to change its background
                keyBroadListener.onKeyBroadStateChanged(false, keyBroadLayout.getABSHeight());
                if (isTagTrue(view) || keyBroadListener.onKeyItemTouch(view, position, keyBroadLayout.getABSHeight(), false)) {
                    keyBroadListener.onKeyItemClick(view, position, keyBroadLayout.getABSHeight(), false);
                }
            }
        }
    }

    /**
     * Depth-first search that checks the view itself first and caches the first match; once
     * cached, the argument is ignored.
     */
    public final KeyBroadLayout findKeyBroadLayout(View view) {
        if (keyBroadLayout != null){
            return keyBroadLayout;
        }
        if (view instanceof KeyBroadLayout) {
            keyBroadLayout = (KeyBroadLayout) view;
            return keyBroadLayout;
        } else if (view instanceof ViewGroup) {
            for (int i = 0, j = ((ViewGroup) view).getChildCount(); i < j; i++) {
                KeyBroadLayout babvl = findKeyBroadLayout(((ViewGroup) view).getChildAt(i));
                if (babvl != null) {
                    keyBroadLayout = babvl;
                    return babvl;
                }
            }
        }
        return null;
    }

    /**
     * Returns the KeyBroadLayout's direct parent, or null if there is none.
     */
    private View getParentView() {
        ViewGroup keyBroadLayout = findKeyBroadLayout(this);
        if (keyBroadLayout == null) {
            return null;
        }
        ViewGroup topParent = (ViewGroup) keyBroadLayout.getParent();
        if (topParent == null) {
            return null;
        }
        return topParent;
    }

    private void setBottomMargn(int offset) {
        View view = getParentView();
        if (view == null) {
            return;
        }
        // The cast requires the parent's layout params to be MarginLayoutParams.
        MarginLayoutParams margin = (MarginLayoutParams) view.getLayoutParams();
        if (margin == null) {
            return;
        }
        // A positive offset gives a negative margin, for example 300 becomes -300.
        margin.bottomMargin = 0 - offset;
        view.setLayoutParams(margin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Exceptions thrown by children during dispatch are printed and the touch is reported as
        // consumed.
        boolean b = false;
        if (dispatchEnabled) {
            try {
                b = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
                b = true;
            }
        } else {
            b = true;
        }
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Replaces the cached layout that findKeyBroadLayout returns.
     */
    public void setKeyBroadLayout(KeyBroadLayout layout) {
        this.keyBroadLayout = layout;
    }

    /**
     * Acts only while the keyboard is flagged up; a panel open on its own is not hidden by back.
     */
    public boolean onBackPressedHide(EditText edit) {
        if (systemKeyBroadShowing) {
            hideAll(edit, true);
            return true;
        }
        return false;
    }

    /**
     * 设置KeyboardListener
     */
    public void setmKeyBroadListenerl(KeyBroadListener kbl) {
        keyBroadListener = kbl;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        HLog.i("supporterlayout", "onAttachedToWindow");
        // Paired with the removal in onDetachedFromWindow, so each attach registers the listener
        // once.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HLog.i("supporterlayout", "onDetachedFromWindow");
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        HLog.i("supporterlayout", "onLayout");
    }

    /**
     * 监听全局布局变化
     */
    public class KeyboardOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public int index = 0;
        /**
         * The outer layout this listener was created for.
         */
        public final KeyBroadMatchingSupporterLayout supporterLayout;

        public KeyboardOnGlobalLayoutListener(KeyBroadMatchingSupporterLayout supporterLayout) {
            this.supporterLayout = supporterLayout;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        @Override
        public void onGlobalLayout() {
            HLog.i("supporterlayout", "onGlobalLayout");
            // Clears the outer layout's flag on every global layout pass.
            layoutChangeFlag = false;
        }
    }

}
