/*
 * Binds layout R.layout.g2, a user profile dialog on a ConstraintLayout root. The layout holds
 * four action buttons, an avatar, two badge icons, an action row, two content areas, five text
 * views and a divider. Both inflate overloads funnel into bind, which looks up sixteen children by
 * id in a fixed order. The first lookup that returns null ends the search, and the resulting
 * exception carries that view's resource name. A binding that is returned has every field non-null
 * and its root is the inflated layout.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class DialogRoomUserProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The four action buttons are found by consecutive lookups, R.id.V2 through R.id.Y2. All four
   * must exist even if the dialog hides some of them.
   */
  @NonNull
  public final Button firstActionButton;

  @NonNull
  public final Button secondActionButton;

  @NonNull
  public final Button thirdActionButton;

  @NonNull
  public final Button fourthActionButton;

  /**
   * A SimpleDraweeView, so image loading for the avatar goes through that library's view rather
   * than a plain ImageView.
   */
  @NonNull
  public final SimpleDraweeView avatarView;

  /**
   * Two badge icons, looked up right after the avatar. Each is required.
   */
  @NonNull
  public final ImageView firstBadgeIcon;

  @NonNull
  public final ImageView secondBadgeIcon;

  /**
   * The action row is typed as LinearLayout. If the view with R.id.Ek is a different class, the
   * assignment from the generic lookup fails with ClassCastException, not with the missing-view
   * error.
   */
  @NonNull
  public final LinearLayout actionLayout;

  /**
   * Two ConstraintLayout children, distinct from the root, found by R.id.Fk and R.id.Gk.
   */
  @NonNull
  public final ConstraintLayout firstContentLayout;

  @NonNull
  public final ConstraintLayout secondContentLayout;

  /**
   * Five text views found by their own ids. Which text each one shows is decided by callers, not
   * by this binding.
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

  /**
   * Typed as a plain View, so any view class with R.id.gy satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  /**
   * Seventeen arguments, the root followed by the children in bind's lookup order. Several share a
   * type, so a mistake in order would still compile and silently bind the wrong view.
   */
  public DialogRoomUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button firstActionButton, @NonNull Button secondActionButton,
      @NonNull Button thirdActionButton, @NonNull Button fourthActionButton,
      @NonNull SimpleDraweeView avatarView, @NonNull ImageView firstBadgeIcon,
      @NonNull ImageView secondBadgeIcon, @NonNull LinearLayout actionLayout,
      @NonNull ConstraintLayout firstContentLayout, @NonNull ConstraintLayout secondContentLayout,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.firstActionButton = firstActionButton;
    this.secondActionButton = secondActionButton;
    this.thirdActionButton = thirdActionButton;
    this.fourthActionButton = fourthActionButton;
    this.avatarView = avatarView;
    this.firstBadgeIcon = firstBadgeIcon;
    this.secondBadgeIcon = secondBadgeIcon;
    this.actionLayout = actionLayout;
    this.firstContentLayout = firstContentLayout;
    this.secondContentLayout = secondContentLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomUserProfileBinding bind(@NonNull View rootView) {
    // Set before every lookup. For example, if the avatar lookup for R.id.cc returns null, the
    // break leaves id equal to R.id.cc and the message gives its resource name, with no later
    // lookups attempted.
    int id;
    missingId: {
      id = R.id.V2;
      Button firstActionButton = ViewBindings.findChildViewById(rootView, id);
      if (firstActionButton == null) {
        break missingId;
      }

      id = R.id.W2;
      Button secondActionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondActionButton == null) {
        break missingId;
      }

      id = R.id.X2;
      Button thirdActionButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdActionButton == null) {
        break missingId;
      }

      id = R.id.Y2;
      Button fourthActionButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthActionButton == null) {
        break missingId;
      }

      // The generic lookup infers SimpleDraweeView from the assignment target. The null check
      // covers only absence, not the type.
      id = R.id.cc;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.dc;
      ImageView firstBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstBadgeIcon == null) {
        break missingId;
      }

      id = R.id.ec;
      ImageView secondBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondBadgeIcon == null) {
        break missingId;
      }

      // The action row and both content areas are checked after the buttons, avatar and badges. An
      // earlier missing view is reported first.
      id = R.id.Ek;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.Fk;
      ConstraintLayout firstContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstContentLayout == null) {
        break missingId;
      }

      id = R.id.Gk;
      ConstraintLayout secondContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondContentLayout == null) {
        break missingId;
      }

      // The five text lookups run consecutively, R.id.Zv through R.id.dw. A gap at any one of them
      // stops bind there.
      id = R.id.Zv;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.aw;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.bw;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.cw;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.dw;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // The divider is the last child checked, so it is reported only when every earlier view
      // exists.
      id = R.id.gy;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast from the argument rather than found by id. A non-ConstraintLayout root
      // fails here with ClassCastException.
      return new DialogRoomUserProfileBinding((ConstraintLayout) rootView, firstActionButton,
          secondActionButton, thirdActionButton, fourthActionButton, avatarView, firstBadgeIcon,
          secondBadgeIcon, actionLayout, firstContentLayout, secondContentLayout, firstText,
          secondText, thirdText, fourthText, fifthText, dividerView);
    }
    // Runs only after a break. getResourceName converts the stored id into the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogRoomUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attachment follows when attachToParent is true,
    // and then the parent must not be null.
    View root = inflater.inflate(R.layout.g2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
