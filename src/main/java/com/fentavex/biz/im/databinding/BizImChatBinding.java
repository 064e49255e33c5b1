/*
 * Typed holder for the views of the chat screen layout. inflate builds the layout and passes its
 * root to bind, which finds each required child by id in a fixed order and hands them all to the
 * constructor. The first lookup that comes back null ends the search and raises a
 * NullPointerException naming that id. The root is stored twice, as rootView and as
 * chatInputKeyboardRoot, so both fields hold one object, and getRoot returns it.
 */
package com.fentavex.biz.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.im.R;
import com.fentavex.biz.im.view.ImChatListview;
import com.pelvevio.keyboard.keybroadlayout.KeyBroadLayout;
import com.pelvevio.keyboard.keybroadlayout.KeyBroadMatchingSupporterLayout;

public final class BizImChatBinding implements ViewBinding {
  @NonNull
  public final KeyBroadMatchingSupporterLayout rootView;

  @NonNull
  public final TextView bizBasTextView;

  @NonNull
  public final ConstraintLayout bizImChatBtnBarContainer;

  @NonNull
  public final ConstraintLayout bizImChatInputContainer;

  @NonNull
  public final ConstraintLayout bizImChatMoreContainer;

  @NonNull
  public final LinearLayout bizImChatMoreDecorContainer;

  @NonNull
  public final KeyBroadLayout bizImChatParentKeyboardContainer;

  @NonNull
  public final ConstraintLayout bizImChatRecordContainer;

  @NonNull
  public final EditText bizImInputEditView;

  @NonNull
  public final ImageView bizImageView1;

  @NonNull
  public final ImageView bizImageView2;

  @NonNull
  public final ImageView bizImageView3;

  @NonNull
  public final ImageView bizImageView4;

  /**
   * Not looked up by id: bind stores the root view itself here.
   */
  @NonNull
  public final KeyBroadMatchingSupporterLayout chatInputKeyboardRoot;

  @NonNull
  public final ImChatListview conversationChatListview;

  @NonNull
  public final ConstraintLayout conversationInfoContainer;

  @NonNull
  public final TextView conversationLeftView;

  @NonNull
  public final TextView conversationRightView;

  /**
   * Stores the given views without any check; bind is the path that ensures each one was found.
   */
  public BizImChatBinding(@NonNull KeyBroadMatchingSupporterLayout rootView,
      @NonNull TextView bizBasTextView, @NonNull ConstraintLayout bizImChatBtnBarContainer,
      @NonNull ConstraintLayout bizImChatInputContainer,
      @NonNull ConstraintLayout bizImChatMoreContainer,
      @NonNull LinearLayout bizImChatMoreDecorContainer,
      @NonNull KeyBroadLayout bizImChatParentKeyboardContainer,
      @NonNull ConstraintLayout bizImChatRecordContainer, @NonNull EditText bizImInputEditView,
      @NonNull ImageView bizImageView1, @NonNull ImageView bizImageView2,
      @NonNull ImageView bizImageView3, @NonNull ImageView bizImageView4,
      @NonNull KeyBroadMatchingSupporterLayout chatInputKeyboardRoot,
      @NonNull ImChatListview conversationChatListview,
      @NonNull ConstraintLayout conversationInfoContainer, @NonNull TextView conversationLeftView,
      @NonNull TextView conversationRightView) {
    this.rootView = rootView;
    this.bizBasTextView = bizBasTextView;
    this.bizImChatBtnBarContainer = bizImChatBtnBarContainer;
    this.bizImChatInputContainer = bizImChatInputContainer;
    this.bizImChatMoreContainer = bizImChatMoreContainer;
    this.bizImChatMoreDecorContainer = bizImChatMoreDecorContainer;
    this.bizImChatParentKeyboardContainer = bizImChatParentKeyboardContainer;
    this.bizImChatRecordContainer = bizImChatRecordContainer;
    this.bizImInputEditView = bizImInputEditView;
    this.bizImageView1 = bizImageView1;
    this.bizImageView2 = bizImageView2;
    this.bizImageView3 = bizImageView3;
    this.bizImageView4 = bizImageView4;
    this.chatInputKeyboardRoot = chatInputKeyboardRoot;
    this.conversationChatListview = conversationChatListview;
    this.conversationInfoContainer = conversationInfoContainer;
    this.conversationLeftView = conversationLeftView;
    this.conversationRightView = conversationRightView;
  }

