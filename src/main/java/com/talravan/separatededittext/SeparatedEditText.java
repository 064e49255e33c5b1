/*
 * Draws a fixed number of square boxes and puts each typed character, or a dot for password input
 * types, into its own box instead of drawing normal EditText text. The box count comes from
 * android:maxLength and also caps the text length through an input filter. Every text change is
 * passed to the listener, and filling the last box also reports completion. A long press opens
 * PasteDialog, whose callback copies the clipboard's first text item into the field.
 */
package com.talravan.separatededittext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A code input drawn as one box per character (android:maxLength boxes, 6 by default); password
 * input types show dots. Listeners hear every change and the moment all boxes are filled. A long
 * press offers to paste the clipboard through PasteDialog.
 */
public class SeparatedEditText extends AppCompatEditText {

    public interface TextChangedListener {
        void textChanged(CharSequence changeText);

        void textCompleted(CharSequence text);
    }

    /**
     * Used when the layout gives no android:maxLength.
     */
    private static final int DEFAULT_MAX_LENGTH = 6;

    private int maxLength = DEFAULT_MAX_LENGTH;
    private TextChangedListener textChangedListener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SeparatedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
        maxLength = a.getInt(0, DEFAULT_MAX_LENGTH);
        a.recycle();
        // setFilters replaces any filters set earlier, so this length filter alone limits the text
        // to the box count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // The cursor and background are turned off because onDraw does not call the parent's
        // drawing and paints the boxes itself.
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Returning true consumes the long press, so the default text-selection behaviour does not
        // start.
        setOnLongClickListener(v -> {
            PasteDialog dialog = new PasteDialog(getContext(), this);
            dialog.setCallback(() -> {
                pasteClipboard();
                // The callback is a Kotlin function type, so the Java lambda must return Unit.
                return kotlin.Unit.INSTANCE;
            });
            dialog.show();
            return true;
        });
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void clearText() {
        setText("");
    }

    private void pasteClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // Only the first clip item's text is used; setText passes it through the length filter, so
        // a longer paste is cut to maxLength characters.
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            setText(clip.getItemAt(0).getText());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (textChangedListener == null) {
            return;
        }
        textChangedListener.textChanged(text);
        // Example: with six boxes, typing the sixth character sends both callbacks, and deleting
        // one character and typing it again reports completion again.
        if (text.length() == maxLength) {
            textChangedListener.textCompleted(text);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At least one box is drawn, so the size calculation never divides by zero.
        int count = Math.max(maxLength, 1);
        float gap = getResources().getDisplayMetrics().density * 8;
        // Boxes are square and at most as tall as the view. Example: width 600 px at density 2
        // gives a 16 px gap, and six boxes give (600 - 80) / 6 ≈ 86.7 px, which a 100 px height
        // leaves unchanged.
        float size = Math.min((getWidth() - gap * (count - 1)) / count, getHeight());
        float top = (getHeight() - size) / 2;
        CharSequence text = getText() == null ? "" : getText();
        // The class and variation bits are kept together, so a password variation counts only with
        // its matching input class.
        int variation = getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        boolean password = variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        boxPaint.setColor(getCurrentTextColor());
        for (int i = 0; i < count; i++) {
            float left = i * (size + gap);
            box.set(left, top, left + size, top + size);
            canvas.drawRoundRect(box, size / 8, size / 8, boxPaint);
            if (i < text.length()) {
                if (password) {
                    // The dot uses the same radius as the box corners, one eighth of the box size.
                    canvas.drawCircle(box.centerX(), box.centerY(), size / 8, textPaint);
                } else {
                    String c = String.valueOf(text.charAt(i));
                    // Ascent is negative, so this baseline puts the middle of the glyph height at
                    // the box centre.
                    float baseline = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                    canvas.drawText(c, box.centerX() - textPaint.measureText(c) / 2, baseline, textPaint);
                }
            }
        }
    }
}
