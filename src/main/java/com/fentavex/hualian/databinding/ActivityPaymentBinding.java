/*
 * Holds typed references to the views of layout R.layout.T, whose root is a RelativeLayout, so
 * callers reach each child without repeated lookups. Both inflate overloads build the view tree
 * and pass it to bind. bind looks up fourteen required children by id in a fixed order and hands
 * them, with the root, to the constructor. The first id that is not found stops the chain and is
 * reported by name in a NullPointerException, so a binding exists only when every view is present.
 * All fields are final and set once.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

/**
 * 支付
 */
public final class ActivityPaymentBinding implements ViewBinding {

    /**
     * Not looked up: this is the very view passed to bind, and it is also what getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView totalText;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CheckBox agreeCheckBox;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView payText;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TopBarView topBar;

    /**
     * Arguments are positional and in a different order from the field declarations; many share
     * the type TextView or LinearLayout, so swapping two in a call still compiles but binds the
     * wrong views.
     */
    public ActivityPaymentBinding(@NonNull RelativeLayout rootLayout, @NonNull LinearLayout topLayout,
                                  @NonNull TextView titleText, @NonNull CheckBox agreeCheckBox,
                                  @NonNull ImageView iconImage, @NonNull TextView amountText,
                                  @NonNull LinearLayout bottomLayout, @NonNull RecyclerView recyclerView,
                                  @NonNull TextView labelText, @NonNull TextView priceText,
                                  @NonNull TextView totalText, @NonNull TextView balanceText,
                                  @NonNull TextView payText, @NonNull TopBarView topBar,
                                  @NonNull LinearLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.topLayout = topLayout;
        this.titleText = titleText;
        this.agreeCheckBox = agreeCheckBox;
        this.iconImage = iconImage;
        this.amountText = amountText;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.labelText = labelText;
        this.priceText = priceText;
        this.totalText = totalText;
        this.balanceText = balanceText;
        this.payText = payText;
        this.topBar = topBar;
        this.footerLayout = footerLayout;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityPaymentBinding bind(@NonNull View view) {
        // id is reassigned just before each lookup, so when a lookup returns null it still holds
        // the id that was not found; the nesting skips every later lookup once one fails.
        int id = R.id.a1;
        // findChildViewById searches the children of view, not view itself; if a child has the
        // right id but another class, the assignment throws ClassCastException instead of yielding
        // null.
        LinearLayout topLayout = ViewBindings.findChildViewById(view, id);
        if (topLayout != null) {
            id = R.id.O1;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = R.id.S3;
                CheckBox agreeCheckBox = ViewBindings.findChildViewById(view, id);
                if (agreeCheckBox != null) {
                    id = R.id.h4;
                    ImageView iconImage = ViewBindings.findChildViewById(view, id);
                    if (iconImage != null) {
                        id = R.id.hk;
                        TextView amountText = ViewBindings.findChildViewById(view, id);
                        if (amountText != null) {
                            id = R.id.ik;
                            LinearLayout bottomLayout = ViewBindings.findChildViewById(view, id);
                            if (bottomLayout != null) {
                                id = R.id.Qm;
                                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                                if (recyclerView != null) {
                                    id = R.id.tr;
                                    TextView labelText = ViewBindings.findChildViewById(view, id);
                                    if (labelText != null) {
                                        id = R.id.Ls;
                                        TextView priceText = ViewBindings.findChildViewById(view, id);
                                        if (priceText != null) {
                                            id = R.id.Ms;
                                            TextView totalText = ViewBindings.findChildViewById(view, id);
                                            if (totalText != null) {
                                                id = R.id.Ns;
                                                TextView balanceText = ViewBindings.findChildViewById(view, id);
                                                if (balanceText != null) {
                                                    id = R.id.Os;
                                                    TextView payText = ViewBindings.findChildViewById(view, id);
                                                    if (payText != null) {
                                                        id = R.id.Zs;
                                                        TopBarView topBar = ViewBindings.findChildViewById(view, id);
                                                        if (topBar != null) {
                                                            id = R.id.Py;
                                                            LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
                                                            if (footerLayout != null) {
                                                                // Reached only when all fourteen lookups succeeded;
                                                                // the cast requires the layout's root to be a
                                                                // RelativeLayout, otherwise ClassCastException is
                                                                // thrown here.
                                                                return new ActivityPaymentBinding((RelativeLayout) view, topLayout, titleText, agreeCheckBox, iconImage, amountText, bottomLayout, recyclerView, labelText, priceText, totalText, balanceText, payText, topBar, footerLayout);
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
        // Example: if topLayout and titleText are found but no child has id R.id.S3, id equals
        // R.id.S3 here and the message ends with that resource's full name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the root gets no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build layout params from the
        // parent without adding the view; any attaching is done explicitly below.
        View root = inflater.inflate(R.layout.T, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null when attachToParent is true, since addView is
            // called on it directly; the view is added before bind, so a child that is not found
            // fails only after the view is already inside parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
