/*
 * Binds R.layout.j3, a layout whose root is a RelativeLayout rather than a ConstraintLayout. It
 * exposes a Lottie animation view, an ImageView and two TextViews as final fields. inflate creates
 * the tree and passes the root to bind. bind looks the children up in order and returns a complete
 * binding or throws naming the first missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.fentavex.hualian.R;

public final class ItemShengjianPlayViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Stores the views unchecked; bind is what guarantees each one came from the same root.
   */
  public ItemShengjianPlayViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull ImageView icon, @NonNull TextView title,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.animation = animation;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout type, so callers get RelativeLayout API on the root without
    // casting.
    return rootView;
  }

  @NonNull
  public static ItemShengjianPlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShengjianPlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root proper LayoutParams and keeps the layout
    // root as the value handed to bind. Attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.j3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShengjianPlayViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the id of the first missing one is reported.
    int id;
    // Lookups run R.id.eq, fq, qs, us. Example: if R.id.eq is found but R.id.fq is not, the break
    // leaves id = R.id.fq and neither text view is searched.
    missingId: {
      id = R.id.eq;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.fq;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.qs;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.us;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a root of any other type fails here even if every
      // child was found.
      return new ItemShengjianPlayViewBinding((RelativeLayout) rootView, animation, icon, title,
          subtitle);
    }
    // The resource name gives a readable exception message instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
