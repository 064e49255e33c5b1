/*
 * Binds a large ConstraintLayout-rooted layout to final typed fields: three containers, a
 * constraint Group, two Lottie animation views, twelve ImageViews, seven item layouts, a
 * RecyclerView, a TextView and one plain View. bind looks up all 28 children in a fixed order and
 * stops at the first null, throwing with that child's resource name. Only when every lookup
 * succeeds does it call the constructor, which stores the root plus each child. The inflate
 * overloads inflate the layout, optionally add it to a parent, then hand the root to bind, so
 * every route to a binding passes the same checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fentavex.hualian.R;

public final class RoomBottomViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout firstContainer;

  @NonNull
  public final ConstraintLayout secondContainer;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references in the layout, so
   * changing it can show or hide several views at once.
   */
  @NonNull
  public final Group group;

  /**
   * A Lottie view plays animations through the Lottie library; nothing in this binding loads or
   * starts one, it only exposes the view.
   */
  @NonNull
  public final LottieAnimationView firstAnimation;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final LottieAnimationView secondAnimation;

  @NonNull
  public final ImageView sixthIcon;

  @NonNull
  public final ImageView seventhIcon;

  @NonNull
  public final ImageView eighthIcon;

  @NonNull
  public final ImageView ninthIcon;

  @NonNull
  public final ImageView tenthIcon;

  @NonNull
  public final ImageView eleventhIcon;

  @NonNull
  public final ImageView twelfthIcon;

  @NonNull
  public final ConstraintLayout firstItemLayout;

  @NonNull
  public final ConstraintLayout secondItemLayout;

  @NonNull
  public final ConstraintLayout thirdItemLayout;

  @NonNull
  public final ConstraintLayout fourthItemLayout;

  @NonNull
  public final ConstraintLayout fifthItemLayout;

  @NonNull
  public final ConstraintLayout sixthItemLayout;

  @NonNull
  public final ConstraintLayout seventhItemLayout;

  /**
   * Only located here; the binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ConstraintLayout thirdContainer;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup in bind; every
   * other field needs its declared type or a subclass.
   */
  @NonNull
  public final View view;

  /**
   * Called from bind with arguments in the same order the lookups run. Most arguments share the
   * ImageView or ConstraintLayout type, so swapping two of the same type would still compile but
   * bind each field to the other's view.
   */
  public RoomBottomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout firstContainer, @NonNull ConstraintLayout secondContainer,
      @NonNull Group group, @NonNull LottieAnimationView firstAnimation,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull ImageView fourthIcon, @NonNull ImageView fifthIcon,
      @NonNull LottieAnimationView secondAnimation, @NonNull ImageView sixthIcon,
      @NonNull ImageView seventhIcon, @NonNull ImageView eighthIcon,
      @NonNull ImageView ninthIcon, @NonNull ImageView tenthIcon,
      @NonNull ImageView eleventhIcon, @NonNull ImageView twelfthIcon,
      @NonNull ConstraintLayout firstItemLayout, @NonNull ConstraintLayout secondItemLayout,
      @NonNull ConstraintLayout thirdItemLayout, @NonNull ConstraintLayout fourthItemLayout,
      @NonNull ConstraintLayout fifthItemLayout, @NonNull ConstraintLayout sixthItemLayout,
      @NonNull ConstraintLayout seventhItemLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView, @NonNull ConstraintLayout thirdContainer,
      @NonNull View view) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.group = group;
    this.firstAnimation = firstAnimation;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.secondAnimation = secondAnimation;
    this.sixthIcon = sixthIcon;
    this.seventhIcon = seventhIcon;
    this.eighthIcon = eighthIcon;
    this.ninthIcon = ninthIcon;
    this.tenthIcon = tenthIcon;
    this.eleventhIcon = eleventhIcon;
    this.twelfthIcon = twelfthIcon;
    this.firstItemLayout = firstItemLayout;
    this.secondItemLayout = secondItemLayout;
    this.thirdItemLayout = thirdItemLayout;
    this.fourthItemLayout = fourthItemLayout;
    this.fifthItemLayout = fifthItemLayout;
    this.sixthItemLayout = sixthItemLayout;
    this.seventhItemLayout = seventhItemLayout;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.thirdContainer = thirdContainer;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The first absent child ends the search, so a layout lacking several views reports only the
   * earliest in this order: if both the Group and the RecyclerView are gone, only the Group's id
   * is named.
   */
  @NonNull
  public static RoomBottomViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.Q2;
      // findChildViewById returns null when nothing matches, and the result's type comes from this
      // declaration, so a match of the wrong type throws ClassCastException here instead of
      // reaching the error below.
      ConstraintLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.j3;
      ConstraintLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.Q8;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.Pa;
      LottieAnimationView firstAnimation = ViewBindings.findChildViewById(rootView, id);
      if (firstAnimation == null) {
        break missingId;
      }

      id = R.id.Qa;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.Ra;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.cb;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.lb;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.mb;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = R.id.nb;
      LottieAnimationView secondAnimation = ViewBindings.findChildViewById(rootView, id);
      if (secondAnimation == null) {
        break missingId;
      }

      id = R.id.tb;
      ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = R.id.ub;
      ImageView seventhIcon = ViewBindings.findChildViewById(rootView, id);
      if (seventhIcon == null) {
        break missingId;
      }

      id = R.id.Vc;
      ImageView eighthIcon = ViewBindings.findChildViewById(rootView, id);
      if (eighthIcon == null) {
        break missingId;
      }

      id = R.id.Wd;
      ImageView ninthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ninthIcon == null) {
        break missingId;
      }

      id = R.id.ae;
      ImageView tenthIcon = ViewBindings.findChildViewById(rootView, id);
      if (tenthIcon == null) {
        break missingId;
      }

      id = R.id.ze;
      ImageView eleventhIcon = ViewBindings.findChildViewById(rootView, id);
      if (eleventhIcon == null) {
        break missingId;
      }

      id = R.id.Ae;
      ImageView twelfthIcon = ViewBindings.findChildViewById(rootView, id);
      if (twelfthIcon == null) {
        break missingId;
      }

      // The seven item layouts are looked up in the same order as the constructor's parameters,
      // which keeps each field bound to its own id.
      id = R.id.qn;
      ConstraintLayout firstItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstItemLayout == null) {
        break missingId;
      }

      id = R.id.rn;
      ConstraintLayout secondItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondItemLayout == null) {
        break missingId;
      }

      id = R.id.sn;
      ConstraintLayout thirdItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdItemLayout == null) {
        break missingId;
      }

      id = R.id.tn;
      ConstraintLayout fourthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthItemLayout == null) {
        break missingId;
      }

      id = R.id.un;
      ConstraintLayout fifthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthItemLayout == null) {
        break missingId;
      }

      id = R.id.vn;
      ConstraintLayout sixthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthItemLayout == null) {
        break missingId;
      }

      id = R.id.wn;
      ConstraintLayout seventhItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventhItemLayout == null) {
        break missingId;
      }

      id = R.id.Go;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Mw;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.Zx;
      ConstraintLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = R.id.my;
      // This is the last lookup; reaching the return below means all 28 children were found.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all 28 lookups have passed.
      return new RoomBottomViewBinding((ConstraintLayout) rootView, firstContainer,
          secondContainer, group, firstAnimation, firstIcon, secondIcon, thirdIcon, fourthIcon,
          fifthIcon, secondAnimation, sixthIcon, seventhIcon, eighthIcon, ninthIcon, tenthIcon,
          eleventhIcon, twelfthIcon, firstItemLayout, secondItemLayout, thirdItemLayout,
          fourthItemLayout, fifthItemLayout, sixthItemLayout, seventhItemLayout, recyclerView,
          textView, thirdContainer, view);
    }
    // getResourceName turns the saved id into its full resource name and throws
    // Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RoomBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. Inflating with attach false returns the layout's own root,
    // which bind needs, whereas attaching through the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.m5, parent, false);
    if (attachToParent) {
      // Only reached when attaching; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
