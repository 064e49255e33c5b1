/*
 * Gives a fragment typed access to eight views of its layout, including a Fresco SimpleDraweeView
 * and one view held only as a plain View. inflate creates the hierarchy and forwards to bind. bind
 * resolves the ids in field order and stops at the first one that is absent, and the private
 * constructor stores the results. Every field is final and non-null, so code using the binding can
 * read them without null checks.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

/**
 * Binds R.layout.fragment_my: eight required views under a RelativeLayout root.
 */
public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final SimpleDraweeView avatarView;

  /**
   * Typed as View, so the layout may use any widget class for this id without a cast failing.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Private, so instances come only from bind, which passes only views it has already checked for
   * null.
   */
  private FragmentMyBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull SimpleDraweeView avatarView, @NonNull View dividerView,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.button = button;
    this.avatarView = avatarView;
    this.dividerView = dividerView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate(inflater) reaches this with a null parent, so the root gets no layout params from a
    // parent and stays detached.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any hierarchy that contains these ids, such as a view the fragment already holds.
   * findViewById searches rootView and the whole subtree below it.
   */
  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.l2;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.J9;
      // findViewById infers its type from the variable. A view of another class under this id
      // therefore throws ClassCastException here, not the missing-view exception.
      SimpleDraweeView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.ga;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.sa;
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.ta;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.Hk;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.Xk;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.vl;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // The arguments are positional and three of them are TextViews. Swapping two of them would
      // still compile but would bind the wrong views.
      return new FragmentMyBinding((RelativeLayout) rootView, button, avatarView, dividerView,
          linearLayout1, linearLayout2, textView1, textView2, textView3);
    }
    // Reached only through a break, with id naming the first view not found. For example, if
    // R.id.ga is missing, the lookups for sa, ta, Hk, Xk and vl never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
