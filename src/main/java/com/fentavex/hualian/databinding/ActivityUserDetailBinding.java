/*
 * Binds the views of the user detail layout to typed, final fields so callers can reach each one
 * without their own lookups. Both inflate methods end in bind, and a caller can also pass an
 * already inflated root to bind directly. bind looks up each required child by id in a fixed
 * order. On the first one it cannot find, it stops and throws with that id's resource name. Only
 * when every lookup succeeds does it call the constructor, which just stores each view, and
 * getRoot then hands back the layout's root; the object keeps no other state.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.baseui.views.OnLiveStatusView;
import com.fentavex.hualian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the inflated
 * hierarchy through getRoot.
 */
public final class ActivityUserDetailBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind passes the same object here and as userDetailLayout, so
     * both fields always point at one view.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final ConstraintLayout actionBackgroundLayout1;

    @NonNull
    public final ConstraintLayout actionBackgroundLayout2;

    @NonNull
    public final ConstraintLayout avatarContainer;

    @NonNull
    public final TextView actionName1;

    @NonNull
    public final TextView actionName2;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView infoText;

    /**
     * Declared as a plain View, so any view class placed under divider_view is accepted without a
     * cast failure.
     */
    @NonNull
    public final View dividerView;

    /**
     * The view under refresh_layout must be a SmartRefreshLayout or a subclass. Any other class
     * makes the assignment in bind throw ClassCastException rather than report a missing view.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ConstraintLayout bottomActionsLayout;

    @NonNull
    public final TextView bottomFansNum;

    @NonNull
    public final ConstraintLayout bottomLeftBtn;

    @NonNull
    public final TextView bottomMiddleText;

    @NonNull
    public final ImageView actionIcon1;

    /**
     * Bound from the avatar_image id, so search for that id, not the field name, when tracing it
     * in the layout.
     */
    @NonNull
    public final SimpleDraweeView avatarImg;

    @NonNull
    public final ImageView actionIcon2;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final ImageView tagIcon;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final OnLiveStatusView liveStatusView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView bottomStatusBtn;

    /**
     * Here the top_bar id is bound as a ConstraintLayout, while the two edit bindings bind the
     * same id as a TopBarView, so the type depends on each layout.
     */
    @NonNull
    public final ConstraintLayout topBar;

    @NonNull
    public final TextView countText1;

    @NonNull
    public final TextView countText2;

    @NonNull
    public final TextView countText3;

    @NonNull
    public final TextView countText4;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final ImageView topIcon;

    @NonNull
    public final RelativeLayout topLayout;

    /**
     * Same object as rootView: bind gets it by casting the root, not by a child lookup.
     */
    @NonNull
    public final ConstraintLayout userDetailLayout;

    @NonNull
    public final ConstraintLayout bottomRightBtn;

    @NonNull
    public final ConstraintLayout bottomSection;

    @NonNull
    public final ConstraintLayout bottomMiddleBg;

    @NonNull
    public final View bottomDivider;

    /**
     * Stores each view as given, with no checks. bind must follow this parameter order, not the
     * field order, so adding a view means changing this signature and the call in bind together.
     */
    public ActivityUserDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView labelText, @NonNull RelativeLayout headerLayout,
            @NonNull ConstraintLayout actionBackgroundLayout1,
            @NonNull ConstraintLayout actionBackgroundLayout2,
            @NonNull ConstraintLayout avatarContainer, @NonNull TextView actionName1,
            @NonNull TextView actionName2, @NonNull LinearLayout infoLayout,
            @NonNull TextView infoText, @NonNull View dividerView,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull ConstraintLayout bottomActionsLayout, @NonNull TextView bottomFansNum,
            @NonNull ConstraintLayout bottomLeftBtn, @NonNull TextView bottomMiddleText,
            @NonNull ImageView actionIcon1, @NonNull SimpleDraweeView avatarImg,
            @NonNull ImageView actionIcon2, @NonNull ImageView badgeIcon,
            @NonNull ImageView tagIcon, @NonNull TextView nameText, @NonNull TextView descText,
            @NonNull OnLiveStatusView liveStatusView, @NonNull RecyclerView recyclerView,
            @NonNull TextView bottomStatusBtn, @NonNull ConstraintLayout topBar,
            @NonNull TextView countText1, @NonNull TextView countText2,
            @NonNull TextView countText3, @NonNull TextView countText4,
            @NonNull TextView tipText, @NonNull ImageView topIcon,
            @NonNull RelativeLayout topLayout, @NonNull ConstraintLayout userDetailLayout,
            @NonNull ConstraintLayout bottomRightBtn, @NonNull ConstraintLayout bottomSection,
            @NonNull ConstraintLayout bottomMiddleBg, @NonNull View bottomDivider) {
        // Every field is final, so after construction these references cannot be swapped or
        // cleared.
        this.rootView = rootView;
        this.labelText = labelText;
        this.headerLayout = headerLayout;
        this.actionBackgroundLayout1 = actionBackgroundLayout1;
        this.actionBackgroundLayout2 = actionBackgroundLayout2;
        this.avatarContainer = avatarContainer;
        this.actionName1 = actionName1;
        this.actionName2 = actionName2;
        this.infoLayout = infoLayout;
        this.infoText = infoText;
        this.dividerView = dividerView;
        this.refreshLayout = refreshLayout;
        this.bottomActionsLayout = bottomActionsLayout;
        this.bottomFansNum = bottomFansNum;
        this.bottomLeftBtn = bottomLeftBtn;
        this.bottomMiddleText = bottomMiddleText;
        this.actionIcon1 = actionIcon1;
        this.avatarImg = avatarImg;
        this.actionIcon2 = actionIcon2;
        this.badgeIcon = badgeIcon;
        this.tagIcon = tagIcon;
        this.nameText = nameText;
        this.descText = descText;
        this.liveStatusView = liveStatusView;
        this.recyclerView = recyclerView;
        this.bottomStatusBtn = bottomStatusBtn;
        this.topBar = topBar;
        this.countText1 = countText1;
        this.countText2 = countText2;
        this.countText3 = countText3;
        this.countText4 = countText4;
        this.tipText = tipText;
        this.topIcon = topIcon;
        this.topLayout = topLayout;
        this.userDetailLayout = userDetailLayout;
        this.bottomRightBtn = bottomRightBtn;
        this.bottomSection = bottomSection;
        this.bottomMiddleBg = bottomMiddleBg;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Covariant return: narrows ViewBinding's View to ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes have no container to produce
        // LayoutParams from. They take effect only once something else attaches the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
        // than the parent. The parent is still passed so the root receives LayoutParams generated
        // by that parent.
        View root = inflater.inflate(R.layout.activity_user_detail, parent, false);
        // Attaching is done by hand after inflation. parent must be non-null whenever
        // attachToParent is true, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so a missing view throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static ActivityUserDetailBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. After a break it still names the view that was
        // not found, and the error message reports it.
        int id;
        // Labeled block used as one shared exit: each failed lookup breaks out to the throw below,
        // while the success path returns from inside. Code after the block therefore runs only on
        // failure.
        missingId: {
            // Lookups run in this order and stop at the first miss. If both label_text and top_bar
            // were absent, only label_text would be reported.
            id = R.id.label_text;
            // findChildViewById searches the views beneath rootView, not rootView itself. Its
            // result type is inferred from the variable, so a view of another class under this id
            // fails with ClassCastException here instead of yielding null.
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.header_layout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.action_background_layout1;
            ConstraintLayout actionBackgroundLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (actionBackgroundLayout1 == null) {
                break missingId;
            }

            id = R.id.action_background_layout2;
            ConstraintLayout actionBackgroundLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (actionBackgroundLayout2 == null) {
                break missingId;
            }

            id = R.id.avatar_container;
            ConstraintLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
            if (avatarContainer == null) {
                break missingId;
            }

            id = R.id.action_name1;
            TextView actionName1 = ViewBindings.findChildViewById(rootView, id);
            if (actionName1 == null) {
                break missingId;
            }

            id = R.id.action_name2;
            TextView actionName2 = ViewBindings.findChildViewById(rootView, id);
            if (actionName2 == null) {
                break missingId;
            }

            id = R.id.info_layout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.info_text;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.bottom_actions_layout;
            ConstraintLayout bottomActionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomActionsLayout == null) {
                break missingId;
            }

            id = R.id.bottom_fans_num;
            TextView bottomFansNum = ViewBindings.findChildViewById(rootView, id);
            if (bottomFansNum == null) {
                break missingId;
            }

            id = R.id.bottom_left_btn;
            ConstraintLayout bottomLeftBtn = ViewBindings.findChildViewById(rootView, id);
            if (bottomLeftBtn == null) {
                break missingId;
            }

            id = R.id.bottom_middle_text;
            TextView bottomMiddleText = ViewBindings.findChildViewById(rootView, id);
            if (bottomMiddleText == null) {
                break missingId;
            }

            id = R.id.action_icon1;
            ImageView actionIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon1 == null) {
                break missingId;
            }

            id = R.id.avatar_image;
            SimpleDraweeView avatarImg = ViewBindings.findChildViewById(rootView, id);
            if (avatarImg == null) {
                break missingId;
            }

            id = R.id.action_icon2;
            ImageView actionIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon2 == null) {
                break missingId;
            }

            id = R.id.badge_icon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.tag_icon;
            ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
            if (tagIcon == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.desc_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.live_status_view;
            OnLiveStatusView liveStatusView = ViewBindings.findChildViewById(rootView, id);
            if (liveStatusView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.bottom_status_btn;
            TextView bottomStatusBtn = ViewBindings.findChildViewById(rootView, id);
            if (bottomStatusBtn == null) {
                break missingId;
            }

            id = R.id.top_bar;
            ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.count_text1;
            TextView countText1 = ViewBindings.findChildViewById(rootView, id);
            if (countText1 == null) {
                break missingId;
            }

            id = R.id.count_text2;
            TextView countText2 = ViewBindings.findChildViewById(rootView, id);
            if (countText2 == null) {
                break missingId;
            }

            id = R.id.count_text3;
            TextView countText3 = ViewBindings.findChildViewById(rootView, id);
            if (countText3 == null) {
                break missingId;
            }

            id = R.id.count_text4;
            TextView countText4 = ViewBindings.findChildViewById(rootView, id);
            if (countText4 == null) {
                break missingId;
            }

            id = R.id.tip_text;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.top_icon;
            ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
            if (topIcon == null) {
                break missingId;
            }

            id = R.id.top_layout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            // The root view carries its own id and is bound a second time under it
            ConstraintLayout userDetailLayout = (ConstraintLayout) rootView;

            // The root cast just above throws ClassCastException, not the missing-view error, when
            // the root is another view type. In that case none of the remaining lookups run.
            id = R.id.bottom_right_btn;
            ConstraintLayout bottomRightBtn = ViewBindings.findChildViewById(rootView, id);
            if (bottomRightBtn == null) {
                break missingId;
            }

            id = R.id.bottom_section;
            ConstraintLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
            if (bottomSection == null) {
                break missingId;
            }

            id = R.id.bottom_middle_bg;
            ConstraintLayout bottomMiddleBg = ViewBindings.findChildViewById(rootView, id);
            if (bottomMiddleBg == null) {
                break missingId;
            }

            // Last lookup: reaching the return below means all 37 looked-up children were found.
            id = R.id.bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            // The cast root goes in first as rootView and again as userDetailLayout. Every
            // argument is non-null here because each lookup above was checked before this point.
            return new ActivityUserDetailBinding(userDetailLayout,
                    labelText, headerLayout, actionBackgroundLayout1, actionBackgroundLayout2,
                    avatarContainer, actionName1, actionName2, infoLayout, infoText,
                    dividerView, refreshLayout, bottomActionsLayout, bottomFansNum, bottomLeftBtn,
                    bottomMiddleText, actionIcon1, avatarImg, actionIcon2, badgeIcon,
                    tagIcon, nameText, descText, liveStatusView, recyclerView,
                    bottomStatusBtn, topBar, countText1, countText2, countText3,
                    countText4, tipText, topIcon, topLayout,
                    userDetailLayout, bottomRightBtn, bottomSection, bottomMiddleBg,
                    bottomDivider);
        }
        // getResourceName turns the int id into its full package:type/entry name, so the message
        // names the view rather than a number. It throws Resources.NotFoundException if these
        // resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull contract of bind and of both
        // inflate methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
