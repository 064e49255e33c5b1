/*
 * Holds typed references to the views of layout R.layout.V, whose root is a ConstraintLayout, so
 * code can set images, texts and visibility on them directly. Both inflate overloads inflate the
 * layout and hand the tree to bind. bind looks up nineteen children in a fixed order, among them
 * three Groups, six ImageViews, three Fresco SimpleDraweeViews, four TextViews, a TopBarView, a
 * nested ConstraintLayout and a plain View. Every one is required: the first id not found ends the
 * chain with a NullPointerException naming it. Fields are final and set once in the constructor.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

public final class ActivityPortraitSetBinding implements ViewBinding {
    /**
     * The view passed to bind; getRoot returns it, and all lookups search the children below it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * The three Groups are ConstraintLayout helpers, found by id like any other View.
     */
    @NonNull
    public final Group groupOne;
    @NonNull
    public final Group groupTwo;
    @NonNull
    public final Group groupThree;
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    /**
     * Fresco SimpleDraweeView, bound as its own type so callers can use its image-loading methods
     * without casting.
     */
    @NonNull
    public final SimpleDraweeView avatarOne;
    @NonNull
    public final SimpleDraweeView avatarTwo;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final SimpleDraweeView avatarThree;
    @NonNull
    public final ImageView imageFour;
    @NonNull
    public final ImageView imageFive;
    @NonNull
    public final ImageView imageSix;
    @NonNull
    public final TopBarView topBar;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textFour;
    /**
     * A nested ConstraintLayout, a separate object from rootLayout even though both have the same
     * type.
     */
    @NonNull
    public final ConstraintLayout settingsLayout;
    /**
     * Declared as plain View, so the lookup accepts a child of any class with this id and cannot
     * fail on type.
     */
    @NonNull
    public final View dividerView;

    /**
     * Twenty positional arguments in a fixed order; groups, images and texts come in runs of one
     * type, so a swapped pair compiles but binds wrong views, and bind must keep this exact order.
     */
    public ActivityPortraitSetBinding(@NonNull ConstraintLayout rootLayout, @NonNull Group groupOne,
                                      @NonNull Group groupTwo, @NonNull Group groupThree,
                                      @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
                                      @NonNull SimpleDraweeView avatarOne, @NonNull SimpleDraweeView avatarTwo,
                                      @NonNull ImageView imageThree, @NonNull SimpleDraweeView avatarThree,
                                      @NonNull ImageView imageFour, @NonNull ImageView imageFive,
                                      @NonNull ImageView imageSix, @NonNull TopBarView topBar,
                                      @NonNull TextView textOne, @NonNull TextView textTwo,
                                      @NonNull TextView textThree, @NonNull TextView textFour,
                                      @NonNull ConstraintLayout settingsLayout, @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.groupOne = groupOne;
        this.groupTwo = groupTwo;
        this.groupThree = groupThree;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.avatarOne = avatarOne;
        this.avatarTwo = avatarTwo;
        this.imageThree = imageThree;
        this.avatarThree = avatarThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.topBar = topBar;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.settingsLayout = settingsLayout;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityPortraitSetBinding bind(@NonNull View view) {
        // id is set before each lookup, so after a null result it still names the id that was not
        // found; the nesting skips later lookups once one fails.
        int id = R.id.W8;
        // findChildViewById searches below view only; a child with the right id but another class
        // makes this assignment throw ClassCastException.
        Group groupOne = ViewBindings.findChildViewById(view, id);
        if (groupOne != null) {
            id = R.id.X8;
            Group groupTwo = ViewBindings.findChildViewById(view, id);
            if (groupTwo != null) {
                id = R.id.Z8;
                Group groupThree = ViewBindings.findChildViewById(view, id);
                if (groupThree != null) {
                    // R.id.Td, R.id.ne and R.id.Ie are also used by
                    // ActivityPortraitPeopleSelectBinding; they do not collide because each lookup
                    // only searches the view given to bind.
                    id = R.id.Td;
                    ImageView imageOne = ViewBindings.findChildViewById(view, id);
                    if (imageOne != null) {
                        id = R.id.ne;
                        ImageView imageTwo = ViewBindings.findChildViewById(view, id);
                        if (imageTwo != null) {
                            id = R.id.pe;
                            // A child with this id that is a plain ImageView rather than a
                            // SimpleDraweeView fails here with ClassCastException, not with the
                            // NullPointerException below.
                            SimpleDraweeView avatarOne = ViewBindings.findChildViewById(view, id);
                            if (avatarOne != null) {
                                id = R.id.qe;
                                SimpleDraweeView avatarTwo = ViewBindings.findChildViewById(view, id);
                                if (avatarTwo != null) {
                                    id = R.id.re;
                                    ImageView imageThree = ViewBindings.findChildViewById(view, id);
                                    if (imageThree != null) {
                                        id = R.id.xe;
                                        SimpleDraweeView avatarThree = ViewBindings.findChildViewById(view, id);
                                        if (avatarThree != null) {
                                            id = R.id.ye;
                                            ImageView imageFour = ViewBindings.findChildViewById(view, id);
                                            if (imageFour != null) {
                                                id = R.id.Ee;
                                                ImageView imageFive = ViewBindings.findChildViewById(view, id);
                                                if (imageFive != null) {
                                                    id = R.id.Ie;
                                                    ImageView imageSix = ViewBindings.findChildViewById(view, id);
                                                    if (imageSix != null) {
                                                        // R.id.Zs is bound to a TopBarView in the other
                                                        // bindings too, so each of these layouts must give
                                                        // that id to a view of that class.
                                                        id = R.id.Zs;
                                                        TopBarView topBar = ViewBindings.findChildViewById(view, id);
                                                        if (topBar != null) {
                                                            id = R.id.Ft;
                                                            TextView textOne = ViewBindings.findChildViewById(view, id);
                                                            if (textOne != null) {
                                                                id = R.id.dv;
                                                                TextView textTwo = ViewBindings.findChildViewById(view, id);
                                                                if (textTwo != null) {
                                                                    id = R.id.Rv;
                                                                    TextView textThree = ViewBindings.findChildViewById(view, id);
                                                                    if (textThree != null) {
                                                                        id = R.id.Xv;
                                                                        TextView textFour = ViewBindings.findChildViewById(view, id);
                                                                        if (textFour != null) {
                                                                            id = R.id.Yx;
                                                                            ConstraintLayout settingsLayout = ViewBindings.findChildViewById(view, id);
                                                                            if (settingsLayout != null) {
                                                                                id = R.id.fy;
                                                                                View dividerView = ViewBindings.findChildViewById(view, id);
                                                                                if (dividerView != null) {
                                                                                    // Reached only when all nineteen lookups succeeded;
                                                                                    // the cast requires the inflated root to be a
                                                                                    // ConstraintLayout.
                                                                                    return new ActivityPortraitSetBinding((ConstraintLayout) view, groupOne, groupTwo, groupThree, imageOne, imageTwo, avatarOne, avatarTwo, imageThree, avatarThree, imageFour, imageFive, imageSix, topBar, textOne, textTwo, textThree, textFour, settingsLayout, dividerView);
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
                        }
                    }
                }
            }
        }
        // Example: if the three Groups and imageOne are found but no child has id R.id.ne, id
        // equals R.id.ne here and the message ends with its resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityPortraitSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root carries no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPortraitSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can create matching layout params; false keeps
        // the inflater from attaching, which happens explicitly below if requested.
        View root = inflater.inflate(R.layout.V, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true; attaching happens before bind,
            // so a later lookup failure leaves the view already added to parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
