/*
 * Wraps an inflated activity_sample layout so callers get typed references to its fourteen buttons
 * and one text view instead of looking each one up by id. Both inflate overloads end in bind. bind
 * resolves every view from the given root, stops at the first id that is absent, and passes the
 * results to the private constructor. The fields are final, so the references never change after
 * construction, and getRoot returns the top-level LinearLayout.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;

/**
 * A view binding for the activity_sample.xml layout file. This class has references
 * to the views it contains.
 */
public final class ActivitySampleBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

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
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final Button button10;

  @NonNull
  public final Button button11;

  @NonNull
  public final Button button12;

  @NonNull
  public final Button button13;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Button button14;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
   * ever null.
   */
  private ActivitySampleBinding(@NonNull LinearLayout rootLayout, @NonNull Button button1,
      @NonNull Button button2, @NonNull Button button3, @NonNull Button button4,
      @NonNull Button button5, @NonNull Button button6, @NonNull Button button7,
      @NonNull Button button8, @NonNull Button button9, @NonNull Button button10,
      @NonNull Button button11, @NonNull Button button12, @NonNull Button button13,
      @NonNull TextView textView, @NonNull Button button14) {
    this.rootLayout = rootLayout;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.button10 = button10;
    this.button11 = button11;
    this.button12 = button12;
    this.button13 = button13;
    this.textView = textView;
    this.button14 = button14;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attachment, so the layout parameters on the layout's root are
   * not resolved against any container.
   */
  @NonNull
  public static ActivitySampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the inflater returns the layout's own root rather than the
    // parent, which is the view bind expects. Attachment is done separately below, so a non-null
    // parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampleBinding bind(@NonNull View rootView) {
    // Every view must be present; otherwise the id of the first missing one is reported.
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the id that failed, so the
    // code after the block can report it. A full successful run returns from inside the block and
    // never reaches the throw.
    missingId: {
      id = R.id.button1;
      Button button1 = (Button) rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = (Button) rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = (Button) rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = (Button) rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = (Button) rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = (Button) rootView.findViewById(id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = (Button) rootView.findViewById(id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = (Button) rootView.findViewById(id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      Button button9 = (Button) rootView.findViewById(id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.button10;
      Button button10 = (Button) rootView.findViewById(id);
      if (button10 == null) {
        break missingId;
      }

      id = R.id.button11;
      Button button11 = (Button) rootView.findViewById(id);
      if (button11 == null) {
        break missingId;
      }

      id = R.id.button12;
      Button button12 = (Button) rootView.findViewById(id);
      if (button12 == null) {
        break missingId;
      }

      id = R.id.button13;
      Button button13 = (Button) rootView.findViewById(id);
      if (button13 == null) {
        break missingId;
      }

      // The text view is looked up between button13 and button14, so if both it and button14 are
      // missing, textView's id is the one reported.
      id = R.id.textView;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.button14;
      Button button14 = (Button) rootView.findViewById(id);
      if (button14 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySampleBinding((LinearLayout) rootView, button1, button2, button3, button4,
          button5, button6, button7, button8, button9, button10, button11, button12, button13,
          textView, button14);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
