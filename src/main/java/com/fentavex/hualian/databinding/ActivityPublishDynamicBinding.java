/*
 * Holds typed references to the views of layout R.layout.W, whose root is a ConstraintLayout. Both
 * inflate overloads inflate the layout and pass the tree to bind. bind looks up eleven required
 * children in order, among them two nested ConstraintLayouts, a BizAudioRecordView, a
 * DynamicAudioBar, an EditText, three ImageViews, a RecyclerView and a TopBarView. The first id
 * not found ends the chain with a NullPointerException naming it, so no binding is returned with a
 * view absent.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;
import com.pelvevio.biz.audio.view.BizAudioRecordView;
import com.pelvevio.dynamic.view.DynamicAudioBar;

public final class ActivityPublishDynamicBinding implements ViewBinding {
    /**
     * The view passed to bind; getRoot returns it, and every lookup searches the children below
     * it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final BizAudioRecordView audioRecordView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final DynamicAudioBar audioBar;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final EditText contentEdit;
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TopBarView topBar;

    /**
     * Positional arguments in an order unlike the fields; contentLayout and toolbarLayout share a
     * type, as do the three ImageViews, so swapping them compiles but binds the wrong views.
     */
    public ActivityPublishDynamicBinding(@NonNull ConstraintLayout rootLayout,
                                         @NonNull ConstraintLayout contentLayout, @NonNull BizAudioRecordView audioRecordView,
                                         @NonNull TextView titleText, @NonNull DynamicAudioBar audioBar,
                                         @NonNull ConstraintLayout toolbarLayout, @NonNull EditText contentEdit,
                                         @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
                                         @NonNull ImageView imageThree, @NonNull RecyclerView recyclerView,
                                         @NonNull TopBarView topBar) {
        this.rootLayout = rootLayout;
        this.audioRecordView = audioRecordView;
        this.titleText = titleText;
        this.audioBar = audioBar;
        this.contentLayout = contentLayout;
        this.contentEdit = contentEdit;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityPublishDynamicBinding bind(@NonNull View view) {
        // id is set before each lookup and so names the id that was not found when a lookup
        // returns null; later lookups run only if all earlier ones succeeded.
        int id = R.id.F1;
        // findChildViewById searches only below view; a child with this id but another class makes
        // this assignment throw ClassCastException.
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            id = R.id.G1;
            BizAudioRecordView audioRecordView = ViewBindings.findChildViewById(view, id);
            if (audioRecordView != null) {
                id = R.id.Z2;
                TextView titleText = ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    id = R.id.i6;
                    DynamicAudioBar audioBar = ViewBindings.findChildViewById(view, id);
                    if (audioBar != null) {
                        id = R.id.j6;
                        ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
                        if (toolbarLayout != null) {
                            id = R.id.G6;
                            // An EditText is also a TextView, but the field is typed EditText, so
                            // a child with this id that is a plain TextView fails the cast here.
                            EditText contentEdit = ViewBindings.findChildViewById(view, id);
                            if (contentEdit != null) {
                                id = R.id.za;
                                ImageView imageOne = ViewBindings.findChildViewById(view, id);
                                if (imageOne != null) {
                                    id = R.id.qc;
                                    ImageView imageTwo = ViewBindings.findChildViewById(view, id);
                                    if (imageTwo != null) {
                                        id = R.id.rc;
                                        ImageView imageThree = ViewBindings.findChildViewById(view, id);
                                        if (imageThree != null) {
                                            id = R.id.Ao;
                                            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                                            if (recyclerView != null) {
                                                id = R.id.Zs;
                                                TopBarView topBar = ViewBindings.findChildViewById(view, id);
                                                if (topBar != null) {
                                                    // Reached only when all eleven lookups succeeded;
                                                    // the cast requires the inflated root to be a
                                                    // ConstraintLayout.
                                                    return new ActivityPublishDynamicBinding((ConstraintLayout) view, contentLayout, audioRecordView, titleText, audioBar, toolbarLayout, contentEdit, imageOne, imageTwo, imageThree, recyclerView, topBar);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if contentLayout is found but nothing has id R.id.G1, id is R.id.G1 here and
        // its resource name ends the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityPublishDynamicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPublishDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params; false keeps it from
        // attaching, which the next step does only on request.
        View root = inflater.inflate(R.layout.W, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true; the view is attached before
            // bind, so a failed lookup leaves it already added to parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
