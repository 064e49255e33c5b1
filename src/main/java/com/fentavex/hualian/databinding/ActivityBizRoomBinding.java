/*
 * View binding for a layout with a RelativeLayout root, two buttons, a BizRoomLinkView and a text
 * view. inflate builds the view tree and hands it to bind. bind looks up the four children in a
 * fixed order and builds the binding only if all of them are found.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;
import com.pelvevio.room.BizRoomLinkView;

public final class ActivityBizRoomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final BizRoomLinkView linkView;

  @NonNull
  public final TextView textView;

  private ActivityBizRoomBinding(@NonNull RelativeLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull BizRoomLinkView linkView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.linkView = linkView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBizRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBizRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout parameters without
    // attaching; attaching is done separately, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_biz_room, parent, false);
    // A null parent with attachToParent true would fail at addView, so callers pass a parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBizRoomBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported.
    int id;
    missingId: {
      // Lookups run in the order V1, W1, ma, vf and stop at the first miss: if V1 is found but W1
      // is not, id still holds W1 and the exception names that resource.
      id = R.id.V1;
      Button firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.W1;
      Button secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.ma;
      BizRoomLinkView linkView = rootView.findViewById(id);
      if (linkView == null) {
        break missingId;
      }

      id = R.id.vf;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // All four children are non-null here, matching their NonNull fields.
      return new ActivityBizRoomBinding((RelativeLayout) rootView, firstButton, secondButton,
          linkView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
