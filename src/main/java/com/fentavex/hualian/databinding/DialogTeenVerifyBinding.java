/*
 * Gives typed access to a dialog layout holding one SeparatedEditText and five TextViews. Both
 * inflate methods end in bind, which finds the six children by id in a fixed order. bind
 * constructs the binding only when all of them exist. Otherwise it throws a NullPointerException
 * that names the first id it could not find, so a layout change that drops a view fails
 * immediately.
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
 * 청소년 모드 인증 Dialog.
 */
public final class DialogTeenVerifyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SeparatedEditText codeInput;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView resendText;

    @NonNull
    public final TextView confirmText;

    public DialogTeenVerifyBinding(@NonNull ConstraintLayout rootView,
            @NonNull SeparatedEditText codeInput,
            @NonNull TextView messageText,
            @NonNull TextView subtitleText,
            @NonNull TextView hintText,
            @NonNull TextView resendText,
            @NonNull TextView confirmText) {
        this.rootView = rootView;
        this.codeInput = codeInput;
        this.messageText = messageText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.resendText = resendText;
        this.confirmText = confirmText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogTeenVerifyBinding bind(@NonNull View rootView) {
        int id;
        // A null result at any step breaks to the code after this block. Because id was assigned
        // just before the lookup, that code knows which view was absent.
        missingId: {
            // Several of these ids are also bound by the other teen dialog bindings. Every search
            // is confined to this root, so the overlap causes no cross-talk.
            id = R.id.H6;
            SeparatedEditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }

            id = R.id.yu;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.Fu;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.Ou;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.Sw;
            TextView resendText = ViewBindings.findChildViewById(rootView, id);
            if (resendText == null) {
                break missingId;
            }

            id = R.id.Tw;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            // All six children were found when control gets here. The root is then cast unchecked,
            // so any type other than ConstraintLayout throws ClassCastException.
            return new DialogTeenVerifyBinding((ConstraintLayout) rootView, codeInput, messageText,
                    subtitleText, hintText, resendText, confirmText);
        }
        // Only the first missing view in lookup order is reported; no later lookup runs once one
        // fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogTeenVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the layout root itself rather than parent,
        // and it uses parent only for layout params.
        View root = inflater.inflate(R.layout.m2, parent, false);
        // Manual attaching requires parent to be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTeenVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back detached, with no parent-supplied layout params.
        return inflate(inflater, null, false);
    }
}
