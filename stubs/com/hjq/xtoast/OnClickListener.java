// Stand-in for the XToast library (com.hjq.xtoast, not served by any registry): click callback
// of a view inside the floating window. Called members only.
package com.hjq.xtoast;

import android.view.View;

public interface OnClickListener<V extends View> {
    void onClick(XToast<?> toast, V view);
}
