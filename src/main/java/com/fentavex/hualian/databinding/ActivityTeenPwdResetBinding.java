/*
 * Binds layout R.layout.g0: the root ConstraintLayout, a TopBarView found by R.id.Zs and a
 * TextView found by R.id.au. inflate creates the views, and bind checks both children before it
 * constructs the binding. A missing child ends in a NullPointerException naming its id.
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

/**
 * @Package com.fentavex.hualian.databinding
 */
public final class ActivityTeenPwdResetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The text parameter is stored as textView.
     */
    public ActivityTeenPwdResetBinding(@NonNull ConstraintLayout rootView, @NonNull TopBarView topBar, @NonNull TextView text) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.textView = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final TopBarView topBar;
    @NonNull
    public final TextView textView;

    @NonNull
    public static ActivityTeenPwdResetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance of ActivityTeenPwdResetBinding
     *
     * @param inflater Layout inflater
     * @param root     Optional view to attach to
     * @param attach   Whether to attach onto the root view
     */
    @NonNull
    public static ActivityTeenPwdResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // Attaching is done with addView after inflating, so bind receives the inflated view
        // rather than root. A true attach with a null root fails at addView.
        View view = inflater.inflate(R.layout.g0, root, false);
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityTeenPwdResetBinding bind(@NonNull View view) {
        // If R.id.Zs is missing, id is still R.id.Zs when the throw runs. If only R.id.au is
        // missing, the message names R.id.au instead.
        int id;
        id = R.id.Zs;
        TopBarView topBar = ViewBindings.findChildViewById(view, id);
        if (topBar != null) {
            id = R.id.au;
            TextView text = ViewBindings.findChildViewById(view, id);
            if (text != null) {
                // The root cast throws ClassCastException if the layout's top element is not a
                // ConstraintLayout.
                return new ActivityTeenPwdResetBinding((ConstraintLayout) view, topBar, text);
            }
        }

        // Reached when either lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
