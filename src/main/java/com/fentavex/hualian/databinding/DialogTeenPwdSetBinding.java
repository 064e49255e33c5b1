/*
 * Binds a dialog layout of one SeparatedEditText and two TextViews to final fields. The inflate
 * methods create the layout and hand its root to bind, which fetches the three children by id in
 * order. The binding is built only if all three are found; otherwise a NullPointerException names
 * the first missing id. The root must be a ConstraintLayout.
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
 * 청소년 모드 비밀번호 설정 Dialog.
 */
public final class DialogTeenPwdSetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SeparatedEditText passwordInput;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView confirmText;

    public DialogTeenPwdSetBinding(@NonNull ConstraintLayout rootView,
            @NonNull SeparatedEditText passwordInput,
            @NonNull TextView titleText,
            @NonNull TextView confirmText) {
        this.rootView = rootView;
        this.passwordInput = passwordInput;
        this.titleText = titleText;
        this.confirmText = confirmText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogTeenPwdSetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step stores id, then breaks out on a null lookup. After a break, id identifies
            // the view that was missing.
            id = R.id.H6;
            SeparatedEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            // The same ids appear in other dialog bindings with different field names. Each lookup
            // searches only this root's children, so the field only reflects which view has the id
            // in this layout.
            id = R.id.Sw;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.Tw;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            // Reaching this point means all three children exist. A root that is not a
            // ConstraintLayout still fails here with ClassCastException.
            return new DialogTeenPwdSetBinding((ConstraintLayout) rootView, passwordInput, titleText,
                    confirmText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogTeenPwdSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root for bind, while parent, when
        // given, still shapes its layout params.
        View root = inflater.inflate(R.layout.l2, parent, false);
        // Attaching is a separate step, and it needs a non-null parent whenever attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTeenPwdSetBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload leaves the root with no parent and no parent-based layout params.
        return inflate(inflater, null, false);
    }
}
