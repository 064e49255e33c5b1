/*
 * Date helpers. They map a month and day to a sign name, map a year to a twelve-entry animal
 * cycle, format seconds as clock text, and test the current time against two daily HH:mm times.
 * Bad input is handled differently by each method.
 */
package com.fentavex.lib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * One boundary day per month, January first: days before it belong to the previous sign.
     */
    public static final int[] zodiacBoundaryDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Thirteen names, so that December days on or after the boundary can use index 12, which
     * repeats index 0.
     */
    public static final String[] zodiacNames = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * Month must be 1 to 12, or indexing throws. Example: month 1, day 15 gives 15 < 20, so index
     * 0; day 25 gives index 1.
     */
    public static String getZodiac(int month, int date) {
        return date < zodiacBoundaryDays[month-1] ? zodiacNames[month-1] : zodiacNames[month];
    }

    /**
     * Expects three dash-separated parts and uses the second and third. Example: "1990-03-25"
     * calls getZodiac(3, 25), and 25 ≥ 21 gives index 3. Any parse failure or bad month returns
     * "".
     */
    public static String getZodiacByDate(String date) {
        try {
            if (!TextUtils.isEmpty(date) && date.contains("-")) {
                String[] split = date.split("-");
                if (split != null && split.length == 3) {
                    return getZodiac(Integer.valueOf(split[1]), Integer.valueOf(split[2]));
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Counts from 1900 modulo 12. Example: 2000 gives 100 % 12 = 4, so `animals[4]`. Years before
     * 1900 return a fixed string.
     */
    public static String getChineseZodiac(int year) {
        if (year < 1900) {
            return "未知";
        }
        int start = 1900;
        String[] animals = new String[]{"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        return animals[(year - start) % animals.length];
    }

    /**
     * Input is in seconds. Examples: 45 gives "00:45", and 3725 gives 3725/3600 = 1, (125)/60 = 2,
     * 3725%60 = 5, so "01:02:05". Zero or negative input gives "00:00".
     */
    public static String formatDuration(long s) {
        if (s <= 0) {
            return "00:00";
        } else if (s < 60) {
            return String.format(Locale.getDefault(), "00:%02d", s%60);
        } else if (s < 60*60) {
            return String.format(Locale.getDefault(), "%02d:%02d",s/60, s%60);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d",s/(60*60), (s%(60*60))/60, s%60);
        }
    }

    /**
     * 判断是否在开灯时间之内
     *
     * @return true 在，灯开着
     */
    public static boolean isOutsideTimeRange(String lightOn, String lightOff) {
        boolean result = false;
        Date date = new Date();
        // Both patterns use the default locale and time zone, and both times are placed on today's
        // date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        String currentTimeStr = format2.format(date);
        String startTime = currentTimeStr + " " + lightOn;
        String endTime = currentTimeStr + " " + lightOff;
        try {
            // 关灯时间之后且开灯时间之前，灯关着
            if (System.currentTimeMillis() > format.parse(endTime).getTime()
                    && System.currentTimeMillis() < format.parse(startTime).getTime()) {
                return result;
            }
            result = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

}
