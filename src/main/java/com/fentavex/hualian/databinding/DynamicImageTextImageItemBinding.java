/*
 * Gives typed access to the one SimpleDraweeView in an item layout with a ConstraintLayout root.
 * The lookup id and field shape match DynamicImageTextImageBigItemBinding; the two differ only in
 * the layout resource they inflate. bind throws a NullPointerException naming the id if the image
 * view is absent.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class DynamicImageTextImageItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SimpleDraweeView imageView;

    public DynamicImageTextImageItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull SimpleDraweeView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DynamicImageTextImageItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A null lookup breaks to the error path, with id still holding the missing view's id.
            id = R.id.Va;
            SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // This runs only after the image view was found. A root that is not a ConstraintLayout
            // fails here with ClassCastException.
            return new DynamicImageTextImageItemBinding((ConstraintLayout) rootView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DynamicImageTextImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root itself. Attaching is done afterwards
        // only on request, and it needs parent to be non-null then.
        View root = inflater.inflate(R.layout.q2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DynamicImageTextImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload returns a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }
}
