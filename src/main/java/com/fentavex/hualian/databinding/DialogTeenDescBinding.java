/*
 * Holds typed references to a dialog layout with an icon, three TextViews, and a plain View. bind,
 * reached directly or through either inflate method, finds the six children by id in a fixed
 * order. It constructs the binding only when every one is present. When a child is absent, it
 * throws a NullPointerException whose message names the first missing id.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

/**
 * 청소년 모드 안내 Dialog.
 */
public final class DialogTeenDescBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView firstButtonText;

    @NonNull
    public final TextView secondButtonText;

    @NonNull
    public final View dividerView;

    public DialogTeenDescBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText,
            @NonNull TextView contentText,
            @NonNull TextView firstButtonText,
            @NonNull TextView secondButtonText,
            @NonNull View dividerView) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.contentText = contentText;
        this.firstButtonText = firstButtonText;
        this.secondButtonText = secondButtonText;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogTeenDescBinding bind(@NonNull View rootView) {
        // id is kept outside the labeled block so that the error path can report which lookup
        // failed.
        int id;
        // Each lookup sets id, searches the root's children, and breaks out on null. Falling
        // through to the return proves that all six were found.
        missingId: {
            id = R.id.Me;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.au;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.bv;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.Kv;
            TextView firstButtonText = ViewBindings.findChildViewById(rootView, id);
            if (firstButtonText == null) {
                break missingId;
            }

            // This id is also bound by other teen dialog bindings. Because each search is limited
            // to the root passed in, the shared id does not conflict.
            id = R.id.Tw;
            TextView secondButtonText = ViewBindings.findChildViewById(rootView, id);
            if (secondButtonText == null) {
                break missingId;
            }

            // The divider is looked up as a plain View, so any view type carrying this id
            // satisfies bind.
            id = R.id.xy;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // Only the children are checked for null; the root itself is cast directly, so a root
            // that is not a ConstraintLayout throws ClassCastException.
            return new DialogTeenDescBinding((ConstraintLayout) rootView, iconImage, titleText,
                    contentText, firstButtonText, secondButtonText, dividerView);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the failure
        // points at the layout entry to fix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogTeenDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, and still uses parent
        // for layout params. The attachment below is then done on request, and it requires parent
        // to be non-null.
        View root = inflater.inflate(R.layout.k2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTeenDescBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is created without parent layout params and is left detached.
        return inflate(inflater, null, false);
    }
}
