/*
 * A TextView that draws its text with fake bold at construction and clears its shadow layer on one
 * device model. All three constructors end with the same styling call, so the style holds however
 * the view is created.
 */
package com.pelvevio.room.view.gradual.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CommentTextView extends TextView {
    public CommentTextView(Context context) {
        super(context);
        initTextStyle();
    }

    public final void initTextStyle() {
        this.getPaint().setFakeBoldText(true);//字体描边
        String model = Build.MODEL;
        // The test is a substring match on Build.MODEL, so any model name containing this string
        // loses its shadow; a radius of 0 turns the shadow off.
        if (model.contains("HUAWEI MLA-AL")) {
            setShadowLayer(0, 0, 0, 0);
        }
    }


    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextStyle();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextStyle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
