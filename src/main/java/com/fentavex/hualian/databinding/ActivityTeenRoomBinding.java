/*
 * Binds layout R.layout.h0, whose root ConstraintLayout holds two Fresco SimpleDraweeView children
 * and one ImageView. bind looks them up by R.id.Qd, R.id.Vd and R.id.Xd in that order. It
 * constructs the binding only when all three exist; otherwise it throws a NullPointerException
 * naming the first missing id. inflate creates the tree and delegates to bind.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

/**
 * @Package com.fentavex.hualian.databinding
 */
public final class ActivityTeenRoomBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * draweeView goes to simpleDraweeView1, draweeView2 goes to simpleDraweeView2, and image goes
     * to imageView.
     */
    public ActivityTeenRoomBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleDraweeView draweeView, @NonNull ImageView image, @NonNull SimpleDraweeView draweeView2) {
        this.rootView = rootView;
        this.simpleDraweeView1 = draweeView;
        this.imageView = image;
        this.simpleDraweeView2 = draweeView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Found by R.id.Qd.
     */
    @NonNull
    public final SimpleDraweeView simpleDraweeView1;
    /**
     * Found by R.id.Vd.
     */
    @NonNull
    public final ImageView imageView;
    /**
     * Found by R.id.Xd.
     */
    @NonNull
    public final SimpleDraweeView simpleDraweeView2;

    @NonNull
    public static ActivityTeenRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance of ActivityTeenRoomBinding
     *
     * @param inflater Layout inflater
     * @param root     Optional view to attach to
     * @param attach   Whether to attach onto the root view
     */
    @NonNull
    public static ActivityTeenRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // Inflates without attaching so the returned view is the layout's own root. It is then
        // added to root only if attach is true, which needs a non-null root.
        View view = inflater.inflate(R.layout.h0, root, false);
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityTeenRoomBinding bind(@NonNull View view) {
        // id tracks the current lookup. If R.id.Qd and R.id.Vd resolve but R.id.Xd does not, the
        // exception names R.id.Xd.
        int id;
        id = R.id.Qd;
        SimpleDraweeView draweeView = ViewBindings.findChildViewById(view, id);
        if (draweeView != null) {
            id = R.id.Vd;
            ImageView image = ViewBindings.findChildViewById(view, id);
            if (image != null) {
                id = R.id.Xd;
                SimpleDraweeView draweeView2 = ViewBindings.findChildViewById(view, id);
                if (draweeView2 != null) {
                    // The root is cast here, so a non-ConstraintLayout root fails with
                    // ClassCastException instead of the missing-view message.
                    return new ActivityTeenRoomBinding((ConstraintLayout) view, draweeView, image, draweeView2);
                }
            }
        }

        // Common failure exit for the three nested null checks.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
