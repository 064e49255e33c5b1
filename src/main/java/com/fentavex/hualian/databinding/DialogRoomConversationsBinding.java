/*
 * Gives typed access to the views of one inflated layout: a top bar, a marquee text view, a linear
 * container, three ConstraintLayouts below the root and two dividers. The inflate overloads
 * inflate the layout and hand its root to bind. bind finds the children in a fixed order and
 * constructs the instance, and the first id not found becomes the message of a
 * NullPointerException. The root must be a ConstraintLayout, checked by a cast only once every
 * child is found.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.baseui.views.MarqueeTextView;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

public final class DialogRoomConversationsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout firstLayout;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final MarqueeTextView marqueeText;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final TopBarView topBar;

  /**
   * firstLayout and secondLayout share a type and sit next to each other in this list. bind must
   * pass them in exactly this order, because a swap compiles and binds the wrong container.
   */
  public DialogRoomConversationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View dividerView,
      @NonNull TopBarView topBar, @NonNull ConstraintLayout firstLayout,
      @NonNull ConstraintLayout secondLayout, @NonNull LinearLayout linearContainer,
      @NonNull MarqueeTextView marqueeText, @NonNull View footerDivider) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.firstLayout = firstLayout;
    this.footerDivider = footerDivider;
    this.linearContainer = linearContainer;
    this.marqueeText = marqueeText;
    this.secondLayout = secondLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always yields the layout root, so bind receives the view
    // it expects.
    View root = inflater.inflate(R.layout.X1, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomConversationsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.U4;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches, which triggers the break.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.V4;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.C5;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.I9;
      ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.dn;
      ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.en;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.mw;
      // A view under this id that is not a MarqueeTextView fails the assignment's cast with
      // ClassCastException, not the missing-id exception.
      MarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, id);
      if (marqueeText == null) {
        break missingId;
      }

      id = R.id.Vx;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // Cast of the root happens only after all eight lookups succeed; the argument order must
      // match the constructor's parameter order.
      return new DialogRoomConversationsBinding((ConstraintLayout) rootView, contentLayout,
          dividerView, topBar, firstLayout, secondLayout, linearContainer, marqueeText,
          footerDivider);
    }
    // Reached only by a break. If both the marquee text and the footer divider are missing, the
    // marquee text's id is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
