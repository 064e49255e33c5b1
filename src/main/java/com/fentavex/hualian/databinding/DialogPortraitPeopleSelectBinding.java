/*
 * Binds a dialog layout with a ConstraintLayout root holding a nested ConstraintLayout, a plain
 * View, three ImageViews, a RecyclerView and three TextViews, all found by id. inflate creates the
 * tree from its layout resource and passes the root to bind, which checks the nine ids one after
 * another and throws a NullPointerException naming the first missing one. On success the
 * constructor stores the ten references, root included, and getRoot returns that root for the
 * caller to show.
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

import com.fentavex.hualian.R;

public final class DialogPortraitPeopleSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final RecyclerView peopleList;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Parameter and field order puts secondIcon before firstIcon, so positional calls must follow
   * this order rather than the numbering in the names.
   */
  public DialogPortraitPeopleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View dividerView, @NonNull ImageView secondIcon,
      @NonNull ImageView firstIcon, @NonNull ImageView thirdIcon, @NonNull RecyclerView peopleList,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.secondIcon = secondIcon;
    this.firstIcon = firstIcon;
    this.thirdIcon = thirdIcon;
    this.peopleList = peopleList;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPortraitPeopleSelectBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block and is reported below.
    int id;
    // Ids are tried in the order R.id.G4, R.id.C5, R.id.Td, R.id.ne, R.id.Ie, R.id.Qm, R.id.Qt,
    // R.id.cv, R.id.lw. For example, if R.id.Qm is absent, the five earlier lookups succeed, id
    // holds R.id.Qm at the break, and the three TextViews are never searched.
    missingId: {
      id = R.id.G4;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.C5;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.Td;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.ne;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.Ie;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.Qm;
      RecyclerView peopleList = ViewBindings.findChildViewById(rootView, id);
      if (peopleList == null) {
        break missingId;
      }

      id = R.id.Qt;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.cv;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.lw;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast of rootView can still fail
      // if the layout root is not a ConstraintLayout.
      return new DialogPortraitPeopleSelectBinding((ConstraintLayout) rootView, contentLayout, dividerView,
          secondIcon, firstIcon, thirdIcon, peopleList, firstText, secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogPortraitPeopleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPortraitPeopleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root for bind; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.S1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
