/*
 * Binds a portrait game panel layout to final fields. Its ConstraintLayout root holds a divider, a
 * Group, a background image, five PortraitGameSeatItemView seats, five TextViews and a nested
 * ConstraintLayout. inflate produces the view tree and defers to bind, which finds the fourteen
 * children one by one in declared field order. The first absent child stops the search and raises
 * a NullPointerException naming its id, so every constructed instance has all fifteen views set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.pelvevio.room.view.PortraitGameSeatItemView;

public final class RoomPortraitGameViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references together, so
   * setting it here affects several children at once.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView background;

  /**
   * The five seats share the custom seat view type, each bound from its own id and numbered in the
   * order bind looks them up.
   */
  @NonNull
  public final PortraitGameSeatItemView seatOne;

  @NonNull
  public final PortraitGameSeatItemView seatTwo;

  @NonNull
  public final PortraitGameSeatItemView seatThree;

  @NonNull
  public final PortraitGameSeatItemView seatFour;

  @NonNull
  public final PortraitGameSeatItemView seatFive;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  /**
   * A ConstraintLayout nested inside the root, found by id, and a different object from rootView.
   */
  @NonNull
  public final ConstraintLayout panel;

  /**
   * Arguments are positional and several share a type, so swapping two seat or text parameters
   * still compiles but binds the wrong view. bind's call must keep this order.
   */
  public RoomPortraitGameViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull Group group, @NonNull ImageView background,
      @NonNull PortraitGameSeatItemView seatOne, @NonNull PortraitGameSeatItemView seatTwo,
      @NonNull PortraitGameSeatItemView seatThree, @NonNull PortraitGameSeatItemView seatFour,
      @NonNull PortraitGameSeatItemView seatFive, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour,
      @NonNull TextView textFive, @NonNull ConstraintLayout panel) {
    this.rootView = rootView;
    this.divider = divider;
    this.group = group;
    this.background = background;
    this.seatOne = seatOne;
    this.seatTwo = seatTwo;
    this.seatThree = seatThree;
    this.seatFour = seatFour;
    this.seatFive = seatFive;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.panel = panel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomPortraitGameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomPortraitGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached first keeps the parent's layout params while leaving attachment to the
    // check below.
    View root = inflater.inflate(R.layout.I5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomPortraitGameViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup, so a break carries the missing view's id out. If the
    // first four seats are found but the fifth is not, the five text lookups and the panel lookup
    // never run.
    missingId: {
      id = R.id.d2;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.c9;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.ce;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.kp;
      PortraitGameSeatItemView seatOne = ViewBindings.findChildViewById(rootView, id);
      if (seatOne == null) {
        break missingId;
      }

      id = R.id.lp;
      PortraitGameSeatItemView seatTwo = ViewBindings.findChildViewById(rootView, id);
      if (seatTwo == null) {
        break missingId;
      }

      id = R.id.mp;
      PortraitGameSeatItemView seatThree = ViewBindings.findChildViewById(rootView, id);
      if (seatThree == null) {
        break missingId;
      }

      id = R.id.np;
      PortraitGameSeatItemView seatFour = ViewBindings.findChildViewById(rootView, id);
      if (seatFour == null) {
        break missingId;
      }

      id = R.id.op;
      PortraitGameSeatItemView seatFive = ViewBindings.findChildViewById(rootView, id);
      if (seatFive == null) {
        break missingId;
      }

      id = R.id.Pt;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.Iu;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.Nu;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.Ev;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.Vw;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.Ax;
      ConstraintLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      // The root cast is the last check: a layout whose root is not a ConstraintLayout passes all
      // fourteen lookups and then fails with ClassCastException.
      return new RoomPortraitGameViewBinding((ConstraintLayout) rootView, divider, group,
          background, seatOne, seatTwo, seatThree, seatFour, seatFive, textOne, textTwo, textThree,
          textFour, textFive, panel);
    }
    // Only reached through a break, so id is always assigned here; the message uses the resource
    // name rather than the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
