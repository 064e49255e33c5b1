/*
 * Binds a dialog layout whose RelativeLayout root holds one LoginChooseBirthday view, found by id.
 * inflate builds the tree and calls bind, which throws naming the id if that view is absent and
 * otherwise returns a binding holding the root and that view.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.pelvevio.login.view.LoginChooseBirthday;

public final class DialogModifyBirthdayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LoginChooseBirthday chooseBirthday;

  public DialogModifyBirthdayBinding(@NonNull RelativeLayout rootView,
      @NonNull LoginChooseBirthday chooseBirthday) {
    this.rootView = rootView;
    this.chooseBirthday = chooseBirthday;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifyBirthdayBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block and is reported below.
    int id;
    // With a single lookup, the exception can only ever name R.id.c4.
    missingId: {
      id = R.id.c4;
      LoginChooseBirthday chooseBirthday = ViewBindings.findChildViewById(rootView, id);
      if (chooseBirthday == null) {
        break missingId;
      }

      return new DialogModifyBirthdayBinding((RelativeLayout) rootView, chooseBirthday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogModifyBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifyBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent afterwards, so a true attachToParent with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.N1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
