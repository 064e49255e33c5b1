/*
 * Wraps R.layout.V4, whose root is a CardView holding one required WidgetActivityView kept as
 * bannerView. inflate creates the tree and passes it to bind, which returns the binding or throws
 * if that child is missing.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.pelvevio.views.WidgetActivityView;

public final class PartySubBannerItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final WidgetActivityView bannerView;

  public PartySubBannerItemBinding(@NonNull CardView rootView,
      @NonNull WidgetActivityView bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySubBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySubBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so root stays the card itself; attaching is done separately below.
    View root = inflater.inflate(R.layout.V4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySubBannerItemBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, fails with its resource name.
    int id;
    // Only R.id.wy is looked up, so a break here always reports that id.
    missingId: {
      id = R.id.wy;
      WidgetActivityView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      // Unlike the other bindings, this cast requires the layout's root to be a CardView.
      return new PartySubBannerItemBinding((CardView) rootView, bannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing id is resolved to its resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
