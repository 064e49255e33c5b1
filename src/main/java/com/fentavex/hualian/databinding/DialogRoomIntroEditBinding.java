/*
 * Binds layout R.layout.d2, an editing dialog with a confirm button, a text field, a close icon, a
 * content area and a mask view. inflate builds the view tree and passes it to bind, while bind
 * alone can wrap a tree inflated elsewhere. bind checks the five children in a fixed order and
 * throws on the first missing one, naming it. Some ids are shared with sibling bindings: R.id.En
 * with the intro dialog's content area, and R.id.J2 and R.id.Da with the title edit dialog.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class DialogRoomIntroEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText introEdit;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View maskView;

  /**
   * Fields are assigned one to one from the arguments. Any non-null guarantee comes from bind, not
   * from this constructor.
   */
  public DialogRoomIntroEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull EditText introEdit, @NonNull ImageView closeIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull View maskView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.introEdit = introEdit;
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomIntroEditBinding bind(@NonNull View rootView) {
    // The labeled block acts as a single exit for every failed lookup. A break leaves id at the
    // value of the lookup that returned null.
    int id;
    missingId: {
      id = R.id.J2;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches beneath rootView and returns null when nothing
      // matches, which the check below turns into a break.
      id = R.id.z6;
      EditText introEdit = ViewBindings.findChildViewById(rootView, id);
      if (introEdit == null) {
        break missingId;
      }

      id = R.id.Da;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.En;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.Vx;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a ConstraintLayout fails
      // here with ClassCastException instead of the missing-view error.
      return new DialogRoomIntroEditBinding((ConstraintLayout) rootView, confirmButton, introEdit,
          closeIcon, contentLayout, maskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogRoomIntroEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add getRoot() to a window or container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomIntroEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only after inflation, and only when attachToParent is true.
    // A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.d2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
