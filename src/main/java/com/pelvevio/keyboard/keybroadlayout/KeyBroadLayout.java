/*
 * Shows one child panel at a time and sizes itself to it. setIndex and setVisibleChild make one
 * child VISIBLE and the rest GONE. onMeasure then forces an exact height: maxHeight when
 * needAnimation is set, otherwise the height of the module suit stored under the visible child's
 * index, falling back to the shared height in KeyBroadLayoutGlobal. While hide is true the view
 * turns itself GONE and measures to zero, and keyboardShowing blocks requests to become VISIBLE.
 */
package com.pelvevio.keyboard.keybroadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.lib.utils.HLog;
import com.pelvevio.keyboard.KeyBroadBindDataBean;
import com.pelvevio.keyboard.KeyBroadLayoutGlobal;
import com.pelvevio.keyboard.KeyBroadModuleSuitBean;

/**
 * 键盘布局：同一时间只显示一个子面板（键盘模块），
 * 并根据各模块的配置和横竖屏状态计算布局高度。
 */
public class KeyBroadLayout extends ConstraintLayout {

	public static final int TYPE_DEFAULT = 100;
	public static final int TYPE_BIND_DATA = 103;

	/**
	 * Starts true, so the layout measures to 0x0 until setHide(false) is followed by a new measure
	 * pass.
	 */
	public boolean hide = true;
	public boolean onClickToVisible = false;
	public boolean keyboardShowing = false;
	/**
	 * -1 means no child has been chosen yet; setVisibleChild records whatever value it receives.
	 */
	public int index = -1;
	/**
	 * getChildenViewHeight looks suits up by child index, so a suit must be stored under the index
	 * of the child it describes.
	 */
	public SparseArray<KeyBroadModuleSuitBean> moduleSuits = new SparseArray<>();
	public boolean needAnimation = false;
	/**
	 * onMeasure uses this only while needAnimation is true.
	 */
	public int maxHeight = 0;
	public KeyBroadLayout(Context context) {
		super(context);
		init(null);
	}

	public KeyBroadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public final void init(AttributeSet attrs){

	}

	/**
	 * 是否处于隐藏状态
	 */
	public boolean isHide() {
		return hide;
	}

	public boolean isLandscape(){
		return DisplayUtils.isLandscape();
	}

	public boolean isKeyboardShowing() {
		return keyboardShowing;
	}

	public boolean isOnClickToVisible() {
		return onClickToVisible;
	}

	/**
	 * Writes the shared height in KeyBroadLayoutGlobal, which every fallback in the height methods
	 * below reads.
	 */
	public void setKeyBroadHeight(int height){
		KeyBroadLayoutGlobal.updateHeight(height);
	}

	public int getABSHeight() {
		return getChildenViewHeight();
	}

	public int getIndex() {
		return index;
	}

	public int getKeyBroadHeight() {
		return KeyBroadLayoutGlobal.getHeight();
	}

	/**
	 * Uses the suit of the first VISIBLE child; with no visible child or no suit at that index,
	 * the shared height is returned.
	 */
	private int getChildenViewHeight() {
		for(int i = 0 ; i < getChildCount() ; i++){
			if(getChildAt(i).getVisibility() == VISIBLE){
				return getModuleHeight(getModuleSuit(i));
			}
		}
		return KeyBroadLayoutGlobal.getHeight();
	}

	@Override
	public int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * For TYPE_BIND_DATA suits with the shared height set, landscapeData's height for the current
	 * orientation is raised to at least that height: with a shared height of 800 in landscape, a
	 * landscapeHeight of 600 gives 800 and 900 gives 900.
	 */
	public int getModuleHeight(KeyBroadModuleSuitBean moduleSuit) {
		if(moduleSuit == null){
			return KeyBroadLayoutGlobal.getHeight();
		}
		
		if(moduleSuit.weight == TYPE_BIND_DATA){
			if(!KeyBroadLayoutGlobal.isHeightUnset()){
				
				if(moduleSuit.landscapeData != null){
					if(isLandscape()){
						if(moduleSuit.landscapeData.landscapeHeight < KeyBroadLayoutGlobal.getHeight()){
							return KeyBroadLayoutGlobal.getHeight();
						}
						return moduleSuit.landscapeData.landscapeHeight;
					}else{
						if(moduleSuit.landscapeData.verticalHeight < KeyBroadLayoutGlobal.getHeight()){
							return KeyBroadLayoutGlobal.getHeight();
						}
						return moduleSuit.landscapeData.verticalHeight;
					}
				}
				
				return KeyBroadLayoutGlobal.getHeight();
			}else{
				// With the shared height unset, landscapeData alone decides; if it is null the
				// suit falls through to the general rules.
				if(moduleSuit.landscapeData != null){
					return getBindDataHeight(moduleSuit.landscapeData);
				}
			}
		}
		
		// With neither bean the shared height wins, and with only one that bean's orientation
		// height is used.
		if(moduleSuit.verticalData == null && moduleSuit.landscapeData == null){
			return KeyBroadLayoutGlobal.getHeight();
		}
		
		if(moduleSuit.verticalData != null && moduleSuit.landscapeData == null){
			return getBindDataHeight(moduleSuit.verticalData);
		}
		
		if(moduleSuit.verticalData == null && moduleSuit.landscapeData != null){
			return getBindDataHeight(moduleSuit.landscapeData);
		}
		
		// With both beans verticalData takes precedence, and landscapeData is used only when
		// verticalData's height for this orientation is zero or negative.
		if(isLandscape()){
			if(moduleSuit.verticalData.landscapeHeight <= 0){
				return getBindDataHeight(moduleSuit.landscapeData);
			}
			return moduleSuit.verticalData.landscapeHeight;
		}else{
			if(moduleSuit.verticalData.verticalHeight <= 0){
				return getBindDataHeight(moduleSuit.landscapeData);
			}
			return moduleSuit.verticalData.verticalHeight;
		}
	}

