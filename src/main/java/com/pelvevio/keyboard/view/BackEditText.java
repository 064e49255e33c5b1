/*
 * An EditText that lets an OnBackPressedListener claim two key actions: releasing the back key
 * before the input method sees it, and pressing delete while the field is empty. Back is caught in
 * onKeyPreIme; delete is caught in ZanyInputConnection, which onCreateInputConnection wraps around
 * the default connection.
 */
package com.pelvevio.keyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 输入框监听返回键
 */
@SuppressLint("AppCompatCustomView")
public class BackEditText extends EditText {
    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public BackEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
    public BackEditText(Context context) {
        super(context);
    }

    public OnBackPressedListener listener;//回退键监听按钮

    @Override
    public boolean onKeyPreIme (int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the release is offered to the listener; the press, and any release it declines,
            // go to the default handling.
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if(listener != null && listener.onBackPressed()){
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode,event);
    }
    /**
     * 设置回退键监听按钮
     */
    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.listener = listener;
    }

    public class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // getText() here is the outer EditText's text; only the press is offered to the
            // listener, and the release that follows goes through as usual.
            if(event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && TextUtils.isEmpty(getText())
                    && listener != null
                    && listener.onDeleteWhenEmpty()){
                return true;
            }

            return super.sendKeyEvent(event);
        }


        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A one-character backspace is turned into a DEL press and release so it reaches the
            // empty-field check in sendKeyEvent; with &&, the release is skipped when the press
            // returns false.
            if(beforeLength == 1 && afterLength == 0){
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength,afterLength);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
