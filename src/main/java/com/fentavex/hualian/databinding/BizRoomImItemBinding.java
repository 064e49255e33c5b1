/*
 * View binding for a LinearLayout row with a SimpleDraweeView avatar and three text views. inflate
 * creates the row, attaches it to a parent only on request, and passes it to bind. bind resolves
 * the four children in order and throws a NullPointerException naming the first absent id.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class BizRoomImItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView contentText;

  private BizRoomImItemBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView avatar,
      @NonNull TextView nameText, @NonNull TextView timeText, @NonNull TextView contentText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
    this.timeText = timeText;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizRoomImItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row is inflated detached, so layout parameters declared on its root are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizRoomImItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.C0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizRoomImItemBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported.
    int id;
    missingId: {
      // The order of checks is J9, Fk, Jk, Wk; if the avatar and name are present but Jk is not,
      // the message carries Jk's resource name.
      id = R.id.J9;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.Fk;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.Jk;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.Wk;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      // The root is cast unchecked, so bind requires a LinearLayout root.
      return new BizRoomImItemBinding((LinearLayout) rootView, avatar, nameText, timeText,
          contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
