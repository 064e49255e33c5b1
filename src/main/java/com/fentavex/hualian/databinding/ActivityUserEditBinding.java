/*
 * Binds the user edit layout, whose root is a RelativeLayout, to final fields of a ViewBinding.
 * Both inflate methods end in bind, which finds the eighteen required children by id in a fixed
 * order and throws on the first missing one, naming its resource. Otherwise it passes them, with
 * the cast root, to the constructor, and getRoot returns that root.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

public final class ActivityUserEditBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout itemHeader;

    @NonNull
    public final TextView itemHeaderValue;

    @NonNull
    public final SimpleDraweeView avatarImage;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final RelativeLayout itemInfo;

    @NonNull
    public final TextView itemInfoValue;

    @NonNull
    public final ImageView error1;

    @NonNull
    public final ImageView error2;

    @NonNull
    public final ImageView error3;

    @NonNull
    public final ImageView errorIcon;

    /**
     * Bound from the top_bar id, not from an item_ id. The view there must be a TopBarView from
     * the baseui views package.
     */
    @NonNull
    public final TopBarView itemBar;

    @NonNull
    public final RelativeLayout itemGender;

    @NonNull
    public final TextView itemGenderValue;

    @NonNull
    public final RelativeLayout itemName;

    @NonNull
    public final TextView itemNameValue;

    @NonNull
    public final TextView footerText;

    /**
     * The parameter order differs from the field order: avatarImage and itemBar come after
     * itemNameValue here. The call in bind must match this signature, not the declarations.
     */
    public ActivityUserEditBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout itemHeader, @NonNull TextView itemHeaderValue,
            @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
            @NonNull RelativeLayout itemInfo, @NonNull TextView itemInfoValue,
            @NonNull ImageView error1, @NonNull ImageView error2,
            @NonNull ImageView error3, @NonNull ImageView errorIcon,
            @NonNull RelativeLayout itemGender, @NonNull TextView itemGenderValue,
            @NonNull RelativeLayout itemName, @NonNull TextView itemNameValue,
            @NonNull SimpleDraweeView avatarImage, @NonNull TopBarView itemBar,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.itemHeader = itemHeader;
        this.itemHeaderValue = itemHeaderValue;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.itemInfo = itemInfo;
        this.itemInfoValue = itemInfoValue;
        this.error1 = error1;
        this.error2 = error2;
        this.error3 = error3;
        this.errorIcon = errorIcon;
        this.itemGender = itemGender;
        this.itemGenderValue = itemGenderValue;
        this.itemName = itemName;
        this.itemNameValue = itemNameValue;
        this.avatarImage = avatarImage;
        this.itemBar = itemBar;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the layout root. parent only
        // supplies LayoutParams, and attaching happens below.
        View root = inflater.inflate(R.layout.activity_user_edit, parent, false);
        // parent must not be null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserEditBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the failure path below can name it.
        int id;
        // Each failed check breaks out of this block. Only the return inside it avoids the throw
        // after it.
        missingId: {
            id = R.id.item_header;
            RelativeLayout itemHeader = ViewBindings.findChildViewById(rootView, id);
            if (itemHeader == null) {
                break missingId;
            }

            id = R.id.item_header_value;
            TextView itemHeaderValue = ViewBindings.findChildViewById(rootView, id);
            if (itemHeaderValue == null) {
                break missingId;
            }

            id = R.id.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.divider3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = R.id.item_info;
            RelativeLayout itemInfo = ViewBindings.findChildViewById(rootView, id);
            if (itemInfo == null) {
                break missingId;
            }

            id = R.id.item_info_value;
            TextView itemInfoValue = ViewBindings.findChildViewById(rootView, id);
            if (itemInfoValue == null) {
                break missingId;
            }

            id = R.id.error1;
            ImageView error1 = ViewBindings.findChildViewById(rootView, id);
            if (error1 == null) {
                break missingId;
            }

            id = R.id.error2;
            ImageView error2 = ViewBindings.findChildViewById(rootView, id);
            if (error2 == null) {
                break missingId;
            }

            id = R.id.error3;
            ImageView error3 = ViewBindings.findChildViewById(rootView, id);
            if (error3 == null) {
                break missingId;
            }

            id = R.id.error_icon;
            ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
            if (errorIcon == null) {
                break missingId;
            }

            id = R.id.item_gender;
            RelativeLayout itemGender = ViewBindings.findChildViewById(rootView, id);
            if (itemGender == null) {
                break missingId;
            }

            id = R.id.item_gender_value;
            TextView itemGenderValue = ViewBindings.findChildViewById(rootView, id);
            if (itemGenderValue == null) {
                break missingId;
            }

            id = R.id.item_name;
            RelativeLayout itemName = ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.item_name_value;
            TextView itemNameValue = ViewBindings.findChildViewById(rootView, id);
            if (itemNameValue == null) {
                break missingId;
            }

            // avatar_image and top_bar are also bound by the user detail binding.
            // findChildViewById searches only beneath this rootView, so the shared ids do not
            // clash.
            id = R.id.avatar_image;
            SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.top_bar;
            TopBarView itemBar = ViewBindings.findChildViewById(rootView, id);
            if (itemBar == null) {
                break missingId;
            }

            id = R.id.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only after every child lookup has succeeded. A
            // different root type throws ClassCastException here.
            return new ActivityUserEditBinding((RelativeLayout) rootView, itemHeader,
                    itemHeaderValue, divider1, divider2, divider3, itemInfo, itemInfoValue,
                    error1, error2, error3, errorIcon, itemGender, itemGenderValue, itemName,
                    itemNameValue, avatarImage, itemBar, footerText);
        }
        // Reached only after a break. For example, if error2 is missing, error1 was already found
        // and id still holds R.id.error2, so the message names error2.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException carrying the id's name, so bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
