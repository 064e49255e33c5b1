/*
 * Static helpers: the user's gender, with "N" when none is set, and an extra-bold typeface applied
 * to a TextView, doing nothing for a null view.
 */
package com.pelvevio.shengjian.manager;

import android.text.TextUtils;
import android.widget.TextView;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.baseui.utils.BizFontUtils;

public class ShengjianConfigManager {

    public static String getValueOrDefault() {
        String gender = BizUtils.getUserGender();
        return TextUtils.isEmpty(gender) ? "N" : gender;
    }

    public static void applyFont(TextView textView) {
        if (textView != null)
            textView.setTypeface(BizFontUtils.getExtraBoldTypeface());
    }
}
