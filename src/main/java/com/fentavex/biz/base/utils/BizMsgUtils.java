/*
 * Pulls fields out of JSON message strings and turns epoch-millisecond timestamps into display
 * text measured against the current day. All calendar fields use the device's default time zone,
 * and formatting uses Locale.CHINA. The two formatters share one approach: split the message time
 * and the current time into year, month and day, then choose a pattern by how the two compare.
 */
package com.fentavex.biz.base.utils;

import com.fentavex.biz.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class BizMsgUtils {
    /**
     * Returns -1 only when the string is not valid JSON; a valid object without "type" gives 0,
     * because optInt falls back to 0.
     */
    public static int getMsgType(String msg) {
        int type = -1;
        try {
            JSONObject msgObj = new JSONObject(msg);
            type = msgObj.optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * A message from today shows only the time, such as "14:07"; one from earlier in the current
     * year adds the month and day in the 月/日 form; older ones also add the four-digit year.
     */
    public static String formatMsgTime(long time) {
        Calendar msgCalendar = Calendar.getInstance();
        msgCalendar.setTimeInMillis(time);
        int msgYear = msgCalendar.get(Calendar.YEAR);
        int msgMonth = msgCalendar.get(Calendar.MONTH) + 1;
        int msgDay = msgCalendar.get(Calendar.DAY_OF_MONTH);
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int yesterdayYear = calendar.get(Calendar.YEAR);
        int yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
        int yesterdayDay = calendar.get(Calendar.DAY_OF_MONTH);
        String pattern = null;
        if (msgYear == nowYear && msgMonth == nowMonth && msgDay == nowDay) {
            pattern = "HH:mm";
        } else if (msgYear == nowYear) {
            pattern = "MM月dd日 HH:mm";
        } else {
            pattern = "yyyy年MM月dd日 HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(time));
    }

    @Nullable
    public static String getLiveId(String msg) {
        String liveId = null;
        try {
            JSONObject msgJb = new JSONObject(msg);
            JSONObject extJb = msgJb.optJSONObject("extends");
            if (extJb != null) {
                liveId = extJb.optString("liveid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveId;
    }

    /**
     * Same-day messages show "HH:mm"; a message from yesterday returns the R.string.A4 resource
     * text instead of a formatted date; other dates in this year show two-digit month and day, and
     * older ones add a two-digit year.
     */
    public static String formatSmartTime(long time) {
        Calendar msgCalendar = Calendar.getInstance();
        msgCalendar.clear();
        msgCalendar.setTimeInMillis(time);
        int msgYear = msgCalendar.get(Calendar.YEAR);
        int msgMonth = msgCalendar.get(Calendar.MONTH) + 1;
        int msgDay = msgCalendar.get(Calendar.DAY_OF_MONTH);
        int msgHour = msgCalendar.get(Calendar.HOUR_OF_DAY);
        int msgMinute = msgCalendar.get(Calendar.MINUTE);


        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.clear();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
        int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
        int nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nowCalendar.get(Calendar.MINUTE);


        // Subtracting a day through Calendar rolls over month and year, so on the first day of a
        // year the yesterday fields name the last day of the previous year.
        nowCalendar.add(Calendar.DAY_OF_MONTH, -1);
        int yesterdayYear = nowCalendar.get(Calendar.YEAR);
        int yesterdayMonth = nowCalendar.get(Calendar.MONTH) + 1;
        int yesterdayDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
        String pattern = null;
        if (msgYear == nowYear && msgMonth == nowMonth && msgDay == nowDay) {
            pattern = "HH:mm";
        } else if (msgYear == yesterdayYear && msgMonth == yesterdayMonth && msgDay == yesterdayDay) {
            return StringUtils.getString(R.string.A4);
        } else if (msgYear == nowYear) {
            pattern = "MM-dd";
        } else {//before this year
            pattern = "yy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(time));
    }

    /**
     * Compares calendar dates rather than elapsed time, so 23:59 and 00:01 on the next day are two
     * minutes apart but give false.
     */
    public static boolean isSameDay(long olderTime, long newerTime) {
        Calendar msgCalendar = Calendar.getInstance();
        msgCalendar.setTimeInMillis(newerTime);
        int msgYear = msgCalendar.get(Calendar.YEAR);
        int msgMonth = msgCalendar.get(Calendar.MONTH) + 1;
        int msgDay = msgCalendar.get(Calendar.DAY_OF_MONTH);
        Calendar olderCalendar = Calendar.getInstance();
        olderCalendar.setTimeInMillis(olderTime);
        int olderYear = olderCalendar.get(Calendar.YEAR);
        int olderMonth = olderCalendar.get(Calendar.MONTH) + 1;
        int olderDay = olderCalendar.get(Calendar.DAY_OF_MONTH);
        return msgYear == olderYear && msgMonth == olderMonth && msgDay == olderDay;
    }
}
