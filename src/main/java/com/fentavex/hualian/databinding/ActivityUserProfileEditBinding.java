/*
 * Binds the user profile edit layout to final fields: a ConstraintLayout root holding a top bar,
 * two content containers, and a label and value text. inflate routes to bind, which checks the
 * five children in order and throws on the first one absent, naming its id.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

public final class ActivityUserProfileEditBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout1;

    @NonNull
    public final ConstraintLayout contentLayout2;

    @NonNull
    public final TextView labelTxt;

    @NonNull
    public final TopBarView topBar;

    @NonNull
    public final TextView valueTxt;

    /**
     * topBar comes before labelTxt in the parameters, although the fields declare labelTxt first.
     * The call in bind follows the parameter order.
     */
    public ActivityUserProfileEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout1, @NonNull ConstraintLayout contentLayout2,
            @NonNull TopBarView topBar, @NonNull TextView labelTxt, @NonNull TextView valueTxt) {
        this.rootView = rootView;
        this.contentLayout1 = contentLayout1;
        this.contentLayout2 = contentLayout2;
        this.labelTxt = labelTxt;
        this.topBar = topBar;
        this.valueTxt = valueTxt;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserProfileEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the layout's root is returned. parent must be
        // non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.activity_user_profile_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserProfileEditBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out to the throw below, with id still set to the missing view.
        missingId: {
            id = R.id.content_layout1;
            ConstraintLayout contentLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout1 == null) {
                break missingId;
            }

            id = R.id.content_layout2;
            ConstraintLayout contentLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout2 == null) {
                break missingId;
            }

            id = R.id.top_bar;
            TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.label_txt;
            TextView labelTxt = ViewBindings.findChildViewById(rootView, id);
            if (labelTxt == null) {
                break missingId;
            }

            id = R.id.value_txt;
            TextView valueTxt = ViewBindings.findChildViewById(rootView, id);
            if (valueTxt == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all five children are found. Another root
            // type throws ClassCastException here.
            return new ActivityUserProfileEditBinding((ConstraintLayout) rootView, contentLayout1,
                    contentLayout2, topBar, labelTxt, valueTxt);
        }
        // For example, a missing value_txt leaves id at R.id.value_txt, and its full resource name
        // goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
