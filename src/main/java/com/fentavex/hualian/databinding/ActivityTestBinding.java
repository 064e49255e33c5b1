/*
 * Binds layout R.layout.i0: the root ConstraintLayout and twenty-four other references, namely
 * three Groups, six ImageViews, three SimpleDraweeViews, a TopBarView, eight TextViews, a
 * ConstraintLayout and a plain View. inflate builds the tree and passes it to bind. bind looks
 * each child up by id in a fixed chain and constructs the binding only if every lookup returns
 * non-null; a missing child leads to a NullPointerException naming its id. outerLayout is not
 * looked up. bind fills it with the root view itself, so outerLayout and rootView refer to the
 * same object.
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

/**
 * @Package com.fentavex.hualian.databinding
 */
public final class ActivityTestBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout. outerLayout holds this same object.
     */
    @NonNull
    public final ConstraintLayout rootView;

    public ActivityTestBinding(@NonNull ConstraintLayout rootView, @NonNull Group container, @NonNull Group container2, @NonNull Group container3, @NonNull ImageView image, @NonNull ImageView image2, @NonNull SimpleDraweeView draweeView, @NonNull SimpleDraweeView draweeView2, @NonNull ImageView image3, @NonNull SimpleDraweeView draweeView3, @NonNull ImageView image4, @NonNull ImageView image5, @NonNull ImageView image6, @NonNull ConstraintLayout contentLay, @NonNull TopBarView topBar, @NonNull TextView text, @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView text8, @NonNull ConstraintLayout bottomLay, @NonNull View divider) {
        this.rootView = rootView;
        this.topGroup = container;
        this.collectGroup = container2;
        this.bottomGroup = container3;
        this.safeImage = image;
        this.sysImage = image2;
        this.headDraweeView = draweeView;
        this.infoDraweeView = draweeView2;
        this.cameraImage = image3;
        this.qrDraweeView = draweeView3;
        this.ownImage = image4;
        this.arrowImage = image5;
        this.infoImage = image6;
        this.outerLayout = contentLay;
        this.topBar = topBar;
        this.ageText = text;
        this.nickText = text2;
        this.idText = text3;
        this.logoutText = text4;
        this.adviceText = text5;
        this.archiveText = text6;
        this.versionText = text7;
        this.copyrightText = text8;
        this.collectLay = bottomLay;
        this.collectView = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * topGroup, collectGroup and bottomGroup come from R.id.W8, R.id.X8 and R.id.Z8. Each is a
     * Group that controls the views it references.
     */
    @NonNull
    public final Group topGroup;
    @NonNull
    public final Group collectGroup;
    @NonNull
    public final Group bottomGroup;
    /**
     * Found by R.id.Td.
     */
    @NonNull
    public final ImageView safeImage;
    /**
     * Found by R.id.ne.
     */
    @NonNull
    public final ImageView sysImage;
    /**
     * headDraweeView and infoDraweeView come from R.id.pe and R.id.qe.
     */
    @NonNull
    public final SimpleDraweeView headDraweeView;
    @NonNull
    public final SimpleDraweeView infoDraweeView;
    /**
     * Found by R.id.re.
     */
    @NonNull
    public final ImageView cameraImage;
    /**
     * Found by R.id.xe.
     */
    @NonNull
    public final SimpleDraweeView qrDraweeView;
    /**
     * ownImage, arrowImage and infoImage come from R.id.ye, R.id.Ee and R.id.Ie in that order.
     */
    @NonNull
    public final ImageView ownImage;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final ImageView infoImage;
    /**
     * The same object as rootView, because bind passes the root view for both. A change made
     * through either field affects one view.
     */
    @NonNull
    public final ConstraintLayout outerLayout;
    /**
     * Found by R.id.Zs.
     */
    @NonNull
    public final TopBarView topBar;
    @NonNull
    public final TextView ageText;
    @NonNull
    public final TextView nickText;
    @NonNull
    public final TextView idText;
    @NonNull
    public final TextView logoutText;
    @NonNull
    public final TextView adviceText;
    @NonNull
    public final TextView archiveText;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView copyrightText;
    /**
     * Found by R.id.Yx, although the constructor parameter is named bottomLay.
     */
    @NonNull
    public final ConstraintLayout collectLay;
    /**
     * Found by R.id.fy. It is typed only as View, so subclass methods need a cast.
     */
    @NonNull
    public final View collectView;

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance of ActivityTestBinding
     *
     * @param inflater Layout inflater
     * @param root     Optional view to attach to
     * @param attach   Whether to attach onto the root view
     */
    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // Inflates without attaching so the inflated view, not root, is returned. attach true then
        // requires a non-null root for addView.
        View view = inflater.inflate(R.layout.i0, root, false);
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View view) {
        // id always holds the latest looked-up id. For example, if every lookup through R.id.Ie
        // succeeds but R.id.Zs fails, the exception names R.id.Zs.
        int id;
        id = R.id.W8;
        // The first three lookups return Groups; a view with a matching id but a different class
        // would fail the implicit cast rather than return null.
        Group container = ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = R.id.X8;
            Group container2 = ViewBindings.findChildViewById(view, id);
            if (container2 != null) {
                id = R.id.Z8;
                Group container3 = ViewBindings.findChildViewById(view, id);
                if (container3 != null) {
                    id = R.id.Td;
                    ImageView image = ViewBindings.findChildViewById(view, id);
                    if (image != null) {
                        id = R.id.ne;
                        ImageView image2 = ViewBindings.findChildViewById(view, id);
                        if (image2 != null) {
                            id = R.id.pe;
                            SimpleDraweeView draweeView = ViewBindings.findChildViewById(view, id);
                            if (draweeView != null) {
                                id = R.id.qe;
                                SimpleDraweeView draweeView2 = ViewBindings.findChildViewById(view, id);
                                if (draweeView2 != null) {
                                    id = R.id.re;
                                    ImageView image3 = ViewBindings.findChildViewById(view, id);
                                    if (image3 != null) {
                                        id = R.id.xe;
                                        SimpleDraweeView draweeView3 = ViewBindings.findChildViewById(view, id);
                                        if (draweeView3 != null) {
                                            id = R.id.ye;
                                            ImageView image4 = ViewBindings.findChildViewById(view, id);
                                            if (image4 != null) {
                                                id = R.id.Ee;
                                                ImageView image5 = ViewBindings.findChildViewById(view, id);
                                                if (image5 != null) {
                                                    id = R.id.Ie;
                                                    ImageView image6 = ViewBindings.findChildViewById(view, id);
                                                    if (image6 != null) {
                                                        // The root is cast in the middle of the chain and
                                                        // reused as contentLay. If the root is not a
                                                        // ConstraintLayout, ClassCastException is thrown
                                                        // here, before the lookups from R.id.Zs onward run,
                                                        // and no missing-view message is produced.
                                                        ConstraintLayout contentLay = (ConstraintLayout) view;
                                                        id = R.id.Zs;
                                                        TopBarView topBar = ViewBindings.findChildViewById(view, id);
                                                        if (topBar != null) {
                                                            id = R.id.tt;
                                                            TextView text = ViewBindings.findChildViewById(view, id);
                                                            if (text != null) {
                                                                id = R.id.Dt;
                                                                TextView text2 = ViewBindings.findChildViewById(view, id);
                                                                if (text2 != null) {
                                                                    id = R.id.zu;
                                                                    TextView text3 = ViewBindings.findChildViewById(view, id);
                                                                    if (text3 != null) {
                                                                        id = R.id.dv;
                                                                        TextView text4 = ViewBindings.findChildViewById(view, id);
                                                                        if (text4 != null) {
                                                                            id = R.id.Rv;
                                                                            TextView text5 = ViewBindings.findChildViewById(view, id);
                                                                            if (text5 != null) {
                                                                                id = R.id.Xv;
                                                                                TextView text6 = ViewBindings.findChildViewById(view, id);
                                                                                if (text6 != null) {
                                                                                    id = R.id.Lw;
                                                                                    TextView text7 = ViewBindings.findChildViewById(view, id);
                                                                                    if (text7 != null) {
                                                                                        id = R.id.Ow;
                                                                                        TextView text8 = ViewBindings.findChildViewById(view, id);
                                                                                        if (text8 != null) {
                                                                                            id = R.id.Yx;
                                                                                            // This ConstraintLayout is a child found by id,
                                                                                            // separate from the root.
                                                                                            ConstraintLayout bottomLay = ViewBindings.findChildViewById(view, id);
                                                                                            if (bottomLay != null) {
                                                                                                id = R.id.fy;
                                                                                                // The last required child. Any View with this id
                                                                                                // satisfies the lookup.
                                                                                                View divider = ViewBindings.findChildViewById(view, id);
                                                                                                if (divider != null) {
                                                                                                    // Passes the root twice: once through a fresh cast
                                                                                                    // as rootView, and once as contentLay.
                                                                                                    return new ActivityTestBinding((ConstraintLayout) view, container, container2, container3, image, image2, draweeView, draweeView2, image3, draweeView3, image4, image5, image6, contentLay, topBar, text, text2, text3, text4, text5, text6, text7, text8, bottomLay, divider);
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
                    }
                }
            }
        }

        // Every null lookup in the chain exits here with the resource name of the id that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
