/*
 * Shows an error panel. Each constructor calls initView, which inflates view_error, finds the
 * text, image and action button under the content container, and adds the root to this layout.
 * Setters write to those child fields, and setMatchParent and setWrapContent switch the container
 * between filling its parent and sitting at a top margin.
 */
package com.fentavex.biz.baseui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.fentavex.biz.baseui.R;

/**
 * 自定义错误视图
 */
public class ViewError extends RelativeLayout {
    public TextView errorText;
    public ImageView errorImage;
    public TextView actionButton;

    public ViewError(Context context) {
        super(context);
        initView(context);
    }

    public void hideActionButton() {
        actionButton.setVisibility(GONE);
    }

    public void showActionButton() {
        actionButton.setVisibility(VISIBLE);
    }

    public ViewError(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewError(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public View contentContainer;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_error, this, false);
        contentContainer = view.findViewById(R.id.n3);
        errorText = contentContainer.findViewById(R.id.p3);
        errorImage = contentContainer.findViewById(R.id.o3);
        actionButton = contentContainer.findViewById(R.id.j9);
        // With no params given, addView uses the params the inflater built from view_error's root
        // attributes for this RelativeLayout, so the root keeps the size set in XML.
        addView(view);

    }

    // 设置背景颜色
    public void setErrorBackgroundColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    public void setErrorImage(int resId) {
        errorImage.setImageResource(resId);
    }

    public void setErrorText(String text) {
        // Visibility is not changed here, so an empty string leaves the text view shown but blank.
        errorText.setText(text);

    }

    /**
     * 设置成match_parent充满screen，图标和文字默认会在screen中央
     */
    public void setMatchParent() {
        if (contentContainer != null) {
            // The cast is unchecked. Null params pass it and are caught by the check below, while
            // params of a non-margin type would throw ClassCastException.
            MarginLayoutParams layoutParams = (MarginLayoutParams) contentContainer.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_VERTICAL;
            }
            if (layoutParams != null) {
                layoutParams.height = LayoutParams.MATCH_PARENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                // Zeroing every margin undoes a top margin left by setWrapContent.
                layoutParams.setMargins(0, 0, 0, 0);
                contentContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置成wrap content，图标和文字会在 父布局的测约束重新调整位置处于上半部分
     */
    public void setWrapContent(int marginTop) {
        if (contentContainer != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) contentContainer.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.NO_GRAVITY;
            }
            if (layoutParams != null) {
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                // setWrapContent(60) gives wrap-content height at full width, 60 px below the
                // parent's top, and sets every other margin to 0.
                layoutParams.setMargins(0, marginTop, 0, 0);
                contentContainer.setLayoutParams(layoutParams);
            }
        }
    }
}