	public KeyBroadModuleSuitBean getModuleSuit(int index) {
		if(this.moduleSuits != null && this.moduleSuits.get(index) != null){
			return this.moduleSuits.get(index);
		}
		return null;
	}

	/**
	 * 计算最终高度
	 * @return 已经根据设备横竖屏的状态返回具体的高度
	 */
	public final int getBindDataHeight(KeyBroadBindDataBean bindData){
		if(bindData == null){
			return KeyBroadLayoutGlobal.getHeight();
		}

		// A zero or negative height counts as unset, so a verticalHeight of 0 in portrait yields
		// the shared height.
		if(isLandscape()){
			if(bindData.landscapeHeight <= 0){
				return KeyBroadLayoutGlobal.getHeight();
			}else{
				return bindData.landscapeHeight;
			}
		}
		if(bindData.verticalHeight <= 0){
			return KeyBroadLayoutGlobal.getHeight();
		}
		return bindData.verticalHeight;
	}

	public void setModuleSuit(int id, KeyBroadModuleSuitBean bean) {
		if(this.moduleSuits != null && bean != null){
			this.moduleSuits.put(id,bean);
		}
	}

	/**
	 * 该方法会循环或者限定布局边界展示所有已知的内容
	 * @param desiredChid viewIndex，范围是 -1 到 count -1 超出的两个值会被赋值成相反的极值
	 */
	private void setDisplayedChild(int desiredChid) {
		int cnt = getChildCount();
		// Out-of-range indices wrap: with 3 children, 3 becomes 0 and -1 becomes 2.
		if (desiredChid >= cnt) {
			desiredChid = 0;
		} else if (desiredChid < 0) {
			desiredChid = getChildCount()-1;
		}

		// Focus is checked before the switch; if a child had it, focus is requested again on this
		// layout afterwards.
		boolean hasFocus = getFocusedChild() != null;
		// Send focus to the new view
		setVisibleChild(desiredChid);
		if (hasFocus) {
			requestFocus(FOCUS_FORWARD);
		}
	}

	public final void setVisibleChild(int keyBroadIndex) {
		int cnt = getChildCount();
		// The index is stored before the loop, so an out-of-range value hides every child and is
		// still recorded.
		index = keyBroadIndex;
		for (int i = 0; i < cnt; i++) {
			View child = getChildAt(i);

			if (i == keyBroadIndex) {
				child.setVisibility(View.VISIBLE);
			} else {
				child.setVisibility(View.GONE);
			}
		}
	}

	/**************************************引发变化的参数*****************************************************/


	public void setIndex(int index) {
		// Only values below the child count that differ from the current index switch panels.
		// Negative values pass and wrap, so -1 with 3 children shows child 2.
		if(index < getChildCount() && this.index != index){
			setDisplayedChild(index);
		}
	}

	/**
	 * 设置是否处于隐藏状态
	 * @param hide
	 */
	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public void setKeyboardShowing(boolean keyboardShowing) {
		this.keyboardShowing = keyboardShowing;
	}

	/**
	 * 设置需要动画时测量使用的高度
	 * @param value 高度值
	 */
	public void setMaxHeightValue(int value) {
		maxHeight = value;
	}

	public void setNeedAnimation(boolean needAnimation) {
		this.needAnimation = needAnimation;
	}


	public void setOnClickToVisible(boolean onClickToVisible) {
		this.onClickToVisible = onClickToVisible;
	}

	@Override
	public void setVisibility(int visibility) {
		// Repeated values return early, and while keyboardShowing is true a VISIBLE request is
		// ignored, so the layout stays GONE or INVISIBLE.
		if(visibility == getVisibility()){
			return;
		}

		if(keyboardShowing){
			if(visibility == View.VISIBLE){
				return;
			}
		}

		super.setVisibility(visibility);
	}

	public int getIsNeedAnimationHeight() {
		if(needAnimation) {
			return getMaxHeight();
		}else{
			return getABSHeight();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		HLog.logWarning("supporterlayout","222--isHide===" + hide);
		// When hidden, both specs become exact zero; otherwise only the height is forced and the
		// parent's width spec passes through unchanged.
		if(hide){
			setVisibility(GONE);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
		}else{
			// The keyboardShowing guard can refuse this call, yet the height below is still forced
			// to the computed value.
			setVisibility(VISIBLE);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(getIsNeedAnimationHeight(),MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
