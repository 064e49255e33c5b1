/*
 * Holds typed references to the views of layout R.layout.c0: the root ConstraintLayout plus
 * fifteen children looked up by id. inflate builds the view tree from that layout and hands it to
 * bind. bind finds each child in a fixed order and calls the constructor only after all of them
 * are found, so a constructed binding has every field set. If a child is absent, bind throws a
 * NullPointerException naming the first id it failed to find. Callers reach the tree through
 * getRoot and the public final fields, which are set once and do not change.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.biz.baseui.views.ViewError;
import com.fentavex.biz.baseui.views.ViewLoading;
import com.fentavex.hualian.R;
import com.pelvevio.shengjian.view.SwipeStack;

/**
 * @Package com.fentavex.hualian.databinding
 */
public final class ActivityShengjianBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout, so the layout's top element must be a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Stores each child under a field whose name differs from its parameter, matched by argument
     * order: backImage goes to firstImage, animationView2 to firstAnimation, container to
     * containerLayout, loading to loadingView, and so on. bind calls this only after all sixteen
     * views are known to be non-null.
     */
    public ActivityShengjianBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage, @NonNull LottieAnimationView animationView2, @NonNull ImageView backImage2, @NonNull ConstraintLayout container, @NonNull ImageView translucentImage, @NonNull ImageView backImage3, @NonNull ImageView translucentImage2, @NonNull LottieAnimationView animationView3, @NonNull LottieAnimationView animationView4, @NonNull ViewLoading loading, @NonNull LinearLayout contentLay, @NonNull ViewError error, @NonNull ConstraintLayout bottomLay, @NonNull SwipeStack swipeStack, @NonNull TopBarView topBar) {
        this.rootView = rootView;
        this.firstImage = backImage;
        this.firstAnimation = animationView2;
        this.secondImage = backImage2;
        this.containerLayout = container;
        this.thirdImage = translucentImage;
        this.fourthImage = backImage3;
        this.fifthImage = translucentImage2;
        this.secondAnimation = animationView3;
        this.thirdAnimation = animationView4;
        this.loadingView = loading;
        this.contentLayout = contentLay;
        this.errorView = error;
        this.bottomLayout = bottomLay;
        this.swipeStack = swipeStack;
        this.topBar = topBar;
    }

    /**
     * Returns the same object that was passed to bind, which callers add to a window or parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Found by R.id.u2.
     */
    @NonNull
    public final ImageView firstImage;
    /**
     * Found by R.id.v2; firstAnimation, secondAnimation and thirdAnimation are Lottie views.
     */
    @NonNull
    public final LottieAnimationView firstAnimation;
    /**
     * Found by R.id.w2.
     */
    @NonNull
    public final ImageView secondImage;
    /**
     * Found by R.id.g9.
     */
    @NonNull
    public final ConstraintLayout containerLayout;
    /**
     * thirdImage, fourthImage and fifthImage come from R.id.zc, R.id.Yc and R.id.Ud in that order.
     */
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final ImageView fourthImage;
    @NonNull
    public final ImageView fifthImage;
    /**
     * secondAnimation and thirdAnimation come from R.id.oe and R.id.Ne.
     */
    @NonNull
    public final LottieAnimationView secondAnimation;
    @NonNull
    public final LottieAnimationView thirdAnimation;
    /**
     * Found by R.id.Yf.
     */
    @NonNull
    public final ViewLoading loadingView;
    /**
     * Found by R.id.Hi.
     */
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Found by R.id.Ki.
     */
    @NonNull
    public final ViewError errorView;
    /**
     * Found by R.id.Tp.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;
    /**
     * Found by R.id.yr.
     */
    @NonNull
    public final SwipeStack swipeStack;
    /**
     * Found by R.id.Zs.
     */
    @NonNull
    public final TopBarView topBar;

    /**
     * Inflates with no parent, so nothing is attached and the caller must add getRoot to a window
     * or parent itself.
     */
    @NonNull
    public static ActivityShengjianBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance of ActivityShengjianBinding
     *
     * @param inflater Layout inflater
     * @param root     Optional view to attach to
     * @param attach   Whether to attach onto the root view
     */
    @NonNull
    public static ActivityShengjianBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // Uses attachToRoot false even when attach is true, because with true LayoutInflater
        // returns root instead of the new view, and bind needs the new view. root is still passed
        // so the layout's own layout params are built for it.
        View view = inflater.inflate(R.layout.c0, root, false);
        // When attach is true, root must be non-null, since addView is called on it directly.
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityShengjianBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds that
        // lookup's id. For example, if R.id.u2 is found but R.id.v2 is not, id is R.id.v2 when
        // control falls through to the throw.
        int id;
        id = R.id.u2;
        // findChildViewById searches the children of view and returns null when none matches; the
        // result type is inferred from the local variable.
        ImageView backImage = ViewBindings.findChildViewById(view, id);
        if (backImage != null) {
            id = R.id.v2;
            LottieAnimationView animationView2 = ViewBindings.findChildViewById(view, id);
            if (animationView2 != null) {
                id = R.id.w2;
                ImageView backImage2 = ViewBindings.findChildViewById(view, id);
                if (backImage2 != null) {
                    id = R.id.g9;
                    ConstraintLayout container = ViewBindings.findChildViewById(view, id);
                    if (container != null) {
                        id = R.id.zc;
                        ImageView translucentImage = ViewBindings.findChildViewById(view, id);
                        if (translucentImage != null) {
                            id = R.id.Yc;
                            ImageView backImage3 = ViewBindings.findChildViewById(view, id);
                            if (backImage3 != null) {
                                id = R.id.Ud;
                                ImageView translucentImage2 = ViewBindings.findChildViewById(view, id);
                                if (translucentImage2 != null) {
                                    id = R.id.oe;
                                    LottieAnimationView animationView3 = ViewBindings.findChildViewById(view, id);
                                    if (animationView3 != null) {
                                        id = R.id.Ne;
                                        LottieAnimationView animationView4 = ViewBindings.findChildViewById(view, id);
                                        if (animationView4 != null) {
                                            id = R.id.Yf;
                                            ViewLoading loading = ViewBindings.findChildViewById(view, id);
                                            if (loading != null) {
                                                id = R.id.Hi;
                                                LinearLayout contentLay = ViewBindings.findChildViewById(view, id);
                                                if (contentLay != null) {
                                                    id = R.id.Ki;
                                                    ViewError error = ViewBindings.findChildViewById(view, id);
                                                    if (error != null) {
                                                        id = R.id.Tp;
                                                        ConstraintLayout bottomLay = ViewBindings.findChildViewById(view, id);
                                                        if (bottomLay != null) {
                                                            id = R.id.yr;
                                                            SwipeStack swipeStack = ViewBindings.findChildViewById(view, id);
                                                            if (swipeStack != null) {
                                                                id = R.id.Zs;
                                                                TopBarView topBar = ViewBindings.findChildViewById(view, id);
                                                                if (topBar != null) {
                                                                    // Reached only when all fifteen lookups succeeded.
                                                                    // The cast throws ClassCastException if view is not
                                                                    // a ConstraintLayout.
                                                                    return new ActivityShengjianBinding((ConstraintLayout) view, backImage, animationView2, backImage2, container, translucentImage, backImage3, translucentImage2, animationView3, animationView4, loading, contentLay, error, bottomLay, swipeStack, topBar);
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

        // Every failed null check falls out of the nested ifs to here. getResourceName turns the
        // stored id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
