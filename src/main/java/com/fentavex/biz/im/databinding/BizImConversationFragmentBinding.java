/*
 * View binding for the conversation list fragment layout: a LinearLayout root with a RecyclerView
 * beneath it. bind looks up the RecyclerView by id and, when it is found, stores it with the root
 * cast to LinearLayout. When it is not found, bind throws a NullPointerException naming the id.
 */
package com.fentavex.biz.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.im.R;

public final class BizImConversationFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView pocketContainerRecyclerView;

  public BizImConversationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView pocketContainerRecyclerView) {
    this.rootView = rootView;
    this.pocketContainerRecyclerView = pocketContainerRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizImConversationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizImConversationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; passing true for attachToParent
    // requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.Q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizImConversationFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pa;
      // The search covers the root's children and not the root itself, so this id must sit on a
      // nested view.
      RecyclerView pocketContainerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pocketContainerRecyclerView == null) {
        break missingId;
      }

      return new BizImConversationFragmentBinding((LinearLayout) rootView,
          pocketContainerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
