/*
 * Turns numbers into display text, mostly by scaling counts with the wanUnit and yiUnit suffixes,
 * which the code pairs with division by 10^4 and 10^8. It also has parse helpers that swallow
 * errors and return a fallback. The unit formatters mostly build a BigDecimal from the string form
 * of a double quotient, so setScale works on short decimal text rather than the exact binary
 * value. The methods differ in thresholds and rounding: some truncate, some use DecimalFormat's
 * rounding, one rounds up, and one lets the caller choose.
 */
package com.fentavex.biz.base.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentavex.biz.base.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 数字格式化帮助类
 */
public class NumberUtils {
    /**
     * Units are read once, at class load. getString yields "" when no context is available then,
     * and that value stays for the life of the process.
     */
    public static final String wanUnit;
    public static final String yiUnit;
    static {
        wanUnit = StringUtils.getString(R.string.number_unit_wan);
        yiUnit = StringUtils.getString(R.string.f1);
    }

    /**
     * 距离格式化，最小显示0.5km
     */
    public static String formatKm(float km) {
        // Anything at or below 0.5, including 0 and negatives, shows "0.5km". Larger values get
        // one decimal by DecimalFormat's half-even rounding, e.g. 2.34 gives "2.3km"; the decimal
        // mark follows the default locale.
        if (km > 0.5) {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(km) + "km";
        } else {
            return "0.5km";
        }
    }

    public static String formatKmFromString(String number) {
        // Null or unparseable text becomes 0 and so shows "0.5km".
        float num = parseFloatOr(number, 0f);
        return formatKm(num);
    }

    public static String formatCount(long count) {
        return formatCountWithUnits(count, yiUnit, wanUnit);
    }

    public static String formatCountInt(int count) {
        // Rounds instead of truncating: 12345 gives "1.2" plus wanUnit, but 19999 gives "2.0".
        // 10000 is the first value with a unit, and negatives stay plain.
        if (count >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(count / 10000f) + wanUnit;
        } else {
            return String.valueOf(count);
        }
    }

