/*
 * Wraps an inflated layout_login_phone layout with typed references to its six buttons, edit
 * field, content container and text view. The inflate overloads funnel into bind, which looks up
 * each view by id, stops at the first one that is absent, and builds the binding from a
 * RelativeLayout root. Field names do not match the layout ids. button1 to button3 come from
 * btnPhoneLogin, btnPasswordLogin and btnQRCodeLogin, and button4 to button6 come from
 * login_button4 to login_button6. contentLayout comes from ll_login_content, and textView comes
 * from register.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;

/**
 * A view binding for the layout_login_phone.xml layout file. This class has references
 * to the views it contains.
 */
public final class LayoutLoginPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final EditText editText;

  /**
   * Container bound from ll_login_content; the cast in bind requires that view to be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView textView;

  private LayoutLoginPhoneBinding(@NonNull RelativeLayout rootLayout, @NonNull Button button1,
      @NonNull Button button2, @NonNull Button button3, @NonNull Button button4,
      @NonNull Button button5, @NonNull Button button6, @NonNull EditText editText,
      @NonNull LinearLayout contentLayout, @NonNull TextView textView) {
    this.rootLayout = rootLayout;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.editText = editText;
    this.contentLayout = contentLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout itself; attachment, if requested, happens
    // explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_login_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginPhoneBinding bind(@NonNull View rootView) {
    // Every view must be present; otherwise the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out with id set to the failing id; only a run in which every
    // lookup succeeds reaches the return inside the block.
    missingId: {
      id = R.id.btnPhoneLogin;
      Button button1 = (Button) rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.btnPasswordLogin;
      Button button2 = (Button) rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.btnQRCodeLogin;
      Button button3 = (Button) rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.login_button4;
      Button button4 = (Button) rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.login_button5;
      Button button5 = (Button) rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.login_button6;
      Button button6 = (Button) rootView.findViewById(id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = (EditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ll_login_content;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // textView is bound to the register id, not to an id named textView.
      id = R.id.register;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Requires the layout's root to be a RelativeLayout, and getRoot later returns this same
      // object.
      return new LayoutLoginPhoneBinding((RelativeLayout) rootView, button1, button2, button3,
          button4, button5, button6, editText, contentLayout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the three btn ids and login_button4 to login_button6 resolve but editText
    // does not, the message carries the resource name ending in id/editText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
