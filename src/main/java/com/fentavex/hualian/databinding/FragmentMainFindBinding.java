/*
 * Binds the views of R.layout.D2 to final fields so fragment code can use them directly. Both
 * inflate methods end in bind. bind runs eighteen child lookups in a fixed order, stops at the
 * first id that is not found and throws with that id's resource name. The root itself is never
 * looked up. It is cast to ConstraintLayout and stored in both root and container, so the layout's
 * top element must be of that type. A root that is not a ViewGroup has no children to search, so
 * its first lookup fails and it is reported as a missing view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;
import com.pelvevio.main.find.view.DiscoOrderView;
import com.pelvevio.main.find.view.FindShootingStar;
import com.pelvevio.views.WidgetActivityView;

public final class FragmentMainFindBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final WidgetActivityView activityView;

  /**
   * Not found by id; bind fills it with the same cast root view that goes into root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final SimpleDraweeView draweeOne;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageFive;

  @NonNull
  public final SimpleDraweeView draweeTwo;

  @NonNull
  public final ImageView imageSix;

  @NonNull
  public final ImageView imageSeven;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerOne;

  @NonNull
  public final RecyclerView recyclerTwo;

  @NonNull
  public final FindShootingStar shootingStar;

  /**
   * Typed as plain View, so any view class at id Nq satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView textView;

  @NonNull
  public final DiscoOrderView discoOrderView;

  public FragmentMainFindBinding(@NonNull ConstraintLayout root,
      @NonNull WidgetActivityView activityView, @NonNull ConstraintLayout container,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull SimpleDraweeView draweeOne, @NonNull ImageView imageThree,
      @NonNull ImageView imageFour, @NonNull ImageView imageFive,
      @NonNull SimpleDraweeView draweeTwo, @NonNull ImageView imageSix,
      @NonNull ImageView imageSeven, @NonNull LottieAnimationView lottieView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerOne,
      @NonNull RecyclerView recyclerTwo, @NonNull FindShootingStar shootingStar,
      @NonNull View divider, @NonNull TextView textView, @NonNull DiscoOrderView discoOrderView) {
    this.root = root;
    this.activityView = activityView;
    this.container = container;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.draweeOne = draweeOne;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.draweeTwo = draweeTwo;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.lottieView = lottieView;
    this.contentLayout = contentLayout;
    this.recyclerOne = recyclerOne;
    this.recyclerTwo = recyclerTwo;
    this.shootingStar = shootingStar;
    this.divider = divider;
    this.textView = textView;
    this.discoOrderView = discoOrderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainFindBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false. The root gets no layout params generated from
    // a parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here only supplies layout params, since the inflater is told not to attach.
    // The explicit addView attaches the view when requested and fails on a null parent.
    View root = inflater.inflate(R.layout.D2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainFindBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the throw below, with id still set to the lookup that
    // failed. For example, if the views at I7 through Je are found but qg is absent, id equals
    // R.id.qg and the message names that resource. Lookups after the failing one never run.
    missingId: {
      id = R.id.I7;
      // findChildViewById returns its result through a generic type, so the cast to the field's
      // class happens at this assignment. A view of the wrong class at this id therefore raises
      // ClassCastException here instead of being reported as missing.
      WidgetActivityView activityView = ViewBindings.findChildViewById(rootView, id);
      if (activityView == null) {
        break missingId;
      }

      // This cast runs only after the I7 lookup succeeds. A root lacking I7 is reported as a
      // missing view even if the root is also the wrong type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.Rb;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.Sb;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.Tb;
      SimpleDraweeView draweeOne = ViewBindings.findChildViewById(rootView, id);
      if (draweeOne == null) {
        break missingId;
      }

      id = R.id.Vb;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.Wb;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.Zb;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = R.id.Lc;
      SimpleDraweeView draweeTwo = ViewBindings.findChildViewById(rootView, id);
      if (draweeTwo == null) {
        break missingId;
      }

      id = R.id.Oc;
      ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = R.id.Je;
      ImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = R.id.qg;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.qk;
      // Found by id, so it is a separate object from container, which is the root.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.yo;
      RecyclerView recyclerOne = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOne == null) {
        break missingId;
      }

      id = R.id.zo;
      RecyclerView recyclerTwo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTwo == null) {
        break missingId;
      }

      id = R.id.mq;
      FindShootingStar shootingStar = ViewBindings.findChildViewById(rootView, id);
      if (shootingStar == null) {
        break missingId;
      }

      id = R.id.Nq;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.Kw;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.yy;
      DiscoOrderView discoOrderView = ViewBindings.findChildViewById(rootView, id);
      if (discoOrderView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again here for the root field,
      // giving the same object already held by container.
      return new FragmentMainFindBinding((ConstraintLayout) rootView, activityView, container,
          imageOne, imageTwo, draweeOne, imageThree, imageFour, imageFive, draweeTwo, imageSix,
          imageSeven, lottieView, contentLayout, recyclerOne, recyclerTwo, shootingStar, divider,
          textView, discoOrderView);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The
    // failure is raised as NullPointerException, so callers see that type rather than a custom
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
