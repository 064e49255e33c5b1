/*
 * Holds typed references to the views of an image-and-text item layout: a ConstraintLayout root
 * with an audio bar, header and footer views, a RecyclerView and two TextViews. There are two ways
 * to get an instance. inflate builds the layout and hands its root to bind, or a caller can pass
 * an already inflated view to bind directly. bind looks up each child by id and throws at the
 * first one that is absent, so any binding it returns has all six children. The fields are final
 * and set once, so a binding stays tied to the one view tree it was built from.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.pelvevio.dynamic.view.DynamicAudioBar;
import com.pelvevio.dynamic.view.DynamicFooterView;
import com.pelvevio.dynamic.view.DynamicHeaderView;

public final class DynamicImageTextItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DynamicAudioBar audioBar;

  @NonNull
  public final DynamicFooterView footerView;

  @NonNull
  public final DynamicHeaderView headerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDynamicTitle;

  @NonNull
  public final TextView tvDynamicUpdatetime;

  public DynamicImageTextItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DynamicAudioBar audioBar, @NonNull DynamicFooterView footerView,
      @NonNull DynamicHeaderView headerView, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDynamicTitle, @NonNull TextView tvDynamicUpdatetime) {
    this.rootView = rootView;
    this.audioBar = audioBar;
    this.footerView = footerView;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
    this.tvDynamicTitle = tvDynamicTitle;
    this.tvDynamicUpdatetime = tvDynamicUpdatetime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicImageTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicImageTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this layout's own root rather than the parent, which
    // is what bind needs, while a given parent still supplies layout params; attaching is done by
    // hand below, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.r2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicImageTextItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.i6;
      // Lookups run in this fixed order, so when several views are absent the exception names the
      // first one missing, starting with the audio bar.
      DynamicAudioBar audioBar = ViewBindings.findChildViewById(rootView, id);
      if (audioBar == null) {
        break missingId;
      }

      id = R.id.k6;
      DynamicFooterView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.l6;
      DynamicHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.no;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.cu;
      TextView tvDynamicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDynamicTitle == null) {
        break missingId;
      }

      id = R.id.qu;
      TextView tvDynamicUpdatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvDynamicUpdatetime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type ends in a
      // ClassCastException instead of the missing-view error.
      return new DynamicImageTextItemBinding((ConstraintLayout) rootView, audioBar, footerView,
          headerView, recyclerView, tvDynamicTitle, tvDynamicUpdatetime);
    }
    // Reached only through a break; getResourceName turns the last id tried into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
