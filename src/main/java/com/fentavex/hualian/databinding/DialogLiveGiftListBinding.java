/*
 * Binds a dialog layout whose root is a ShapeLinearLayout and exposes a gift list view, a tab
 * strip, an image, a text and a view pager as final fields. inflate creates the views and
 * delegates to bind. bind looks up five ids in a fixed order and builds the binding only when all
 * five are found. Code that already has the inflated view calls bind directly.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fentavex.hualian.R;
import com.pelvevio.room.LiveGiftListView;
import com.widget.shapeview.layout.ShapeLinearLayout;

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * once an instance exists.
 */
public final class DialogLiveGiftListBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final LiveGiftListView giftListView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ViewPager viewPager;

  private DialogLiveGiftListBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull LiveGiftListView giftListView, @NonNull TabLayout tabLayout,
      @NonNull ImageView imageView, @NonNull TextView textView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.giftListView = giftListView;
    this.tabLayout = tabLayout;
    this.imageView = imageView;
    this.textView = textView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveGiftListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveGiftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that bind receives the inflated root, while passing parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.l1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveGiftListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below while id keeps
    // the failing id. Control cannot fall off the end of the block, because its last statement
    // returns.
    missingId: {
      id = R.id.qa;
      LiveGiftListView giftListView = rootView.findViewById(id);
      if (giftListView == null) {
        break missingId;
      }

      id = R.id.ri;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vk;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ml;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.rm;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of another type fails here with
      // ClassCastException even though every child was found.
      return new DialogLiveGiftListBinding((ShapeLinearLayout) rootView, giftListView, tabLayout,
          imageView, textView, viewPager);
    }
    // getResourceName gives the id's package:type/name form for the message. An id absent from the
    // resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
