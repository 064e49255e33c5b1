/*
 * Shows a full-window dialog with gravity bottom, an optional title, a message and up to two
 * optional buttons. The chainable setters only store values. onCreate inflates the layout and
 * calls bindViews once to copy those values into the views, so the setters must run before the
 * dialog is first shown to take effect. Both button taps go to one shared listener, while a
 * separate view in the layout dismisses the dialog.
 */
package com.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalmeren.umi.R;

/**
 * 普通对话框
 */
public class AlertDialog extends Dialog {

  private boolean showTitle;
  private String titleText;
  private TextView titleView;
  private TextView messageView;
  private TextView firstButton;
  private TextView secondButton;
  private View.OnClickListener clickListener;
  private String messageText;
  private String firstButtonText;
  private String secondButtonText;
  private boolean showFirstButton;
  private boolean showSecondButton;

  public AlertDialog(Activity activity) {
    super(activity, R.style.fi);
  }

  private void bindViews(View view) {
    titleView = view.findViewById(R.id.a53);
    messageView = view.findViewById(R.id.a36);
    firstButton = view.findViewById(R.id.a2x);
    secondButton = view.findViewById(R.id.a35);
    // A hidden title or button is set to GONE, so its text is never applied and it takes no layout
    // space.
    if (showTitle) {
      titleView.setText(titleText);
    } else {
      titleView.setVisibility(View.GONE);
    }
    messageView.setText(messageText);
    if (showFirstButton) {
      firstButton.setText(firstButtonText);
    } else {
      firstButton.setVisibility(View.GONE);
    }
    if (showSecondButton) {
      secondButton.setText(secondButtonText);
    } else {
      secondButton.setVisibility(View.GONE);
    }
    // Both buttons get handlers even when hidden, but a GONE button cannot be tapped.
    firstButton.setOnClickListener(this::onFirstButtonClick);
    secondButton.setOnClickListener(this::onSecondButtonClick);
  }

  /**
   * setOnButtonClickListener must have been called before a tap. The listener receives the button
   * view itself, so it can tell the two buttons apart by identity, and the dialog stays open
   * unless the listener dismisses it.
   */
  private void onFirstButtonClick(View view) {
    clickListener.onClick(firstButton);
  }

  private void onSecondButtonClick(View view) {
    clickListener.onClick(secondButton);
  }

  private void onDismissClick(View view) {
    dismiss();
  }

  public AlertDialog setFirstButton(boolean show, String text) {
    showFirstButton = show;
    firstButtonText = text;
    return this;
  }

  public AlertDialog setSecondButton(boolean show, String text) {
    showSecondButton = show;
    secondButtonText = text;
    return this;
  }

  public AlertDialog setMessageText(String text) {
    messageText = text;
    return this;
  }

  public AlertDialog setOnButtonClickListener(View.OnClickListener onClickListener) {
    clickListener = onClickListener;
    return this;
  }

  public AlertDialog setTitleText(boolean show, String text) {
    titleText = text;
    showTitle = show;
    return this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ca, null);
    // Tapping this view closes the dialog without calling the button listener.
    rootView.findViewById(R.id.y0).setOnClickListener(this::onDismissClick);
    setContentView(rootView);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    final Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    final WindowManager.LayoutParams lp = window.getAttributes();
    // Both dimensions are set to fill the parent, and the change takes effect only once the
    // attributes are written back with setAttributes.
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(lp);
    // Binding runs last, after the content view is set, using whatever the setters have stored by
    // then.
    bindViews(rootView);
  }
}
