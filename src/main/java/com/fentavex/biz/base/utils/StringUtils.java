/*
 * Measures and cuts text by display width, where a char whose String.getBytes() form is one byte
 * counts 1 and any other char counts 2. It also offers a code-point-aware substring, a recursive
 * index search and a resource lookup that returns "" instead of failing. truncateWithEllipsis
 * builds on truncateWidth, and ellipsize builds on safeSubstring.
 */
package com.fentavex.biz.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    /**
     * 获取显示的 宽度
     */
    public static int displayWidth(String str) {
        int visualLength = 0;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        int pureEnglishCharCount = 0;
        int pureChineseCharCount = 0;

        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            String str2 = String.valueOf(charAt);
            // getBytes uses the default charset, so the split between 1 and 2 depends on it; e.g.
            // "ab中" measures 4.
            if (str2.getBytes().length < 2) {
                //英文或者数字，算一个长度
                pureEnglishCharCount++;
            } else {
                //中文，算双倍长度
                pureChineseCharCount++;
            }
        }
        visualLength = pureEnglishCharCount + pureChineseCharCount * 2;
        return visualLength;
    }

    /**
     * 按显示宽度截取
     */
    public static String truncateWidth(String str, int width) {
        // Keeps chars while the running width stays within width: "ab中文" at width 3 gives "ab",
        // because adding 中 would reach 4. str must not be null.
        int visualLength = 0;
        int pureEnglishCharCount = 0;
        int pureChineseCharCount = 0;
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            String str2 = String.valueOf(charAt);
            if (str2.getBytes().length < 2) {
                //英文或者数字，算一个长度
                pureEnglishCharCount++;
            } else {
                //中文，算双倍长度
                pureChineseCharCount++;
            }
            visualLength = pureEnglishCharCount + pureChineseCharCount * 2;
            if(visualLength >width )break;
            sb.append(charAt);
        }
        return sb.toString();
    }

    public static String truncateWithEllipsis(String text,int width,boolean addEllipsis){
        StringBuilder sb =new StringBuilder();

        // "..." is added whenever addEllipsis is set, even if nothing was cut.
        sb.append(truncateWidth(text,width));
        if(addEllipsis)
            sb.append("...");
        return sb.toString();
    }

    /**
     * Collects each index of key at or after i, with one recursive call per match: "abab", 0, "b"
     * gives [1, 3]. Passing -1 gives an empty list, but a start with no later match adds -1, e.g.
     * "abab", 0, "z" gives [-1].
     */
    public static List<Integer> indexesOf(String str, int i, String key) {
        List<Integer> indexes = new ArrayList<>();
        if(i!=-1){
            int index = str.indexOf(key,i);
            indexes.add(index);
            indexes.addAll(indexesOf(str,str.indexOf(key,index+1),key));
        }
        return indexes;
    }
    /**
     * Returns "" when no context is available or the lookup or formatting throws.
     */
    public static String getString(int resId, Object... formatArgs) {
        String res = "";
        try {
            Context context = BizUtils.getContext();
            if (context != null) {
                res = context.getString(resId, formatArgs);
            }
        } catch (Exception e) {
        }
        return res;
    }
    public static String ellipsize(String originText, int maxLength, boolean isAppendEllipsis) {
        if (TextUtils.isEmpty(originText)) {
            return "";
        } else {
            String result = originText;
            // The length test counts UTF-16 units while the cut counts code points. So text longer
            // than maxLength in units can still have fewer code points and reach the fallback in
            // safeSubstring. "..." is added only when the text is cut.
            if (originText.length() > maxLength) {
                if (isAppendEllipsis) {
                    result = safeSubstring(originText, 0, maxLength) + "...";
                } else {
                    result = safeSubstring(originText, 0, maxLength);
                }
            }

            return result;
        }
    }


    public static String safeSubstring(String str, int startCodePoint, int endCodePoint) {
        String result;
        try {
            // Offsets count code points, so a surrogate pair is never split. An offset past the
            // end throws IndexOutOfBoundsException and falls back to a plain char-index substring,
            // which can itself throw.
            int first = str.offsetByCodePoints(0, startCodePoint);
            int last = str.offsetByCodePoints(0, endCodePoint);
            result = str.substring(first, last);
        } catch (Exception e) {
            result = str.substring(startCodePoint, endCodePoint);
        }

        return result;
    }
}
