/*
 * Shows an empty-state panel. Each constructor calls initView, which inflates view_empty, finds
 * the text, icon, jump button and placeholder inside the content container, and adds the inflated
 * root to this layout. The setters then act on those public child fields, so they rely on initView
 * having found every id. showCustomView lays a caller's view over the container, hides the
 * placeholder and replaces any earlier custom view. setMatchParent and setWrapContent switch the
 * container between filling its parent and sitting at a top margin.
 */
package com.fentavex.biz.baseui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.fentavex.biz.baseui.R;

/**
 * 自定义空视图
 */
public class ViewEmpty extends RelativeLayout {
    public TextView emptyText;
    public ImageView emptyIcon;
    public TextView jumpButton;
    /**
     * Holds the view last passed to showCustomView so the next call can remove it first. It is
     * null until then and left unchanged when contentContainer is null.
     */
    public View extraView;

    public ViewEmpty(Context context) {
        super(context);
        initView(context);
    }

    public void hideJumpButton() {
        jumpButton.setVisibility(GONE);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, whereas hideJumpButton's GONE removes it
     * and lets the views around it shift.
     */
    public void makeJumpButtonInvisible() {
        jumpButton.setVisibility(INVISIBLE);
    }

    public void setIconShown(boolean shown) {
        emptyIcon.setVisibility(shown ? VISIBLE : GONE);
    }

    public void showJumpButton() {
        jumpButton.setVisibility(VISIBLE);
    }

    public ViewEmpty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public View placeholderView;
    public RelativeLayout contentContainer;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 方法来显示自定义的xml视图
    public void showCustomView(View view) {
        if (placeholderView != null) placeholderView.setVisibility(GONE);
        if (contentContainer != null) {
            // Removing the earlier custom view before adding the new one stops repeated calls from
            // stacking views in the container.
            if (extraView != null) contentContainer.removeView(extraView);
            extraView = view;
            contentContainer.addView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_empty, this, false);
        contentContainer = view.findViewById(R.id.g3);
        // These lookups are scoped to contentContainer, so each id must lie under it in view_empty
        // for the matching field and setter to work.
        emptyText = contentContainer.findViewById(R.id.i3);
        emptyIcon = contentContainer.findViewById(R.id.h3);
        jumpButton = contentContainer.findViewById(R.id.f5);
        placeholderView = contentContainer.findViewById(R.id.g2);
        addView(view, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    // 设置背景颜色
    public void setEmptyBackgroundColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    public void setEmptyIcon(int resId) {
        emptyIcon.setImageResource(resId);
    }

    public void setEmptyText(String text) {
        // TextUtils.isEmpty treats null and "" alike: both hide the text with GONE and keep its
        // previous text, while any other string is set and shown.
        if (TextUtils.isEmpty(text)) {
            emptyText.setVisibility(GONE);
        } else {
            emptyText.setText(text);
            emptyText.setVisibility(VISIBLE);
        }

    }

    public void setMarginTop(int top) {
        // The cast requires the icon's parent in view_empty to be a LinearLayout. All four margins
        // are replaced, so setMarginTop(24) gives (0, 24, 0, 0) in pixels and clears any side or
        // bottom margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, top, 0, 0);
            emptyIcon.setLayoutParams(layoutParams);
        }
    }

    public void setIconVisibility(int visibility) {
        emptyIcon.setVisibility(visibility);
    }

    public void setJumpBtnText(String text) {
        jumpButton.setText(text);
    }

    public void setJumpListener(OnClickListener onClickListener) {
        jumpButton.setOnClickListener(onClickListener);
    }

    /**
     * 内容容器设置成match_parent充满screen，文本和图标会在screen中央
     */
    public void setMatchParent() {
        // The container's params come from its parent in the inflated layout. Without margin
        // params, or before any params exist, the call does nothing; gravity is touched only when
        // the parent gave FrameLayout params.
        if (contentContainer != null &&
                contentContainer.getLayoutParams() != null
                && contentContainer.getLayoutParams() instanceof MarginLayoutParams) {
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
     * 内容容器设置 wrap_content，图标和文字会在 父布局的测约束重新调整位置处于上半部分
     */
    public void setWrapContent(int marginTop) {
        if (contentContainer != null &&
                contentContainer.getLayoutParams() != null
                && contentContainer.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) contentContainer.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.NO_GRAVITY;
            }
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                // For setWrapContent(48), the container takes its content's height at full width,
                // 48 px below its parent's top, with gravity cleared when the parent uses
                // FrameLayout params.
                layoutParams.setMargins(0, marginTop, 0, 0);
                contentContainer.setLayoutParams(layoutParams);
            }
        }
    }
}
