/*
 * Wraps the views of layout R.layout.f0: a root ConstraintLayout plus eight children. inflate
 * creates the tree and passes it to bind. bind looks up each child by id in sequence and
 * constructs the binding only when every one was found; otherwise it throws a NullPointerException
 * naming the missing id. The fields are final and set once by the constructor.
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

import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

/**
 * @Package com.fentavex.hualian.databinding
 */
public final class ActivityTeenDescBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Maps parameters to differently named fields: container becomes group, image becomes
     * imageView, and text through text5 become firstText through fifthText in order.
     */
    public ActivityTeenDescBinding(@NonNull ConstraintLayout rootView, @NonNull Group container, @NonNull ImageView image, @NonNull TopBarView topBar, @NonNull TextView text, @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5) {
        this.rootView = rootView;
        this.group = container;
        this.imageView = image;
        this.topBar = topBar;
        this.firstText = text;
        this.secondText = text2;
        this.thirdText = text3;
        this.fourthText = text4;
        this.fifthText = text5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Found by R.id.O8. It is a ConstraintLayout Group, which acts on the views it references
     * rather than holding them as children.
     */
    @NonNull
    public final Group group;
    /**
     * Found by R.id.Me.
     */
    @NonNull
    public final ImageView imageView;
    /**
     * Found by R.id.Zs.
     */
    @NonNull
    public final TopBarView topBar;
    /**
     * firstText through fifthText come from R.id.Xt, R.id.au, R.id.pv, R.id.Kv and R.id.Nw
     * respectively.
     */
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final TextView fifthText;

    @NonNull
    public static ActivityTeenDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance of ActivityTeenDescBinding
     *
     * @param inflater Layout inflater
     * @param root     Optional view to attach to
     * @param attach   Whether to attach onto the root view
     */
    @NonNull
    public static ActivityTeenDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // Inflates without attaching so that the new view, not root, is returned. The optional
        // addView afterwards requires a non-null root.
        View view = inflater.inflate(R.layout.f0, root, false);
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityTeenDescBinding bind(@NonNull View view) {
        // Holds the id of the latest lookup, so the final exception reports the first view not
        // found.
        int id;
        id = R.id.O8;
        Group container = ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = R.id.Me;
            ImageView image = ViewBindings.findChildViewById(view, id);
            if (image != null) {
                id = R.id.Zs;
                TopBarView topBar = ViewBindings.findChildViewById(view, id);
                if (topBar != null) {
                    id = R.id.Xt;
                    TextView text = ViewBindings.findChildViewById(view, id);
                    if (text != null) {
                        id = R.id.au;
                        TextView text2 = ViewBindings.findChildViewById(view, id);
                        if (text2 != null) {
                            id = R.id.pv;
                            TextView text3 = ViewBindings.findChildViewById(view, id);
                            if (text3 != null) {
                                id = R.id.Kv;
                                TextView text4 = ViewBindings.findChildViewById(view, id);
                                if (text4 != null) {
                                    id = R.id.Nw;
                                    TextView text5 = ViewBindings.findChildViewById(view, id);
                                    if (text5 != null) {
                                        // Runs only after all eight lookups succeed. A root that
                                        // is not a ConstraintLayout fails here with
                                        // ClassCastException.
                                        return new ActivityTeenDescBinding((ConstraintLayout) view, container, image, topBar, text, text2, text3, text4, text5);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Shared exit for every failed lookup. The message carries the resource name of the id
        // that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
