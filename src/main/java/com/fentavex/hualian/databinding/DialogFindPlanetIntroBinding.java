/*
 * Binds the planet intro dialog: three ImageViews, a nested ConstraintLayout, a ScrollView, a
 * title and a description TextView, and a divider View under a ConstraintLayout root. `inflate`
 * builds the tree and calls `bind`, which performs eight lookups in a fixed order and passes the
 * results positionally to the constructor. The first child found missing ends binding with a
 * NullPointerException that names its resource.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

/**
 * Find planet intro dialog binding.
 */
public final class DialogFindPlanetIntroBinding implements ViewBinding {
  /** Root view */
  @NonNull
  public final ConstraintLayout rootView;

  /** First image */
  @NonNull
  public final ImageView groundUFOImage;

  /** Second image */
  @NonNull
  public final ImageView middleImage;

  /** Third image */
  @NonNull
  public final ImageView floatingUFOImage;

  /** Content layout */
  @NonNull
  public final ConstraintLayout centerLayout;

  /** Scroll view */
  @NonNull
  public final ScrollView scrollView;

  /** Title */
  @NonNull
  public final TextView title;

  /** Description */
  @NonNull
  public final TextView description;

  /** Divider */
  @NonNull
  public final View horizontalLine;

  /**
   * The three ImageView parameters are adjacent, as are the two TextViews. A positional swap among
   * them compiles but binds the wrong view to a field.
   */
  public DialogFindPlanetIntroBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView groundUFOImage,
      @NonNull ImageView middleImage, @NonNull ImageView floatingUFOImage, @NonNull ConstraintLayout centerLayout,
      @NonNull ScrollView scrollView, @NonNull TextView title, @NonNull TextView description,
      @NonNull View horizontalLine) {
    this.rootView = rootView;
    this.groundUFOImage = groundUFOImage;
    this.middleImage = middleImage;
    this.floatingUFOImage = floatingUFOImage;
    this.centerLayout = centerLayout;
    this.scrollView = scrollView;
    this.title = title;
    this.description = description;
    this.horizontalLine = horizontalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFindPlanetIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindPlanetIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with `false` returns the dialog root for `bind`. The parent only supplies layout
    // params unless `attachToParent` is true, in which case it must be non-null.
    View root = inflater.inflate(R.layout.K1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindPlanetIntroBinding bind(@NonNull View rootView) {
    int id;
    // A lookup returning null jumps past this block with `id` still holding its ID, so later
    // lookups do not run.
    missingId: {
      // Order matters for reporting: if both the first image and the divider are missing, the
      // message names R.id.Ka's resource, because the search stops at the first failure.
      id = R.id.Ka;
      ImageView groundUFOImage = ViewBindings.findChildViewById(rootView, id);
      if (groundUFOImage == null) {
        break missingId;
      }

      id = R.id.Xb;
      ImageView middleImage = ViewBindings.findChildViewById(rootView, id);
      if (middleImage == null) {
        break missingId;
      }

      id = R.id.Yb;
      ImageView floatingUFOImage = ViewBindings.findChildViewById(rootView, id);
      if (floatingUFOImage == null) {
        break missingId;
      }

      id = R.id.od;
      ConstraintLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.Vo;
      // The generic lookup casts to ScrollView on assignment, so another view type under R.id.Vo
      // throws ClassCastException rather than being treated as missing.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.Uv;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.Vv;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // R.id.Vx is also bound by the planet-guide dialog, but this lookup searches only under this
      // root.
      id = R.id.Vx;
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      // The arguments must stay in the constructor's parameter order.
      return new DialogFindPlanetIntroBinding((ConstraintLayout) rootView, groundUFOImage, middleImage,
          floatingUFOImage, centerLayout, scrollView, title, description, horizontalLine);
    }
    // `getResourceName` converts the numeric ID of the failed lookup into its resource name, which
    // is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
