/*
 * Shows the biz_loading_dialog layout in a dialog styled R.style.zd and adds no behaviour beyond
 * its constructor.
 */
package com.fentavex.biz.share.view;

import android.app.Dialog;
import android.content.Context;

import com.fentavex.biz.share.R;

public class BizLoadingDialog extends Dialog {
    public BizLoadingDialog(Context context) {
        super(context, R.style.zd);
        setContentView(R.layout.biz_loading_dialog);
    }
}
