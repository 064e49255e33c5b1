/*
 * A full-screen dialog with a text field and a send button for typing chat messages, built from an
 * Activity that it keeps for inflating and toasts. The views are created in onCreate, so they
 * exist only once the dialog is shown. Sending passes the trimmed text to an optional listener and
 * hides the keyboard but leaves the dialog open, while tapping the outer layout hides the keyboard
 * and dismisses it. The fluent setters return the dialog so they can be chained before show().
 */
package com.pelvevio.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.umi.R;

public class ChatMessageDialog extends Dialog {

    private EditText inputField;
    private boolean autoHideInput = false;
    private TextView sendButton;
    private OnSendMessageClickListener sendListener;
    private View rootView;
    private int backgroundColor= R.color.b5;

    private Activity activity;

    public ChatMessageDialog(Activity activity) {
        super(activity, R.style.fi);
        this.activity = activity;

    }

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and in that case nothing is
        // hidden.
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager inputmanger = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    private void onCancelClick(View v) {
        hideKeyboard(); //强制隐藏键盘
        this.dismiss();
    }

    private void onSendClick(View v) {
        // The trim makes whitespace-only input count as empty, so "   " shows the toast and
        // nothing is sent.
        if (TextUtils.isEmpty(inputField.getText().toString().trim())) {
            Toast.makeText(activity, "请输入评论内容！", Toast.LENGTH_SHORT).show();
        } else {
            // With no listener the text is dropped, but the keyboard is still hidden.
            if (sendListener != null) {
                sendListener.onSend(inputField.getText().toString().trim());
            }
            //自动关闭键盘
            hideKeyboard();
        }
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // String.contains is case-sensitive, so only brand strings holding this exact uppercase
        // text take the toggle path; every other device asks the input method to show for the
        // given view.
        if (Build.BRAND.contains("HONOR")) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public interface OnSendMessageClickListener {
        void onSend(String msg);
    }

    public ChatMessageDialog setAutoHideInput(boolean autoHideInput) {
        this.autoHideInput = autoHideInput;
        return this;
    }

    public ChatMessageDialog setSendListener(OnSendMessageClickListener sendListener) {
        this.sendListener = sendListener;
        return this;
    }

    public ChatMessageDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent because the dialog has no content yet; the root becomes the
        // content view below.
        rootView = LayoutInflater.from(activity).inflate(R.layout.bf, null);
        LinearLayout linearLayout = rootView.findViewById(R.id.y0);
        sendButton = rootView.findViewById(R.id.a4w);
        inputField = rootView.findViewById(R.id.im);
        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
        // The outer layout works as a tap-to-close backdrop.
        linearLayout.setOnClickListener(this::onCancelClick);
        sendButton.setOnClickListener(this::onSendClick);
        setContentView(rootView);
        setCancelable(true);         //用户可以点击后退关闭 Dialog
        setCanceledOnTouchOutside(true);   //用户可以点击外部关闭 Dialog
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Match-parent width and height make the window fill the screen; setAttributes applies the
        // changed copy.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Asks for the soft keyboard to appear when this window gains focus, so the user can type
        // without tapping the field first.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        initWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initWindow(){
    }
}
