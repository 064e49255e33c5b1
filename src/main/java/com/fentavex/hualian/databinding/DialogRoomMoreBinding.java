/*
 * Wraps layout R.layout.e2, a menu of four entries, each made of an icon, a label and a row
 * layout, on a ConstraintLayout root. inflate creates the tree and hands it to bind, and bind
 * looks up twelve children by id before building the binding. If any lookup returns null, bind
 * stops and throws with the resource name of the first missing id. moreLayout is not a separate
 * child: bind fills it with the root view itself.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class DialogRoomMoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The four icons are looked up first, in the order first to fourth. None of them is checked for
   * visibility or content, only for presence.
   */
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ImageView fourthIcon;

  /**
   * Row layouts for the four entries. The binding only exposes them; it attaches no listeners and
   * sets no state.
   */
  @NonNull
  public final LinearLayout firstItemLayout;

  @NonNull
  public final LinearLayout secondItemLayout;

  @NonNull
  public final LinearLayout thirdItemLayout;

  @NonNull
  public final LinearLayout fourthItemLayout;

  /**
   * Each label is found by its own id, independent of the icons and rows. bind does not link a
   * label to an icon or a row, so any pairing by ordinal name is not enforced here.
   */
  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  /**
   * The same object as rootView, as bind passes the cast root for both. getRoot() and moreLayout
   * therefore return one view.
   */
  @NonNull
  public final ConstraintLayout moreLayout;

  /**
   * Takes fourteen views in a fixed order: root, icons, row layouts, labels, then moreLayout.
   * Swapping two arguments of the same type would compile yet bind the wrong views, so callers
   * must keep this order.
   */
  public DialogRoomMoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon,
      @NonNull LinearLayout firstItemLayout, @NonNull LinearLayout secondItemLayout,
      @NonNull LinearLayout thirdItemLayout, @NonNull LinearLayout fourthItemLayout,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel, @NonNull ConstraintLayout moreLayout) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.firstItemLayout = firstItemLayout;
    this.secondItemLayout = secondItemLayout;
    this.thirdItemLayout = thirdItemLayout;
    this.fourthItemLayout = fourthItemLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.moreLayout = moreLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomMoreBinding bind(@NonNull View rootView) {
    // Updated before each of the twelve lookups. For example, if the first three icons are found
    // but R.id.Je is not, the break leaves id as R.id.Je and the message names that resource.
    int id;
    missingId: {
      id = R.id.Vd;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.se;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.we;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.Je;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      // The row layouts come after all four icons. A missing icon is therefore reported before any
      // row is checked.
      id = R.id.If;
      LinearLayout firstItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstItemLayout == null) {
        break missingId;
      }

      id = R.id.Jf;
      LinearLayout secondItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondItemLayout == null) {
        break missingId;
      }

      id = R.id.Kf;
      LinearLayout thirdItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdItemLayout == null) {
        break missingId;
      }

      id = R.id.Mf;
      LinearLayout fourthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthItemLayout == null) {
        break missingId;
      }

      // Label lookups run last among the children. The search ends at R.id.Jw, the fourth label.
      id = R.id.Xt;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.mv;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.Hv;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.Jw;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      // No lookup is needed because the root is the layout itself. The cast throws
      // ClassCastException if the bound view is not a ConstraintLayout.
      ConstraintLayout moreLayout = (ConstraintLayout) rootView;

      return new DialogRoomMoreBinding((ConstraintLayout) rootView, firstIcon, secondIcon,
          thirdIcon, fourthIcon, firstItemLayout, secondItemLayout, thirdItemLayout,
          fourthItemLayout, firstLabel, secondLabel, thirdLabel, fourthLabel, moreLayout);
    }
    // Reached only through a break. This converts the failing id to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogRoomMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation while attachment waits for the flag check
    // below. The root is added only when the flag is true, which also requires a non-null parent.
    View root = inflater.inflate(R.layout.e2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
