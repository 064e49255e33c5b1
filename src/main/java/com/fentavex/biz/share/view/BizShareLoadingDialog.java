/*
 * Dialog that applies a fixed style and sets a fixed layout as its content when constructed.
 */
package com.fentavex.biz.share.view;

import android.app.Dialog;
import android.content.Context;

import com.fentavex.biz.share.R;

public class BizShareLoadingDialog extends Dialog {

    public BizShareLoadingDialog(Context context) {
        super(context, R.style.Zc);
        setContentView(R.layout.I);
    }
}
