/*
 * Exposes the single LoginChooseBirthday child of a dialog layout. inflate creates the layout and
 * delegates to bind, which finds that child by id under a root that must be a ConstraintLayout. A
 * missing child ends in a NullPointerException naming the id.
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

import com.fentavex.hualian.R;
import com.pelvevio.login.view.LoginChooseBirthday;

/**
 * 생일 선택 Dialog.
 */
public final class DialogSelectBirthdayBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LoginChooseBirthday birthdayPicker;

    public DialogSelectBirthdayBinding(@NonNull ConstraintLayout rootView,
            @NonNull LoginChooseBirthday birthdayPicker) {
        this.rootView = rootView;
        this.birthdayPicker = birthdayPicker;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogSelectBirthdayBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is only one required child, so this lookup is the only way to reach the break
            // and the error message below.
            id = R.id.b4;
            LoginChooseBirthday birthdayPicker = ViewBindings.findChildViewById(rootView, id);
            if (birthdayPicker == null) {
                break missingId;
            }

            // A root of any other type fails here with ClassCastException, even when the picker
            // was found.
            return new DialogSelectBirthdayBinding((ConstraintLayout) rootView, birthdayPicker);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogSelectBirthdayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps parent-based layout params and returns
        // the layout root itself. Adding to parent is done separately, and it requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.i2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
