/*
 * Holds typed references to the views of layout R.layout.U, whose root is a ConstraintLayout. Both
 * inflate overloads inflate the layout and pass the tree to bind. bind looks up fourteen children
 * in a fixed order: a nested ConstraintLayout, a Group, six ImageViews, five TextViews and a
 * LoopViewLayout. All must exist, or a NullPointerException naming the first id not found is
 * thrown and no binding is created. Fields are final, so one binding always points at one inflated
 * tree.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetra.library.LoopViewLayout;
import com.fentavex.hualian.R;

public final class ActivityPortraitPeopleSelectBinding implements ViewBinding {
    /**
     * The view passed to bind; getRoot returns it, and it is the parent that every lookup below
     * searches under.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * A ConstraintLayout Group is itself a View, so it is found by id and bound like any other
     * child.
     */
    @NonNull
    public final Group group;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView fifthImage;
    @NonNull
    public final ImageView fourthImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final ImageView sixthImage;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView fifthText;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final LoopViewLayout loopView;

    /**
     * Positional arguments whose order is not the field order; six ImageViews and five TextViews
     * in a row mean a swapped pair compiles yet binds the wrong views, so bind must pass them in
     * exactly this order.
     */
    public ActivityPortraitPeopleSelectBinding(@NonNull ConstraintLayout rootLayout,
                                               @NonNull ConstraintLayout contentLayout, @NonNull Group group,
                                               @NonNull ImageView firstImage, @NonNull ImageView fifthImage,
                                               @NonNull ImageView fourthImage, @NonNull ImageView secondImage,
                                               @NonNull ImageView thirdImage, @NonNull ImageView sixthImage,
                                               @NonNull TextView firstText, @NonNull TextView fifthText,
                                               @NonNull TextView fourthText, @NonNull TextView secondText,
                                               @NonNull TextView thirdText, @NonNull LoopViewLayout loopView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.group = group;
        this.firstImage = firstImage;
        this.fifthImage = fifthImage;
        this.fourthImage = fourthImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.sixthImage = sixthImage;
        this.firstText = firstText;
        this.fifthText = fifthText;
        this.fourthText = fourthText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.loopView = loopView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityPortraitPeopleSelectBinding bind(@NonNull View view) {
        // id always holds the id being looked up, so after a null result it names the view that
        // was not found; each deeper lookup runs only if every earlier one succeeded.
        int id = R.id.F4;
        // findChildViewById searches only below view; a child with this id but another class makes
        // this assignment throw ClassCastException.
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            id = R.id.a9;
            Group group = ViewBindings.findChildViewById(view, id);
            if (group != null) {
                // R.id.Rd is bound as firstImage and R.id.Td as fifthImage; the lookup order
                // follows the ids, not the ordinal in the field names.
                id = R.id.Rd;
                ImageView firstImage = ViewBindings.findChildViewById(view, id);
                if (firstImage != null) {
                    // R.id.Td, R.id.ne and R.id.Ie are also bound by ActivityPortraitSetBinding,
                    // as different fields; there is no clash because each lookup is scoped to the
                    // view handed to bind.
                    id = R.id.Td;
                    ImageView fifthImage = ViewBindings.findChildViewById(view, id);
                    if (fifthImage != null) {
                        id = R.id.Yd;
                        ImageView fourthImage = ViewBindings.findChildViewById(view, id);
                        if (fourthImage != null) {
                            id = R.id.je;
                            ImageView secondImage = ViewBindings.findChildViewById(view, id);
                            if (secondImage != null) {
                                id = R.id.ne;
                                ImageView thirdImage = ViewBindings.findChildViewById(view, id);
                                if (thirdImage != null) {
                                    id = R.id.Ie;
                                    ImageView sixthImage = ViewBindings.findChildViewById(view, id);
                                    if (sixthImage != null) {
                                        id = R.id.Qt;
                                        TextView firstText = ViewBindings.findChildViewById(view, id);
                                        if (firstText != null) {
                                            id = R.id.Zt;
                                            TextView fifthText = ViewBindings.findChildViewById(view, id);
                                            if (fifthText != null) {
                                                id = R.id.cv;
                                                TextView fourthText = ViewBindings.findChildViewById(view, id);
                                                if (fourthText != null) {
                                                    id = R.id.lw;
                                                    TextView secondText = ViewBindings.findChildViewById(view, id);
                                                    if (secondText != null) {
                                                        id = R.id.Tw;
                                                        TextView thirdText = ViewBindings.findChildViewById(view, id);
                                                        if (thirdText != null) {
                                                            id = R.id.ny;
                                                            LoopViewLayout loopView = ViewBindings.findChildViewById(view, id);
                                                            if (loopView != null) {
                                                                // Reached only after all fourteen lookups succeeded;
                                                                // the cast requires the inflated root to be a
                                                                // ConstraintLayout.
                                                                return new ActivityPortraitPeopleSelectBinding((ConstraintLayout) view, contentLayout, group, firstImage, fifthImage, fourthImage, secondImage, thirdImage, sixthImage, firstText, fifthText, fourthText, secondText, thirdText, loopView);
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
                }
            }
        }
        // Example: if contentLayout and group are found but nothing has id R.id.Rd, id is R.id.Rd
        // here and its resource name ends the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityPortraitPeopleSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the root has no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPortraitPeopleSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params; the false keeps it
        // from attaching, which the next step does explicitly when asked.
        View root = inflater.inflate(R.layout.U, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true; the view is attached before
            // bind, so a failed lookup leaves it already added to parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
