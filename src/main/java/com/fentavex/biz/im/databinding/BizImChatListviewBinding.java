/*
 * View binding for the chat message list layout, whose root is a pull-to-refresh layout holding a
 * RecyclerView. bind looks up the RecyclerView by id and reuses the root as conversationRefresh,
 * so rootView and conversationRefresh are one object. If the list view is absent, bind throws a
 * NullPointerException that names its id.
 */
package com.fentavex.biz.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class BizImChatListviewBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView chatMsgListview;

  @NonNull
  public final SmartRefreshLayout conversationRefresh;

  public BizImChatListviewBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView chatMsgListview,
      @NonNull SmartRefreshLayout conversationRefresh) {
    this.rootView = rootView;
    this.chatMsgListview = chatMsgListview;
    this.conversationRefresh = conversationRefresh;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizImChatListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizImChatListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only provides layout params. When attachToParent
    // is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.O, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizImChatListviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Eb;
      RecyclerView chatMsgListview = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgListview == null) {
        break missingId;
      }

      // The refresh layout needs no lookup: the root is cast, and a root of another type throws
      // ClassCastException.
      SmartRefreshLayout conversationRefresh = (SmartRefreshLayout) rootView;

      return new BizImChatListviewBinding((SmartRefreshLayout) rootView, chatMsgListview,
          conversationRefresh);
    }
    // id still holds the list view's id here, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