  @Override
  @NonNull
  public KeyBroadMatchingSupporterLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizImChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizImChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is asked for, so the parent only
    // supplies layout params and the view is added below. A caller passing true must pass a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.L, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizImChatBinding bind(@NonNull View rootView) {
    // id always holds the id being searched for, so after a break it names the view that was not
    // found.
    int id;
    // Labelled block: a break skips the return and goes to the error code; the block can't end
    // normally because it finishes with a return.
    missingId: {
      id = R.id.z1;
      // findChildViewById searches the children of rootView, not rootView itself; null means no
      // such view exists under the root.
      TextView bizBasTextView = ViewBindings.findChildViewById(rootView, id);
      if (bizBasTextView == null) {
        break missingId;
      }

      id = R.id.K1;
      ConstraintLayout bizImChatBtnBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (bizImChatBtnBarContainer == null) {
        break missingId;
      }

      id = R.id.L1;
      ConstraintLayout bizImChatInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (bizImChatInputContainer == null) {
        break missingId;
      }

      id = R.id.M1;
      ConstraintLayout bizImChatMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (bizImChatMoreContainer == null) {
        break missingId;
      }

      id = R.id.N1;
      LinearLayout bizImChatMoreDecorContainer = ViewBindings.findChildViewById(rootView, id);
      if (bizImChatMoreDecorContainer == null) {
        break missingId;
      }

      id = R.id.O1;
      KeyBroadLayout bizImChatParentKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (bizImChatParentKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.P1;
      ConstraintLayout bizImChatRecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (bizImChatRecordContainer == null) {
        break missingId;
      }

      id = R.id.n3;
      EditText bizImInputEditView = ViewBindings.findChildViewById(rootView, id);
      if (bizImInputEditView == null) {
        break missingId;
      }

      // The image views are checked in the same way; this order decides which id is reported when
      // several are absent.
      id = R.id.O4;
      ImageView bizImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (bizImageView1 == null) {
        break missingId;
      }

      id = R.id.P4;
      ImageView bizImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (bizImageView2 == null) {
        break missingId;
      }

      id = R.id.k5;
      ImageView bizImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (bizImageView3 == null) {
        break missingId;
      }

      id = R.id.l5;
      ImageView bizImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (bizImageView4 == null) {
        break missingId;
      }

      // Cast with no lookup or null check, so a root of another class throws ClassCastException
      // here instead of the missing-view error.
      KeyBroadMatchingSupporterLayout chatInputKeyboardRoot = (KeyBroadMatchingSupporterLayout) rootView;

      id = R.id.oa;
      ImChatListview conversationChatListview = ViewBindings.findChildViewById(rootView, id);
      if (conversationChatListview == null) {
        break missingId;
      }

      id = R.id.Gc;
      ConstraintLayout conversationInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (conversationInfoContainer == null) {
        break missingId;
      }

      id = R.id.od;
      TextView conversationLeftView = ViewBindings.findChildViewById(rootView, id);
      if (conversationLeftView == null) {
        break missingId;
      }

      id = R.id.pd;
      TextView conversationRightView = ViewBindings.findChildViewById(rootView, id);
      if (conversationRightView == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new BizImChatBinding((KeyBroadMatchingSupporterLayout) rootView, bizBasTextView,
          bizImChatBtnBarContainer, bizImChatInputContainer, bizImChatMoreContainer,
          bizImChatMoreDecorContainer, bizImChatParentKeyboardContainer, bizImChatRecordContainer,
          bizImInputEditView, bizImageView1, bizImageView2, bizImageView3, bizImageView4,
          chatInputKeyboardRoot, conversationChatListview, conversationInfoContainer,
          conversationLeftView, conversationRightView);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if these resources don't know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked exception, so bind never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
