/*
 * View binding for a LinearLayout root that holds one LinearLayout child. inflate creates the
 * tree, optionally attaches it, and passes it to bind. bind resolves the child and throws a
 * NullPointerException naming its resource if it is missing.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;

public final class BizRoomLinkViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linkLayout;

  private BizRoomLinkViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linkLayout) {
    this.rootView = rootView;
    this.linkLayout = linkLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizRoomLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizRoomLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.D0, parent, false);
    if (attachToParent) {
      // parent must be non-null when attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizRoomLinkViewBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.G6;
      // findViewById also checks rootView itself, so the root would satisfy this lookup if it
      // carried the same id.
      LinearLayout linkLayout = rootView.findViewById(id);
      if (linkLayout == null) {
        break missingId;
      }

      return new BizRoomLinkViewBinding((LinearLayout) rootView, linkLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
