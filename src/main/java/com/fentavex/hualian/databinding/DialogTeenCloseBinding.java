/*
 * Binds a dialog layout made of a SeparatedEditText and four TextViews to final fields. The
 * inflate methods build the layout and pass its root to bind. bind looks up the five children in a
 * fixed order and returns a binding only when all of them are present; otherwise it throws a
 * NullPointerException carrying the resource name of the first absent id. The root must be a
 * ConstraintLayout.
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

import com.fentavex.hualian.R;
import com.talravan.separatededittext.SeparatedEditText;

/**
 * 청소년 모드 종료 Dialog.
 */
public final class DialogTeenCloseBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SeparatedEditText passwordInput;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView cancelText;

    public DialogTeenCloseBinding(@NonNull ConstraintLayout rootView,
            @NonNull SeparatedEditText passwordInput,
            @NonNull TextView messageText,
            @NonNull TextView subtitleText,
            @NonNull TextView confirmText,
            @NonNull TextView cancelText) {
        this.rootView = rootView;
        this.passwordInput = passwordInput;
        this.messageText = messageText;
        this.subtitleText = subtitleText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogTeenCloseBinding bind(@NonNull View rootView) {
        int id;
        // A break from any step jumps past the return to the error code, with id still set to the
        // lookup that failed.
        missingId: {
            // The same ids are looked up by the other teen dialog bindings. Each search covers
            // only the children of the root passed in, so the lookups do not interfere with each
            // other.
            id = R.id.H6;
            SeparatedEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.Fu;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.Ou;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.Sw;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.Tw;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            // The cast on rootView is not checked beforehand, so a root of another type throws
            // ClassCastException here.
            return new DialogTeenCloseBinding((ConstraintLayout) rootView, passwordInput,
                    messageText, subtitleText, confirmText, cancelText);
        }
        // The message names the first missing view in lookup order; views later in the order are
        // not checked once one is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogTeenCloseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root rather than parent, which
        // is what bind expects. parent still supplies layout params when it is given.
        View root = inflater.inflate(R.layout.j2, parent, false);
        // Attaching is done by hand after inflating, and it needs a non-null parent whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTeenCloseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