    public static String formatCountLong(long count) {
        // Same as formatCountInt, but the division is in float, so very large counts lose
        // precision before formatting.
        if (count >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(count / 10000f) + wanUnit;
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * 将字符串转换为相差的年
     * @param formate   日期格式化
     * @param date      日期
     * @return  相差的年
     */
    public static int yearsBetween(String formate,String date) {
        // Compares calendar years only and ignores month and day. It returns -1 for empty text, a
        // bad pattern or unparseable text; a date in next year would also give -1.
        try {
            //年龄不能为空
            if (TextUtils.isEmpty(date)){
                return -1;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(formate);
            Date date2 = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            int year_now =  cal.get(Calendar.YEAR);
            cal.setTime(date2);
            int year_birth = cal.get(Calendar.YEAR);
            return year_now - year_birth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String formatWan(int count) {
        // Checks run from the top. Above 100000 gives the fixed text "10万+" and exactly 100000
        // gives "10万". 10001 to 99999 are cut to one decimal, e.g. 15678 gives "1.5" plus wanUnit.
        // 10000 and below stay plain.
        if (count > 100000) {
            return "10万+";
        } else if (count == 100000) {
            return "10万";
        } else if (count > 10000) {
            BigDecimal bd = new BigDecimal(String.valueOf(count / 10000.0));
            return String.valueOf(bd.setScale(1, BigDecimal.ROUND_DOWN)) + wanUnit;
        } else {
            return String.valueOf(count);
        }
    }

    public static String formatCapped999(int count) {
        // 1000 and above all become "999+"; negatives print as they are.
        if (count < 1000) {
            return String.valueOf(count);
        } else {
            return "999+";
        }
    }

    /**
     * Maps a count to a step from 4 to 11 using the exclusive upper bounds 100, 200, 300, 500,
     * 1000, 5000 and 10000. For example, 250 gives 6 and 10000 gives 11.
     */
    public static Float ratingFor(long count) {
        if (count < 100) {

            return 4f;
        } else if (count < 200) {
            return 5f;
        } else if (count < 300) {
            return 6f;
        } else if (count < 500) {
            return 7f;
        } else if (count < 1000) {
            return 8f;
        } else if (count < 5000) {
            return 9f;
        } else if (count < 10000) {
            return 10f;
        } else {
            return 11f;
        }
    }

    /**
     * 累加字符串中各数字字符的值
     */
    public static int sumDigits(String id) {
        int sum = 0;

        if (id == null || "".equals(id)) {
            return 0;
        }

        char[] nums = id.toCharArray();
        // Adds the value of each ASCII digit 1-9, while '0' and all other characters add nothing,
        // e.g. "a1b23" gives 6. The continue inside the switch moves on to the next char.
        for (char n : nums) {
            switch (n) {
                case '1':
                    sum += 1;
                    continue;
                case '2':
                    sum += 2;
                    continue;
                case '3':
                    sum += 3;
                    continue;
                case '4':
                    sum += 4;
                    continue;
                case '5':
                    sum += 5;
                    continue;
                case '6':
                    sum += 6;
                    continue;
                case '7':
                    sum += 7;
                    continue;
                case '8':
                    sum += 8;
                    continue;
                case '9':
                    sum += 9;
                    continue;
            }
        }
        return sum;
    }

    public static int[] parseIntList(String ids) {
        // Null gives null. An empty string splits into one empty piece, which fails to parse and
        // yields an empty array.
        if (ids != null) {
            String id[] = ids.split(",");
            List<Integer> list = new ArrayList<Integer>();
            // Parsing stops at the first piece that is not a plain integer and keeps what came
            // before it: "1,2,x,4" gives [1, 2], and " 3" with a leading space also fails.
            try {
                for (String idStr : id) {
                    list.add(Integer.parseInt(idStr));
                }
            } catch (Exception e) {
            }
            int size = list.size();
            if (size == 0) {
                return new int[]{};
            }
            int[] res = new int[size];
            for (int i = 0; i < res.length; i++) {
                res[i] = list.get(i);
            }
            return res;
        } else {
            return null;
        }
    }

    /**
     * 7 gives "07" and 12 gives "12".
     */
    public static String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Any failure, including null or text like "abc", returns the default; parseIntOr and
     * parseLongOr behave the same way.
     */
    public static float parseFloatOr(String floatStr, float defaultFloat) {
        try {
            return Float.parseFloat(floatStr);
        } catch (Exception e) {
        }
        return defaultFloat;
    }

    public static int parseIntOr(String intStr, int defaultValue) {
        try {
            return Integer.parseInt(intStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    //1万以下是正常格式，1万以上格式化到万，1亿以上格式化到亿
    public static String formatCountWithUnits(long count, String yiUnit, String wanUnit){
        // Cuts to one decimal without rounding: 123456789 gives "1.2" plus yiUnit, and 99999 gives
        // "9.9" plus wanUnit. Values below 10000, negatives included, print plainly.
        if(count >= 100000000){
            return new BigDecimal(String.valueOf(count/100000000.0)).setScale(1,BigDecimal.ROUND_DOWN) + yiUnit;
        } else if (count >= 10000){
            return String.valueOf(new BigDecimal(String.valueOf(count/10000.0)).setScale(1,BigDecimal.ROUND_DOWN)) + wanUnit;
        } else {
            return String.valueOf(count);
        }
    }

    public static String formatCountOrDash(String countString) {
        // -1 doubles as the parse-failure mark, so both bad text and the literal "-1" show "- -";
        // other negatives print as plain numbers. The tiers match formatCountWithUnits using the
        // class units.
        long count = parseLongOr(countString, -1);
        String countShowText = "";
        if (count == -1) {
            countShowText = "- -";
        } else {
            if (count >= 100000000) {
                String format = new BigDecimal(String.valueOf(count / 100000000.0))
                        .setScale(1, BigDecimal.ROUND_DOWN) + yiUnit;
                countShowText = format;
            } else if (count >= 10000) {
                String unit = wanUnit;
                String format = String.valueOf(new BigDecimal(String.valueOf(count / 10000.0))
                        .setScale(1, BigDecimal.ROUND_DOWN)) + unit;
                countShowText = format;
            } else {
                countShowText = String.valueOf(count);
            }
        }
        return countShowText;
    }

    public static long parseLongOr(String longStr, long defaultValue){
        try {
            return Long.parseLong(longStr);
        } catch (Exception e){
            return defaultValue;
        }
    }

    public static String formatParsed(String countString){
        // Null or bad text counts as 0 and shows "0".
        long count =  parseLongOr(countString,0);
        if (count >= 100000000) {
            return new BigDecimal(String.valueOf(count / 100000000.0))
                    .setScale(1, BigDecimal.ROUND_DOWN) + yiUnit;
        } else if (count >= 10000) {
            return String.valueOf(new BigDecimal(String.valueOf(count / 10000.0))
                    .setScale(1, BigDecimal.ROUND_DOWN)) + wanUnit;
        } else {
            return String.valueOf(count);
        }
    }

    public static String formatWithUnit(long count,String unit){
        // The unit starts at 100000 but the divisor is 10000: 123456 gives "12.3" plus unit, and
        // 99999 stays "99999".
        if (count >= 100000) {
            return new BigDecimal(String.valueOf(count / 10000.0))
                    .setScale(1, BigDecimal.ROUND_DOWN) + unit;
        } else {
            return String.valueOf(count);
        }
    }

    public static String formatWanNoDecimal(long count) {
        // From 1000000 it rounds up to one decimal. For example, 1230001 gives "123.1" plus
        // wanUnit, while 1230000 keeps "123.0".
        if (count >= 1000000) {
            return new BigDecimal(String.valueOf(count / 10000.0))
                    .setScale(1, BigDecimal.ROUND_UP) + wanUnit;
        }

        return String.valueOf(count);
    }

    /**
     * @param roundingMode 小数位舍入模式
     */
    public static String formatScaled(long count, int scale,
                                         int roundingMode, String wanUnit,
                                         String yiUnit, String trillionUnit) {

        // Tiers: wanUnit for [10^4, 10^8), yiUnit for [10^8, 10^12), trillionUnit from 10^12 up to
        // just under 9999999999999999, and the fixed "9999.9" plus trillionUnit at or above that.
        // Smaller and negative values print plainly. roundingMode takes the BigDecimal ROUND_*
        // ints; e.g. 123456789 with scale 2 and ROUND_HALF_UP gives "1.23" plus yiUnit.
        if (count >= 10000 && count < 100000000) {
            return new BigDecimal(String.valueOf(count / 10000.0))
                    .setScale(scale, roundingMode) + wanUnit;
        } else if (count >= 100000000 && count < 1000000000000L) {
            return new BigDecimal(String.valueOf(count / 100000000.0))
                    .setScale(scale, roundingMode) + yiUnit;
        } else if (count >= 1000000000000L && count < 9999999999999999L) {
            return new BigDecimal(String.valueOf(count / 1000000000000.0))
                    .setScale(scale, roundingMode) + trillionUnit;
        } else if (count >= 9999999999999999L) {
            return "9999.9" + trillionUnit;
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * 千万以上格式化到万，亿以上格式化到亿，保留decimalNum位小数
     */
    public static String formatYiWan(long count, int decimalNum) {
        String value = "";
        // The wanUnit tier starts at 10^7, not 10^4: 12345678 with decimalNum 1 gives "1234.5"
        // plus wanUnit, while 9999999 stays plain.
        if (count >= 100000000) {
            value = new BigDecimal(String.valueOf(count / 100000000.0)).setScale(decimalNum, BigDecimal.ROUND_DOWN) + yiUnit;
        } else if (count >= 10000000) {
            value = new BigDecimal(String.valueOf(count / 10000.0)).setScale(decimalNum, BigDecimal.ROUND_DOWN) + wanUnit;
        } else {
            value = String.valueOf(count);
        }
        return value;
    }

    /**
     * 亿、万水平大小，数字与单位分开显示
     *
     * @param number    需要设置展示的数字
     * @param tvConsume 数字的Textview
     * @param tvUnit    数字单位的Textview
     */
    public static void setCountText(long number, TextView tvConsume, TextView tvUnit) {
        // Same tiers as formatCountWithUnits, but the quotient is a float. For example, 199999999
        // becomes 2.0 in float and shows "2.0", where the double-based methods show "1.9". The
        // unit view is set visible or gone on every call, so a reused view never keeps a stale
        // unit.
        if (number >= 100000000) {
            BigDecimal b = new BigDecimal(String.valueOf(number / 100000000f));
            tvConsume.setText("" + b.setScale(1, BigDecimal.ROUND_DOWN));
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText(yiUnit);
        } else if (number >= 10000) {
            float value = number / 10000f;
            BigDecimal b = new BigDecimal(String.valueOf(value));
            tvConsume.setText(String.valueOf(b.setScale(1, BigDecimal.ROUND_DOWN)));
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText(wanUnit);
        } else {
            tvConsume.setText(String.valueOf(number));
            tvUnit.setVisibility(View.GONE);
        }
    }

}
