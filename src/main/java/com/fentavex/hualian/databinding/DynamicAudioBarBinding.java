/*
 * Binds a layout of two LottieAnimationViews and a TextView, with a ConstraintLayout root, to
 * final fields. The inflate methods create the layout and pass its root to bind. bind finds the
 * three children by id in order and builds the binding only when all three exist. If one is
 * missing, bind throws a NullPointerException with the name of the first absent id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.fentavex.hualian.R;

public final class DynamicAudioBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView firstAnimation;

    @NonNull
    public final LottieAnimationView secondAnimation;

    @NonNull
    public final TextView durationText;

    public DynamicAudioBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView firstAnimation,
            @NonNull LottieAnimationView secondAnimation,
            @NonNull TextView durationText) {
        this.rootView = rootView;
        this.firstAnimation = firstAnimation;
        this.secondAnimation = secondAnimation;
        this.durationText = durationText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DynamicAudioBarBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id, then looks it up among the root's children and breaks out of the
        // block on null. After a break, id still holds the failing lookup.
        missingId: {
            id = R.id.T2;
            LottieAnimationView firstAnimation = ViewBindings.findChildViewById(rootView, id);
            if (firstAnimation == null) {
                break missingId;
            }

            id = R.id.eg;
            LottieAnimationView secondAnimation = ViewBindings.findChildViewById(rootView, id);
            if (secondAnimation == null) {
                break missingId;
            }

            id = R.id.Wv;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            // The root is cast without a check, so any root other than a ConstraintLayout throws
            // ClassCastException, even with every child present.
            return new DynamicAudioBarBinding((ConstraintLayout) rootView, firstAnimation,
                    secondAnimation, durationText);
        }
        // Resources.getResourceName yields the package:type/name form of the id, so the message
        // identifies the missing view in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DynamicAudioBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is called with attachToRoot false so that it returns the layout root and still
        // takes layout params from parent when one is given.
        View root = inflater.inflate(R.layout.o2, parent, false);
        // Attaching is done by a separate addView, which needs a non-null parent whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DynamicAudioBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
