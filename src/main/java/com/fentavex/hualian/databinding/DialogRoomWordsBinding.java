/*
 * Gives typed access to the views of one dialog layout, so callers need no lookups of their own.
 * There are two ways in: the inflate methods create the layout and pass its root to bind, or a
 * caller hands bind a root it already has. bind finds each of the nine required children by id and
 * builds the binding only when every one of them exists. If any child is missing, binding fails at
 * once with a NullPointerException that names the resource, rather than failing later at first
 * use.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class DialogRoomWordsBinding implements ViewBinding {
    /**
     * This is the same object that was passed to bind, cast to ConstraintLayout, and it is what
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout wordsLayout;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView playImage;

    @NonNull
    public final ImageView soundImage;

    @NonNull
    public final RecyclerView firstWordsList;

    @NonNull
    public final RecyclerView secondWordsList;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View divider;

    public DialogRoomWordsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout wordsLayout,
            @NonNull ImageView closeImage,
            @NonNull ImageView backImage,
            @NonNull ImageView playImage,
            @NonNull ImageView soundImage,
            @NonNull RecyclerView firstWordsList,
            @NonNull RecyclerView secondWordsList,
            @NonNull TextView titleText,
            @NonNull View divider) {
        this.rootView = rootView;
        this.wordsLayout = wordsLayout;
        this.closeImage = closeImage;
        this.backImage = backImage;
        this.playImage = playImage;
        this.soundImage = soundImage;
        this.firstWordsList = firstWordsList;
        this.secondWordsList = secondWordsList;
        this.titleText = titleText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogRoomWordsBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that, after a break, it still holds the id
        // whose lookup failed; the code after the block turns that id into the error message.
        int id;
        // Each step assigns id before its lookup and breaks out on null, so reaching the return
        // inside means all nine children were found. The lookups run in field order, so if several
        // views are missing, only the first one in this sequence is reported.
        missingId: {
            id = R.id.j3;
            ConstraintLayout wordsLayout = ViewBindings.findChildViewById(rootView, id);
            if (wordsLayout == null) {
                break missingId;
            }

            id = R.id.Wd;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.ae;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.ze;
            ImageView playImage = ViewBindings.findChildViewById(rootView, id);
            if (playImage == null) {
                break missingId;
            }

            id = R.id.Ae;
            ImageView soundImage = ViewBindings.findChildViewById(rootView, id);
            if (soundImage == null) {
                break missingId;
            }

            id = R.id.Qm;
            RecyclerView firstWordsList = ViewBindings.findChildViewById(rootView, id);
            if (firstWordsList == null) {
                break missingId;
            }

            id = R.id.mo;
            RecyclerView secondWordsList = ViewBindings.findChildViewById(rootView, id);
            if (secondWordsList == null) {
                break missingId;
            }

            id = R.id.Mw;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.my;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
            // ClassCastException even when every child exists.
            return new DialogRoomWordsBinding((ConstraintLayout) rootView, wordsLayout, closeImage,
                    backImage, playImage, soundImage, firstWordsList, secondWordsList, titleText,
                    divider);
        }
        // getResourceName gives the full package:type/name form of the failing id, which makes the
        // message point at the exact layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogRoomWordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout params from the
        // parent without adding the view. It also makes inflate return the layout's own root,
        // which is what bind needs.
        View root = inflater.inflate(R.layout.h2, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRoomWordsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and is not attached
        // anywhere; placing it is up to the caller.
        return inflate(inflater, null, false);
    }
}
